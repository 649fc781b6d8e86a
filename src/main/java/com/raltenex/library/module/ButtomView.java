/*
 * Builds a row of tab buttons that share the width equally, from a list of tab descriptors, and
 * reports taps to one registered listener. A descriptor with an icon resource gets an icon and an
 * optional label, and one without gets a timer text instead. The last timer text is kept in the
 * view, so handlerTimer can be called before or after the tabs are built.
 */
package com.raltenex.library.module;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.R;

import java.util.List;

public class ButtomView extends LinearLayout
{

	private OnItemSelectListener listener;
	private Context context;
	private TextView timetxt;
	private int totaltime=2700000;
	/**
	 * Holds the last timer text given to handlerTimer, so a timer tab built later starts with it
	 * instead of blank.
	 */
	private String oldString="45:00";

	public ButtomView(Context _context, AttributeSet attrs)
	{
		super(_context, attrs);

		context = _context;
	}

	public void initTabBtn(List<TabbtnObj> tablist)
	{
		removeAllViews();
		for (int i = 0;i<tablist.size();i++)
		{
			TabbtnObj tbo = tablist.get(i);
			// The layout is inflated without a parent, so its layout params are set explicitly
			// further down.
			LinearLayout btn = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.btn_tab, null);
			ImageView btnlogo = (ImageView) btn.findViewById(R.id.rootbtnlogo);
			TextView btnlabel=(TextView) btn.findViewById(R.id.rootbtnlabel);

			// A label set to null makes this equals call throw, because only the default label is
			// an empty string.
			if(tbo.getLabel().equals("")){
				btnlabel.setVisibility(GONE);
			}
			btnlabel.setText(tbo.getLabel());
			btn.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

			// A btnbg of 0 marks the timer tab. If several entries have 0, timetxt keeps only the
			// last one built, and handlerTimer updates only that one.
			if(tbo.getBtnbg()!=0){
				btnlogo.setBackgroundResource(tbo.getBtnbg());
				// A tab with no label color keeps the layout's own.
				if(tbo.getLabelcolor()!=null){
					btnlabel.setTextColor(tbo.getLabelcolor());
				}
			}else{
				// 无图标的按钮显示计时文本
				btnlabel.setVisibility(GONE);
				timetxt=(TextView)btn.findViewById(R.id.timetxt);
				timetxt.setVisibility(VISIBLE);
				timetxt.setText(oldString);
			}

			// The tag is the list position, so a listener can read v.getTag() as an Integer index.
			btn.setTag(i);
			addView(btn);
			btn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Taps made before a listener is registered are dropped.
					if (listener != null)
					{
						listener.OnSelect(v);
					}
				}
			});
		}
	}
	public void handlerTimer(String str){
		if(timetxt!=null){
			timetxt.setText(str);
		}
		oldString=str;
	}
	public void changeTH(String _indexstr){


	}
	public void setOnItemSelectListener(OnItemSelectListener _listener)
	{
		this.listener = _listener;
	}

	public interface OnItemSelectListener
	{
		public void OnSelect(View v);
	}

	/**
	 * initTabBtn reads only the label, label color and btnbg of a descriptor; the other fields are
	 * only stored.
	 */
	public static class TabbtnObj
	{
		private int unselbg;
		private int selbg;
		private String label = "";
		private ColorStateList labelcolor;
		private ColorStateList color;
		private ColorStateList selcolor;
		private int btnbg;

		public int getBtnbg() {
			return btnbg;
		}

		public void setBtnbg(int btnbg) {
			this.btnbg = btnbg;
		}

		public ColorStateList getLabelcolor() {
			return labelcolor;
		}

		public void setLabelcolor(ColorStateList labelcolor) {
			this.labelcolor = labelcolor;
		}

		public ColorStateList getColor()
		{
			return color;
		}

		public void setColor(ColorStateList color)
		{
			this.color = color;
		}

		public int getUnselbg()
		{
			return unselbg;
		}

		public void setUnselbg(int unselbg)
		{
			this.unselbg = unselbg;
		}

		public int getSelbg()
		{
			return selbg;
		}

		public void setSelbg(int selbg)
		{
			this.selbg = selbg;
		}

		public String getLabel()
		{
			return label;
		}

		public void setLabel(String label)
		{
			this.label = label;
		}

		public ColorStateList getSelcolor()
		{
			return selcolor;
		}

		public void setSelcolor(ColorStateList selcolor)
		{
			this.selcolor = selcolor;
		}

	}
}
