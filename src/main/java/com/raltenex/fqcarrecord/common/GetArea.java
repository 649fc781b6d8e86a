package com.raltenex.fqcarrecord.common;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Asks the location client for one fix: a good one goes to oncomple, a failed one's type to
 * onerror, and the client is stopped.
 */
public class GetArea implements BDLocationListener {
	private LocationClient client;
	private OnGetArea ongetarea;

	public interface OnGetArea {
		void oncomple(BDLocation location);
		void onerror(int code);
	}

	/**
	 * The client starts here, before setOnGetArea can run, so a fix that arrives first finds no
	 * listener and is dropped.
	 */
	public GetArea(Context context) {
		client = new LocationClient(context);
		client.registerLocationListener(this);
		client.start();
	}

	public void setOnGetArea(OnGetArea _ongetarea) {
		ongetarea = _ongetarea;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping comes before the listener check so the client stops after the first fix even
		// when nobody listens.
		client.stop();
		if (ongetarea == null) {
			return;
		}
		int type = location.getLocType();
		// Only GPS and network fixes count; every other type goes to onerror as its code.
		if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
			ongetarea.oncomple(location);
		} else {
			ongetarea.onerror(type);
		}
	}
}
