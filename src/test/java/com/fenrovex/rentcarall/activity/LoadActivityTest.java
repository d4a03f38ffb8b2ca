/*
 * Checks the start screen, with and without a saved login. Without one, the start loads the
 * service dictionary into BaseService's static fields, makes the user a tourist and opens the
 * guide. With a saved login it logs in again and opens the map or the long-rent screen, depending
 * on the user. A login the backend rejects, or a picture the server cannot supply, must still end
 * on the guide.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.service.BaseService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoadActivityTest extends AppTest {
    @Test
    public void withoutSavedLoginTheDictionaryIsLoadedAndTheGuideOpens() {
        // The statics are cleared first, so the assertions below prove the start filled them
        // again.
        BaseService.callCenterPhone = null;
        BaseService.serviceAgreementUrl = BaseService.userGuideUrl = BaseService.serviceLongUrl = null;
        BaseService.setShareServiceUrl(null);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        waitStarted(load, LoadGuideActivity.class);
        assertTrue(load.isFinishing());
        assertEquals("4000000000", BaseService.callCenterPhone);
        assertEquals("https://api-two.example:8989/wgs/static/html/serviceAgreement.html", BaseService.serviceAgreementUrl);
        assertEquals("https://api-two.example:8989/wgs/static/html/help/index.html", BaseService.userGuideUrl);
        assertEquals("https://api-two.example:8989/wgs/static/html/longAgreement.html", BaseService.serviceLongUrl);
        // The share link includes the bound phone, so the phone is set before the link is read.
        BaseService.loginUser.setBindPhone("13800000001");
        assertTrue(BaseService.getShareServiceUrl().startsWith("http://www.share.example/shareweb/ycq.html?s=13800000001&c="));
        assertEquals(1, BaseService.loadImgList.size());
        // A start with no saved login ends with userType 3.
        assertEquals(3, BaseService.userType);
    }

    @Test
    public void aPictureTheServerLacksDoesNotHoldUpTheStart() {
        // A dictionary picture that the backend cannot serve. The test passes only if the guide
        // still opens.
        backend.addDic("APP首页宣传图片", "", "https://api-two.example:8989/wgs/static/img/missing.png");
        waitStarted(Robolectric.buildActivity(LoadActivity.class).setup().get(), LoadGuideActivity.class);
    }

    @Test
    public void savedLoginLogsInAgainToTheMapOrToTheLongRentScreen() {
        startApp("13800000001", MainActivity.class);
        assertEquals("13800000001", BaseService.loginUser.getBindPhone());
        assertEquals(1, BaseService.userType);

        startApp("13800000002", LongRentActivity.class);
        assertEquals("13800000002", BaseService.loginUser.getBindPhone());
        // The long-rent user's rental record, loaded at start, names car 6.
        assertEquals(6L, (long) BaseService.cardLongRecord.getCarId());
    }

    @Test
    public void aSavedLoginTheBackendNoLongerKnowsLeadsToTheGuide() {
        // The preferences look like a saved login, but the token is unknown to the backend.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOCAL_BASE_INFO", Context.MODE_PRIVATE).edit()
                .putString("LOCAL_SAVE_NAME_LOGIN_FLAG", "成功").putString("LOCAL_SAVE_NAME_LOGIN_TOKEN", "gone")
                .putLong("LOCAL_SAVE_NAME_LOGIN_USER_ID", 1L).apply();
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        waitStarted(load, LoadGuideActivity.class);
        waitToast("登录信息超时，请重新登录");
    }
}
