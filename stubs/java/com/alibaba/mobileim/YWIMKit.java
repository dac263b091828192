/*
 * Plain stand-in (stubs/) for the Alibaba IM kit (sign-in and chat services are not rebuilt). Its
 * login service signs in any non-empty user id and signs out, answering through IWxCallback; the
 * launcher badge count is kept; the chat intent opens ChattingActivity, which says the chat
 * service is not on this device.
 */
package com.alibaba.mobileim;

import android.content.Intent;

import cn.ralrovo.base.BaseApplication;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWIMKit {
    private int mBadgeCount;

    private final IYWLoginService mLoginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, IWxCallback callback) {
            if (param == null || param.getUserId() == null || param.getUserId().isEmpty()) {
                callback.onError(-1, "用户名为空");
                return;
            }
            callback.onSuccess(param.getUserId());
        }

        @Override
        public void logout(IWxCallback callback) {
            callback.onSuccess();
        }
    };

    public IYWLoginService getLoginService() {
        return mLoginService;
    }

    public void setShortcutBadger(int count) {
        mBadgeCount = count;
    }

    public Intent getChattingActivityIntent(String userId, String appKey) {
        return new Intent(BaseApplication.getContext(), ChattingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(ChattingActivity.EXTRA_CONTACT, userId);
    }
}
