/*
 * Checks a phone number and a verification code for the registration or password-change flow, then
 * forwards to the password screen. The code button only checks the phone field. The next button
 * checks the phone again and requires a non-empty code. It then finishes this PublicActivity and
 * relaunches it with kind setpw, passing type and phone on.
 */
package com.raltenex.fqcarrecord.mainface;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raltenex.fqcarrecord.PublicActivity;
import com.raltenex.fqcarrecord.R;
import com.raltenex.fqcarrecord.common.SourcePanel;
import com.raltenex.fqcarrecord.common.Utils;

public class Login_checkphone implements View.OnClickListener {

	private Context context;

	private SourcePanel sp;

	private View v;

	/**
	 * The constructor always replaces this default with the caller's value.
	 */
	private String type = "regist";// regist-注册。edit-修改密码

	private EditText phonetxt, codetxt;

	private Button codebtn, nextbtn;

	public Login_checkphone(Context _context, SourcePanel _sp, View _v,
			String _type) {
		context = _context;
		sp = _sp;
		v = _v;
		type = _type;

		phonetxt = (EditText) v.findViewById(R.id.ck_username);
		codetxt = (EditText) v.findViewById(R.id.ck_code);
		codebtn = (Button) v.findViewById(R.id.ck_codebtn);
		nextbtn = (Button) v.findViewById(R.id.ck_nextbtn);

		codebtn.setOnClickListener(this);
		nextbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read once for both buttons, since both validate it the same way: emptiness first, then
		// format.
		String phonestr = phonetxt.getText().toString();

		if (v == codebtn) {

			if (phonestr.length() == 0) {

				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;

			} else {
				boolean isphone = Utils.isphonenum(phonestr);

				// Passing this check ends the code-button branch with no further action.
				if (!isphone) {
					Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
			}

		} else if (v == nextbtn) {
			String codestr = codetxt.getText().toString();

			if (phonestr.length() == 0) {

				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;

			} else {
				boolean isphone = Utils.isphonenum(phonestr);

				if (!isphone) {
					Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// Only emptiness is checked; the code's content is not compared with anything here.
			if (codestr.length() == 0) {

				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}

			// The password screen keeps this screen's type and the phone typed here.
			Intent intent = new Intent();
			intent.putExtra("kind", "setpw");
			intent.putExtra("type", type);
			intent.putExtra("phonenum", phonestr);
			intent.setClass(context, PublicActivity.class);
			((PublicActivity) context).finish();
			context.startActivity(intent);
		}
	}

}
