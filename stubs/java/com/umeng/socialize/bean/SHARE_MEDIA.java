/* Plain stand-in (stubs/) for Umeng share's platforms, with the name the share board shows and the app each needs. */
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN("微信", "微信"), WEIXIN_CIRCLE("微信朋友圈", "微信"), SINA("新浪微博", "微博");

    private final String mShowWord;
    private final String mAppName;

    SHARE_MEDIA(String showWord, String appName) {
        mShowWord = showWord;
        mAppName = appName;
    }

    public String getAppName() {
        return mAppName;
    }

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this, mShowWord);
    }
}
