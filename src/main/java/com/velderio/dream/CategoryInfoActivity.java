/*
 * Shows the detail text for one search result under the title taken from the "name" extra. The
 * "mId" extra is sent as "id" to the id-query endpoint. Each element of the response's result.list
 * array becomes its own TextView appended to lin_tv.
 */
package com.velderio.dream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderio.dream.http.BaseUrl;
import com.velderio.dream.http.HttpVolleyCallback;
import com.velderio.dream.http.VolleyHttpUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryInfoActivity extends Activity implements View.OnClickListener{
	private TextView tv_search_back;
	private TextView tv_title;
	private LinearLayout lin_tv;
	
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cat_info);
		Intent intent=getIntent();
		String mId=intent.getStringExtra("mId");
		title=intent.getStringExtra("name");
		initView();
		requestData(mId);
	}
	
	private void initView() {
		tv_search_back=(TextView) findViewById(R.id.tv_search_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		lin_tv=(LinearLayout) findViewById(R.id.lin_tv);
		tv_search_back.setOnClickListener(this);
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
		default:
			break;
		}
	}
	private void requestData(String mId){
		// An empty id sends nothing and leaves only the title shown.
		if(!TextUtils.isEmpty(mId)){
			HashMap<String, String> map=new HashMap<String, String>();
			// Unlike the keyword screens, the id is added without URL encoding.
			map.put("id", mId);
			VolleyHttpUtil.get(getApplicationContext(), BaseUrl.QUERY_ID, map, new HttpVolleyCallback() {
				@Override
				public void onSuccess(String data) {
					parseData(data);
				}
				@Override
				public void onFailed(String msg) {
				}
			});
		}
	}
	private void parseData(String data){
		if(!TextUtils.isEmpty(data)){
			try {
				JSONObject js=new JSONObject(data);
				int code=js.optInt("error_code");
				if(code==0){
					// A missing "result" object or "list" array leads to a null dereference below,
					// which the empty catch absorbs, leaving nothing beneath the title.
					JSONObject result=js.optJSONObject("result");
					JSONArray list=result.optJSONArray("list");
					for(int i=0;i<list.length();i++){
						TextView textView = new TextView(this);
						// Padding is in pixels, and setTextSize(16) is in sp, its default unit.
						textView.setPadding(0, 5, 0, 5);
						textView.setTextSize(16);
						textView.setTextColor(getResources().getColor(R.color.text_info));
						// The leading spaces indent each paragraph; toString renders a non-string
						// element as its JSON text.
						textView.setText(" 　　"+list.get(i).toString());
						lin_tv.addView(textView);
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
