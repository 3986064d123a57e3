package com.velderio.dream;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import dreamservice.DreamService;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in its host, Robolectric, against the stand-in dream service of stubs/: launches
 * the manifest's launcher activity, then plays the steps of -Dsteps as a user would, printing
 * each screen. Steps, separated by ";": type:VIEW_ID:TEXT, tap:VIEW_ID, item:VIEW_ID:POSITION,
 * back. The tests drive the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	final Deque<Activity> screens=new ArrayDeque<Activity>();
	private final DreamService service;

	public AppHost() throws Exception {
		service=new DreamService(0);
		// Every plain-HTTP request of the app goes through the local DreamService as a proxy, so
		// the app's URLs need no change.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
	}

	@Test
	public void run() throws Exception {
		print(launch());
		// With no -Dsteps the split gives one empty step, which is skipped, so only the launch
		// screen is printed.
		for(String step:System.getProperty("steps", "").split(";")){
			if(!step.isEmpty()){
				System.out.println("> "+step);
				step(step);
				// Idles for a full second after each step so network replies have landed before
				// the screen is printed.
				final long end=System.currentTimeMillis()+1000;
				settle(() -> System.currentTimeMillis()>end);
				print(screens.peek());
			}
		}
	}

	@After
	public void stop(){
		service.stop();
	}

	Activity launch() throws Exception {
		String pkg=RuntimeEnvironment.getApplication().getPackageName();
		return show(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
	}

	/** Does one step on the screen on top, then follows the screens it starts or finishes. */
	Activity step(String step) throws Exception {
		Activity screen=screens.peek();
		String[] parts=step.split(":", 3);
		// Steps with no view id, such as back, get null; the id name is looked up in the screen's
		// own package.
		View view=parts.length>1?screen.findViewById(screen.getResources().getIdentifier(parts[1], "id", screen.getPackageName())):null;
		if(parts[0].equals("type")){
			((TextView) view).setText(parts[2]);
		}else if(parts[0].equals("tap")){
			view.performClick();
		}else if(parts[0].equals("item")){
			((AdapterView<?>) view).performItemClick(null, Integer.parseInt(parts[2]), 0);
		}else if(parts[0].equals("back")){
			// A back press needs both events; the activity acts on the key up.
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		// Posted work runs first, so activities started and finish() calls are visible below.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started=shadowOf(screen).getNextStartedActivity();
		// A finished screen leaves the stack; if nothing was started, the one now on top is
		// returned, or null when none is left.
		if(screen.isFinishing()){
			screens.pop();
		}
		return started!=null?show(started):screens.peek();
	}

	private Activity show(Intent intent) throws Exception {
		Class<? extends Activity> type=Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible, as a real launch
		// does.
		screens.push(Robolectric.buildActivity(type, intent).setup().get());
		return screens.peek();
	}

	/** Runs the main looper until done holds, or for ten seconds at most. */
	static void settle(BooleanSupplier done) throws InterruptedException {
		long end=System.currentTimeMillis()+10000;
		while(!done.getAsBoolean()&&System.currentTimeMillis()<end){
			// The sleep lets background threads, such as network ones, post replies for idle() to
			// run.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The texts a user sees on a screen, a line each; a list's rows are joined by " | ". */
	static String texts(View view){
		StringBuilder out=new StringBuilder();
		// A hidden view adds nothing, nor do its children.
		if(view.getVisibility()!=View.VISIBLE){
			return "";
		}else if(view instanceof AdapterView){
			AdapterView<?> list=(AdapterView<?>) view;
			for(int i=0;list.getAdapter()!=null&&i<list.getAdapter().getCount();i++){
				// Rows are built afresh from the adapter, so rows scrolled out of sight are listed
				// too.
				out.append(texts(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim()).append(" | ");
			}
			out.append('\n');
		}else if(view instanceof TextView){
			out.append(((TextView) view).getText()).append('\n');
		}else if(view instanceof ViewGroup){
			for(int i=0;i<((ViewGroup) view).getChildCount();i++){
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	private static void print(Activity screen){
		if(screen==null){
			System.out.println("(app closed)");
		}else{
			System.out.println("["+screen.getClass().getSimpleName()+"]\n"+texts(screen.getWindow().getDecorView())
					+"toast: "+ShadowToast.getTextOfLatestToast());
		}
	}
}
