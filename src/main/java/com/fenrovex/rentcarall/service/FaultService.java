/*
 * Submits car fault reports, use records and feedback, optionally with one photo from the system
 * camera. captureCamera builds a timestamped file path, keeps it in capturePath and launches the
 * camera with request code 201. The photo to upload is read from imgFileName, which this class
 * never sets, so the caller must fill it after the camera returns. uploadCarFaultInfo takes the
 * plate from an EditText, or "全部" when none is given. It builds the request with faultType,
 * validates it and sends it with the image path under the name files1.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.time.car.UploadCarFaultInfoRequest;
import com.fenrovex.rentcarall.api.vo.time.car.UploadCarFaultInfoResponse;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.setting.SysConstant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class FaultService extends BaseService {
	private final static String TAG = FaultService.class.getSimpleName();
	// 故障上报
	public final static String VALUE_FAULT_TYPE_FAULT = "故障上报";
	public final static String VALUE_FAULT_TYPE_LOCK = "开锁故障";
	public final static String VALUE_FAULT_TYPE_RUB = "车辆剐蹭";
	public final static String VALUE_FAULT_TYPE_CLEAN = "车容车貌";
	public final static String VALUE_FAULT_TYPE_STOP = "违章停车";
	// 记录
	public final static String VALUE_FAULT_TYPE_USE_BEFORE = "用车前记录";
	public final static String VALUE_FAULT_TYPE_USE_AFTER = "用车后记录";
	// 意见反馈
	public final static String VALUE_FAULT_TYPE_IDEA = "意见反馈";

	/** 输入最大长度 */
	public static final int INPUT_MAX_COUNT = 140;
	/** 调用系统相机请求码 */
	public final static int REQUEST_CODE_CAPTURE_CAMERA = 201;

	/**
	 * Must be set before uploading, or validation stops with "必须选择问题类型".
	 */
	public String faultType;
	public String capturePath = null;
	public String imgFileName;
	public ImageOptions imageOptions;// 图片配置

	public FaultService(Activity selfActivity) {
		super(selfActivity);
		// Options for callers showing the photo: GIFs are not ignored and images are centred
		// unscaled.
		this.imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER)
				.build();
	}

	public void uploadCarFaultInfo(EditText etCarNo, EditText etContent, boolean isUploadImg,
			OnOverListener<UploadCarFaultInfoResponse> listener) {
		// Used only when no plate field is passed; with a field, its text is sent even if empty,
		// which validation then rejects.
		String carNo = "全部";
		if (etCarNo != null) {
			carNo = etCarNo.getText().toString();
		}
		uploadCarFaultInfoStr(carNo, etContent, isUploadImg, listener);
	}

	public void uploadCarFaultInfoStr(String carNo, EditText etContent, boolean isUploadImg,
			OnOverListener<UploadCarFaultInfoResponse> listener) {
		UploadCarFaultInfoRequest request = new UploadCarFaultInfoRequest();
		request.setCarNo(carNo);
		// etContent must be non-null, since its text is read directly.
		request.setCreateContent(etContent.getText().toString());
		request.setFaultType(faultType);

		// verifyData returns the first failing message in the order plate, content, type, photo;
		// null means valid. Example: empty content and no type yields only "请录入详细描述".
		String message = verifyData(request, isUploadImg);
		if (!TextUtils.isEmpty(message)) {
			UIUtil.showToast(selfActivity, message);
		} else {
			List<String> filePath = new ArrayList<String>();
			List<String> fileParaName = new ArrayList<String>();
			// Without an image both lists stay empty and only the form fields are sent.
			if (isUploadImg) {
				filePath.add(this.imgFileName);
				fileParaName.add("files1");
			}
			this.sendHttpMessAndFile(InterfaceApi.url_time_uploadCarFaultInfo, request, UploadCarFaultInfoResponse.class,
					listener, "fileNames", fileParaName, filePath);
		}
	}

	private String verifyData(UploadCarFaultInfoRequest request, boolean isUploadImg) {
		String strRe = null;
		if (TextUtils.isEmpty(request.getCarNo())) {
			strRe = "请录入车牌号码";
		} else if (TextUtils.isEmpty(request.getCreateContent())) {
			strRe = "请录入详细描述";
		} else if (TextUtils.isEmpty(request.getFaultType())) {
			strRe = "必须选择问题类型";
		} else if (isUploadImg && TextUtils.isEmpty(this.imgFileName)) {
			strRe = "必须拍摄车况照片";
		}
		return strRe;
	}

	/**
	 * 拍照
	 */
	public void captureCamera() {
		try {
			// The camera is started only when external storage is mounted.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
				// The file name is the current time in milliseconds, so each capture gets a new
				// path.
				capturePath = Constant.APP_IMG_CAMERA_DIR + System.currentTimeMillis() + ".jpg";
				Log.w(TAG, "capturePath=" + capturePath);
				int currentApiVersion = android.os.Build.VERSION.SDK_INT;
				Log.w(TAG, "currentApiVersion=" + currentApiVersion);
				File mTmpFile = new File(capturePath);
				mTmpFile.getParentFile().mkdirs();
				// Below API 24 a file Uri is passed; from Android N on, passing a file Uri to
				// another app throws, so a FileProvider content Uri is used instead.
				if (currentApiVersion < Build.VERSION_CODES.N) {
					getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
				} else {
					Uri uri = FileProvider.getUriForFile(selfActivity, SysConstant.FILEPROVIDER_AUTHORITIES, mTmpFile);
					getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				}
				// The result reaches the activity's onActivityResult with
				// REQUEST_CODE_CAPTURE_CAMERA.
				selfActivity.startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMERA);
			} else {
				UIUtil.showToast(selfActivity, "请确认已经插入SD卡");
			}
		} catch (Exception e) {
			// Any failure, including no camera app or a path outside the file provider's roots,
			// ends in this toast.
			UIUtil.showToast(selfActivity, "照相机启动失败");
		}
	}
}
