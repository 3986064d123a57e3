/*
 * Shows search results for a keyword passed in the "q" extra. onCreate binds the views, then
 * requestData sends the keyword to the query endpoint; the success callback clears the shared
 * list, and parseData refills it from the JSON "result" array and attaches an adapter. Tapping a
 * row opens CategoryInfoActivity with that row's id and title. The tap reads from the same list
 * the adapter was built from, so list must not change between parsing and a tap.
 */
package com.velderio.dream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velderio.dream.http.BaseUrl;
import com.velderio.dream.http.HttpVolleyCallback;
import com.velderio.dream.http.VolleyHttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatListActivity extends Activity implements View.OnClickListener{
	private ListView list_cat_info;
	private TextView tv_title;
	private TextView tv_search_back;
	
	private List<CatDex> list=new ArrayList<CatDex>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		final String q=intent.getStringExtra("q");
		setContentView(R.layout.activity_cat_list);
		initView();
		requestData(q);
	}
	private void initView() {
		list_cat_info=(ListView) findViewById(R.id.list_cat_info);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_search_back=(TextView) findViewById(R.id.tv_search_back);
		tv_search_back.setOnClickListener(this);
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
	private void requestData(final String q){
		// An empty or null keyword sends no request, leaving the screen with its layout defaults.
		if(!TextUtils.isEmpty(q)){
			HashMap<String, String> map=new HashMap<String, String>();
			try {
				map.put("q", URLEncoder.encode(q, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				// The catch only logs. UTF-8 is a charset every Java platform must support, so it
				// is not expected to fire.
				e.printStackTrace();
			}
			VolleyHttpUtil.get(getApplicationContext(), BaseUrl.QUERY, map, new HttpVolleyCallback() {
				@Override
				public void onSuccess(String data) {
					// Clearing first keeps a repeated response from appending to rows already
					// shown.
					if(list.size()>0){
						list.clear();
					}
					parseData(data,q);
				}
				@Override
				public void onFailed(String msg) {
				}
			});
		}
	}
	private void parseData(String data,String q) {
		if(!TextUtils.isEmpty(data)){
			try {
				JSONObject jsonObject=new JSONObject(data);
				// optInt yields 0 when "error_code" is absent, so a response without it is treated
				// as success.
				int code=jsonObject.optInt("error_code");
				if(code==0){
					// A null or missing "result" is checked before optJSONArray, which would
					// return null for it and make result.length() throw.
					if(jsonObject.isNull("result")){
						tv_title.setText("没有找到结果");
					}else{
						JSONArray result=jsonObject.optJSONArray("result");
						// An empty array leaves the title unchanged and skips the adapter setup
						// below, because the list is still empty after the clear.
						if(result.length()>0){
							for(int i=0;i<result.length();i++){
								JSONObject js = result.getJSONObject(i);
								CatDex catDex=new CatDex();
								catDex.setmId(js.optString("id"));
								catDex.setTitle(js.optString("title"));
								catDex.setDes(js.optString("des"));
								list.add(catDex);
							}
							tv_title.setText(q);
						}
						if(list.size()>0){
							CatDesAdapter adapter = new CatDesAdapter(list, getApplicationContext());
							list_cat_info.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							list_cat_info.setOnItemClickListener(onItemClickListener);
						}
					}
				}
			} catch (Exception e) {
				// Any JSON error lands here, including a row that is not an object part-way
				// through the array. Rows parsed before it remain in list, but no adapter is
				// attached because setAdapter comes after the loop.
				Toast.makeText(getApplicationContext(), "数据解析失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent=new Intent(CatListActivity.this,CategoryInfoActivity.class);
			// position indexes list directly, which holds because the adapter was built from this
			// same list.
			intent.putExtra("mId", list.get(position).getmId());
			intent.putExtra("name", list.get(position).getTitle());
			startActivity(intent);
		}
	};
}
