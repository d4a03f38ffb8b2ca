/*
 * Shows a message whose title and text arrive as intent extras. Callers must use the LOAD_PARA
 * constants as keys. When an extra is empty or missing, the layout's default title or text stays.
 * A MessageViewService is created with the activity and released in onDestroy.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.MessageViewService;
import com.fenrovex.view.TopBarLayout;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 显示信息详情
 */

public class MessageViewActivity extends AppCompatActivity{
    /**
     * The key string differs from the constant's name, so callers must pass the constant itself
     * rather than retyping its name.
     */
    public static final String LOAD_PARA_MESSAGE = "LOAD_PARA_TITLE_MESSAGE";
    public static final String LOAD_PARA_TITLE = "LOAD_PARA_TITLE";
    public static final String LOAD_PARA_TITLE_DESCRIBE = "LOAD_PARA_TITLE_DESCRIBE";
    private static final String TAG = MessageViewActivity.class.getSimpleName();

    @ViewInject(R.id.topBar)
    private TopBarLayout topBar;
    @ViewInject(R.id.tvContent)
    private TextView tvContent;

    private MessageViewService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_view);
        // The service is assigned before the try block, so onDestroy can call it without a null
        // check.
        this.service = new MessageViewService(this);
        x.view().inject(this);
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    private void iniData() {
        String title = getIntent().getStringExtra(LOAD_PARA_TITLE);
        String content = getIntent().getStringExtra(LOAD_PARA_MESSAGE);
        // An empty or missing title leaves the top bar's default title in place.
        if (!TextUtils.isEmpty(title)) {
            topBar.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    @Override
    protected void onDestroy() {
        this.service.onDestroy();
        super.onDestroy();
    }

}
