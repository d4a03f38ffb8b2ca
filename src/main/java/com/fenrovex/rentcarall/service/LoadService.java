/*
 * Runs the app's startup loading: checking for a newer app version, seeding and refreshing the
 * splash images, and reading the system dictionary that fills the shared links and settings kept
 * in BaseService fields. appNewVersion asks the server for the latest version and either shows an
 * update dialog, whose confirm path runs downloadApk and then installApk, or reports 1 to the
 * listener so startup can go on. iniImgFile loads the stored last image date that listAppSysDic
 * compares against dictionary dates to choose which splash images to download again. Image
 * downloads are counted with downCount and downIndex, and the listener fires once the last one
 * finishes or fails.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.time.login.AppUpdateRequest;
import com.fenrovex.rentcarall.api.vo.time.login.AppUpdateResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListAppSysDicRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.ListAppSysDicResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.SysDic;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.setting.SysConstant;
import com.fenrovex.rentcarall.util.AndroidUtils;
import com.fenrovex.rentcarall.util.DateStyle;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.FileUtil;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.download.DownloadCallback;
import com.fenrovex.rentcarall.util.download.OnDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoadService extends BaseService {

    private static final String TAG = LoadService.class.getSimpleName();

    /**
     * Request code given to startActivityForResult when the package installer is opened, so the
     * activity can pick out the installer's result in onActivityResult.
     */
    public static final int REQ_CODE_INSTALL = 1;
    /**
     * Opened in private mode on the "LOCAL_BASE_INFO" file by both constructors; LoginService uses
     * the same file for its login keys.
     */
    private SharedPreferences sharedPreferences;

    public LoadService(Activity selfActivity) {
        super(selfActivity);
        sharedPreferences = selfActivity.getSharedPreferences("LOCAL_BASE_INFO",
                Activity.MODE_PRIVATE);
    }

    public LoadService(Activity selfActivity, boolean isClose) {
        super(selfActivity, isClose);
        sharedPreferences = selfActivity.getSharedPreferences("LOCAL_BASE_INFO",
                Activity.MODE_PRIVATE);
    }

    /**
     * app最新版本
     *
     * @param listener
     */
    public void appNewVersion(final OnOverListener<Integer> listener) {
        // The phone type tells the server which app variant to report a version for.
        AppUpdateRequest request = new AppUpdateRequest();
        request.setPhoneType(SysConstant.APP_TYPE);
        sendHttpMess(InterfaceApi.url_appNewVersion, request, AppUpdateResponse.class,
                new OnOverListener<AppUpdateResponse>() {
            @Override
            public void onOver(final AppUpdateResponse appUpdateResponse) {
                // A missing response or missing version number counts as no update, and the
                // listener still gets 1 so startup is not blocked.
                if (appUpdateResponse != null && appUpdateResponse.getLastVersion() != null) {
                    // Only a strictly higher server version shows the dialog; for example a local
                    // 12 against a server 13 prompts, while 13 against 13 goes straight to the
                    // listener.
                    if (SysConstant.appVersion < appUpdateResponse.getLastVersion()) {
                        // The second button defaults to exit, which forces the update; only
                        // updateType 2 turns it into an ignore button that lets startup continue.
                        String button2Caption = "退出";
                        if (appUpdateResponse.getUpdateType() != null && appUpdateResponse.getUpdateType().equals(2L)) {
                            button2Caption = "忽略";
                        }
                        final String downLoadUrl = appUpdateResponse.getAppDownloadUrl();
                        AlertDialog.Builder builder = new AlertDialog.Builder(selfActivity);
                        builder.setMessage("发现新版本，立刻更新吗?");
                        builder.setTitle("更新");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming starts the download and never calls the listener, so
                                // startup waits on the installer instead.
                                downloadApk(downLoadUrl);
                            }
                        });
                        // The caption is copied into a final local because the anonymous listener
                        // below cannot capture the reassigned variable.
                        final String finalButton2Caption = button2Caption;
                        builder.setNegativeButton(finalButton2Caption,
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The branch is chosen by comparing the caption text, so a change
                                // to the caption set above must be made here too.
                                if (finalButton2Caption.equals("忽略")) {
                                    if (listener != null) {
                                        listener.onOver(1);
                                    }
                                } else {
                                    // Exiting closes the activity without calling the listener.
                                    selfActivity.finish();
                                }
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        if (listener != null) {
                            listener.onOver(1);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onOver(1);
                    }
                }
            }
        }, true);
    }

    /**
     * 下载APK
     *
     * @param downLoadUrl 下载地址
     */
    private void downloadApk(String downLoadUrl) {
        // The constant is used as the full save path and is passed on to installApk, so download
        // and install always refer to the same file.
        final String fileName = Constant.DOWNLOAD_APK_NAME;
        RequestParams params = new RequestParams(downLoadUrl);
        params.setAutoResume(true);//设置是否在下载是自动断点续传
        params.setAutoRename(false);//设置是否根据头信息自动命名文件
        params.setSaveFilePath(fileName);
        DownloadCallback downloadCallback = new DownloadCallback();
        downloadCallback.setOnDownloadListener(new OnDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error) {
                // The dialog is dismissed by the same title it was shown with in onLoading.
                UIUtil.dismissProgressDialog("正在下载");
                UIUtil.showToast(selfActivity, "下载更新失败！");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Bytes are turned into kilobytes by integer division, e.g. 5,242,880 bytes gives
                // 5120, so the progress bar works in int range.
                Long currentKb = current / 1024;
                Long totalKb = total / 1024;
                // The progress dialog is created on the first progress callback, since onStart
                // does nothing; later callbacks only update it.
                if (UIUtil.progressDialog == null || !UIUtil.progressDialog.isShowing()) {
                    UIUtil.showHorizontal(selfActivity, "正在下载", totalKb.intValue());
                }
                // The maximum is set on every callback so it follows the total reported for each
                // chunk.
                UIUtil.setHorizontalMax(totalKb.intValue());
                UIUtil.setHorizontalProgress(currentKb.intValue());
            }

            @Override
            public void onSuccess(File result) {
                UIUtil.dismissProgressDialog("正在下载");
                // The fixed file name is installed rather than the File passed in, which relies on
                // auto-rename being off.
                installApk(fileName);
            }
        });
        // The download runs asynchronously and this method returns at once; the listener above
        // drives everything that follows.
        x.http().get(params, downloadCallback);
    }

    /**
     * 安装APK
     */
    private void installApk(final String fileName) {
        // A Handler built without arguments posts to the current thread's Looper, so the install
        // intent is started in a later message rather than inside the download callback.
        Handler downloadHandler = new Handler();
        downloadHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                File downFile = new File(fileName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkUri = FileProvider.getUriForFile(selfActivity,
                            SysConstant.FILEPROVIDER_AUTHORITIES, downFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    // Older versions accept the plain file URI, and no read grant is needed.
                    intent.setDataAndType(Uri.fromFile(downFile),
                            "application/vnd.android.package-archive");
                }
                selfActivity.startActivityForResult(intent, REQ_CODE_INSTALL);
            }
        });
    }

    /**
     * 起始图片初始化
     */
    public void iniImgFile() {
        // Four bundled asset images are the default splash set; the 7_MK app type uses a single
        // image.
        String[] imgArray = new String[] { "q2_1.jpg", "q2_2.jpg", "q2_3.jpg", "q2_4.jpg" };
        if (SysConstant.APP_TYPE == SysConstant.VALUE_APP_TYPE_7_MK) {
            imgArray = new String[] { "q7_1.jpg" };
        } else {
            // The last image date is read only for app types other than 7_MK.
            loadImgLastDate = sharedPreferences.getString("LOCAL_SAVE_NAME_LOAD_IMG_LAST_DATE", "");
        }
        // A stored count of 0 means the images have not been copied yet, so the assets are written
        // out below.
        int loadImgCount = sharedPreferences.getInt("LOCAL_SAVE_NAME_LOAD_IMG_COUNT", 0);
        loadImgList.clear();
        // With a stored count, paths are rebuilt as loadImg_1.jpg up to loadImg_N.jpg without
        // copying anything.
        if (loadImgCount > 0) {
            for (int i = 1; i <= loadImgCount; i++) {
                loadImgList.add(Constant.APP_IMG_DIR + "loadImg_" + String.valueOf(i) + ".jpg");
            }
        } else {
            for (int i = 0; i < imgArray.length; i++) {
                //将assets下文件保存到从内存卡(sd)
                String fileName = Constant.APP_IMG_DIR + "loadImg_" + String.valueOf(i + 1) + ".jpg";
                AndroidUtils.assetToSD(selfActivity, imgArray[i], fileName);
                loadImgList.add(fileName);
            }
            // Storing the count makes later starts skip the asset copy.
            sharedPreferences.edit().putInt("LOCAL_SAVE_NAME_LOAD_IMG_COUNT", imgArray.length)
                    .apply();
        }
        // The first missing file resets the stored date to 1900-01-01 and stops the scan, so on
        // the next dictionary fetch every guide image counts as newer and is downloaded again.
        for (String fileName : loadImgList) {
            try {
                if (TextUtils.isEmpty(fileName)) continue;
                File file = new File(fileName);
                if (!file.exists()) {
                    loadImgLastDate = "1900-01-01";
                    sharedPreferences.edit().putString("LOCAL_SAVE_NAME_LOAD_IMG_LAST_DATE",
                            loadImgLastDate).apply();
                    break;
                }
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 系统字典列表
     *
     * @param listener
     */
    public void listAppSysDic(final OnOverListener<Integer> listener) {
        ListAppSysDicRequest listAppSysDicRequest = new ListAppSysDicRequest();
        listAppSysDicRequest.setCid(SysConstant.TOP_CID);
        sendHttpMess(InterfaceApi.url_time_listAppSysDic, listAppSysDicRequest,
                ListAppSysDicResponse.class, new OnOverListener<ListAppSysDicResponse>() {
            @Override
            public void onOver(ListAppSysDicResponse listAppSysDicResponse) {
                if (listAppSysDicResponse != null && listAppSysDicResponse.getRows() != null) {
                    // All dictionary rows are kept in the shared list before being sorted into
                    // links and images below.
                    sysDicList = listAppSysDicResponse.getRows();
                    List<String> loadUrl = new ArrayList<>();
                    List<String> propUrl = new ArrayList<>();
                    // Tracks the newest guide image date, starting from a floor that every
                    // yyyy-MM-dd string sorts after.
                    String lastLoadDate = "1900-01-01";
                    for (SysDic sysDic : listAppSysDicResponse.getRows()) {
                        // An undated entry takes today's date, so it counts as newer than any
                        // earlier stored date.
                        if (sysDic.getLastDate() == null) {
                            sysDic.setLastDate(
                                    DateUtil.DateToString(new Date(), DateStyle.YYYY_MM_DD));
                        }
                        if ("APP引导页图片".equals(sysDic.getDicType())) {
                            //APP引导页图片[]
                            if (loadImgLastDate.compareTo(sysDic.getLastDate()) < 0) {
                                loadUrl.add(sysDic.getDicValue());
                            }
                            // The newest date is tracked over all guide images, whether or not
                            // they were queued.
                            if (lastLoadDate.compareTo(sysDic.getLastDate()) < 0) {
                                lastLoadDate = sysDic.getLastDate();
                            }
                        } else if ("APP首页宣传图片".equals(sysDic.getDicType())) {
                            //APP首页宣传图片[]
                            propUrl.add(sysDic.getDicValue());
                        } else if ("客户服务协议".equals(sysDic.getDicType())) {
                            serviceAgreementUrl = sysDic.getDicValue();
                        } else if ("用户指南".equals(sysDic.getDicType())) {
                            userGuideUrl = sysDic.getDicValue();
                        } else if ("运行参数".equals(sysDic.getDicType())
                                && "客服电话".equals(sysDic.getDicName())) {
                            callCenterPhone = sysDic.getDicValue();
                        } else if ("运行参数".equals(sysDic.getDicType())
                                && "分享地址".equals(sysDic.getDicName())) {
                            setShareServiceUrl(sysDic.getDicValue());
                        } else if ("长租服务协议".equals(sysDic.getDicType())) {
                            serviceLongUrl = sysDic.getDicValue();
                        }
                    }
                    // The newest guide image date becomes the stored date for the next start.
                    loadImgLastDate = lastLoadDate;
                    // Every queued image counts toward completion; downIndex is reset so
                    // completions from this call count from zero.
                    downCount = loadUrl.size() + propUrl.size();
                    downIndex = 0;
                    // Integer.equals compares the values; with nothing to download the listener is
                    // called at once.
                    if (!downCount.equals(downIndex)) {
                        // When any guide image is newer, the whole guide list is replaced by only
                        // the new ones, e.g. two newer images become loadImg_1.jpg and
                        // loadImg_2.jpg.
                        if (loadUrl.size() > 0) {
                            loadImgList.clear();
                        }
                        for (int i = 0; i < loadUrl.size(); i++) {
                            String fileName =
                                    Constant.APP_IMG_DIR + "loadImg_" + String.valueOf(
                                            loadImgList.size() + 1) + ".jpg";
                            loadImgList.add(fileName);
                            downloadImg(loadUrl.get(i), fileName, listener);
                        }
                        for (int i = 0; i < propUrl.size(); i++) {
                            String fileName =
                                    Constant.APP_IMG_DIR + FileUtil.getFileNameByUrl(propUrl.get(i));
                            downloadImg(propUrl.get(i), fileName, listener);
                        }
                    } else if (listener != null) {
                        listener.onOver(1);
                    }
                    // The date and the list size are written right away, before the downloads
                    // started above have finished.
                    sharedPreferences.edit().putString("LOCAL_SAVE_NAME_LOAD_IMG_LAST_DATE",
                            loadImgLastDate).apply();
                    sharedPreferences.edit().putInt("LOCAL_SAVE_NAME_LOAD_IMG_COUNT", 
                            loadImgList.size()).apply();
                } else {
                    if (listener != null) {
                        listener.onOver(1);
                    }
                }
            }
        }, false);
    }

    /**
     * downCount is the number of images queued by listAppSysDic and downIndex the number finished
     * so far; each finished or failed download raises downIndex by one.
     */
    private Integer downCount = 0;
    private Integer downIndex = 0;

    /**
     * 下载图片
     *
     * @param downLoadUrl
     * @param imgFileName
     */
    private void downloadImg(final String downLoadUrl, final String imgFileName,
                             final OnOverListener<Integer> listener) {
        Log.w(TAG, "downloadImg downLoadUrl=" + downLoadUrl + ";imgFileName=" + imgFileName);
        RequestParams params = new RequestParams(downLoadUrl);
        params.setAutoResume(true);//设置是否在下载是自动断点续传
        params.setAutoRename(false);//设置是否根据头信息自动命名文件
        params.setSaveFilePath(imgFileName);//设置默认的下载的文件目录地址
        DownloadCallback downloadCallback = new DownloadCallback();
        downloadCallback.setOnDownloadListener(new OnDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error) {
                // A failed picture still counts, so the start goes on without it.
                onSuccess(null);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(File result) {
                // The listener is called when finished downloads reach the queued count, e.g. with
                // 3 queued the third completion calls onOver(1).
                synchronized (downIndex) {
                    downIndex++;
                    if (downCount.compareTo(downIndex) <= 0) {
                        if (listener != null) {
                            listener.onOver(1);
                        }
                    }
                }
            }
        });
        x.http().get(params, downloadCallback);
    }

}
