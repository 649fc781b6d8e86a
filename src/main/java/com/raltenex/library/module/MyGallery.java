/*
 * A Gallery subclass that only hands its context and layout attributes on to Gallery.
 */
package com.raltenex.library.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The banner gallery.
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
