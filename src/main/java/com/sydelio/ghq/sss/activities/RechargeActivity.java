/*
 * Lets the user pick a top-up amount, either from a grid the server supplies or as a custom entry,
 * and pay it through WeChat Pay or Alipay. onCreate builds the views, may pre-fill a suggested
 * amount from the launch extras, and then fetches the amount list. The adapter's edit listener and
 * that pre-fill both write the shared mPayMoney string. pay() checks that string and sends it with
 * the selected item's id to the wallet backend for the chosen channel. The signed order data that
 * comes back goes to the WeChat app, or to the Alipay SDK on a worker thread whose result returns
 * to mHandler on the main thread.
 */
package com.sydelio.ghq.sss.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.DialogHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.alipay.sdk.app.PayTask;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.adapter.RechargeAdapter;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.base.MyApplication;
import com.sydelio.ghq.sss.data.PayResponseWrapper;
import com.sydelio.ghq.sss.data.PayResult;
import com.sydelio.ghq.sss.data.PayWxResponseWrapper;
import com.sydelio.ghq.sss.data.Recharge;
import com.sydelio.ghq.sss.data.RechargeWrapper;
import com.sydelio.ghq.sss.request.OrderRequest;
import com.sydelio.ghq.sss.request.WalletRequest;
import com.sydelio.ghq.sss.utils.CheckInstal;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Map;

public class RechargeActivity extends MyActivity implements View.OnClickListener {

    RecyclerView mRecyclerView;
    ArrayList<Recharge> mRechargeArrayList = new ArrayList<>();
    RechargeAdapter mRechargeAdapter;

    OrderRequest mOrderRequest = new OrderRequest();

    RelativeLayout mWxLayout;
    RelativeLayout mAliLayout;
    ImageView mWxImage;
    ImageView mAliImage;

    /**
     * At most one channel flag should be true, with WeChat as the default. isAliPay() and
     * isWxPay() clear both flags before setting one, so pay() never starts two orders.
     */
    boolean isAliPay = false;
    boolean isWxPay = true;

    TextView mPayMoneyView;
    TextView mRechargeView;

    /**
     * Holds the amount as typed or chosen, as a string. "0" means nothing is chosen, and pay()
     * rejects it.
     */
    String mPayMoney = "0";

    WalletRequest mWalletRequest = new WalletRequest();

    LinearLayout ln_lessPrice;
    TextView tv_lessPrice;
    double lessPrice = 0.0;
    boolean isShowLessPrice = false;

