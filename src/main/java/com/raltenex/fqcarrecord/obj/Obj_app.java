/*
 * Holds one listed app as plain fields: an id that can only be set, and a name, a logo address and
 * a link address, each starting as an empty string.
 */
package com.raltenex.fqcarrecord.obj;

/**
 * One app of the home screen's app list.
 */
public class Obj_app {
	private int id = 0;
	private String appname = "";
	private String applogo = "";
	private String appurl = "";
	public void setId(int id) {
		this.id = id;
	}
	public String getAppname() {
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	public String getApplogo() {
		return applogo;
	}
	public void setApplogo(String applogo) {
		this.applogo = applogo;
	}
	public String getAppurl() {
		return appurl;
	}
	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}
}
