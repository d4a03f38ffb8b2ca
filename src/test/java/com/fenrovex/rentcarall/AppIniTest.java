/*
 * Boots the app under Robolectric and checks that the application instance, the xUtils app and
 * SysConstant's variant values come from the manifest.
 */
package com.fenrovex.rentcarall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.setting.SysConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class AppIniTest {
    @Test
    public void applicationStartsAndSysConstantTakesTheVariantFromTheManifest() {
        // AppIni.getInstance must return the very object Robolectric created.
        assertSame(RuntimeEnvironment.getApplication(), AppIni.getInstance());
        // Shows that xUtils was initialised with this application.
        assertTrue(x.app() instanceof AppIni);
        assertEquals(SysConstant.VALUE_APP_TYPE_7_MK, SysConstant.APP_TYPE);
        assertEquals("https://api-two.example:8989/wgs", SysConstant.API_BASE_URL);
        // The checkLogin address is the base address followed by /phoneLogin/checkLogin.json.
        assertEquals("https://api-two.example:8989/wgs/phoneLogin/checkLogin.json", InterfaceApi.url_checkLogin);
        // Version code and name must match what the manifest declares for this variant.
        assertEquals(1L, SysConstant.appVersion);
        assertEquals("1.0.0", SysConstant.versionName);
        assertEquals("rentCarAll7", SysConstant.appName);
        assertEquals("com.fenrovex.rentcarall.fileprovider", SysConstant.FILEPROVIDER_AUTHORITIES);
    }
}
