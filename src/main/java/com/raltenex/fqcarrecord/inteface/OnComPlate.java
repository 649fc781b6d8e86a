/*
 * Listener set on HandlerNet requests; callers parse the object handed to complate.
 */
package com.raltenex.fqcarrecord.inteface;

public interface OnComPlate {
	void complate(Object obj);
	void handlererror();
}
