/*
 * Builds a swipeable guide from the image file paths in BaseService.loadImgList, with one
 * full-width page and one indicator dot per path. The pager adapter gets the page views, and a
 * page-change listener keeps the focused dot on the current page. The login, register and skip
 * controls each start another screen and finish this one, so the guide is not left on the back
 * stack; skip also marks the user as a tourist first.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.adapter.LoadImagePageAdapter;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.setting.Constant;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 加载图片引导页
 */
public class LoadGuideActivity extends AppCompatActivity {

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.pointGroup)
    private ViewGroup pointGroup;

    private ArrayList<View> viewList;
    //点
    private ImageView[] pointarr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_guide);
        x.view().inject(this);
        viewList = new ArrayList<>();
        for (String imgFileName : BaseService.loadImgList) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)); //设置ImageView对象布局
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//ImageView设置图片居中铺满
            // Each entry is used as a file path and decoded into a bitmap; passing null resources
            // means no density scaling from the app's resources is applied.
            Drawable drawable = new BitmapDrawable(null, imgFileName);
            imageView.setBackground(drawable);
            viewList.add(imageView);
        }

        viewPager.setAdapter(new LoadImagePageAdapter(viewList, this));

        // The dot array is sized from the same list as the pages, so dot i matches page i as long
        // as the list does not change between the two loops.
        pointarr = new ImageView[BaseService.loadImgList.size()];
        for (int i = 0; i < BaseService.loadImgList.size(); i++) {
            ImageView point = new ImageView(this);
            // The size is 20 by 20 raw pixels, not dp, so dots look smaller on denser screens.
            ViewGroup.LayoutParams Params = new ViewGroup.LayoutParams(20, 20);
            point.setLayoutParams(Params);
            pointarr[i] = point;
            // The pager starts on page 0, so only the first dot begins focused.
            if (i == 0)
                pointarr[i].setBackgroundResource(R.mipmap.viewpage_point_focused);
            else
                pointarr[i].setBackgroundResource(R.mipmap.viewpage_point_unfocused);

            pointGroup.addView(pointarr[i]);
        }
        pointChangeListener pointListener = new pointChangeListener();
        // Clearing first leaves this listener as the only one updating the dots, even if onCreate
        // runs again on the same pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(pointListener);
    }

    @Event(R.id.btnLogin)
    private void btnLoginOnClick(View view) {
        Intent intent = new Intent(LoadGuideActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Event(R.id.btnRegister)
    private void btnRegisterOnClick(View view) {
        Intent intent = new Intent(LoadGuideActivity.this, RegisterActivity.class);
        startActivity(intent);
        finish();
    }

    //跳过
    @Event(R.id.tvSkip)
    private void tvSkipOnClick(View v) {
        // The user type is set before MainActivity starts so that screen opens in tourist mode.
        BaseService.userType = Constant.VALUE_USER_TYPE_3_TOURIST;
        Intent intent = new Intent(LoadGuideActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    //页面切换监听
    public class pointChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Example with 4 pages: selecting position 2 focuses dot 2 and resets dots 0, 1 and 3 to
         * unfocused.
         */
        @Override
        public void onPageSelected(int position) {
            //当前页的点设为选中，其余设为未选中
            for (int i = 0; i < pointarr.length; i++) {
                pointarr[position].setBackgroundResource(R.mipmap
                        .viewpage_point_focused);
                if (position != i) {
                    pointarr[i].setBackgroundResource(R.mipmap
                            .viewpage_point_unfocused);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
