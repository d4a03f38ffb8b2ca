/*
 * Drives the password-reset screen end to end under Robolectric with the AppTest helpers and its
 * backend. One case reaches the screen from login, requests an SMS code, types the code the
 * backend recorded for the phone, saves a new password and then logs in with it. The other checks
 * that an unregistered phone and two differing passwords are each refused while the screen stays
 * open.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ResetPasswordActivityTest extends AppTest {
    @Test
    public void forgottenPasswordIsResetFromTheLoginScreenAndWorks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.loginac_forget_pwd));
        ResetPasswordActivity reset = waitStarted(login, ResetPasswordActivity.class);
        type(reset, R.id.pwdreset_phone, "13800000001");
        click(reset.findViewById(R.id.pwdreset_get_yzm));
        waitToast("短信验证码请求已发送，请注意查收短信");
        // A successful code request disables the button; compare the refused request below, which
        // leaves it enabled.
        assertFalse(reset.findViewById(R.id.pwdreset_get_yzm).isEnabled());
        // The code is read back from the backend for this phone, so no real SMS is involved.
        type(reset, R.id.pwdreset_yanzhengma, backend.lastSmsCode("13800000001"));
        type(reset, R.id.pwdreset_newpwd, "654321");
        type(reset, R.id.pwdreset_oncenewpwd, "654321");
        click(reset.findViewById(R.id.pwdReset_upload));
        waitToast("密码修改成功");
        assertTrue(reset.isFinishing());
        // Checks that the change reached the backend's record for the phone; the login below then
        // proves that the new password is accepted.
        assertEquals("654321", backend.card("13800000001").get("password").getAsString());

        type(login, R.id.loginName, "13800000001");
        type(login, R.id.login_password, "654321");
        click(login.findViewById(R.id.btnLogin));
        waitStarted(login, MainActivity.class);
    }

    @Test
    public void mismatchedPasswordsAndAnUnknownPhoneAreRefused() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.pwdreset_phone, "13900000099");
        click(reset.findViewById(R.id.pwdreset_get_yzm));
        waitToast("该手机号码未注册");
        // Unlike the successful request, a refused phone leaves the code button enabled.
        assertTrue(reset.findViewById(R.id.pwdreset_get_yzm).isEnabled());
        type(reset, R.id.pwdreset_yanzhengma, "123456");
        type(reset, R.id.pwdreset_newpwd, "654321");
        // The confirmation differs from the new password only in its last digit, which is enough
        // for the mismatch toast and keeps the screen from finishing.
        type(reset, R.id.pwdreset_oncenewpwd, "654322");
        click(reset.findViewById(R.id.pwdReset_upload));
        waitToast("两次输入的密码不一致");
        assertFalse(reset.isFinishing());
    }
}
