/*
 * One activity hosts every screen of the app: the "kind" extra picks a title, a layout to inflate
 * into the mainface container and, for most kinds, a screen class that is given the inflated view
 * and the shared SourcePanel and drives it. Extra values such as "type" and "phonenum" are passed
 * on to the screens that need them. The back button and the Back key both finish the activity,
 * returning to whatever started it.
 */
package com.raltenex.fqcarrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.fqcarrecord.common.SourcePanel;
import com.raltenex.fqcarrecord.mainface.Home;
import com.raltenex.fqcarrecord.mainface.Login;
import com.raltenex.fqcarrecord.mainface.Login_checkphone;
import com.raltenex.fqcarrecord.mainface.Login_setpw;
import com.raltenex.fqcarrecord.mainface.Setlist;
import com.raltenex.fqcarrecord.mainface.Setting;
import com.raltenex.fqcarrecord.mainface.Videolist;
import com.raltenex.fqcarrecord.mainface.Web_file;
import com.raltenex.library.module.MarqueeText;

public class PublicActivity extends Activity implements View.OnClickListener{

	private View vv;
	private ImageView applist;
	/**
	 * The same "_localvideolist" preferences MainActivity loaded into sp; handed to Videolist for
	 * the history screen.
	 */
	private SharedPreferences localvideolist;
	
	private SourcePanel sp;
	private TextView backbtn;
	private LinearLayout mainface;
	private MarqueeText titletxt;
	private Intent intent;
	private String kind="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_publicface);
		applist=(ImageView)findViewById(R.id.applist);
		applist.setOnClickListener(this);
		sp = (SourcePanel)getApplication();
		localvideolist=getApplicationContext().getSharedPreferences(this.getPackageName()+"_localvideolist", Context.MODE_PRIVATE);
		System.out.println("publicActivity============sp.locallist=================="+sp.locallist.size());
		backbtn=(TextView)findViewById(R.id.head_backbtn);
		backbtn.setOnClickListener(this);
		titletxt=(MarqueeText)findViewById(R.id.hometxt);
		mainface = (LinearLayout)findViewById(R.id.mainface);
		intent =this.getIntent();
		Bundle bundle = intent.getExtras();
		// The extras and "kind" must be present; a kind matching no branch leaves mainface empty
		// with the layout's default title.
		kind = bundle.getString("kind");
		if(kind.equals("home")){
			// Home is the first screen after the splash, which has finished, so there is nothing
			// to go back to and the button is hidden.
			backbtn.setVisibility(View.GONE);
			titletxt.setText("左奴行车仪");
			vv = View.inflate(this, R.layout.home, null);
	    	// The child is added with the container's own width and height, so each screen fills
	    	// the same area.
	    	mainface.addView(vv,mainface.getLayoutParams().width,mainface.getLayoutParams().height);
	    	new Home(this, sp, vv);
		}else if(kind.equals("shop")){
			titletxt.setText("车饰商城");
			vv = View.inflate(this, R.layout.shop, null);
	    	// The shop screen is only inflated; no class is attached to drive it.
	    	mainface.addView(vv,mainface.getLayoutParams().width,mainface.getLayoutParams().height);
		}else if(kind.equals("setting")){
			titletxt.setText("设置");
			vv = View.inflate(this, R.layout.setting, null);
	    	mainface.addView(vv,mainface.getLayoutParams().width,mainface.getLayoutParams().height);
	    	new Setting(this, sp, vv);
		}else if(kind.equals("set_info")){
			titletxt.setText("设置");
			vv = View.inflate(this, R.layout.set_list, null);
	    	mainface.addView(vv,mainface.getLayoutParams().width,mainface.getLayoutParams().height);
	    	// The "type" extra tells Setlist which settings list to show.
	    	new Setlist(this, sp, vv,bundle.getString("type"));
		}else if(kind.equals("videolist")){
			titletxt.setText("历史记录");
			vv = View.inflate(this, R.layout.video_list, null);
	    	mainface.addView(vv,mainface.getLayoutParams().width,mainface.getLayoutParams().height);
	    	new Videolist(this, sp, vv,localvideolist);
		}else if(kind.equals("login")){
			titletxt.setText("登录");
			vv = View.inflate(this, R.layout.login, null);
	    	mainface.addView(vv,mainface.getLayoutParams().width,mainface.getLayoutParams().height);
	    	new Login(PublicActivity.this, sp, vv);
		}else if(kind.equals("checkphone")){
			titletxt.setText("验证账号");
			vv = View.inflate(PublicActivity.this, R.layout.login_checkphone, null);
	    	mainface.addView(vv,mainface.getLayoutParams().width,mainface.getLayoutParams().height);
	    	new Login_checkphone(PublicActivity.this, sp, vv, bundle.getString("type"));
		}else if(kind.equals("setpw")){
			titletxt.setText("设置密码");
			vv = View.inflate(PublicActivity.this, R.layout.login_setpw, null);
	    	mainface.addView(vv,mainface.getLayoutParams().width,mainface.getLayoutParams().height);
	    	// Both the "type" and the "phonenum" extras are needed by the password screen.
	    	new Login_setpw(PublicActivity.this, sp, vv, bundle.getString("type"),bundle.getString("phonenum"));
		}else if(kind.equals("webfile")){
			// No title is set here; titletxt is handed to Web_file instead.
			vv = View.inflate(PublicActivity.this, R.layout.webview, null);
	    	mainface.addView(vv,mainface.getLayoutParams().width,mainface.getLayoutParams().height);
	    	new Web_file(this, vv,sp,titletxt);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	    // Back finishes the activity directly; every key then gets the default key-down handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	finish();
	    }
		
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {

		// Only the back button finishes the activity; a tap on applist does nothing.
		if(v==backbtn){
			finish();
		}else if(v==applist){
			
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
