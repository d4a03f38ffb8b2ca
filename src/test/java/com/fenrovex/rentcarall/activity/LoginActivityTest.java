/*
 * Drives LoginActivity under Robolectric against the backend fixture from AppTest and checks where
 * each kind of user lands. A password login and an SMS-code login both end on MainActivity with
 * userType 1. The second seeded account is sent to LongRentActivity instead. Empty fields or a
 * wrong password keep the screen open with no request, token or next activity. Results are read
 * from static BaseService fields right after the login being checked.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.BaseService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LoginActivityTest extends AppTest {
    @Test
    public void passwordLoginReachesTheMainMap() {
        Activity login = login("13800000001");
        MainActivity main = waitStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("13800000001", BaseService.loginUser.getBindPhone());
        assertEquals(1, BaseService.userType);
        assertTrue(main.getWindow().getDecorView().isShown());
        // The typed password must not appear among any values saved in the LOCAL_BASE_INFO
        // preferences once login succeeds.
        assertFalse(login.getSharedPreferences("LOCAL_BASE_INFO", Activity.MODE_PRIVATE).getAll().containsValue("123456"));
    }

    @Test
    public void smsCodeLoginWithTheGetCodeCountdown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView getCode = login.findViewById(R.id.loginac_get_yzm);
        assertEquals(View.GONE, getCode.getVisibility());
        // Switching the login mode shows the get-code button and hides the forgotten-password
        // link. It uses INVISIBLE, so the link keeps its layout space. The password field becomes
        // the code field, as its new hint shows.
        click(login.findViewById(R.id.loginac_mode_qiehuan));
        assertEquals(View.VISIBLE, getCode.getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.loginac_forget_pwd).getVisibility());
        assertEquals("请输入验证码", ((TextView) login.findViewById(R.id.login_password)).getHint().toString());

        type(login, R.id.loginName, "13800000001");
        click(getCode);
        waitToast("短信验证码请求已发送，请注意查收短信");
        assertFalse(getCode.isEnabled());
        // One simulated second into the countdown the label carries 60. After 61 more seconds (62
        // in total) it is back to the plain label and clickable. The button stays disabled for the
        // whole countdown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("获取验证码(60)", getCode.getText().toString());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The code is read back from the fixture's record of the last SMS sent to that number, so
        // the test never fixes its value.
        type(login, R.id.login_password, backend.lastSmsCode("13800000001"));
        click(login.findViewById(R.id.btnLogin));
        waitStarted(login, MainActivity.class);
        assertEquals(1, BaseService.userType);
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheBackendsError() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.btnLogin));
        waitToast("请输入手机号码");
        type(login, R.id.loginName, "13800000001");
        click(login.findViewById(R.id.btnLogin));
        waitToast("请输入密码");
        // Both empty-field refusals are decided in the app: no request has reached the backend
        // yet.
        assertTrue(backend.requests().isEmpty());

        type(login, R.id.login_password, "654321");
        click(login.findViewById(R.id.btnLogin));
        waitToast("密码错误");
        // A refused login leaves the token empty, starts no activity and does not finish the
        // screen.
        assertEquals("", BaseService.access_token);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLongRentUserReachesTheLongRentScreen() {
        Activity login = login("13800000002");
        waitStarted(login, LongRentActivity.class);
        assertTrue(login.isFinishing());
    }
}
