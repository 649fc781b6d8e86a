/*
 * Two setters for attaching an empty view, a public one and an internal one.
 */
package com.raltenex.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);

}
