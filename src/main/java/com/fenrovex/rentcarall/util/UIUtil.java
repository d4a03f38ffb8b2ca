/*
 * Shows toasts and dialogs, tracks one shared progress dialog, and briefly disables views against
 * repeated taps. The progress dialog and its text live in static fields, and each show first
 * dismisses any dialog already there. dismissProgressDialog closes the dialog only when the
 * caller's text matches it, so a request from one screen cannot close a dialog that another
 * opened.
 */
package com.fenrovex.rentcarall.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * 界面工具：提示、进度框、按钮防连击
 */
public class UIUtil {
    private static final String TAG = UIUtil.class.getSimpleName();

    /** 按钮默认禁用秒数 */
    private static final int BTN_WAIT_SECONDS = 3;

    /** 当前显示的进度框（含下载进度框） */
    public static ProgressDialog progressDialog;
    /** 当前进度框的文字 */
    private static String progressText;

    /**
     * Bound to the main looper, so the delayed re-enable in btnWaitControl runs on the UI thread
     * whichever thread posts it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示等待框，已显示的进度框先关闭
     */
    public static void showProgressDialog(Activity activity, String text) {
        // Passing "" closes whatever dialog is showing, so at most one progress dialog is tracked
        // at a time.
        dismissProgressDialog("");
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(false);
        progressText = text;
        progressDialog.show();
    }

    /**
     * 下载进度框（横向）
     */
    public static void showHorizontal(Activity activity, String text, int max) {
        dismissProgressDialog("");
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(text);
        progressDialog.setMax(max);
        progressDialog.setCancelable(false);
        progressText = text;
        progressDialog.show();
    }

    public static void setHorizontalMax(int max) {
        // Both setters do nothing when no dialog is tracked, for example after it has been
        // dismissed.
        if (progressDialog != null) {
            progressDialog.setMax(max);
        }
    }

    public static void setHorizontalProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    /**
     * 关闭以 text 显示的进度框；text 为 "" 时关闭当前任何进度框
     */
    public static void dismissProgressDialog(String text) {
        // Returns early unless text is "" or equals the text the current dialog was shown with.
        // For example, dismissing "A" while "B" is showing leaves "B" open.
        if (progressDialog == null || !("".equals(text) || text.equals(progressText))) {
            return;
        }
        try {
            // dismiss can throw if the Activity is already gone, so the error is logged and the
            // fields are cleared either way.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "dismissProgressDialog error:" + Log.getStackTraceString(e));
        }
        progressDialog = null;
        progressText = null;
    }

    /**
     * 单按钮提示框
     */
    public static void showDialog(Context context, String title, String message, String buttonText,
                                  DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, listener)
                .create()
                .show();
    }

    public static void btnWaitControl(View view) {
        btnWaitControl(view, BTN_WAIT_SECONDS);
    }

    /**
     * 禁用按钮，seconds 秒后恢复，防止连击
     */
    public static void btnWaitControl(final View view, int seconds) {
        // Each call posts its own re-enable task, so a second call within the wait is ended by the
        // first call's timer.
        view.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, seconds * 1000L);
    }
}
