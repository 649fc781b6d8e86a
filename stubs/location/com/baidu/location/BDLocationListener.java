/*
 * Stand-in for the Baidu location SDK, which no package registry here serves: the listener a
 * LocationClient hands its fix to.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
