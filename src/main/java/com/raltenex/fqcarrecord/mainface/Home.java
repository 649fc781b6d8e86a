/*
 * Drives the home screen: it wires three shortcut buttons and loads two lists from the server in a
 * fixed chain. The constructor requests the banner list, and handlernet parses each reply by kind.
 * Once a banner reply parses, the banner branch goes on to request the app list, whether its
 * result is 1 or not. Banner entries fill listImage and feed HomeBanner. App entries fill listapp,
 * get one inflated row each in apphlistview, and load their logos on background threads that post
 * back into logoimgarr by index. Network failures and parse errors end the chain without any
 * message.
 */
package com.raltenex.fqcarrecord.mainface;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.fqcarrecord.PublicActivity;
import com.raltenex.fqcarrecord.R;
import com.raltenex.fqcarrecord.VideoActivity;
import com.raltenex.fqcarrecord.common.HandlerNet;
import com.raltenex.fqcarrecord.common.SourcePanel;
import com.raltenex.fqcarrecord.inteface.OnComPlate;
import com.raltenex.fqcarrecord.module.HomeBanner;
import com.raltenex.fqcarrecord.obj.Guanggao;
import com.raltenex.fqcarrecord.obj.Obj_app;
import com.raltenex.library.common.FQReceiveThread;
import com.raltenex.library.common.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Home implements View.OnClickListener{
	
	private Context context;

	private SourcePanel sp;
	
	private LinearLayout apphlistview;
	
	private LinearLayout videobtn,shopbtn,settingbtn;
	
	private Intent intent = new Intent();
	
	private FrameLayout guanggao;
	
	private LinearLayout applist;
	
	/**
	 * One ImageView per inflated app row, in row order, so a logo download can find its view by
	 * index.
	 */
	private ArrayList<ImageView> logoimgarr = new ArrayList<ImageView>();
	
	private ArrayList<Guanggao> listImage = new ArrayList<Guanggao>();
	
	private ArrayList<Obj_app> listapp = new ArrayList<Obj_app>();
	
	public Home(Context _context,SourcePanel _sp,View _v){
		context=_context;
		sp=_sp;
		
		guanggao = (FrameLayout)_v.findViewById(R.id.guanggao);
		
		applist = (LinearLayout)_v.findViewById(R.id.applist);
		// Kept hidden until an app-list reply yields at least one entry.
		applist.setVisibility(View.GONE);
		apphlistview =(LinearLayout)_v.findViewById(R.id.app_hlistview);
		
		videobtn = (LinearLayout)_v.findViewById(R.id.home_videobtn);
		shopbtn = (LinearLayout)_v.findViewById(R.id.home_shopbtn);
		settingbtn = (LinearLayout)_v.findViewById(R.id.home_setting);
		
		videobtn.setOnClickListener(this);
		shopbtn.setOnClickListener(this);
		settingbtn.setOnClickListener(this);
		
		// Only the action differs between this URL and the getapplist URL built later.
		String getbannerurl = context.getString(R.string.service_url)+"/api?action=getgghome" +
		"&version="+sp.version+"&type=android"+
		"&app=record";
		
		handlernet("getbanner", getbannerurl);
	}
	
	/**
	 * kind selects the parsing branch in complate and is final so the anonymous listener can
	 * capture it.
	 */
	private void handlernet(final String kind,String url){
		HandlerNet net = new HandlerNet(url,context,"");
		
		net.setcomlistener(new OnComPlate() {
			@Override
			public void handlererror() {

			}
		
			@Override
			public void complate(Object object) {
				// Any exception in parsing or view building is swallowed here, which also stops
				// the chain before getapplist is requested.
				try{
					JSONTokener jsonParser = new JSONTokener(object.toString());
					
					// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。 
					JSONObject person = (JSONObject) jsonParser.nextValue();
					 
					System.out.println(person);
					// 接下来的就是JSON对象的操作了 
					int result = person.getInt("result");
					// A result other than 1 skips all parsing and goes to the else branch at the
					// end.
					if(result==1){
						
						if(kind.equals("getbanner")){
							JSONArray datalist = person.getJSONArray("list");
							
							// Cleared before refilling, so a repeated banner reply does not append
							// duplicates.
							listImage.clear();
							for (int i = 0; i < datalist.length(); i++) {
								// 遍历 JSONArray 
								JSONObject personchild = (JSONObject) datalist.get(i); 
							
								Guanggao gg= new Guanggao();
								
								gg.setId(personchild.getInt("id"));
								gg.setimgurl(personchild.getString("pic"));
								gg.setLink(personchild.getString("weburl"));
								gg.setType(personchild.getInt("isout"));
								
								listImage.add(gg);
							}
							
							// An empty list leaves the banner frame with whatever visibility the
							// layout gave it.
							if(listImage.size()>0){
								guanggao.setVisibility(View.VISIBLE);
								new HomeBanner(context, sp, guanggao, listImage);
							}
							
							String getapp_url = context.getString(R.string.service_url)+"/api?action=getapplist" +
									"&version="+sp.version+"&type=android"+
									"&app=record";
									
							// Chained here, so the app list is requested only after the banner
							// reply has been handled.
							handlernet("getapplist",getapp_url);
						}else if(kind.equals("getapplist")){
							JSONArray datalist = person.getJSONArray("list");

							Obj_app obj;
							
							listapp.clear();
							for (int i = 0; i < datalist.length(); i++) {
								// 遍历 JSONArray 
								JSONObject personchild = (JSONObject) datalist.get(i); 
							
								obj = new Obj_app();
								obj.setId(personchild.getInt("id"));
								obj.setAppname(personchild.getString("appname"));
								obj.setApplogo(personchild.getString("applogo"));
								obj.setAppurl(personchild.getString("appurl"));
								listapp.add(obj);
								
								// The cast requires context to be a PublicActivity; each row is
								// inflated with no parent and attached by addView at the end of
								// this loop pass.
								LinearLayout list = (LinearLayout) ((PublicActivity)context).getLayoutInflater().inflate(R.layout.item_app, null);
								ImageView logo=(ImageView)list.findViewById(R.id.appicon);
								String logostr = obj.getApplogo();
								// Added before the logo check, so every row gets a slot whether or
								// not a logo is fetched.
								logoimgarr.add(logo);
								
								if(logostr!=null&&logostr.length()>0){
									
									// The loop index i is handed to the thread, and the handler
									// below expects it back in msg.arg1 to pick the matching
									// ImageView.
									FQReceiveThread fqt = new FQReceiveThread(context.getString(R.string.service_url)+"/"+logostr,i,new Handler() {
										@Override
										public void handleMessage(Message msg) {

											// Only a message with what equal to 1 and a non-null
											// Bitmap updates a logo; all others are ignored.
											if (msg.what != 1) {

											}else{
												int index= msg.arg1;
												
												Bitmap imgbm = (Bitmap)msg.obj;
												if(imgbm!=null){
													ImageView logo = logoimgarr.get(index);
													// The corner radius is half the bitmap width, e.g.
													// radius 48 for a 96-pixel-wide logo.
													logo.setImageBitmap(Utils.toRoundCorner(imgbm, imgbm.getWidth()/2));
												}
											}	
										};
									});
									fqt.start();
								}
								
								TextView appnametxt = (TextView) list.findViewById(R.id.appname);
								appnametxt.setText(obj.getAppname());
								
								// The tag equals this row's index in listapp, which the click
								// listener uses to look the app up.
								list.setTag(i);
								list.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										int index=(Integer)v.getTag();
										Obj_app selobj = listapp.get(index);
										
										// Opens appurl with the generic VIEW action, so the system
										// picks the app that handles that URI.
										intent=new Intent("android.intent.action.VIEW");
										intent.setData(Uri.parse(selobj.getAppurl()));
										context.startActivity(intent);
									}
								});
								apphlistview.addView(list);
							}
							
							// With apps present, the list shows and the banner hides only if it
							// had no entries; with none, the banner frame is shown even if empty.
							if(listapp.size()>0){
								
								if(listImage.size()==0){
									guanggao.setVisibility(View.GONE);
								}
								
								applist.setVisibility(View.VISIBLE);
							}else{
								guanggao.setVisibility(View.VISIBLE);
							}
						}
					}else{
						// A failed banner result still moves on to the app list; a failed app-list
						// result just shows the banner frame.
						if(kind.equals("getbanner")){
							String getapp_url = context.getString(R.string.service_url)+"/api?action=getapplist" +
									"&version="+sp.version+"&type=android"+
									"&app=record";
							handlernet("getapplist",getapp_url);
						}else if(kind.equals("getapplist")){
							guanggao.setVisibility(View.VISIBLE);
						}
					}
				}catch(Exception e){}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// All three buttons reuse the shared intent field; only shop and setting add a kind extra
		// for PublicActivity.
		if(v==videobtn){
			intent.setClass(context, VideoActivity.class);
		}else if(v==shopbtn){
			intent.putExtra("kind", "shop");
			intent.setClass(context, PublicActivity.class);
		}else if(v==settingbtn){
			intent.putExtra("kind", "setting");
			intent.setClass(context, PublicActivity.class);
		}
		
		context.startActivity(intent);
	}
}
