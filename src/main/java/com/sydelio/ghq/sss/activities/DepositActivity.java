/*
 * Lets the user pay the deposit amount passed in through launch, using either WeChat (selected at
 * start) or Alipay. The row click handlers set the shared isAliPay and isWxPay flags, and the
 * confirm button calls pay(), which asks the server for a signed order on the chosen channel. For
 * Alipay, the order string goes to aliPay(). That method runs the blocking SDK call on a worker
 * thread and posts the result map to mHandler, which reports the outcome on the UI thread. For
 * WeChat, the server's prepay fields are copied into a PayReq and handed to MyApplication.wx_api.
 */
package com.sydelio.ghq.sss.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.sydelio.ghq.sss.data.PayResponseWrapper;
import com.sydelio.ghq.sss.data.PayResult;
import com.sydelio.ghq.sss.data.PayWxResponseWrapper;
import com.sydelio.ghq.sss.request.OrderRequest;
import com.sydelio.ghq.sss.request.WalletRequest;
import com.sydelio.ghq.sss.utils.CheckInstal;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Map;

public class DepositActivity extends MyActivity implements View.OnClickListener {
    OrderRequest mOrderRequest = new OrderRequest();
    /**
     * These two flags act as a single choice. Every click helper clears both through
     * initPayChannel before setting one, so after any click at most one is true.
     */
    boolean isAliPay = false;
    boolean isWxPay = true;
    /**
     * Filled from the "fee" extra in onCreate. A value of 0.0 makes pay() stop with a toast
     * instead of contacting the server.
     */
    double mPayMoney = 0.0;
    RelativeLayout mWxLayout;
    RelativeLayout mAliLayout;

    ImageView mWxImage;
    ImageView mAliImage;

    TextView mPayMoneyView;
    TextView mRechargeView;

    WalletRequest mWalletRequest = new WalletRequest();

    TextView mTitle;
    TextView mNotice;


    /**
     * The amount is stored under the key "fee", which onCreate reads back, so both places must
     * change together. putDouble unboxes payMoney, so a null argument throws a
     * NullPointerException here.
     */
    public static void launch(Context context, Double payMoney) {
        Bundle bundle = new Bundle();
        bundle.putDouble("fee", payMoney);
        ActivityHelper.changeActivity(context, bundle, DepositActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        new ActionBarLayout(this, "押金");
        // If the extras bundle has no "fee" key, the amount falls back to 0.0, which pay() later
        // refuses.
        mPayMoney = getIntent().getExtras().getDouble("fee", 0.0);

        mTitle = findViewById(R.id.recharge_title);
        mTitle.setText("请选择押金支付方式");
        mNotice = findViewById(R.id.notice);
        mNotice.setText("注：押金缴纳之后可退");
        mWxLayout = findViewById(R.id.wechatLayout);
        mWxLayout.setOnClickListener(this);
        mAliLayout = findViewById(R.id.aliLayout);
        mAliLayout.setOnClickListener(this);

        mWxImage = findViewById(R.id.wechatIcon);
        mAliImage = findViewById(R.id.aliIcon);

        mPayMoneyView = findViewById(R.id.money);

        // The double is concatenated as it stands, so 50 is shown as "50.0元".
        mPayMoneyView.setText(mPayMoney + "元");
        mRechargeView = findViewById(R.id.recharge);
        mRechargeView.setText("确认支付");
        mRechargeView.setOnClickListener(this);

    }


    /**
     * Only a reset step: the public selectors call it first and then set exactly one flag.
     */
    public void initPayChannel() {
        isAliPay = false;
        isWxPay = false;
    }

    /**
     * Although it shares a name with the field, this method selects Alipay: it swaps the two check
     * icons and then raises the isAliPay flag.
     */
    public void isAliPay() {
        initPayChannel();
        mWxImage.setImageResource(R.drawable.make_money_uncheck);
        mAliImage.setImageResource(R.drawable.make_money_check);
        isAliPay = true;
    }

    public void isWxPay() {
        initPayChannel();
        mWxImage.setImageResource(R.drawable.make_money_check);
        mAliImage.setImageResource(R.drawable.make_money_uncheck);
        isWxPay = true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechatLayout:
                isWxPay();
                break;
            case R.id.aliLayout:
                isAliPay();
                break;
            case R.id.recharge:
                pay();
                break;
        }
    }


    /**
     * A zero amount ends the call with a toast. Otherwise the two channel checks run as separate
     * ifs, not else-if, so exactly one request goes out only because the selectors keep the flags
     * exclusive.
     */
    public void pay() {
        if (mPayMoney == 0) {
            ToastHelper.showToast("请选择充值金额");
        } else {
            if (isAliPay) {
                mWalletRequest.payAliDeposit(mPayMoney, 0, new IGsonResponse<PayResponseWrapper>() {
                    @Override
                    public void onSuccess(PayResponseWrapper model, ArrayList<PayResponseWrapper> mList, String mRawResponse) {
                        if (model.isSuccess()) {
                            // The order string sits two levels deep in the wrapper. It is passed
                            // unchanged to the Alipay SDK.
                            aliPay(model.getData().getData());
                        } else {
                            ToastHelper.showToast(model.getMessage());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastHelper.showNetWarn();
                    }
                });
            }
            if (isWxPay) {
                // The install check comes before the request, so no server order is created when
                // WeChat is missing.
                if (!CheckInstal.isWxInstall(this)) {
                    ToastHelper.showToast("未安装微信");
                } else {
                    mWalletRequest.payWxDeposit(mPayMoney, 0, new IGsonResponse<PayWxResponseWrapper>() {
                        @Override
                        public void onSuccess(PayWxResponseWrapper model, ArrayList<PayWxResponseWrapper> mList, String mRawResponse) {
                            if (model.isSuccess()) {
                                PayWxResponseWrapper.DataBeanX.DataBean wxResponse = model.getData().getData();
                                PayReq request = new PayReq();
                                request.appId = wxResponse.getAppid();
                                request.partnerId = wxResponse.getPartnerid();
                                request.prepayId = wxResponse.getPrepayid();
                                request.packageValue = wxResponse.getPackageX();
                                request.nonceStr = wxResponse.getNoncestr();
                                // The server timestamp is converted to a String because PayReq
                                // holds all of its fields as strings.
                                request.timeStamp = String.valueOf(wxResponse.getTimestamp());
                                request.sign = wxResponse.getSign();
                                MyApplication.wx_api.sendReq(request);
                            } else {
                                ToastHelper.showToast(model.getMessage());
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            ToastHelper.showNetWarn();
                        }
                    });
                }
            }

        }
    }


    /**
     * Tags messages from the payment thread so that handleMessage can tell them apart from any
     * others.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // The status is read from the map that aliPay posted. A success status shows a
                    // toast and closes the screen. Any other status shows "支付失败" and leaves the
                    // screen open, so the user can try again.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(DepositActivity.this, "充值已完成", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(DepositActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
     * wrapped in a Message with what = SDK_PAY_FLAG and sent to mHandler, which brings it back to
     * the UI thread.
     */
    public void aliPay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(DepositActivity.this);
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


}
