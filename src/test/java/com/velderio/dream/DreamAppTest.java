/*
 * Plays each user task end to end through AppHost. Each test launches the home screen, runs steps,
 * runs the main looper until network-filled views appear, and then checks screen texts, toasts and
 * the extras handed to the next screen. A new host, with its local service, is built before each
 * test and stopped after it.
 */
package com.velderio.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job of the app, started from MainActivity as a user would, against the stand-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class DreamAppTest {
	/**
	 * Rebuilt for each test, so the screen stack and the http.proxyPort property start fresh.
	 */
	private AppHost host;

	@Before
	public void start() throws Exception {
		host=new AppHost();
	}

	@After
	public void stop(){
		host.stop();
	}

	/**
	 * Throws if the id is missing on that screen or is not a TextView.
	 */
	private static String text(Activity screen, int id){
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void homeScreen() throws Exception {
		Activity main=host.launch();
		assertTrue(main instanceof MainActivity);
		// The grid lists these ten categories first, in this order.
		assertTrue(AppHost.texts(main.findViewById(R.id.grid_dream)).startsWith("生活类 | 物品类 | 人物类 | 植物类 | 活动类 | 建筑类 | 动物类 | 自然类 | 其他类 | 鬼神类 | "));
		InputMethodManager keyboard=main.getSystemService(InputMethodManager.class);
		keyboard.showSoftInput(main.findViewById(R.id.enter_search), 0);
		// Tapping the background must hide a keyboard that is open on the search field.
		host.step("tap:relat_bg");
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		host.step("type:enter_search:  ");
		// assertSame shows that whitespace-only input starts no screen.
		assertSame(main, host.step("tap:img_search"));
		assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
		host.step("back");
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// A first back press only shows the toast and leaves the screen open.
		assertFalse(main.isFinishing());
		// Position 6 is "动物类", which is passed on as the "name" extra.
		Activity category=host.step("item:grid_dream:6");
		assertTrue(category instanceof CategoryActivity);
		assertEquals("动物类", category.getIntent().getStringExtra("name"));
		// Back finishes the category screen, so the step pops it and returns the home screen.
		assertSame(main, host.step("tap:tv_search_back"));
		host.step("type:enter_search: 蛇 ");
		Activity search=host.step("tap:img_search");
		assertTrue(search instanceof CatListActivity);
		// The spaces around the typed text are dropped before it is passed as "q".
		assertEquals("蛇", search.getIntent().getStringExtra("q"));
	}

	@Test
	public void keywordSearch() throws Exception {
		host.launch();
		host.step("type:enter_search:蛇");
		final Activity search=host.step("tap:img_search");
		// The title showing the query is taken as the sign that the results have arrived.
		AppHost.settle(() -> text(search, R.id.tv_title).equals("蛇"));
		// Each row joins title and description with a space, and each row ends with " | ".
		assertEquals("梦见蛇 梦见蛇，预示会得到一笔意外之财。 | 梦见大蛇 梦见大蛇，意味着事业上会有贵人相助。 | \n",
				AppHost.texts(search.findViewById(R.id.list_cat_info)));
		Activity info=host.step("item:list_cat_info:1");
		assertTrue(info instanceof CategoryInfoActivity);
		// Row 1 passes its id and title as "mId" and "name".
		assertEquals("2", info.getIntent().getStringExtra("mId"));
		assertEquals("梦见大蛇", info.getIntent().getStringExtra("name"));
		host.step("tap:tv_search_back");
		host.step("tap:tv_search_back");
		host.step("type:enter_search:飞机");
		final Activity none=host.step("tap:img_search");
		// "飞机" matches no entry, so the service answers with a null result.
		AppHost.settle(() -> text(none, R.id.tv_title).equals("没有找到结果"));
		assertEquals("没有找到结果", text(none, R.id.tv_title));
		host.step("tap:tv_search_back");
		// The one-element array lets the handler read the body swapped in later. The bodies are
		// ASCII, so the char count equals the byte count.
		final String[] answer={"{\"error_code\": 0, \"result\": null}"};
		HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, answer[0].length());
			exchange.getResponseBody().write(answer[0].getBytes());
			exchange.close();
		});
		server.start();
		// Moves the proxy to this server. The next host constructor sets it back.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// The field still holds "飞机", so tapping sends it again, now to this server.
		final Activity spaced=host.step("tap:img_search");
		AppHost.settle(() -> text(spaced, R.id.tv_title).equals("没有找到结果"));
		assertEquals("没有找到结果", text(spaced, R.id.tv_title));
		host.step("tap:tv_search_back");
		answer[0]="<html>502 Bad Gateway</html>";
		host.step("tap:img_search");
		// A body that is not JSON must produce the "数据解析失败" toast.
		AppHost.settle(() -> "数据解析失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
		server.stop(0);
	}

	@Test
	public void entryDetail() throws Exception {
		host.launch();
		host.step("type:enter_search:大蛇");
		final Activity search=host.step("tap:img_search");
		AppHost.settle(() -> ((AdapterView<?>) search.findViewById(R.id.list_cat_info)).getCount()>0);
		Activity info=host.step("item:list_cat_info:0");
		final LinearLayout paragraphs=(LinearLayout) info.findViewById(R.id.lin_tv);
		// The paragraphs are added as child views only after their request completes.
		AppHost.settle(() -> paragraphs.getChildCount()>0);
		assertEquals("梦见大蛇", text(info, R.id.tv_title));
		// Each paragraph becomes its own indented TextView, one line each.
		assertEquals(" 　　梦见大蛇，意味着事业上会有贵人相助。\n 　　大蛇游走，表示好运正在到来。\n", AppHost.texts(paragraphs));
	}

	/** Opens the category 动物类 and waits for its grid. */
	private Activity animals() throws Exception {
		host.launch();
		final Activity category=host.step("item:grid_dream:6");
		// Waits until the category request has filled the grid.
		AppHost.settle(() -> ((AdapterView<?>) category.findViewById(R.id.grid_cate_list)).getCount()>0);
		return category;
	}

	@Test
	public void categoryBrowse() throws Exception {
		Activity category=animals();
		assertEquals("动物类", text(category, R.id.tv_title));
		assertEquals("梦见蛇 | 梦见大蛇 | 梦见狗 | 梦见猫 | \n", AppHost.texts(category.findViewById(R.id.grid_cate_list)));
		// The progress view is hidden once the grid is filled.
		assertFalse(category.findViewById(R.id.pro_list_cat).isShown());
		Activity entry=host.step("item:grid_cate_list:2");
		assertTrue(entry instanceof CateListInfoActivity);
		assertEquals("梦见狗", entry.getIntent().getStringExtra("titile_name"));
		assertEquals("<p>梦见狗，表示会交到忠实的朋友。</p><p>被狗追赶，提醒你留意身边的小人。</p>", entry.getIntent().getStringExtra("content"));
		// Entry 2 passes its title under "titile_name", its raw HTML, and the whole four-entry
		// list as a Serializable extra.
		assertEquals(4, ((List<?>) entry.getIntent().getSerializableExtra("catList")).size());
	}

	@Test
	public void categoryEntry() throws Exception {
		animals();
		Activity entry=host.step("item:grid_cate_list:3");
		assertEquals("梦见猫", text(entry, R.id.tv_title));
		// The HTML is shown rendered, and trim() drops whitespace around the paragraph.
		assertEquals("梦见猫，表示近来心思细腻而敏感。", text(entry, R.id.tv_cat_infos).trim());
		List<String> names=Arrays.asList("蛇", "大蛇", "狗", "猫");
		assertTrue(names.contains(text(entry, R.id.tv_type_1)));
		// The shortcut labels are titles without the "梦见" prefix. Only membership is checked, not
		// which names appear.
		assertTrue(names.contains(text(entry, R.id.tv_type_3)));
		String shortcut=text(entry, R.id.tv_type_2);
		Activity next=host.step("tap:tv_type_2");
		// Following a shortcut finishes the current entry screen and opens the entry titled "梦见"
		// plus that label.
		assertTrue(entry.isFinishing());
		assertEquals("梦见"+shortcut, text(next, R.id.tv_title));
	}
}
