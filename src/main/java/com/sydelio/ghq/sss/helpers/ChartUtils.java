/*
 * Logs the current user in and out of the IM kit held in MyApplication.sYWIMKit; both methods only
 * write the result to the log.
 */
package com.sydelio.ghq.sss.helpers;

import android.util.Log;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.sydelio.ghq.sss.base.MyApplication;

public class ChartUtils {
    public static void loginAliChart() {
        IYWLoginService loginService = MyApplication.sYWIMKit.getLoginService();
        // The account is the user code from AppGlobalHelper, so that code must be set before this
        // is called.
        YWLoginParam ywLoginParam = YWLoginParam.createLoginParam(AppGlobalHelper.getInstance().getUserCode(), "<IM_PASSWORD>");
        loginService.login(ywLoginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                Log.i("", "云旺登录成功" + objects.length);
            }

            @Override
            public void onError(int i, String s) {
                Log.i("", "云旺登录失败 ：" + s + "\n" + i);
            }

            // Progress updates are ignored.
            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * Starts the logout and then clears sYWIMKit at once, without waiting for the callback. After
     * this, sYWIMKit must be set again before either method is called.
     */
    public static void LogoutAliChart(){
        IYWLoginService loginService = MyApplication.sYWIMKit.getLoginService();
        loginService.logout(new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                Log.i("", "云旺退出成功" + objects.length);
            }

            @Override
            public void onError(int i, String s) {
                Log.i("", "云旺退出失败 ：" + s + "\n" + i);
            }

            @Override
            public void onProgress(int i) {

            }
        });
        MyApplication.sYWIMKit=null;
    }
}