    /**
     * Holds the most recently created instance; onCreate assigns it and onDestroy clears it while
     * it still holds that instance.
     */
    public static Activity instanc;

    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, RechargeActivity.class);
    }

    /**
     * Marks the launch so onCreate shows the suggested-amount row and pre-fills the amount with
     * lessPrice.
     */
    public static void launch(Context context, double lessPrice) {
        Bundle bundle = new Bundle();
        bundle.putDouble("lessPrice", lessPrice);
        bundle.putBoolean("isShowLessPrice", true);
        ActivityHelper.changeActivity(context, bundle, RechargeActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        instanc = this;
        isShowLessPrice = getIntent().getBooleanExtra("isShowLessPrice", false);
        new ActionBarLayout(this, "充值");
        mRecyclerView = findViewById(R.id.recyclerView);
        ln_lessPrice = findViewById(R.id.recharge_ln);
        tv_lessPrice = findViewById(R.id.recharge_suggest_price);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRechargeAdapter = new RechargeAdapter(this, mRechargeArrayList);
        mRecyclerView.setAdapter(mRechargeAdapter);
        mRechargeAdapter.setOnSelectEditListener(new DialogHelper.OnSelectEditListener() {
            @Override
            public void onSelect(String input) {
                // Empty input or a lone "." becomes "0" so the parse below never sees either. For
                // input "8" the label reads "8.0元", because the parsed double is printed.
                mPayMoney = input;
                if (TextUtils.isEmpty(mPayMoney) || mPayMoney.equals(".")) {
                    mPayMoney = "0";
                }
                mPayMoneyView.setText(Double.parseDouble(mPayMoney) + "元");
            }
        });
        mWxLayout = findViewById(R.id.wechatLayout);
        mWxLayout.setOnClickListener(this);
        mAliLayout = findViewById(R.id.aliLayout);
        mAliLayout.setOnClickListener(this);
        mWxImage = findViewById(R.id.wechatIcon);
        mAliImage = findViewById(R.id.aliIcon);
        mPayMoneyView = findViewById(R.id.money);
        mRechargeView = findViewById(R.id.recharge);
        mRechargeView.setOnClickListener(this);
        // Only a positive suggested amount is applied. For example, 12.5 shows "12.5" in the hint
        // row and "12.5元" as the amount, and sets mPayMoney to "12.5". Zero or a negative value
        // hides the row and leaves mPayMoney at "0".
        if (isShowLessPrice) {
            lessPrice = getIntent().getExtras().getDouble("lessPrice", 0);
            if (lessPrice > 0) {
                ln_lessPrice.setVisibility(View.VISIBLE);
                tv_lessPrice.setText(String.valueOf(lessPrice));
                mPayMoneyView.setText(String.valueOf(lessPrice) + "元");
                mPayMoney = "" + lessPrice;
            } else {
                ln_lessPrice.setVisibility(View.GONE);
            }
        }
        getRechargeList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instanc == this) {
            instanc = null;
        }
    }

    public void getRechargeList() {
        mOrderRequest.getRechargeList(new IGsonResponse<RechargeWrapper>() {
            @Override
            public void onSuccess(RechargeWrapper model, ArrayList<RechargeWrapper> models, String json) {
                if (model.isSuccess()) {
                    // Each success replaces the whole list and then appends one extra Recharge
                    // with fee -1 and id 0 after the server items. A failed request leaves the
                    // list untouched.
                    mRechargeArrayList.clear();
                    mRechargeArrayList.addAll(model.getData());

                    Recharge recharge = new Recharge();
                    recharge.setRechargeFee(-1);
                    recharge.setId(0);
                    mRechargeArrayList.add(recharge);
                    mRechargeAdapter.notifyDataSetChanged();
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String errorMessage) {
                ToastHelper.showNetWarn();
            }
        });
    }

    /**
     * Clears both flags; the caller then sets the one it wants, which keeps the flags mutually
     * exclusive.
     */
    public void initPayChannel() {
        isAliPay = false;
        isWxPay = false;
    }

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
            case R.id.aliLayout:
                isAliPay();
                break;
            case R.id.wechatLayout:
                isWxPay();
                break;
            case R.id.recharge:
                pay();
                break;
        }
    }

    public void pay() {
        String fee = mPayMoney;
        // Rejects an empty amount, a lone "." and any zero amount such as "0" or "0.00".
        if (TextUtils.isEmpty(fee) || fee.equals(".") || Double.parseDouble(fee) == 0) {
            ToastHelper.showToast("请选择充值金额");
            return;
        }
        // Keeps the id of the last selected item. If no item is selected the id stays 0 and the
        // request goes ahead with it.
        int mRechargeId = 0;
        for (Recharge item : mRechargeArrayList) {
            if (item.isSelect()) {
                mRechargeId = item.getId();
            }
        }
        // An item with id -1 stops here with the same prompt as an empty amount.
        if (mRechargeId == -1) {
            ToastHelper.showToast("请选择充值金额");
            return;
        }
        // The Alipay path ends in aliPay(), which starts the SDK with the order string the backend
        // returned.
        if (isAliPay) {
            mWalletRequest.payAli(Double.parseDouble(fee), mRechargeId, new IGsonResponse<PayResponseWrapper>() {
                @Override
                public void onSuccess(PayResponseWrapper model, ArrayList<PayResponseWrapper> models, String json) {
                    if (model.isSuccess()) {
                        aliPay(model.getData().getData());
                    } else {
                        ToastHelper.showToast(model.getMessage());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    ToastHelper.showNetWarn();
                }
            });
        }
        if (isWxPay) {
            // Runs before the order request, so no WeChat order is created when the app is not
            // installed.
            if (!CheckInstal.isWxInstall(this)) {
                ToastHelper.showToast("未安装微信");
                return;
            }
            mWalletRequest.payWx(Double.parseDouble(fee), mRechargeId, new IGsonResponse<PayWxResponseWrapper>() {
                @Override
                public void onSuccess(PayWxResponseWrapper model, ArrayList<PayWxResponseWrapper> models, String json) {
                    if (model.isSuccess()) {
                        PayWxResponseWrapper.DataBeanX.DataBean wxResponse = model.getData().getData();
                        // Copies the backend's signed prepay fields into the SDK request
                        // unchanged; only the timestamp is converted to a string. This class does
                        // not handle the WeChat payment result, and the activity stays open.
                        PayReq payReq = new PayReq();
                        payReq.appId = wxResponse.getAppid();
                        payReq.partnerId = wxResponse.getPartnerid();
                        payReq.prepayId = wxResponse.getPrepayid();
                        payReq.packageValue = wxResponse.getPackageX();
                        payReq.nonceStr = wxResponse.getNoncestr();
                        payReq.timeStamp = String.valueOf(wxResponse.getTimestamp());
                        payReq.sign = wxResponse.getSign();
                        //微信支付
                        MyApplication.wx_api.sendReq(payReq);
                    } else {
                        ToastHelper.showToast(model.getMessage());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    ToastHelper.showNetWarn();
                }
            });
        }
    }

    //支付宝
    private static final int SDK_PAY_FLAG = 1;

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * is wrapped in a Message tagged SDK_PAY_FLAG and posted to mHandler.
     */
    public void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(RechargeActivity.this);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Message message = new Message();
                message.what = SDK_PAY_FLAG;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread.
     * It therefore handles messages on the main looper and can update views and finish the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success and closes the screen. Any other status
                    // shows the failure toast and the screen stays open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeActivity.this, "充值已完成", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
