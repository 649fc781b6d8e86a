/*
 * Builds a list of locally recorded videos from sp.locallist, one inflated row per entry showing a
 * thumbnail, duration, recording time and a selection checkbox. Checkbox changes are written
 * straight into each entry's selection flag, so the shared list is the only record of what is
 * selected. The delete button removes the files of selected entries, drops those entries, rewrites
 * the saved list string and rebuilds the rows. Tapping a row opens the player for that entry. Rows
 * are tagged with their list index, so rows must be rebuilt after any change to the list.
 */
package com.raltenex.fqcarrecord.mainface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.fqcarrecord.PlayerActivity;
import com.raltenex.fqcarrecord.PublicActivity;
import com.raltenex.fqcarrecord.R;
import com.raltenex.fqcarrecord.common.SourcePanel;
import com.raltenex.fqcarrecord.common.Utils;
import com.raltenex.fqcarrecord.obj.ObjLocalList;

import java.io.File;

public class Videolist implements View.OnClickListener {
	private Context context;
	private SourcePanel sp;
	private View v;
	private LinearLayout listview;
	private TextView delbtn;

	private SharedPreferences localvideolist;

	public Videolist(Context _context, SourcePanel _sp, View _v, SharedPreferences _localvideolist) {
		context = _context;
		sp = _sp;
		v = _v;
		localvideolist = _localvideolist;

		listview = (LinearLayout) v.findViewById(R.id.listview);
		delbtn = (TextView) v.findViewById(R.id.video_del);
		delbtn.setOnClickListener(this);

		initview();
	}

	/**
	 * Clears and rebuilds every row, so it must run after sp.locallist changes or the row tags
	 * will no longer match list indexes.
	 */
	public void initview() {
		listview.removeAllViews();
		System.out.println("videolist===========sp.locallist.size()=" + sp.locallist.size());
		for (int i = 0; i < sp.locallist.size(); i++) {
			final ObjLocalList obj = sp.locallist.get(i);
			LinearLayout list = (LinearLayout) ((PublicActivity) context).getLayoutInflater().inflate(R.layout.item_old, null);
			TextView timelabel = (TextView) list.findViewById(R.id.itemtime);
			TextView lenlabel = (TextView) list.findViewById(R.id.timelen);
			CheckBox sel = (CheckBox) list.findViewById(R.id.itemsel);
			// The listener is attached before setChecked below, so the initial setChecked also
			// fires it and writes the entry's own flag back unchanged.
			sel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					obj.setIsselect(isChecked);
				}
			});
			ImageView viewpic = (ImageView) list.findViewById(R.id.viewpic);
			Bitmap picbit = Utils.getVideoThumbnail(obj.getVideopath(), viewpic);
			viewpic.setImageBitmap(picbit);
			lenlabel.setText(Utils.getVideolen(obj.getVideopath()));
			sel.setChecked(obj.isIsselect());
			timelabel.setText(Utils.getstringtime(Math.round(obj.getTime()), "yyyy-MM-dd  HH:mm"));
			// onClick reads this index back to find the entry for a tapped row.
			list.setTag(i);
			list.setOnClickListener(this);
			listview.addView(list);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == delbtn) {
			// Walks the list and deletes both the video and its xml file for each selected entry
			// before removing the entry.
			for (int i = 0; i < sp.locallist.size(); i++) {
				ObjLocalList obj = sp.locallist.get(i);
				if (obj.isIsselect()) {
					File delvideo = new File(obj.getVideopath());
					if (delvideo.exists()) {
						delvideo.delete();
					}
					File delxml = new File(obj.getXmlpath());
					if (delxml.exists()) {
						delxml.delete();
					}
					sp.locallist.remove(obj);
					// Removing shifts the next entry into slot i, so i steps back to examine it;
					// for [A,B,C] with A and B selected, A goes at i=0, B then sits at 0 and goes
					// too, and C is kept.
					i--;
				}
			}
			// Entries are joined by "#child#" and fields by "#item#" as time, trouble flag (1 or
			// 0), video path, xml path; two entries give
			// "t1#item#0#item#v1#item#x1#child#t2#item#1#item#v2#item#x2", and an empty list
			// stores "".
			String localinfolist = "";
			for (int i = 0; i < sp.locallist.size(); i++) {
				ObjLocalList ollist = sp.locallist.get(i);
				if (localinfolist.length() == 0) {
					localinfolist = ollist.getTime() + "#item#" + (ollist.isIstrouble() ? "1" : "0") + "#item#" + ollist.getVideopath() + "#item#" + ollist.getXmlpath();
				} else {
					localinfolist += "#child#" + ollist.getTime() + "#item#" + (ollist.isIstrouble() ? "1" : "0") + "#item#" + ollist.getVideopath() + "#item#" + ollist.getXmlpath();

				}
			}
			SharedPreferences.Editor editor = localvideolist.edit();
			editor.putString("localvideolist", localinfolist);
			// commit writes synchronously, so the stored list matches before the rows are rebuilt.
			editor.commit();
			initview();
		} else {
			// Any view other than the delete button is a row, whose tag is its index from
			// initview.
			String tag = String.valueOf(v.getTag());
			int key = Integer.parseInt(tag);
			ObjLocalList obj = sp.locallist.get(key);
			Intent intent = new Intent();
			intent.putExtra("title", Utils.getstringtime(Math.round(obj.getTime()), "yyyy-MM-dd  HH:mm"));
			intent.putExtra("url", obj.getVideopath());
			intent.setClass(context, PlayerActivity.class);
			context.startActivity(intent);
		}
	}
}
