/*
 * Shows a splash screen, then opens PublicActivity on its "home" screen when a timer ends, a
 * dialog button is pressed or the server request fails. onCreate restores any saved login, fills
 * device and version fields on the shared SourcePanel, shows a cached splash image with its show
 * time from the local database, and starts the timer. When the network is up it asks GetArea for a
 * location and sends an initnotice request; the reply cancels the timer and, by its codes,
 * restarts it, shows a dialog or exits. A new splash entry in the reply is downloaded on
 * ReceiveThread and comes back through handler to be scaled, shown and stored.
 */
package com.raltenex.fqcarrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.raltenex.fqcarrecord.common.GetArea;
import com.raltenex.fqcarrecord.common.HandlerInfoSql;
import com.raltenex.fqcarrecord.common.HandlerNet;
import com.raltenex.fqcarrecord.common.SourcePanel;
import com.raltenex.fqcarrecord.common.Utils;
import com.raltenex.fqcarrecord.inteface.OnComPlate;
import com.raltenex.fqcarrecord.obj.Loading;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainActivity extends Activity {
	
	
	/**
	 * Application object shared with every screen; this activity writes version, IMEI, phone
	 * number, location and the flags from the server reply into it.
	 */
	private SourcePanel sp = null;
	Loading loadobj =null;
	/**
	 * Milliseconds the splash stays before handlernext runs; 3000 unless a cached entry with image
	 * bytes supplies its own show time.
	 */
	private int showtime=3000;
	/**
	 * Taken from the reply's first list entry and copied into any new Loading built from the same
	 * reply.
	 */
	int showload=0;
	/**
	 * Set by the first handlernext call, so later calls from a timer, a dialog or a network error
	 * do not open the next screen twice.
	 */
	boolean isover=false;
	/**
	 * The latest countdown; initcount cancels it when a reply arrives so the reply decides when to
	 * move on.
	 */
	private CountDownTimer cdtimer=null;
	private TelephonyManager tm= null;
	private String phonenum="";
	
	private ImageView bgimg;
	
	private HandlerInfoSql his;
	
	/**
	 * A non-empty "userinfo" string in this file makes onCreate log the user in again.
	 */
	private SharedPreferences logininfo;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		logininfo =getApplicationContext().getSharedPreferences(this.getPackageName()+"_logininfo", MODE_PRIVATE);
		bgimg = (ImageView)findViewById(R.id.app_loadingimg);
		sp = (SourcePanel)getApplication();
		// The database directory must be set before HandlerInfoSql is built from it below.
		sp.data_path="/data"+Environment.getDataDirectory().getAbsolutePath()+"/"+this.getPackageName()+"/databases/";
		// Loads the video list from the "_localvideolist" preferences into sp, which
		// PublicActivity reads later.
		sp.getlocalinfo(getApplicationContext().getSharedPreferences(this.getPackageName()+"_localvideolist", MODE_PRIVATE));
		if(logininfo.getString("userinfo", "").length()!=0){
			sp.handlerlogin(logininfo.getString("userinfo", ""), MainActivity.this);
		}
		
		// Fills sp.version and sp.IMEI, which both initnotice URLs below need.
		initdata();
		if(his==null){
			his = new HandlerInfoSql(sp.data_path);
		}
		// The row with loadid "0" holds the cached splash entry.
		loadobj = his.getloading("select * from loading_tablev1 where loadid=?", new String[]{"0"});
		if(loadobj!=null){
			if(loadobj.getImg()!=null){
				Bitmap bitmap = BitmapFactory.decodeByteArray(loadobj.getImg(), 0,loadobj.getImg().length);  
				if(bitmap != null){
					if(bgimg !=null){
						bgimg.setImageBitmap(bitmap);
					}
				}
				// The show time is taken only when the entry has image bytes, even if they fail to
				// decode; otherwise the 3000 ms default stays.
				showtime=loadobj.getShowtime();
			}
			// The timer runs while online too, so the splash still ends if no reply comes; a reply
			// cancels it.
			handlertimer();
		}
		// Offline, the timer is the only way forward; with a cached entry this starts a second
		// timer, cdtimer keeps only the latest, and isover keeps the two finishes from opening the
		// next screen twice.
		if(!Utils.isNetworkConnected(MainActivity.this)){
			handlertimer();
		}else{
			GetArea getarea = new GetArea(this);
			getarea.setOnGetArea(new GetArea.OnGetArea() {
				
				@Override
				public void oncomple(BDLocation location) {
					sp.location=location;
					// With a location the query also carries latitude, longitude, province and
					// city.
					initcount(MainActivity.this.getString(R.string.service_url)+"/api?action=initnotice&version="+sp.version+"&type=android&ime="+sp.IMEI
							+"&app=record"+"&lat="+location.getLatitude()+"&lon="+location.getLongitude()+"&province="+location.getProvince()+"&city="+location.getCity());
				}
				
				@Override
				public void onerror(int code) {
					// Without a location the same request is sent with only version, type, ime and
					// app.
					initcount(MainActivity.this.getString(R.string.service_url)+"/api?action=initnotice&version="+sp.version+"&type=android&ime="+sp.IMEI
							+"&app=record");
				}
			});
			
		}
		
	}
	// Scales the downloaded splash image to the view and stores it for the next start
	public Handler handler = new Handler(){
		
		// Runs on the main thread; only what 1, posted by ReceiveThread, is handled, and a null
		// bitmap is ignored.
		@Override
		public void handleMessage(Message msg){
			if(msg.what==1){
				Bitmap bitmap =(Bitmap)msg.obj;
				if(bgimg !=null && bitmap!=null){
					Matrix matrix = new Matrix();
					// Width and height scale separately, so the image fills the view exactly
					// without keeping its aspect; a 540 px wide bitmap in a 1080 px view scales by
					// 2.0.
					float fw =(float) bgimg.getWidth()/bitmap.getWidth();
					float fh =(float) bgimg.getHeight()/bitmap.getHeight();
					matrix.postScale(fw, fh);
					Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					if(resizeBmp!=null){
						if(bgimg !=null){
							bgimg.setImageBitmap(resizeBmp);
						}
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						resizeBmp.compress(Bitmap.CompressFormat.PNG, 60, baos);
						byte[] by = baos.toByteArray();
						// The stored entry is the loadobj just built from the reply's loading
						// object, now carrying the scaled PNG bytes.
						loadobj.setImg(by);
						his.cleanloading();
						his.setloading(loadobj);
					}
				}
				
			}
		} 
		
	};
	/**
	 * Downloads the splash image off the main thread and hands the bitmap, possibly null, to
	 * handler.
	 */
	private class ReceiveThread extends Thread {
        String url = "";
 
        ReceiveThread(String _url) {
            url = _url;
        }
        public void run() {
			Bitmap bitmap = Utils.getfullBitMap(url,MainActivity.this);
			Message msg = new Message();
			msg.what=1;
			msg.obj=bitmap;
			handler.sendMessage(msg);
        	
        }
	}
	
	/**
	 * Opens the home screen and finishes the splash, so Back does not return to it.
	 */
	private void handlernext(){
		
		if(!isover){
			isover=true;
			Intent intent = new Intent();
			intent.putExtra("kind", "home");
			intent.setClass(MainActivity.this, PublicActivity.class);
			startActivity(intent);
			finish();
		}
	}
	private void handlertimer(){
		// Ticks every second but onTick does nothing; only onFinish matters, and a new timer does
		// not cancel an earlier one.
		cdtimer = new CountDownTimer(showtime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			@Override
			public void onFinish() {
				handlernext();
			}
		}.start();
		
	}
	
	/**
	 * Sends the request through HandlerNet; complate gets the reply body and handlererror a
	 * failure.
	 */
	private void initcount(String neturl){
		HandlerNet net = new HandlerNet(neturl, MainActivity.this, "");
		net.setcomlistener(new OnComPlate() {
			@Override
			public void complate(Object result) {
				// A null result leaves the current timer running, so the splash still ends on
				// time.
				if(result!=null){
					System.out.println(result.toString());
					if(cdtimer!=null){
						cdtimer.cancel();
						cdtimer=null;
					}
					try{
						JSONTokener jsonParser = new JSONTokener(result.toString());
						final JSONObject person = (JSONObject) jsonParser.nextValue();
						System.out.println("initnotice===="+result.toString());
						
						// Result 1 reads settings and an action from the first list entry; 0 and
						// any other code just start the timer.
						int code =person.getInt("result");
						AlertDialog.Builder nbuilder = new AlertDialog.Builder(MainActivity.this);
						
						if(code==0){
							handlertimer();
						}else if(code==1){
							JSONObject appversion = person.getJSONArray("list").getJSONObject(0);
							sp.appurl = appversion.getString("url");
							int actiontype = appversion.getInt("actiontype");
							showload = appversion.getInt("showload");
							int showbanner =appversion.getInt("showbanner");
							int showapplist =appversion.getInt("showapplist");
							// Only the value 1 turns a flag on; any other number turns it off.
							sp.showapplist=showapplist==1?true:false;
							sp.showbanner=showbanner==1?true:false;
							sp.reflushtimes=appversion.getInt("bannertimes");
							// Action 0 waits out the timer; 1 offers an update; 2 and 3 show a
							// notice that must be confirmed; 4 exits the process on confirm; 5
							// confirms a notice and then opens the list URL.
							if(actiontype==0){
								handlertimer();
							}else if(actiontype==1){
								AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
								builder.setTitle("更新提示");
								builder.setMessage("有新版本，是否现在更新？").setPositiveButton("更新", new DialogInterface.OnClickListener() {
								     public void onClick(DialogInterface dialog, int which) {
								    	 // handlernext finishes the splash first; the viewer for
								    	 // the update URL is still started from this activity.
								    	 handlernext();
								    	Intent intent =new Intent(Intent.ACTION_VIEW);
								    	intent.setData(Uri.parse(sp.appurl));
								    	startActivity(intent);
								     }
								    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											handlernext();
										}
									}).setOnCancelListener(new DialogInterface.OnCancelListener() {
										// Back or a tap outside the dialog counts as 取消.
										@Override
										public void onCancel(DialogInterface dialog) {
											handlernext();
										}
									}).show();
							}else if(actiontype==2){
								AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
								builder.setTitle("通知");
								builder.setCancelable(false);
								builder.setMessage(person.getString("notice")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								     public void onClick(DialogInterface dialog, int which) {
								    	 handlernext();
								     }
								    }).create().show();
							}else if(actiontype==3){
								AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
								builder.setCancelable(false);
								builder.setTitle("公告");
								builder.setMessage(person.getString("notice")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								     public void onClick(DialogInterface dialog, int which) {
								    	 handlernext();
								     }
								    }).create().show();
							}else if(actiontype==4){
								AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
								builder.setCancelable(false);
								builder.setTitle("公告");
								builder.setMessage(person.getString("notice")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								     public void onClick(DialogInterface dialog, int which) {
								    	 System.exit(0);
								     }
								    }).create().show();
							}else if(actiontype==5){
								AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
								builder.setCancelable(false);
								builder.setTitle("提示");
								builder.setMessage(person.getString("notice")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								     public void onClick(DialogInterface dialog, int which) {
								    	 handlernext();
								    	try {
											// The reply is read again inside the click handler
											// because appversion from the outer block is out of
											// scope here.
											JSONObject appversion = person.getJSONArray("list").getJSONObject(0);
											sp.appurl = appversion.getString("url");
											Intent intent =new Intent(Intent.ACTION_VIEW);
									    	intent.setData(Uri.parse(sp.appurl));
									    	startActivity(intent);
										} catch (JSONException e) {
											e.printStackTrace();
										}
								     }
								    }).create().show();
							}
						}else{
							handlertimer();
						}
						
						// The loading object is checked whatever the result code; a download
						// starts only when there is no cached entry or its id differs, so cached
						// id 5 with reply id 5 downloads nothing.
						if(person.has("loading")){
							JSONObject loadjson =person.getJSONObject("loading");
							if(loadobj==null||loadobj.getId()!=loadjson.getInt("id")){
								loadobj =new Loading();
								loadobj.setId(loadjson.getInt("id"));
								
								loadobj.setShowtime(loadjson.getInt("showtime"));
								loadobj.setUrl(loadjson.getString("picurl"));
								loadobj.setShowload(showload);
								// An empty picurl keeps the new entry in memory only; nothing is
								// downloaded or stored.
								if(!loadobj.getUrl().equals("")){
									ReceiveThread rt = new ReceiveThread(MainActivity.this.getString(R.string.service_url)+"/"+loadobj.getUrl());
									rt.start();
								}
							}
						}
	
					}catch(Exception e){
						// Any parse failure, such as a missing "list" or a reply that is not a
						// JSON object, falls back to the timer.
						handlertimer();
					}
				}
			}
			@Override
			public void handlererror() {
				 // A failed request goes straight to the next screen without waiting for the
				 // timer.
				 handlernext();
			}
		});
	}
	
	private void initdata(){
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(this.getPackageName(),0);
			// If the package lookup fails, sp.version keeps its earlier value and the URL carries
			// that.
			sp.version =packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}  	
		
    	DisplayMetrics dm = new DisplayMetrics(); 
    	getWindowManager().getDefaultDisplay().getMetrics(dm);  
    	
    	if(tm==null){
			tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		}
		 sp.IMEI = tm.getDeviceId();
		
		 // A "+86" prefix is stripped, so "+861234" becomes "1234"; a null number is stored as
		 // null.
		 phonenum =tm.getLine1Number(); 
		 if(phonenum!=null&&phonenum.startsWith("+86")){
			 phonenum =phonenum.substring(3);
		 }
		 sp.phonenum=phonenum;
	}
}
