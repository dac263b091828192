/*
 * Delivers each message this Handler receives to a listener it can only reach weakly.
 */
package com.sydelio.ghq.sss.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 把消息转交给监听者的 Handler；只弱引用监听者，以免拖住已关闭的界面
 */
public class HandlerHolder extends Handler {
    private WeakReference<OnReceiveMessageListener> mListenerReference;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this must run
     * on a thread that has one. The caller must also keep its own strong reference to the
     * listener, or messages are silently dropped once it is collected.
     */
    public HandlerHolder(OnReceiveMessageListener listener) {
        mListenerReference = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        OnReceiveMessageListener listener = mListenerReference.get();
        if (listener != null) {
            listener.handlerMessage(msg);
        }
    }

    public interface OnReceiveMessageListener {
        void handlerMessage(Message msg);
    }
}
