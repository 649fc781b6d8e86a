/*
 * Stand-in for the Baidu location SDK, which no package registry here serves. start() takes the
 * device's last known fix from LocationManager (province and city from Geocoder when it answers)
 * and delivers it on the main thread; with no fix it delivers TypeCriteriaException.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started = false;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		final BDLocation result = new BDLocation();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location fix = null;
			try {
				fix = lm.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			if (fix != null) {
				result.locType = provider.equals(LocationManager.GPS_PROVIDER) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
				result.latitude = fix.getLatitude();
				result.longitude = fix.getLongitude();
				try {
					List<Address> found = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
					if (found != null && !found.isEmpty()) {
						result.province = found.get(0).getAdminArea();
						result.city = found.get(0).getLocality();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (started) {
						listener.onReceiveLocation(result);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
