/*
 * Builds the home screen from a grid of ten fixed category names. A tapped name goes as the "name"
 * extra to CategoryActivity, and the trimmed search-box text goes as "q" to CatListActivity.
 * Tapping the background hides the soft keyboard, and the back key needs two presses within two
 * seconds to quit.
 */
package com.velderio.dream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener{
	private AutoCompleteTextView enter_search;
	private ImageButton img_search;
	private MyListView grid_dream;
	private RelativeLayout relat_bg;
	
	/**
	 * Array order is the grid order. Each string is sent unchanged to CategoryActivity, which uses
	 * it as the "type" query value.
	 */
	private String[] dataType=new String[]{"生活类","物品类","人物类","植物类","活动类",
			"建筑类","动物类","自然类","其他类","鬼神类"};
	private List<Category> catList=new ArrayList<Category>();
	private long exitTime=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		initData();
	}
	private void initView() {
		enter_search=(AutoCompleteTextView) findViewById(R.id.enter_search);
		img_search=(ImageButton) findViewById(R.id.img_search);
		grid_dream=(MyListView) findViewById(R.id.grid_dream);
		relat_bg=(RelativeLayout) findViewById(R.id.relat_bg);
		img_search.setOnClickListener(this);
		relat_bg.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
	    case R.id.img_search:
	    	// Trimming means input of only spaces counts as empty and shows the warning toast
	    	// instead of searching.
	    	String q=enter_search.getText().toString().trim();
	    	if(TextUtils.isEmpty(q)){
	    		Toast.makeText(getApplicationContext(), "输入内容不能为空", Toast.LENGTH_SHORT).show();
	    	}else{
	    		Intent intent=new Intent(MainActivity.this, CatListActivity.class);
	    		intent.putExtra("q", q);
	    		startActivity(intent);
	    	}
			break;
	    	case R.id.relat_bg:
	    		InputMethodManager inputManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);  
	    		// Flag 0 hides the keyboard with no extra conditions.
	    		inputManager.hideSoftInputFromWindow(enter_search.getWindowToken(), 0); 
	    		break;
		default:
			break;
		}
		
	}
	private void initData() {
		for(int i=0;i<dataType.length;i++){
			Category category=new Category();
			category.setName(dataType[i]);
			catList.add(category);
		}
		// Always true here, since dataType is a fixed array of ten names.
		if(catList.size()>0){
			CategoryAdapter catAdapter=new CategoryAdapter(catList, getApplicationContext());
			grid_dream.setAdapter(catAdapter);
			catAdapter.notifyDataSetChanged();
			grid_dream.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent=new Intent(MainActivity.this, CategoryActivity.class);
					intent.putExtra("name", catList.get(position).getName());
					startActivity(intent);
				}
			});
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of a back press counts. Repeats from holding the key, and the
		// ACTION_UP, fall through to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
			    && event.getRepeatCount() == 0) {
			// exitTime starts at 0, so the first press always shows the toast. For example, a
			// press at t=10000 ms records that time. A second press at 11500 ms is 1500 ms later
			// and exits, while one at 12500 ms shows the toast again and restarts the window.
			if((System.currentTimeMillis()-exitTime) > 2000){
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime =System.currentTimeMillis();
			}else{
				this.finish();
				// System.exit ends the whole process after finish, not just this activity.
				System.exit(0);
			}
			// Returning true consumes the back press, so the default handling that would close the
			// activity never runs for it.
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}
}
