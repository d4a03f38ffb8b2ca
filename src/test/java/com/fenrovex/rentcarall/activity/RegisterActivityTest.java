/*
 * Covers registration: the full path through the register helper to the first-charge pay screen,
 * and the checks on the agreement box, the repeated password, the SMS code and an already
 * registered number. The first test follows the pay screen until an unfinished payment leaves the
 * balance at zero. The second fills the form field by field and expects one toast for each failed
 * check.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.setting.Constant;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends AppTest {
    @Test
    public void registerWithCodeAndAgreementThenFirstChargeAnswersUnpaid() {
        Activity register = register("13900000021");
        PayActivity pay = waitStarted(register, PayActivity.class);
        // After waitStarted has taken the pay screen, the next recorded start is the agreement
        // page with a countdown value of 5.
        Intent agreement = shadowOf(register).getNextStartedActivity();
        assertEquals(WebMessActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(5, agreement.getIntExtra("LOAD_PARA_COUNT_DOWN", 0));
        assertTrue(((CheckBox) register.findViewById(R.id.cbReadUserAgreement)).isChecked());
        // The new card is bound to the phone and holds the password the register helper entered.
        JsonObject card = backend.card("13900000021");
        assertEquals("已绑手机", card.get("cardState").getAsString());
        assertEquals("123456", card.get("password").getAsString());
        assertTrue(register.isFinishing());
        CheckBox car = pay.findViewById(R.id.cbCar);
        // The first-charge options load from the backend, and the car option of 500 is
        // preselected.
        waitUntil("first charge settings", () -> "汽车 500元".equals(car.getText().toString()));
        assertEquals("电动车 99元", ((CheckBox) pay.findViewById(R.id.cbEBike)).getText().toString());
        assertTrue(car.isChecked());
        click(pay.findViewById(R.id.rbZfb));
        click(pay.findViewById(R.id.btnPay));
        waitToast("支付未完成");
        // A pay order of 500 with payType 1 and setIds [1] is recorded even though the payment
        // stays unfinished, so the pay screen stays open and the balance stays at 0.0.
        JsonObject order = backend.records("payOrders").get(0);
        assertEquals(500.0, order.get("money").getAsDouble(), 0);
        assertEquals(1, order.get("payType").getAsInt());
        assertEquals("[1]", order.get("setIds").toString());
        assertFalse(pay.isFinishing());
        assertEquals(0.0, backend.balance("13900000021"), 0);
    }

    @Test
    public void agreementPasswordsAndCodeAreChecked() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.bindPhone, "13900000022");
        click(register.findViewById(R.id.btnCheckCode));
        waitToast("短信验证码请求已发送，请注意查收短信");
        // Asking for a code disables the code button.
        assertFalse(register.findViewById(R.id.btnCheckCode).isEnabled());
        // The typed code is chosen to differ from the code the backend sent (111111 if it sent
        // 000000, otherwise 000000), so the code check is sure to fail.
        type(register, R.id.checkCode, "000000".equals(backend.lastSmsCode("13900000022")) ? "111111" : "000000");
        type(register, R.id.password, "123456");
        type(register, R.id.passwordRepeat, "123465");
        // The checks come in a fixed order: the agreement, then matching passwords, then the code.
        // Each step fixes one problem so that the next toast can appear.
        click(register.findViewById(R.id.btnNext));
        waitToast("请先阅读并同意《租赁条款》");
        // Ticking the agreement box also opens the agreement page.
        click(register.findViewById(R.id.cbReadUserAgreement));
        assertEquals(WebMessActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        click(register.findViewById(R.id.btnNext));
        waitToast("两次输入的密码不一致");
        type(register, R.id.passwordRepeat, "123456");
        click(register.findViewById(R.id.btnNext));
        waitToast("验证码错误");
        // A failed code check leaves no card for the number.
        assertNull(backend.card("13900000022"));

        // Asking for a code for a number that is already registered is refused with a toast
        // telling the user to log in instead.
        type(register, R.id.bindPhone, "13800000001");
        click(register.findViewById(R.id.btnCheckCode));
        waitToast("该手机号码已注册，请直接登录");
    }
}
