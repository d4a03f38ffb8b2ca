/*
 * Checks the guide shown after the start screen. It has pages built from guide images kept on
 * disk, a row of dots that marks the current page, and buttons for login and register. It can also
 * be skipped as a tourist. startToGuide writes the images and their count to preferences before
 * starting, which is what the guide is built from.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.setting.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoadGuideActivityTest extends AppTest {
    /** Starts the app with three guide images kept from an earlier download and returns the guide. */
    private static LoadGuideActivity startToGuide() {
        // Writing the files alone is not enough: the saved count of 3 below tells the app how many
        // to use.
        for (int i = 1; i <= 3; i++) writeJpeg(Constant.APP_IMG_DIR + "loadImg_" + i + ".jpg");
        RuntimeEnvironment.getApplication().getSharedPreferences("LOCAL_BASE_INFO", Context.MODE_PRIVATE).edit()
                .putInt("LOCAL_SAVE_NAME_LOAD_IMG_COUNT", 3).apply();
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        return waitStarted(load, LoadGuideActivity.class);
    }

    private static int dotImage(ViewGroup dots, int i) {
        // The resource the dot's background was loaded from shows whether the dot is the focused
        // one.
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void guidePagesAndDotsFollowTheGuideImages() {
        LoadGuideActivity guide = startToGuide();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        ViewGroup dots = guide.findViewById(R.id.pointGroup);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // The first page's background holds a decoded bitmap from the first file.
        assertNotNull(((BitmapDrawable) pager.getChildAt(0).getBackground()).getBitmap());
        assertEquals(R.mipmap.viewpage_point_focused, dotImage(dots, 0));
        assertEquals(R.mipmap.viewpage_point_unfocused, dotImage(dots, 2));

        // Moving to the last page moves the focus to the third dot and unfocuses the others.
        pager.setCurrentItem(2);
        assertEquals(R.mipmap.viewpage_point_unfocused, dotImage(dots, 0));
        assertEquals(R.mipmap.viewpage_point_unfocused, dotImage(dots, 1));
        assertEquals(R.mipmap.viewpage_point_focused, dotImage(dots, 2));
    }

    @Test
    public void loginRegisterAndSkipAsTourist() {
        LoadGuideActivity guide = startToGuide();
        click(guide.findViewById(R.id.btnLogin));
        waitStarted(guide, LoginActivity.class);
        assertTrue(guide.isFinishing());

        // A new guide is built because the previous one finished when login opened.
        guide = Robolectric.buildActivity(LoadGuideActivity.class).setup().get();
        click(guide.findViewById(R.id.btnRegister));
        waitStarted(guide, RegisterActivity.class);

        // userType is set to 1 first, so the 3 checked after skipping shows that skipping set it.
        BaseService.userType = 1;
        guide = Robolectric.buildActivity(LoadGuideActivity.class).setup().get();
        click(guide.findViewById(R.id.tvSkip));
        waitStarted(guide, MainActivity.class);
        assertEquals(3, BaseService.userType);
    }
}
