/*
 * Shows short toasts through one reused Toast built from the Context stored by init; later calls
 * replace its text and show it again.
 */
package cn.ralrovo.helpers;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private static Context mContext;
    private static Toast sToast;

    public static void init(Context context) {
        mContext = context;
    }

    public static void showNetWarn() {
        showToast("网络异常，请稍后重试...");
    }

    public static void showToast(String content) {
        if (null == sToast) {
            sToast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(content);
        }
        sToast.show();
    }
}
