/*
 * Lists the dream entries of one category, named by the "name" extra. requestQueryType sends that
 * name as "type" to the dream-type endpoint. The success callback clears category, lets parseData
 * rebuild it from the "result" array, then hides the progress bar. parseData also wires a grid
 * click listener that hands the tapped entry's title and content, plus the full category list, to
 * CateListInfoActivity, which uses the list to suggest related entries.
 */
package com.velderio.dream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velderio.dream.http.BaseUrl;
import com.velderio.dream.http.HttpVolleyCallback;
import com.velderio.dream.http.VolleyHttpUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryActivity extends Activity implements View.OnClickListener{
	private GridView grid_cate_list;
	private TextView tv_title;
	private TextView tv_search_back;
	private ProgressBar pro_list_cat;
	
	private String title_name;
	private CatNameAdapter catAdapter;
	/**
	 * Shared by the adapter, the click listener and the list passed on with each tap.
	 */
	private List<CateType> category=new ArrayList<CateType>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		title_name = intent.getStringExtra("name");
		setContentView(R.layout.activity_category);
		initView();
		requestQueryType();
	}
	private void initView() {
		tv_search_back=(TextView) findViewById(R.id.tv_search_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		grid_cate_list=(GridView) findViewById(R.id.grid_cate_list);
		pro_list_cat=(ProgressBar) findViewById(R.id.pro_list_cat);
		tv_search_back.setOnClickListener(this);
		if(!TextUtils.isEmpty(title_name)){
			tv_title.setText(title_name);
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
	private void requestQueryType(){
		// With no name no request is made, and this code never hides the progress bar.
		if(!TextUtils.isEmpty(title_name)){
			HashMap<String, String> map=new HashMap<String, String>();
			try {
				map.put("type", URLEncoder.encode(title_name, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			VolleyHttpUtil.get(getApplicationContext(), BaseUrl.DREAM_TYPE, map, new HttpVolleyCallback() {
				@Override
				public void onSuccess(String data) {
					if(category.size()>0){
						category.clear();
					}
					parseData(data);
					// Runs after parseData whether parsing succeeded or not, since parseData
					// catches its own exceptions.
					pro_list_cat.setVisibility(View.GONE);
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
				JSONObject jsonObject=new JSONObject(data);
				int code=jsonObject.optInt("error_code");
				if(code==0){
					JSONArray result=jsonObject.optJSONArray("result");
					// optJSONArray returns null when "result" is missing or not an array; length()
					// then throws, and the catch below ends parsing with nothing shown.
					for(int i=0;i<result.length();i++){
						JSONObject js = result.getJSONObject(i);
						CateType type=new CateType();
						type.setTitle(js.optString("title"));
						// getString, unlike the optString calls around it, throws when "content"
						// is missing. That ends the loop, and the exception skips the adapter
						// setup below.
						type.setContent(js.getString("content"));
						type.setType(js.optString("type"));
						category.add(type);
					}
					if(category.size()>0){
						catAdapter = new CatNameAdapter(category, getApplicationContext());
						grid_cate_list.setAdapter(catAdapter);
						catAdapter.notifyDataSetChanged();
						grid_cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent=new Intent(CategoryActivity.this, CateListInfoActivity.class);
								intent.putExtra("titile_name", category.get(position).getTitle());
								intent.putExtra("content", category.get(position).getContent());
								// The cast relies on category being an ArrayList, as the field
								// initializer creates it and clear() keeps the same object.
								intent.putExtra("catList", (Serializable) category);
								startActivity(intent);
							}
						});
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
