/*
 * Shows an endlessly scrolling banner gallery of Guanggao items above a row of dot indicators, one
 * dot per item. ImageAdapter reports a huge position count, so both listeners wrap gallery
 * positions by the list size. Clicking a type 0 item opens its link with ACTION_VIEW. Clicking a
 * type 1 item stores the link in sp.webfilestr, the field Web_file loads, and opens PublicActivity
 * with kind "webfile". Selection moves the highlight from the dot in preSelImgIndex to the new
 * one.
 */
package com.raltenex.fqcarrecord.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltenex.fqcarrecord.PublicActivity;
import com.raltenex.fqcarrecord.R;
import com.raltenex.fqcarrecord.common.HandlerInfoSql;
import com.raltenex.fqcarrecord.common.SourcePanel;
import com.raltenex.fqcarrecord.obj.Guanggao;
import com.raltenex.library.module.MyGallery;

import java.util.ArrayList;

public class HomeBanner {
	private Context context;
	private SourcePanel sp;
	private View v;
	private MyGallery gallery;
	private HandlerInfoSql his;
	private ArrayList<Guanggao> listImage = new ArrayList<Guanggao>();
	private LinearLayout pointcontainer;
	private int preSelImgIndex = 0;
	private Intent intent;

	public HomeBanner(Context _context, SourcePanel _sp, View _v, ArrayList<Guanggao> _listImage) {
		context = _context;
		sp = _sp;
		v = _v;
		v.setVisibility(View.VISIBLE);
		// With a data directory of "/data" this gives "/data/data/<package>/databases/".
		his = new HandlerInfoSql("/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/databases/");
		listImage = _listImage;
		pointcontainer = (LinearLayout) v.findViewById(R.id.fpcontainer);
		// The dots must exist before the adapter is set, because onItemSelected looks them up by
		// tag as soon as an item is selected.
		InitFocusIndicatorContainer();
		gallery = (MyGallery) v.findViewById(R.id.banner_gallery);
		gallery.setAdapter(new ImageAdapter(context, listImage, his));
		gallery.setFocusable(true);
		gallery.setSpacing(-1);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Wraps the endless position onto the list; position 7 with 3 items picks item 1.
				// Types other than 0 and 1 do nothing.
				Guanggao gg = listImage.get(position % listImage.size());
				if (gg.getType() == 0) {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(gg.getLink()));
					context.startActivity(intent);
				} else if (gg.getType() == 1) {
					sp.webfilestr = gg.getLink();
					Intent intent = new Intent();
					intent.putExtra("kind", "webfile");
					intent.setClass(context, PublicActivity.class);
					context.startActivity(intent);
				}
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int selIndex, long id) {
				int i = selIndex % listImage.size();

				// preSelImgIndex starts at 0, so the first selection resets dot 0 before
				// highlighting the new dot.
				ImageView preSelImg = (ImageView) pointcontainer.findViewWithTag("gg" + String.valueOf(preSelImgIndex));
				preSelImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_focus));
				ImageView curSelImg = (ImageView) pointcontainer.findViewWithTag("gg" + String.valueOf(i));
				curSelImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_focus_select));
				preSelImgIndex = i;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	private void InitFocusIndicatorContainer() {
		pointcontainer.removeAllViews();
		for (int i = 0; i < listImage.size(); i++) {
			ImageView point = new ImageView(context);
			// This "gg"+index tag is the key onItemSelected uses to find each dot.
			point.setTag("gg" + String.valueOf(i));
			point.setScaleType(ImageView.ScaleType.FIT_XY);
			point.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			point.setPadding(5, 5, 5, 5);
			point.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_focus));
			pointcontainer.addView(point);
		}
	}
}
