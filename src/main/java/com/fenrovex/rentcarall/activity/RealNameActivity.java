/*
 * Runs a step-by-step real-name check by swapping one of three step fragments into frameLayout.
 * The starting step comes from RealNameService.getUserStatus(), and the Constant.LOAD_PARA_NAME
 * extra decides how the top bar looks. Each step fragment reports back through its
 * onFragmentInteraction callback, which either moves on to step 2 or closes the screen.
 * selectFragment and onActivityResult share indexFragment, so an activity result reaches only the
 * step currently shown. The service must be created in onCreate before iniData uses it, and it is
 * released in onDestroy.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.fragment.RealName1Fragment;
import com.fenrovex.rentcarall.fragment.RealName2Fragment;
import com.fenrovex.rentcarall.fragment.RealName3Fragment;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.RealNameService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.view.TopBarLayout;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 实名认证页面
 */
public class RealNameActivity extends FragmentActivity
        implements RealName1Fragment.OnFragmentInteractionListener,
        RealName2Fragment.OnFragmentInteractionListener,
        RealName3Fragment.OnFragmentInteractionListener
{
    private static final String TAG = RealNameActivity.class.getSimpleName();

    /**
     * A step fragment passes this exact string to its callback to move the flow on from steps 1
     * and 2; any other value, including null, is ignored.
     */
    public static final String FRAGMENT_RESULT_OK = "成功";

    @ViewInject(R.id.topBar)
    private TopBarLayout topBar;
    @ViewInject(R.id.llTitle)
    private LinearLayout llTitle;
    @ViewInject(R.id.ivStep)
    private ImageView ivStep;

    /**
     * Holds the fragment last created or reused for each step. A field stays null until its step
     * is first selected, which is why onActivityResult checks for null before forwarding.
     */
    private RealName1Fragment  realName1Fragment;
    private RealName2Fragment  realName2Fragment;
    private RealName3Fragment  realName3Fragment;

    private RealNameService service;
    /**
     * Holds the value last passed to selectFragment. onActivityResult forwards results only when
     * it is 1, 2 or 3.
     */
    private int  indexFragment = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        x.view().inject(this);

        // Created before iniData, because iniData reads the user status and the load type through
        // it.
        this.service = new RealNameService(this);

        try
        {
            // A setup exception is only logged, so the screen stays open with whatever was set up
            // before the failure.
            this.iniData();
        }
        catch (Exception e)
        {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy()
    {
        this.service.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data)
    {
        // Sends the result only to the fragment of the current step; the fragments of other steps
        // never receive it.
        switch (indexFragment)
        {
            case 1:
                if (this.realName1Fragment != null)
                    this.realName1Fragment.onActivityResult(requestCode,resultCode,data);
            break;
            case 2:
                if (this.realName2Fragment != null)
                    this.realName2Fragment.onActivityResult(requestCode,resultCode,data);
                break;
            case 3:
                if (this.realName3Fragment != null)
                    this.realName3Fragment.onActivityResult(requestCode,resultCode,data);
                break;
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    private void iniData()
    {// 首个界面不能返回
        // The status picks the first step: 1 or 2 shows that step with the title strip, and any
        // other value shows the completion step.
        int index = this.service.getUserStatus();
        this.selectFragment(index);

        // On the completion step (3), the step image and the top bar are left as the layout
        // defines them.
        if (index != 3)
        {
            this.ivStep.setImageResource(R.mipmap.personal_center_step_3);
            // A missing extra reads as 0, the same as an explicit 0. In that case the back button
            // is hidden and a text menu is shown instead.
            this.service.loadType = getIntent().getLongExtra(Constant.LOAD_PARA_NAME, 0);
            if (this.service.loadType == 0)
            {
                topBar.setVisibilityByBtnBack(View.GONE);
                topBar.setVisibilityByBtnMenu(View.GONE);
                topBar.setVisibilityByBtnMenuText(View.VISIBLE);
                // The text menu lets the user go on as a tourist: it sets the shared user type,
                // opens MainActivity and finishes this screen.
                topBar.setMenuOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        BaseService.userType = Constant.VALUE_USER_TYPE_3_TOURIST;
                        Intent intent = new Intent(RealNameActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            else
            {
                // Any non-zero load type brings back the normal back button and icon menu.
                topBar.setVisibilityByBtnBack(View.VISIBLE);
                topBar.setVisibilityByBtnMenu(View.VISIBLE);
                topBar.setVisibilityByBtnMenuText(View.GONE);
            }
        }
    }

    private void selectFragment(int index)
    {
        Log.w(TAG,"select Fragment begin."+String.valueOf(index));

        // Set before the transaction so that onActivityResult routes results to the fragment being
        // shown. Every call creates a new fragment that replaces whatever is in frameLayout, except
        // the same step's fragment restored with a recreated screen, which is kept.
        this.indexFragment = index;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Finds the fragment already sitting in frameLayout, for example one restored when the
        // screen was recreated.
        Fragment shown = fragmentManager.findFragmentById(R.id.frameLayout);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (indexFragment)
        {
            case 1:
                this.llTitle.setVisibility(View.VISIBLE);
                this.realName1Fragment = shown instanceof RealName1Fragment ? (RealName1Fragment) shown : new RealName1Fragment();
                transaction.replace(R.id.frameLayout, this.realName1Fragment);
                break;
            case 2:
                this.llTitle.setVisibility(View.VISIBLE);
                this.realName2Fragment = shown instanceof RealName2Fragment ? (RealName2Fragment) shown : new RealName2Fragment();
                transaction.replace(R.id.frameLayout, this.realName2Fragment);
                break;
            // Every value other than 1 and 2, including 0 and 3, shows the completion step and
            // hides the title strip.
            default:
                this.llTitle.setVisibility(View.GONE);
                this.realName3Fragment = shown instanceof RealName3Fragment ? (RealName3Fragment) shown : new RealName3Fragment();
                transaction.replace(R.id.frameLayout, this.realName3Fragment);
                break;
        }
        // commit only schedules the swap, so the new fragment is not yet attached when this method
        // returns.
        transaction.commit();
        Log.w(TAG,"select Fragment end.");
    }

    /**
     * 实名信息
     */
    @Override
    public void onFragmentInteraction1(String result)
    {
        Log.w(TAG, "onFragmentInteraction1 result = "+result);
        if (result != null)
        {
            // On success, step 1 goes on to the licence step only when
            // RealNameService.isVerifyDriver() returns true; otherwise the screen closes.
            if (result.equals(FRAGMENT_RESULT_OK))
            {
                if (RealNameService.isVerifyDriver())
                    this.selectFragment(2);
                else
                    finish();
            }
        }
    }

    /**
     * 驾驶证信息
     */
    @Override
    public void onFragmentInteraction2(String result)
    {
        Log.w(TAG, "onFragmentInteraction2 result = "+result);
        if (result!=null)
            if (result.equals(FRAGMENT_RESULT_OK))
            {
                // A successful step 2 closes the screen. Any other result keeps the user on this
                // step.
                finish();
            }
    }

    /**
     * 完成
     */
    @Override
    public void onFragmentInteraction3(String result)
    {
        // The completion step's result is only logged; leaving the screen is left to the user.
        Log.w(TAG, "onFragmentInteraction3 result = "+result);

    }
}
