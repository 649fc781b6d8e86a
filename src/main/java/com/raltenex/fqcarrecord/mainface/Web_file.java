/*
 * Loads the page at sp.webfilestr into the newsweb WebView with JavaScript enabled, and copies the
 * page title into the given text view each time a page finishes loading.
 */
package com.raltenex.fqcarrecord.mainface;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.raltenex.fqcarrecord.R;
import com.raltenex.fqcarrecord.common.SourcePanel;

public class Web_file {

	public Web_file(Context _context, View _v, SourcePanel sp, final TextView titletxt) {

		WebView mWebView = (WebView) _v.findViewById(R.id.newsweb);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(sp.webfilestr);
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				titletxt.setText(view.getTitle());
			}
		});
	}
}
