/*
 * Shows one option list for a setting chosen by type and writes the picked option back to the
 * shared SourcePanel. The constructor fills arr and derives select from the current sp value.
 * initview draws one row per option, with a check icon on the selected row. onClick maps the
 * tapped row's index back to a stored value, saves through sp.savesetting and redraws. Only
 * fenbianlu, videolen and videocount have options; any other type leaves arr empty and draws no
 * rows.
 */
package com.raltenex.fqcarrecord.mainface;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.fqcarrecord.PublicActivity;
import com.raltenex.fqcarrecord.R;
import com.raltenex.fqcarrecord.common.SourcePanel;

public class Setlist implements View.OnClickListener {

	String type = "";

	String[] arr = new String[0];

	Context context;

	SourcePanel sp;

	View v;

	LinearLayout listview;
	
	/**
	 * Index of the highlighted row; stays 0, marking the first row, when the stored value matches
	 * no option.
	 */
	int select=0;

	public Setlist(Context _context, SourcePanel _sp, View _v, String _type) {
		context = _context;
		sp = _sp;
		v = _v;
		type = _type;

		listview = (LinearLayout) _v.findViewById(R.id.listview);
		
				
		if(type.equals("fenbianlu")){
			arr = new String[] { "1920*1080", "1280*720", "640*480" };
			// fenbianlv holds the row index itself, 0 to 2, rather than a resolution value.
			select=sp.fenbianlv;
		}else if(type.equals("videolen")){
			arr = new String[] { "10分钟", "30分钟", "60分钟", "90分钟" };
			
			// videolen is in milliseconds: 1000*60*30 = 1,800,000 maps to row 1, the thirty-minute
			// option.
			if(sp.videolen==1000*60*10){
				select=0;
			}else if(sp.videolen==1000*60*30){
				select=1;
			}else if(sp.videolen==1000*60*60){
				select=2;
			}else if(sp.videolen==1000*60*90){
				select=3;
			}
		}else if(type.equals("videocount")){
			if(sp.videocount==10){
				select=0;
			}else if(sp.videocount==20){
				select=1;
			}else if(sp.videocount==30){
				select=2;
			}
			arr = new String[] { "10","20", "30" };
		}
		
		initview();
	}

	private void initview() {
		// Rows are rebuilt from scratch on every call, which is how the check mark moves after
		// each tap.
		listview.removeAllViews();
		
		for (int i = 0; i < arr.length; i++) {
			// Requires context to be a PublicActivity for its layout inflater.
			LinearLayout list = (LinearLayout) ((PublicActivity) context)
					.getLayoutInflater().inflate(R.layout.item_sellist, null);
			TextView label = (TextView) list.findViewById(R.id.sellabel);
			ImageView icon = (ImageView) list.findViewById(R.id.sellogo);
			
			if(i==select){
				icon.setVisibility(View.VISIBLE);
			}else{
				icon.setVisibility(View.GONE);
			}
			label.setText(arr[i]);
			list.setTag(i);
			list.setOnClickListener(this);

			listview.addView(list);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the row index set in initview.
		String key = String.valueOf(v.getTag());
		int tag = Integer.parseInt(key);

		if(type.equals("fenbianlu")){
			sp.fenbianlv=tag;
			select=sp.fenbianlv;
		}else if(type.equals("videolen")){
			if(tag==0){
				sp.videolen=1000*60*10;
			}else if(tag==1){
				sp.videolen=1000*60*30;	
			}else if(tag==2){
				sp.videolen=1000*60*60;
			}else if(tag==3){
				sp.videolen=1000*60*90;
			}
			select=tag;
		}else if(type.equals("videocount")){
			select=tag;
			if(tag==0){
				sp.videocount=10;
			}else if(tag==1){
				sp.videocount=20;
			}else if(tag==2){
				sp.videocount=30;
			}
		}

		// Saved into the package's _localvideolist preferences file; sp.savesetting decides what
		// is written.
		SharedPreferences localvideolist = context.getSharedPreferences(
				context.getPackageName() + "_localvideolist", Context.MODE_PRIVATE);
		
		sp.savesetting(localvideolist);

		initview();
	}

}
