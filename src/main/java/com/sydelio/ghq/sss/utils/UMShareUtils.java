/*
 * Supplies a single Umeng share callback that shows a toast saying the share succeeded, failed or
 * was cancelled; the start event is ignored.
 */
package com.sydelio.ghq.sss.utils;

import cn.ralrovo.helpers.ToastHelper;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareUtils {

    /**
     * Static and stateless, so any share request can pass this same instance.
     */
    public static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastHelper.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastHelper.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastHelper.showToast("分享取消");
        }
    };
}
