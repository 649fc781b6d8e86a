/*
 * Application-wide state reached through getApplication(): recording settings, the clip and
 * picture lists, and login and device fields. getlocalinfo loads the lists and settings from one
 * SharedPreferences file, and savesetting writes the three settings back. getlocallist parses the
 * #child#/#item# string that VideoActivity writes.
 */
package com.raltenex.fqcarrecord.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.raltenex.fqcarrecord.obj.ObjLocalList;
import com.raltenex.fqcarrecord.obj.ObjPlayer;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SourcePanel extends Application{
	public BDLocation location;
	public int fenbianlv = 0;//0.高清  1.标清  2.省流量
	/**
	 * Clip length in milliseconds; 600000 is ten minutes.
	 */
	public int videolen = 600000;// 视频长度
	/**
	 * Number of clips kept before VideoActivity deletes the oldest.
	 */
	public int videocount = 10;// 视频分段数目
	/**
	 * VideoActivity changes this list in place, and getlocalinfo replaces it with a new one.
	 */
	public ArrayList<ObjLocalList> locallist = new ArrayList<ObjLocalList>();
	public ArrayList<ObjLocalList> localpiclist = new ArrayList<ObjLocalList>();
	public ObjPlayer player = null;
	public String IMEI = "";
	public String version = "1.0";
	public String appurl = "";
	public String phonenum = "";
	public int ggtype = 0;
	public String data_path = "";
	public String webfilestr = "";
	public boolean showapplist = false;
	public boolean showbanner = false;
	public int reflushtimes = 5;
	private Context context;
	
	/**
	 * Takes the login reply that Login stores as "userinfo"; result 1 marks the user as logged in,
	 * and anything else leaves player as it is.
	 */
	public void handlerlogin(String result,Context _context){
		context = _context;
		try{
			JSONObject person = (JSONObject) new JSONTokener(result).nextValue();
			if(person.getInt("result")==1){
				player = new ObjPlayer();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Empty input gives an empty list. Each #child# part needs at least four #item# fields or
	 * indexing throws: "12#item#1#item#/v.mp4#item#/a.xml" gives time 12.0, istrouble true and the
	 * two paths.
	 */
	public ArrayList<ObjLocalList> getlocallist(String localmedioinfo){
		ArrayList<ObjLocalList> localpvlist = new ArrayList<ObjLocalList>();
		
		if (localmedioinfo.length() != 0) {

			String[] listarr = localmedioinfo.split("#child#");
			for (int i = 0; i < listarr.length; i++) {
				String[] localinfoarr = listarr[i].split("#item#");
				ObjLocalList objllist = new ObjLocalList();
				objllist.setTime(Double.parseDouble(localinfoarr[0]));
				objllist.setIstrouble(localinfoarr[1].equals("1"));
				objllist.setVideopath(localinfoarr[2]);
				objllist.setXmlpath(localinfoarr[3]);
				localpvlist.add(objllist);
			}

		}
		return localpvlist;
	}
	/**
	 * Writes only the three settings, with commit so they are on disk when the method returns.
	 */
	public void savesetting(SharedPreferences localvideolist){
		SharedPreferences.Editor editor = localvideolist.edit();
		editor.putInt("fenbianlv", fenbianlv);
		editor.putInt("videolen", videolen);
		editor.putInt("videocount", videocount);
		
		
		editor.commit();
	}
	public void getlocalinfo(SharedPreferences localvideolist) {
		locallist = getlocallist(localvideolist.getString("localvideolist", ""));
		localpiclist = getlocallist(localvideolist.getString("localpiclist", ""));
		// Defaults match the field initialisers, so without saved settings the values are 600000
		// ms, profile 0 and 10 clips.
		videolen = localvideolist.getInt("videolen", 600000);
		fenbianlv = localvideolist.getInt("fenbianlv", 0);
		videocount = localvideolist.getInt("videocount", 10);
	}
}
