/*
 * Wraps a view supplied by the caller in a popup that is full width, as tall as its content and
 * focusable. It uses the library's animation style and a translucent color background. The
 * constructor does all the setup, and showing or dismissing is left to the inherited PopupWindow
 * methods.
 */
package com.raltenex.library.module;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.raltenex.library.R;

public class ButtomToWindow extends PopupWindow 
{

    private Button btn_take_photo, btn_pick_photo, btn_cancel;
    private View mMenuView;
    private Activity context;

    /**
     * The suppression covers the FILL_PARENT width constant, which the platform has deprecated.
     */
    @SuppressWarnings("deprecation")
	public ButtomToWindow(Activity _context, View _v)
    {
    	super(_context);
        context = _context;
        mMenuView = _v;

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        this.getBackground().setAlpha(100);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mystyle);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }
}
