/*
 * Plain stand-in (stubs/) for Alipay's PayTask (billing is not rebuilt): payV2 never pays. It
 * answers what Alipay answers when the user cancels: resultStatus "6001". The answer comes from
 * the replaceable PayTask.handler, so that a test (and only a test) can put its own in place.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public interface Handler {
        Map<String, String> pay(Activity activity, String orderInfo);
    }

    /** The unpaid answer: the user cancelled. */
    public static final Handler UNPAID = new Handler() {
        @Override
        public Map<String, String> pay(Activity activity, String orderInfo) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
            return result;
        }
    };

    public static Handler handler = UNPAID;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        return handler.pay(mActivity, orderInfo);
    }
}
