/*
 * Drives the login and register screens under Robolectric against the stub servers: registering,
 * logging in by name and password, signing in through a primed social sign-in result, and the
 * refusals for bad input or an unknown user. Results are checked through toasts, the user
 * singleton and the "selfUserInfo" preferences, while waitFor runs the main looper until server
 * replies are handled.
 */
package com.jj.ipicpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.jj.ipicpic.data.CUser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class AccountTest extends AppTestBase {

	@Test
	public void registerKeepsTheUser() throws Exception {
		register("lily", "pass1");
		assertEquals(context().getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
		assertEquals("lily", CUser.getInstance().un);
		// Registration also persists the name, so a new process would find the user in
		// preferences.
		assertEquals("lily", context().getSharedPreferences("selfUserInfo", 0).getString("un", ""));
	}

	@Test
	public void loginWithNameAndPassword() throws Exception {
		register("mike", "pass2");
		// Logging out after registering clears the session, so the later isLogIn check proves that
		// the login itself succeeded.
		CUser.getInstance().logout();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, R.id.userNameEditText, "mike");
		fill(login, R.id.passwordEditText, "pass2");
		login.findViewById(R.id.loginButton).performClick();
		// The login screen finishes itself on success; waiting for that lets the server reply be
		// handled first.
		waitFor(() -> login.isFinishing());
		assertTrue(CUser.getInstance().isLogIn());
		assertEquals("mike", context().getSharedPreferences("selfUserInfo", 0).getString("un", ""));
	}

	@Test
	public void weChatLoginThroughTheSignInService() throws Exception {
		Bundle oauth = new Bundle();
		oauth.putString("openid", "wx-openid-1");
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("nickname", "小明");
		info.put("headimgurl", "http://img.example/h.png");
		// Primes the sign-in service's answer for that platform with this openid and profile; the
		// finally block resets it to null so later tests find no account.
		UMSocialService.signInAs(SHARE_MEDIA.WEIXIN, oauth, info);
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(R.id.wichatButton).performClick();
			waitFor(() -> login.isFinishing());
			assertEquals("wx-openid-1", CUser.getInstance().un);
			assertEquals("小明", CUser.getInstance().nickname);
			// The stored user takes the openid as its name, the nickname from the profile map and
			// "wichat" as its platform.
			assertEquals("wichat", CUser.getInstance().platform);
		} finally {
			UMSocialService.signInAs(SHARE_MEDIA.WEIXIN, null, null);
		}
	}

	@Test
	public void refusedInputsAndAnswers() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// This name is 21 characters; the toast is checked without running the looper, so the
		// screen refuses it at once.
		fill(login, R.id.userNameEditText, "a-name-longer-than-20");
		login.findViewById(R.id.loginButton).performClick();
		assertEquals(login.getString(R.string.login_invalid_username), ShadowToast.getTextOfLatestToast());
		fill(login, R.id.userNameEditText, "nobody");
		fill(login, R.id.passwordEditText, "");
		login.findViewById(R.id.loginButton).performClick();
		assertEquals(login.getString(R.string.login_invalid_password), ShadowToast.getTextOfLatestToast());
		// The server's own message for an unknown user; the screen stays.
		fill(login, R.id.passwordEditText, "pw");
		login.findViewById(R.id.loginButton).performClick();
		// The two earlier toasts were local checks, so a third one means the server's answer for
		// the unknown user has arrived.
		waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertFalse(login.isFinishing());
		assertFalse(CUser.getInstance().isLogIn());
		// QQ sign-in is refused: nobody set its account.
		login.findViewById(R.id.qqButton).performClick();
		assertEquals(login.getString(R.string.author_fail), ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.registerButton).performClick();
		RegisterActivity register = startNext(login, RegisterActivity.class);
		fill(register, R.id.userNameEditText, "nora");
		// Mismatched passwords are refused right away, and the register screen stays open.
		fill(register, R.id.passwordEditText, "one");
		fill(register, R.id.passwordEditText2, "two");
		register.findViewById(R.id.registerButton).performClick();
		assertEquals(login.getString(R.string.register_difference_pw), ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}
}
