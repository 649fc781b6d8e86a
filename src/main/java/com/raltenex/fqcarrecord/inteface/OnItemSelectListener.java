/*
 * Single callback that hands a View to whoever implements OnSelect.
 */
package com.raltenex.fqcarrecord.inteface;

import android.view.View;

public interface OnItemSelectListener {
	public abstract void OnSelect(View view);
}
