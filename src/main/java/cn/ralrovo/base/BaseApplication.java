/*
 * Application base of the library: keeps the application context for the helpers that read it
 * statically (AppGlobalHelper, the pager adapters) and makes the library's set-up calls.
 */
package cn.ralrovo.base;

import android.app.Application;
import android.content.Context;

import cn.ralrovo.helpers.AppConfigHelper;
import cn.ralrovo.helpers.MeasureHelper;
import cn.ralrovo.helpers.PermissionHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.NetVolley;

public class BaseApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        NetVolley.initNetVolley(this);
        ToastHelper.init(this);
        AppConfigHelper.init(this);
        MeasureHelper.init(this);
        PermissionHelper.init(this);
    }
}
