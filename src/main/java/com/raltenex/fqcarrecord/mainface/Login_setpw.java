/*
 * Final step of registration or password change: it checks the two password fields, then sends the
 * phone number and new password to the server. type picks the action, registe for regist and
 * editpw for edit, and also picks which failure message appears. A result of 1 finishes this
 * PublicActivity and reopens it on the login screen.
 */
package com.raltenex.fqcarrecord.mainface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raltenex.fqcarrecord.PublicActivity;
import com.raltenex.fqcarrecord.R;
import com.raltenex.fqcarrecord.common.HandlerNet;
import com.raltenex.fqcarrecord.common.SourcePanel;
import com.raltenex.fqcarrecord.inteface.OnComPlate;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Login_setpw implements View.OnClickListener {

	private Context context;

	private SourcePanel sp;

	private View v;

	private String type = "regist";// regist-注册。edit-修改密码

	/**
	 * Carried over from the phone-check screen and sent unchanged as phonenum.
	 */
	private String phonenum;

	private EditText passwordtxt, passwordtxts;

	private Button surebtn;

	public Login_setpw(Context _context, SourcePanel _sp, View _v,
			String _type, String _phonenum) {
		context = _context;
		sp = _sp;
		v = _v;
		type = _type;
		phonenum = _phonenum;

		passwordtxt = (EditText) v.findViewById(R.id.sp_password);
		passwordtxts = (EditText) v.findViewById(R.id.sp_passwords);
		surebtn = (Button) v.findViewById(R.id.sp_surebtn);

		surebtn.setOnClickListener(this);
	}

	@Override   
	public void onClick(View v) {
		String pw = passwordtxt.getText().toString();
		String pws = passwordtxts.getText().toString();

		// Checks run in the order empty password, empty confirmation, mismatch; each failure shows
		// one dialog and returns before any request.
		if (pw.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("密码为空").setPositiveButton("确定", null).show();
			return;
		} else {
			if (pws.equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("确认密码为空")
						.setPositiveButton("确定", null).show();
				return;
			} else {
				// Exact string comparison, so any difference in whitespace or case counts as a
				// mismatch.
				if (!pw.equals(pws)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("密码和确认密码不一致")
							.setPositiveButton("确定", null).show();
					return;
				}

			}
		}

		// Stays null unless type is exactly regist or edit.
		String urlstr = null;

		if (type.equals("regist")) {
			urlstr = context.getString(R.string.service_url) + "/api?"
					+ "action=registe" + "&phonenum="+phonenum
					+ "&password="+pw;

		} else if (type.equals("edit")) {
			urlstr = context.getString(R.string.service_url) + "/api?"
					+ "action=editpw" + "&phonenum="+phonenum
					+ "&password="+pw;
		}

		// Result 1 leads on to the login screen; a failed request leaves the form as it is.
		HandlerNet net = new HandlerNet(urlstr, context, "正在提交...");
		net.setcomlistener(new OnComPlate() {
			@Override
			public void complate(Object result) {
				try {
					// Non-JSON replies, or a missing result field, throw here and fall through to
					// the failure dialog.
					JSONObject person = (JSONObject) new JSONTokener(result.toString()).nextValue();
					if (person.getInt("result") == 1) {
						Intent intent = new Intent();
						intent.putExtra("kind", "login");
						intent.setClass(context, PublicActivity.class);
						((PublicActivity) context).finish();
						context.startActivity(intent);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				// Any type other than regist gets the password-change message.
				builder.setMessage(type.equals("regist") ? "注册失败" : "修改密码失败")
						.setPositiveButton("确定", null).show();
			}

			// Empty: a failed request raises no dialog from this screen.
			@Override
			public void handlererror() {

			}
		});
	}

}
