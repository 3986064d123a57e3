/*
 * Shows one dream entry's title and HTML content from the Intent, plus three buttons naming
 * randomly chosen entries from the "catList" list that came with it. A tap on one of those buttons
 * relaunches this activity for the chosen entry and passes the whole list on again. It then
 * finishes the current screen, so the back stack does not grow with each hop. The extra key
 * spelled "titile_name" must match the key CategoryActivity writes.
 */
package com.velderio.dream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CateListInfoActivity extends Activity implements View.OnClickListener{
	private TextView tv_search_back;
	private TextView tv_title;
	private TextView tv_cat_infos;
	private TextView tv_type_1,tv_type_2,tv_type_3;
	
	private String title;
	private String cat_infos;
	private List<CateType> cateTypeList=new ArrayList<CateType>();
	private int reIndex1=0;
	private int reIndex2=0;
	private int reIndex3=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cate_list);
		Intent intent=getIntent();
		title=intent.getStringExtra("titile_name");
		cat_infos=intent.getStringExtra("content");
		cateTypeList=(List<CateType>) intent.getSerializableExtra("catList");
		initView();
	}
	private void initView() {
		tv_search_back=(TextView) findViewById(R.id.tv_search_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_cat_infos=(TextView) findViewById(R.id.tv_cat_infos);
		tv_type_1=(TextView) findViewById(R.id.tv_type_1);
		tv_type_2=(TextView) findViewById(R.id.tv_type_2);
		tv_type_3=(TextView) findViewById(R.id.tv_type_3);
		tv_search_back.setOnClickListener(this);
		tv_type_1.setOnClickListener(this);
		tv_type_2.setOnClickListener(this);
		tv_type_3.setOnClickListener(this);
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}
		if(!TextUtils.isEmpty(cat_infos)){
			tv_cat_infos.setText(Html.fromHtml(cat_infos));
		}
		// With an empty list the three buttons keep their layout text and all indices stay 0.
		if(cateTypeList.size()>0){
			// Each index is drawn independently, so two or all three buttons may name the same
			// entry, and one may be the entry already shown.
			reIndex1=randomIndex();
			reIndex2=randomIndex();
			reIndex3=randomIndex();
			// Stripping the prefix changes only the button label; openEntry still passes the full
			// title.
			tv_type_1.setText(cateTypeList.get(reIndex1).getTitle().replace("梦见", ""));
			tv_type_2.setText(cateTypeList.get(reIndex2).getTitle().replace("梦见", ""));
			tv_type_3.setText(cateTypeList.get(reIndex3).getTitle().replace("梦见", ""));
		}
	}
	private int randomIndex(){
		Random random=new Random();
		// nextInt(n) returns 0 to n-1, so with 5 entries an index is one of 0 to 4. Size must be
		// above zero, which the caller checks.
		return random.nextInt(cateTypeList.size());
	}
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
            case R.id.tv_type_1:
            	openEntry(reIndex1);
            	break;
            case R.id.tv_type_2:
            	openEntry(reIndex2);
            	break;
            case R.id.tv_type_3:
            	openEntry(reIndex3);
            	break;
		default:
			break;
		}
		
	}
	private void openEntry(int index){
		Intent intent=new Intent(CateListInfoActivity.this, CateListInfoActivity.class);
		intent.putExtra("titile_name", cateTypeList.get(index).getTitle());
    	intent.putExtra("content", cateTypeList.get(index).getContent());
    	// The cast needs the runtime list to be Serializable; the list read in onCreate came from
    	// a Serializable extra.
    	intent.putExtra("catList", (Serializable) cateTypeList);
    	startActivity(intent);
    	// Finishing after startActivity replaces this screen rather than stacking it, so back
    	// returns to the screen that opened the first entry.
    	finish();
	}
}
