/*
 * Handles the login screen's three buttons. Two of them hand off to the phone-check screen, and
 * the third validates the phone and password before sending a login request. Registration and
 * password reset both finish the current PublicActivity and relaunch it with kind checkphone,
 * differing only in the type extra. A reply with result 1 is saved to shared preferences, passed
 * to sp.handlerlogin, and closes the screen; every other reply shows one error dialog.
 */
package com.raltenex.fqcarrecord.mainface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raltenex.fqcarrecord.PublicActivity;
import com.raltenex.fqcarrecord.R;
import com.raltenex.fqcarrecord.common.HandlerNet;
import com.raltenex.fqcarrecord.common.SourcePanel;
import com.raltenex.fqcarrecord.common.Utils;
import com.raltenex.fqcarrecord.inteface.OnComPlate;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Login form; checks its input, then sends it to the server and keeps the reply as the login.
 */
public class Login implements View.OnClickListener {

	private Context context;

	private SourcePanel sp;

	private View v;

	private LinearLayout registbtn, forgetbtn;

	private EditText usernametxt, passwordtxt;

	private Button loginbtn;

	public Login(Context _context, SourcePanel _sp, View _v) {

		context = _context;
		sp = _sp;
		v = _v;

		registbtn = (LinearLayout) v.findViewById(R.id.login_registbtn);
		forgetbtn = (LinearLayout) v.findViewById(R.id.login_forgetpw);

		usernametxt = (EditText) v.findViewById(R.id.login_username);
		passwordtxt = (EditText) v.findViewById(R.id.login_password);

		loginbtn = (Button) v.findViewById(R.id.loginbtn);

		registbtn.setOnClickListener(this);
		loginbtn.setOnClickListener(this);
		forgetbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == registbtn) {
			Intent intent = new Intent();
			intent.putExtra("kind", "checkphone");
			// The type value regist here, versus edit in the next branch, is the only difference
			// between the two hand-offs.
			intent.putExtra("type", "regist");
			intent.setClass(context, PublicActivity.class);
			((PublicActivity) context).finish();
			context.startActivity(intent);
		} else if (v == forgetbtn) {
			Intent intent = new Intent();
			intent.putExtra("kind", "checkphone");
			intent.putExtra("type", "edit");
			intent.setClass(context, PublicActivity.class);
			((PublicActivity) context).finish();
			context.startActivity(intent);
		} else if (v == loginbtn) {
			String username = usernametxt.getText().toString();
			String password = passwordtxt.getText().toString();

			// Checks run in the order empty username, phone format, empty password; the first
			// failure shows its dialog and returns without a request.
			if (username.equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("用户名不能为空")
						.setPositiveButton("确定", null).show();
				return;
			} else {
				boolean isphone = Utils.isphonenum(username);

				if (isphone == false) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("请输入正确的手机号码")
							.setPositiveButton("确定", null).show();
					return;
				}
			}

			if (password.length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("请输入密码").setPositiveButton("确定", null)
						.show();
				return;
			}

			String urlstr = context.getString(R.string.service_url) + "/api?"
					+ "action=login" + "&phonenum=" + username
					+ "&password=" + password;
			HandlerNet net = new HandlerNet(urlstr, context, "正在登录...");
			net.setcomlistener(new OnComPlate() {
				@Override
				public void complate(Object result) {
					try {
						// A reply that is not a JSON object, or has no result field, throws here
						// and falls through to the error dialog below.
						JSONObject person = (JSONObject) new JSONTokener(result.toString()).nextValue();
						if (person.getInt("result") == 1) {
							// MainActivity replays this stored reply on the next start.
							SharedPreferences logininfo = context.getSharedPreferences(
									context.getPackageName() + "_logininfo", Context.MODE_PRIVATE);
							// The raw reply string is stored whole under userinfo in a private
							// preferences file named after the package plus _logininfo; commit
							// writes it before handlerlogin runs.
							logininfo.edit().putString("userinfo", result.toString()).commit();
							sp.handlerlogin(result.toString(), context);
							((PublicActivity) context).finish();
							// Returning skips the error dialog that every other path reaches.
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("手机号或密码错误")
							.setPositiveButton("确定", null).show();
				}

				// Empty, so a failed request shows no dialog from this screen.
				@Override
				public void handlererror() {

				}
			});
		}
	}

}
