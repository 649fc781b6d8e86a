/*
 * Holds a public list of ObjLocal entries together with a time value, two boolean flags and two
 * path strings. Apart from the list, every field is read and written only through its getter and
 * setter.
 */
package com.raltenex.fqcarrecord.obj;

import java.util.ArrayList;

public class ObjLocalList {
	private boolean isselect=false;
	private double time=0;
	private boolean istrouble=false;
	private String videopath="";
	private String xmlpath="";
	/**
	 * Created along with the object and exposed directly, with no accessor.
	 */
	public ArrayList<ObjLocal> locallist=new ArrayList<ObjLocal>();
	public double getTime() {
		return time;
	}
	public void setTime(double time) {
		this.time = time;
	}
	public boolean isIstrouble() {
		return istrouble;
	}
	public void setIstrouble(boolean istrouble) {
		this.istrouble = istrouble;
	}
	public String getVideopath() {
		return videopath;
	}
	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}
	public String getXmlpath() {
		return xmlpath;
	}
	public void setXmlpath(String xmlpath) {
		this.xmlpath = xmlpath;
	}
	public boolean isIsselect() {
		return isselect;
	}
	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}
	
}
