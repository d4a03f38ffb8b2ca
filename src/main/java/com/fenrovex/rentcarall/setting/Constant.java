/*
 * Holds app-wide constants: storage paths on external storage, keys for locally saved values, API
 * parameter names, file-name prefixes, limits, and numeric codes for database flags, vehicle types
 * and user types. The path fields are computed once when the class is initialised. Because they
 * read SysConstant.appName, they use the app name that SysConstant settles on during its own
 * initialisation.
 */
package com.fenrovex.rentcarall.setting;

import android.os.Environment;

import java.io.File;

public class Constant {
    /**
     * Evaluated once at class load, so a card mounted or removed later is not reflected.
     */
    public static final boolean SD_CARD_EXIST = Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);//sd卡是否存在
    /**
     * Ends with a separator so the directories below can be appended by plain concatenation.
     */
    public static final String SD_CARD_ROOT = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator;//sd卡根目录
    /**
     * Reading the non-final SysConstant.appName runs SysConstant's static initializer first, so
     * this folder carries the app-type suffix; for example, type 7 gives a folder named
     * rentCarAll7.
     */
    public static final String APP_DIR = SD_CARD_ROOT + SysConstant.appName + File.separator;//应用程序所在目录
    public static final String APP_TEMP_DIR = APP_DIR + "temp" + File.separator;//应用程序临时文件目录
    public static final String APP_IMG_DIR = APP_DIR + "img" + File.separator;//应用程序image所在目录
    public static final String APP_IMG_CAMERA_DIR = APP_DIR + "camera" + File.separator;//应用程序相机图片目录
    public static final String DOWNLOAD_APK_NAME = APP_DIR + "daiRentCarUUpdate.apk";//下载的应用程序更新文件
    public static final int  LOAD_WAIT_TIME=3000;//登录程序等待时间3秒
    /**
     * Not final, so any code can reassign this name at runtime.
     */
    public static String  LOAD_PARA_NAME="LOAD_PARA_NAME";//登录传入参数名称
    public static final String LOGIN_ERROR_MESS="登录信息超时，请重新登录";//登录超时提示信息
    public static final String HELP_PHONE_NO="10086";//帮助热线电话号码
    /**
     * Boolean columns are stored as boxed Long values, 1 for true and 0 for false, so compare them
     * with equals rather than ==.
     */
    public static final Long VALUE_DB_TRUE=1L;
    public static final Long VALUE_DB_FALSE=0L;
    /**
     * Vehicle type codes: 1 for a car and 2 for a bike.
     */
    public static final Long VALUE_VEHICLE_TYPE_CAR=1L;
    public static final Long VALUE_VEHICLE_TYPE_BIKE=2L;
    public static final String ACTION_FLAG_WIN_CLOSE="ACTION_FLAG_WIN_CLOSE";
    public static final String ACTION_FLAG_MAIN_REFRESH="ACTION_FLAG_MAIN_REFRESH";
    public static final String LOCAL_BASE_INFO="LOCAL_BASE_INFO";
    /**
     * Keys under which values are saved locally; each key string equals its own field name.
     */
    public  static final String  LOCAL_SAVE_NAME_LAST_VERSION="LOCAL_SAVE_NAME_LAST_VERSION";//本地保存最后一个版本号
    public  static final String  LOCAL_SAVE_NAME_LOGIN_FLAG="LOCAL_SAVE_NAME_LOGIN_FLAG";//本地保存新用户是否登录标记
    public  static final String  LOCAL_SAVE_NAME_LOGIN_NAME="LOCAL_SAVE_NAME_LOGIN_NAME";//本地保存新用户名称
    public  static final String  LOCAL_SAVE_NAME_LOGIN_PASS="LOCAL_SAVE_NAME_LOGIN_PASS";//本地保存登录用户密码
    public  static final String  LOCAL_SAVE_NAME_LOGIN_TOKEN="LOCAL_SAVE_NAME_LOGIN_TOKEN";//本地保存登录token
    public  static final String  LOCAL_SAVE_NAME_LOGIN_GC_TOKEN="LOCAL_SAVE_NAME_LOGIN_GC_TOKEN";//本地保存登录个推token
    public  static final String  LOCAL_SAVE_NAME_LOGIN_USER_ID="LOCAL_SAVE_NAME_LOGIN_USER_ID";//本地保存登录用户ID
    public  static final String  LOCAL_SAVE_NAME_LOAD_IMG_LAST_DATE="LOCAL_SAVE_NAME_LOAD_IMG_LAST_DATE";//最后下载一屏弹出图片日期时间
    public  static final String  LOCAL_SAVE_NAME_LOAD_IMG_COUNT="LOCAL_SAVE_NAME_LOAD_IMG_COUNT";// 最后下载一屏弹出图片数量

    public  static final String  LOCAL_SAVE_NAME_PROP_SHOW_DATE="";//临时值
    //API 参数名字
    public static final String  API_BASE_FILE_NAME_PARAMNAME="fileNames";//API基类文件名称key值 ，基类文件信息 用来减小提交类传输数据 方便后期异步提交
    public static final String  API_BASE_FILE_PARAMNAME="files";//API基类文件信息， 用来减小提交类传输数据 方便后期异步提交
    public static final String FILE_NAME_PROP_IMG="propImg_";//应用程序文件名称前缀;
    public static final String FILE_NAME_LOAD_IMG="loadImg_";//登录图片名称;
    public static final String imgFileExt=".jpg";
    public static final int SEND_HONKING_COUNT_MAX=5;//  喇叭发送短信次数
    public static final int SEND_HONKING_FIST_DATE_CYCLE=60;//喇叭首次发送和后续停车发送时间周期

    //分享服务链接替换参数和对应的替换值
    public static final String  SHARE_SERVICE_URL_PARA_INVITE="\\{inviteCode\\}";//分享链接参数-邀请码
    public static final String  SHARE_SERVICE_URL_PARA_MOBILE="\\{mobile\\}";//分享链接参数-手机号码
    /**
     * The three user type codes run from 1 to 3.
     */
    public static  final int  VALUE_USER_TYPE_1_TIME=1;//管理用户类型值-按次包时
    public static  final int  VALUE_USER_TYPE_2_GROUP=2;//管理用户类型值-集团用户
    public static  final int  VALUE_USER_TYPE_3_TOURIST=3;//管理用户类型值-游客
}
