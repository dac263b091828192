/*
 * Checks Android runtime permissions and requests any that are missing, then reads the grant
 * results handed back to the activity. The array overload checks against the Context set by init,
 * so init must be called first. The single-permission overload checks against the activity itself.
 * Both return true when a request was issued, so the caller should wait for the result callback
 * with the same request code.
 */
package cn.ralrovo.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    private static Context mContext;
    // 读取日历
    public static String PERMISSION_READ_CALENDAR = Manifest.permission.READ_CALENDAR;
    // 高精度定位
    public static String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    // 创建文件
    public static String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    // 读取文件
    public static String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    // 摄像头
    public static String PERMISSION_CAMER = Manifest.permission.CAMERA;


    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 申请权限, 是否申请权限
     */
    public static boolean needPermission(Activity activity, String[] permissions, int requestCode) {
        // Stops at the first permission not granted and requests the whole array, including
        // entries that are already granted.
        for (String permission : permissions) {
            int checkResult = ContextCompat.checkSelfPermission(mContext, permission);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return true;
            }
        }
        return false;
    }

    /**
     * 申请单个权限, 是否申请权限
     */
    public static boolean needPermission(Activity activity, String permission, int requestCode) {
        int checkResult = ContextCompat.checkSelfPermission(activity, permission);
        if (checkResult != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            return true;
        }
        return false;
    }

    /**
     * 是否授予权限
     */
    public static boolean isGrant(int[] grantResults) {
        // An empty result array counts as not granted; otherwise every entry must equal
        // PERMISSION_GRANTED.
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
