/*
 * Checks registration, login and their field checks across the setting, login, checkphone and
 * setpw screens. The steps are chained: each screen is opened from the intent the previous one
 * asked for. Steps that reach the server are awaited with until, while purely local checks are
 * read straight after a click. The login must survive a fresh MainActivity.
 */
package com.raltenex.fqcarrecord;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	/**
	 * Only sets the text; the screen reads its fields when the button is clicked.
	 */
	private static void type(PublicActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Types the password twice on a password screen and sends it. */
	private static void setpw(PublicActivity setpw, String password) {
		type(setpw, R.id.sp_password, password);
		type(setpw, R.id.sp_passwords, password);
		click(setpw, R.id.sp_surebtn);
	}

	private static void login(PublicActivity login, String phonenum, String password) {
		type(login, R.id.login_username, phonenum);
		type(login, R.id.login_password, password);
		click(login, R.id.loginbtn);
	}

	@Test
	public void registerThenLogInAndTheNextStartKeepsTheLogin() throws Exception {
		// The first setting row asks a logged-out user to log in, and pressing the positive button
		// opens login.
		click(screen("setting"), R.id.set_list0);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// open(next()) starts whatever screen the last click asked for.
		click(open(next()), R.id.login_registbtn);
		PublicActivity check = open(next());
		type(check, R.id.ck_username, "13800138000");
		type(check, R.id.ck_code, "1234");
		click(check, R.id.ck_nextbtn);
		// The check screen finishes at once on next, while setpw and login finish only after the
		// server replies, hence until.
		assertTrue(check.isFinishing());
		PublicActivity setpw = open(next());
		setpw(setpw, "abc123");
		until(setpw::isFinishing);
		PublicActivity login = open(next());
		login(login, "13800138000", "abc123");
		until(login::isFinishing);
		assertNotNull(sp.player);

		// Clearing player and starting MainActivity again shows that the login is restored from
		// storage, not kept only in memory.
		sp.player = null;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNotNull(sp.player);
		click(screen("setting"), R.id.set_list0);
		// Once logged in, the same row opens userinfo instead of asking.
		assertEquals("userinfo", next().getStringExtra("kind"));
	}

	@Test
	public void wrongPasswordAndRegisteredNumberAreRefused() throws Exception {
		// setpw with type regist registers directly, and a second registration of the same number
		// gets a failure message and keeps the screen open.
		PublicActivity setpw = screen("setpw", "type", "regist", "phonenum", "13800138000");
		setpw(setpw, "abc123");
		until(setpw::isFinishing);
		PublicActivity again = screen("setpw", "type", "regist", "phonenum", "13800138000");
		setpw(again, "abc124");
		until(() -> message().equals("注册失败"));
		assertFalse(again.isFinishing());

		PublicActivity login = screen("login");
		login(login, "13800138000", "abc124");
		until(() -> message().equals("手机号或密码错误"));
		assertFalse(login.isFinishing());
		// A refused login leaves player null.
		assertNull(sp.player);
	}

	@Test
	public void loginChecksItsFieldsAndOpensCheckPhone() {
		PublicActivity login = screen("login");
		click(login, R.id.loginbtn);
		assertEquals("用户名不能为空", message());
		// Ten digits starting with 2, so it is not an 11-digit number starting with 1.
		type(login, R.id.login_username, "2380013800");
		click(login, R.id.loginbtn);
		assertEquals("请输入正确的手机号码", message());
		type(login, R.id.login_username, "13800138000");
		click(login, R.id.loginbtn);
		assertEquals("请输入密码", message());

		// Register opens checkphone with type regist and closes login.
		click(login, R.id.login_registbtn);
		Intent regist = next();
		assertEquals("checkphone", regist.getStringExtra("kind"));
		assertEquals("regist", regist.getStringExtra("type"));
		assertTrue(login.isFinishing());
		click(screen("login"), R.id.login_forgetpw);
		// Forget password opens the same flow with type edit.
		assertEquals("edit", next().getStringExtra("type"));
	}

	@Test
	public void checkPhoneChecksPhoneAndCode() {
		// This screen reports its checks with toasts, not dialogs.
		PublicActivity check = screen("checkphone", "type", "regist");
		click(check, R.id.ck_codebtn);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Twelve digits, one too many.
		type(check, R.id.ck_username, "138001380001");
		click(check, R.id.ck_nextbtn);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(check, R.id.ck_username, "13800138000");
		click(check, R.id.ck_nextbtn);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setPasswordChecksBothFields() {
		// The checks run in order: empty password, then empty confirmation, then a mismatch.
		PublicActivity setpw = screen("setpw", "type", "regist", "phonenum", "13800138000");
		click(setpw, R.id.sp_surebtn);
		assertEquals("密码为空", message());
		type(setpw, R.id.sp_password, "abc123");
		click(setpw, R.id.sp_surebtn);
		assertEquals("确认密码为空", message());
		type(setpw, R.id.sp_passwords, "abc124");
		click(setpw, R.id.sp_surebtn);
		assertEquals("密码和确认密码不一致", message());
	}
}
