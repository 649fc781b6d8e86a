package com.raltenex.library.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose marquee runs without focus: it reports itself focused.
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A marquee only scrolls while its view is focused, so reporting focus keeps it moving even
	 * when another view has it.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
