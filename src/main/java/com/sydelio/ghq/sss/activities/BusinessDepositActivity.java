/*
 * Loads the business deposit fee from the server and lets the user pay it through WeChat or
 * Alipay. onCreate wires the two payment rows and calls initData, which stores the fee in deposit
 * and reveals ln only when the status request succeeds. Each payment click asks the server for an
 * order built from deposit and hands the reply to the matching SDK. The Alipay path runs payV2 on
 * a worker thread and sends the result map back to mHandler on the main thread.
 * certificationStatus is set statically by launch before the activity starts and picks the screen
 * that follows a successful Alipay payment; onDestroy clears it and instance.
 */
package com.sydelio.ghq.sss.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.alipay.sdk.app.PayTask;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.base.MyApplication;
import com.sydelio.ghq.sss.data.BusinessStatusWrapper;
import com.sydelio.ghq.sss.data.PayResponseWrapper;
import com.sydelio.ghq.sss.data.PayResult;
import com.sydelio.ghq.sss.data.PayWxResponseWrapper;
import com.sydelio.ghq.sss.request.BusinessRequest;
import com.sydelio.ghq.sss.utils.CheckInstal;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Map;

public class BusinessDepositActivity extends MyActivity {
    TextView tv_num;
    RelativeLayout rl_wx;
    RelativeLayout rl_ali;
    LinearLayout ln;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Written by launch and read by mHandler after payment; being static, it keeps its value
     * across instances until onDestroy sets it to null.
     */
    public static String certificationStatus;

    BusinessRequest businessRequest = new BusinessRequest();
    /**
     * Stays 0 until initData succeeds; both payment calls send whatever value it holds at click
     * time.
     */
    double deposit = 0;
    ProgressDialog progressDialog;

    /**
     * Stores the status before starting the activity, so the value is in place when a payment
     * result is handled; no extras are passed.
     */
    public static void launch(Context context, String status) {
        certificationStatus = status;
        ActivityHelper.changeActivity(context, null, BusinessDepositActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessdeposit);
        tv_num = findViewById(R.id.businessdeposit_num);
        rl_wx = findViewById(R.id.wechatLayout);
        rl_ali = findViewById(R.id.aliLayout);
        ln = findViewById(R.id.ln);
        new ActionBarLayout(this, "收银台");
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Exposes this activity through the static instance field until onDestroy resets it.
        instance = this;
        // ln stays hidden until the fee has loaded, so a failed or erroring status request leaves
        // it hidden.
        ln.setVisibility(View.GONE);
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doWxPay();
            }
        });
        rl_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAliPay();
            }
        });
        initData();
    }

    /**
     * On success the rule deposit fee is kept and shown with the 元 suffix; a double is
     * concatenated, so a fee of 200 prints as "200.0元". On a server failure or network error the
     * dialog closes, a toast appears and deposit stays 0.
     */
    private void initData() {
        showdialog(true);
        businessRequest.getBusinessStatus(new IGsonResponse<BusinessStatusWrapper>() {
            @Override
            public void onSuccess(BusinessStatusWrapper model, ArrayList<BusinessStatusWrapper> list, String json) {
                showdialog(false);
                if (model.isSuccess()) {
                    deposit = model.getData().getRuleDepositFee();
                    tv_num.setText(deposit+"元");
                    ln.setVisibility(View.VISIBLE);
                }else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                showdialog(false);
                ToastHelper.showNetWarn();
            }
        });
    }

    /**
     * Requests an Alipay order for the current deposit, with the second argument fixed at 0, and
     * passes the returned order string to aliPay; a server failure only shows its message.
     */
    private void doAliPay() {
        showdialog(true);
        businessRequest.payAliDeposit(deposit, 0, new IGsonResponse<PayResponseWrapper>() {
            @Override
            public void onSuccess(PayResponseWrapper model, ArrayList<PayResponseWrapper> list, String json) {
                showdialog(false);
                if (model.isSuccess()) {
                    aliPay(model.getData().getData());
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                showdialog(false);
                ToastHelper.showNetWarn();
            }
        });
    }

    private void doWxPay() {
        // The install check comes first, so no dialog or request happens when WeChat is missing.
        if (!CheckInstal.isWxInstall(this)) {
            ToastHelper.showToast("未安装微信");
        } else {
            showdialog(true);
            businessRequest.payWxDeposit(deposit, 0, new IGsonResponse<PayWxResponseWrapper>() {
                @Override
                public void onSuccess(PayWxResponseWrapper model, ArrayList<PayWxResponseWrapper> list, String json) {
                    showdialog(false);
                    if (model.isSuccess()) {
                        PayWxResponseWrapper.DataBeanX.DataBean wxResponse = model.getData().getData();
                        // Each field of the server's prepay data is copied into the SDK request
                        // one to one; String.valueOf turns the timestamp into the String form
                        // PayReq holds.
                        PayReq payReq = new PayReq();
                        payReq.appId = wxResponse.getAppid();
                        payReq.partnerId = wxResponse.getPartnerid();
                        payReq.prepayId = wxResponse.getPrepayid();
                        payReq.packageValue = wxResponse.getPackageX();
                        payReq.nonceStr = wxResponse.getNoncestr();
                        payReq.timeStamp = String.valueOf(wxResponse.getTimestamp());
                        payReq.sign = wxResponse.getSign();
                        // Sends the request through the shared API object in MyApplication; this
                        // class has no handling for the WeChat payment result.
                        MyApplication.wx_api.sendReq(payReq);
                    } else {
                        ToastHelper.showToast(model.getMessage());
                    }
                }

                @Override
                public void onError(String error) {
                    showdialog(false);
                    ToastHelper.showNetWarn();
                }
            });
        }
    }

    /**
     * true replaces progressDialog with a new ProgressDialog.show instance, and false dismisses
     * whichever instance the field holds at that moment, so calls are made in true/false pairs.
     */
    private void showdialog(boolean show) {
        if (show) {
            progressDialog = ProgressDialog.show(this, "", "正在获取数据...");
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Built on the main thread, so handleMessage runs there and can show toasts and start
     * activities after aliPay's worker thread posts its result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(BusinessDepositActivity.this, "充值已完成", Toast.LENGTH_SHORT).show();
                        // After a successful payment, a certificationStatus of "UNSUBMIT" leads to
                        // the certification screen; any other value, null included, leads to the
                        // business center.
                        if ("UNSUBMIT".equals(certificationStatus)){
                            BusinessCertificationActivity.launch(BusinessDepositActivity.this);
                        }else {
                            BusinessCenterActivity.launch(BusinessDepositActivity.this);
                        }
                        // Also finishes the EnterDescribeActivity held in its static instance
                        // field, if there is one, before finishing this activity.
                        if (EnterDescribeActivity.instance != null) {
                            EnterDescribeActivity.instance.finish();
                        }
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(BusinessDepositActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * wrapped in a Message whose what is SDK_PAY_FLAG, so mHandler routes it to the payment case.
     */
    public void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BusinessDepositActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static BusinessDepositActivity instance = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both statics means a later launch starts without the old status, and instance
        // no longer points at a destroyed activity.
        instance = null;
        certificationStatus = null;
    }
}
