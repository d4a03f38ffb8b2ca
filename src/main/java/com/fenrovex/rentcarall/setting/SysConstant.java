/*
 * Resolves per-build settings when the class loads. The static block reads the version code,
 * version name, Chinese app name and file-provider authority from the manifest meta-data through
 * AppIni. It then compares the app name with three string resources to choose the app type, API
 * base URL, top column ID and WeChat app ID. When no name matches, those fields keep their
 * declared defaults. Any exception is logged and swallowed, so the class still loads with whatever
 * values were set before the failure. AppIni.getInstance() must return a usable context before
 * this class is first touched.
 */
package com.fenrovex.rentcarall.setting;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.fenrovex.rentcarall.AppIni;
import com.fenrovex.rentcarall.R;

public class SysConstant {
    private final static String TAG= SysConstant.class.getSimpleName();

    public final static long VALUE_APP_TYPE_1_LDX = 1;//应用程序类型值-LDX
    public final static long VALUE_APP_TYPE_2_DZC = 2;//应用程序类型值-DZC
    public final static long VALUE_APP_TYPE_7_MK = 7;//应用程序类型值-MK
    /**
     * Defaults to 2 and is replaced only when the app name matches one of the three resource
     * strings.
     */
    public static long APP_TYPE=2;//默认应用程序类型值
    public static long appVersion = 1;//应用程序版本号，（定义为Meta-data)
    public static String versionName = "2.0";//应用程序版本名称，（定义为Meta-data）
    /**
     * Built from the default type during field initialisation, giving rentCarAll2, and rebuilt at
     * the end of the static block.
     */
    public static String appName = "rentCarAll"+APP_TYPE;//应用程序缩写名称
    public static String appNameChinese="";//应用程序中文名称
    public static Long TOP_CID=583L;//应用程序防护栏目ID


    public static String API_BASE_URL="https://api-one.example:8989/wgs";//API基础路径-时间和微信
    public static String WX_API_ID="WX_APP_ID_PLACEHOLDER_DEFAULT";//微信API_ID,根据应用类别和环境不同定义
    public static String FILEPROVIDER_AUTHORITIES="";//应用程序上传图片时候与应用程序在APNIFEST文件中定义的名称应一致，不同环境可能不同
    //A static initializers run as soon as the class is loaded. A class can be loaded at different times, although with current implementations it always occurs before any instances of the class are created.
    //A static initializer may not complete abruptly.
    static {
        try {
            //获取程序的版本号
            ApplicationInfo appInfo = AppIni.getInstance().getPackageManager()
                    .getApplicationInfo(AppIni.getInstance().getPackageName(),PackageManager.GET_META_DATA);
            // Read as an Object and parsed through its string form, so an integer or a numeric
            // string both give a long; a non-numeric value throws and skips the rest of the block.
            Object value = appInfo.metaData.get("com.fenrovex.appVersionCode");//应用程序版本号
            if (value != null) {
                appVersion = Long.parseLong(String.valueOf(value));
            }
            // Bundle.getString returns null when the key is missing or not a string, which leaves
            // these fields null.
            versionName = appInfo.metaData.getString("com.fenrovex.appVersionName");//应用程序版本名称
            appNameChinese = appInfo.metaData.getString("com.fenrovex.appName");//应用程序名称
            FILEPROVIDER_AUTHORITIES= appInfo.metaData.getString("com.fenrovex.fileprovider.authorities");//应用程序在APNIFES文件中定义的fileprovider名参数
            String _type1=AppIni.getInstance().getResources().getString(R.string.app_name1);
            String _type2=AppIni.getInstance().getResources().getString(R.string.app_name2);
            String _type7=AppIni.getInstance().getResources().getString(R.string.app_name7);
            Log.w(TAG, "app_name="+appNameChinese);
            Log.w(TAG, "FILEPROVIDER_AUTHORITIES="+FILEPROVIDER_AUTHORITIES);
            // Guards the equals calls below; with a null name, type, URL, column ID and WeChat ID
            // all keep their defaults.
            if (appNameChinese!=null){

                // For example, a name equal to R.string.app_name7 selects type 7 with column ID
                // 583 and the second API host.
                if(appNameChinese.equals(_type1)){
                    APP_TYPE=VALUE_APP_TYPE_1_LDX;
                    API_BASE_URL="https://api-one.example:8989/wgs";//应用程序API路径
                    TOP_CID=43L;
                    WX_API_ID="WX_APP_ID_PLACEHOLDER_1";//微信APP_ID
                }else if(appNameChinese.equals(_type2)){
                    APP_TYPE =VALUE_APP_TYPE_2_DZC;
                    API_BASE_URL="https://api-one.example:8989/wgs";//应用程序API路径
                    TOP_CID=163L;
                    WX_API_ID="WX_APP_ID_PLACEHOLDER_2";//微信APP_ID
                }else if(appNameChinese.equals(_type7)){
                    APP_TYPE =VALUE_APP_TYPE_7_MK;
                    API_BASE_URL="https://api-two.example:8989/wgs";//应用程序API路径
                    TOP_CID=583L;
                    WX_API_ID="WX_APP_ID_PLACEHOLDER_7";//微信APP_ID
                }
            }
            // Runs after the match so the name carries the final type; an exception earlier in the
            // try leaves it at rentCarAll2.
            appName = "rentCarAll"+APP_TYPE;//应用程序缩写名称

        } catch (Exception e) {
            // Logging instead of rethrowing keeps the initializer from ending in
            // ExceptionInInitializerError, which would make the class unusable.
            Log.e(TAG, "app iniError:"+Log.getStackTraceString(e));
        }

    }
}
