/*
 * Robolectric tests for binding an account to the handset's device id. The first test logs in on
 * one device id, then switches to a second one. It expects login to be refused with a mismatch
 * toast, binds again through the SMS-code form, and expects the main screen and a backend card
 * that now holds the new id. The second test checks what the bind form refuses, in order. The
 * tests share the backend and the static BaseService fields, so each step depends on the state the
 * step before it left.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.BaseService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BindPhoneActivityTest extends AppTest {
    /**
     * Grants READ_PHONE_STATE and makes the shadow TelephonyManager report imei as the device id;
     * it has to run before any screen reads the id.
     */
    private static void usePhone(String imei) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    @Test
    public void onANewPhoneTheAccountIsBoundAgainAndLogsIn() {
        usePhone("860000000000101");
        Activity first = login("13800000001");
        // Finishing the first screen and clearing its queued intents keeps the later waitStarted
        // calls from picking up anything started during the first login.
        first.finish();
        shadowOf(first).clearNextStartedActivities();
        assertEquals("860000000000101", backend.card("13800000001").get("imei").getAsString());
        // Blanking the static token means the next LoginActivity starts without the first
        // session's token.
        BaseService.access_token = "";

        usePhone("860000000000202");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_password, "123456");
        click(login.findViewById(R.id.btnLogin));
        waitToast("当前手机与账号绑定的手机不一致，请先绑定手机");
        click(login.findViewById(R.id.loginac_bind_phone));
        BindPhoneActivity bind = waitStarted(login, BindPhoneActivity.class);
        type(bind, R.id.bindPhone_phone, "13800000001");
        click(bind.findViewById(R.id.bindPhone_get_yzm));
        waitToast("短信验证码请求已发送，请注意查收短信");
        // Once a code has been requested the button is expected to stay disabled, which blocks a
        // second request.
        assertFalse(bind.findViewById(R.id.bindPhone_get_yzm).isEnabled());
        // The code is read back from what the backend issued for this number, so the test never
        // depends on a fixed value.
        type(bind, R.id.bindPhone_yanzhengma, backend.lastSmsCode("13800000001"));
        click(bind.findViewById(R.id.bindPhone_txt_btn_bindphone));
        waitStarted(bind, MainActivity.class);
        assertEquals("13800000001", BaseService.loginUser.getBindPhone());
        // The card's imei has moved from the first id to the second, so binding replaced the
        // stored device rather than adding to it.
        assertEquals("860000000000202", backend.card("13800000001").get("imei").getAsString());
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() {
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // Nothing has been typed, so the code request has to fail on the empty phone number before
        // anything is sent.
        click(bind.findViewById(R.id.bindPhone_get_yzm));
        waitToast("请输入手机号码");
        type(bind, R.id.bindPhone_phone, "13800000001");
        // With a phone number but no code, binding is refused on the missing code.
        click(bind.findViewById(R.id.bindPhone_txt_btn_bindphone));
        waitToast("请输入验证码");
        click(bind.findViewById(R.id.bindPhone_get_yzm));
        waitToast("短信验证码请求已发送，请注意查收短信");
        // Enters whichever of two fixed codes differs from the issued one, so the entry is wrong
        // whatever the backend sent; for example an issued "000000" leads to "111111" being typed.
        type(bind, R.id.bindPhone_yanzhengma, "000000".equals(backend.lastSmsCode("13800000001")) ? "111111" : "000000");
        click(bind.findViewById(R.id.bindPhone_txt_btn_bindphone));
        waitToast("验证码错误");
        assertFalse(bind.isFinishing());
    }
}
