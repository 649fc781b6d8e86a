/*
 * Routes taps on the settings screen to other PublicActivity screens. Rows carry tags 0 to 3. Tag
 * 0 is the account row: it opens userinfo when sp.player is set and otherwise offers a login
 * dialog. Tags 1 to 3 open set_info with typearr[tag-1] as the type, and the videofile row opens
 * videolist. Every route reuses the single intent field.
 */
package com.raltenex.fqcarrecord.mainface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.raltenex.fqcarrecord.PublicActivity;
import com.raltenex.fqcarrecord.R;
import com.raltenex.fqcarrecord.common.SourcePanel;

public class Setting implements View.OnClickListener{
	private Context context;

	private SourcePanel sp;
	
	/**
	 * There is no list1; list2 to list4 carry tags 1 to 3, so tag-1 indexes typearr.
	 */
	private LinearLayout list0,list2,list3,list4;
	
	private LinearLayout videofile;
	
	private Intent intent = new Intent();
	
	/**
	 * The same strings Setlist checks for its type, ordered to match row tags 1, 2 and 3.
	 */
	private String[] typearr = new String[]{"fenbianlu","videolen","videocount"};
	
	public Setting(Context _context,SourcePanel _sp,View _v){
		context=_context;
		sp=_sp;
		
		list0 = (LinearLayout)_v.findViewById(R.id.set_list0);

		list2 = (LinearLayout)_v.findViewById(R.id.set_list2);
		list3 = (LinearLayout)_v.findViewById(R.id.set_list3);
		list4 = (LinearLayout)_v.findViewById(R.id.set_list4);
		
		videofile= (LinearLayout)_v.findViewById(R.id.videofile);
		
		list0.setTag(0);
		list2.setTag(1);
		list3.setTag(2);
		list4.setTag(3);
		
		list0.setOnClickListener(this);
		list2.setOnClickListener(this);
		list3.setOnClickListener(this);
		list4.setOnClickListener(this);
		
		videofile.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==videofile){
			intent.putExtra("kind", "videolist");
			intent.setClass(context, PublicActivity.class);
			context.startActivity(intent);
		}else{
			// Tags are the Integers set in the constructor; converting to a String and parsing
			// gives back 0 to 3.
			String key = String.valueOf(v.getTag());
			int tag = Integer.parseInt(key);
			
			if(tag==0){
				
				// A null player is treated as not logged in.
				if(sp.player==null){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("您尚未登陆，是否现在登陆?")
							.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									intent.putExtra("kind", "login");
									intent.setClass(context, PublicActivity.class);
									context.startActivity(intent);
								}
							})
							.setNegativeButton("取消", null).show();
				}else{
					intent.putExtra("kind", "userinfo");
					intent.setClass(context, PublicActivity.class);
					context.startActivity(intent);
				}
				
			}else{
				intent.putExtra("kind", "set_info");
				// For example, list3 has tag 2, which gives typearr[1], videolen.
				intent.putExtra("type", typearr[tag-1]);
				
				intent.setClass(context, PublicActivity.class);
				
				context.startActivity(intent);
			}
		}
	}
}
