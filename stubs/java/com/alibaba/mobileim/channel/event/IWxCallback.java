/* Plain stand-in (stubs/) for the Alibaba IM callback (sign-in and chat are not rebuilt). */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
