/*
 * The app's Application: the library's set-up (BaseApplication), the WeChat API object the
 * payment screens send through, the push device token and the chat kit of the logged-in user.
 */
package com.sydelio.ghq.sss.base;

import cn.ralrovo.base.BaseApplication;
import cn.ralrovo.helpers.AppGlobalHelper;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApplication extends BaseApplication {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String IM_APP_KEY = "YOUR_APP_KEY";

    public static IWXAPI wx_api;
    public static String mDeviceToken;
    public static YWIMKit sYWIMKit;

    @Override
    public void onCreate() {
        super.onCreate();
        wx_api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wx_api.registerApp(WX_APP_ID);
        // a user still logged in from an earlier start gets the chat kit again
        getYWIMKit();
    }

    /**
     * The chat kit of the logged-in user, or null when nobody is logged in.
     */
    public static YWIMKit getYWIMKit() {
        if (!AppGlobalHelper.getInstance().isLogin()) {
            return null;
        }
        if (sYWIMKit == null) {
            sYWIMKit = (YWIMKit) YWAPI.getIMKitInstance(AppGlobalHelper.getInstance().getUserCode(), IM_APP_KEY);
        }
        return sYWIMKit;
    }
}
