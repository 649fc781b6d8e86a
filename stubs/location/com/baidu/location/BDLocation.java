/*
 * Stand-in for the Baidu location SDK, which no package registry here serves: one fix, or a
 * failed one, with only what the app reads of it.
 */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	double latitude;
	double longitude;
	String province;
	String city;
	int locType = TypeCriteriaException;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public int getLocType() {
		return locType;
	}
}
