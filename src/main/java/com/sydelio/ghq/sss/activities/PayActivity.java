/*
 * Checkout screen that receives an order price and order code, shows the price, and fetches the
 * wallet balance when it is created and again whenever it restarts. Tapping the pay view compares
 * the cached balance with the price. When the balance is short, it offers a recharge for the exact
 * difference through RechargeActivity. Otherwise it asks for confirmation and clears the order by
 * code. On success it shows a progress dialog for 1800 ms, then toasts and finishes. Because
 * mBalance starts at 0 and only changes when the wallet reply arrives, a tap before that reply
 * takes the insufficient-balance branch.
 */
package com.sydelio.ghq.sss.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.data.WalletWrapper;
import com.sydelio.ghq.sss.request.OrderRequest;
import com.sydelio.ghq.sss.widget.CommonDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PayActivity extends MyActivity implements  View.OnClickListener{
    /**
     * Shared by the wallet lookup in getBalance and the order clearing in pay.
     */
    OrderRequest mOrderRequest = new OrderRequest();
    TextView mPriceView;
    double mPrice;
    /**
     * Stays 0 until a successful wallet response; pay() compares mPrice against this cached value,
     * not a fresh query.
     */
    double mBalance = 0;
    TextView mPayView;
    String mcode;
    ProgressDialog progressDialog;
    TextView mPayMoney;

    /**
     * Extras are stored under "price" and "code", the same keys onCreate reads back, so the screen
     * must be opened through this method or with matching keys.
     */
    public  static void launch(Context context,double price,String code){
        Bundle bundle = new Bundle();
        bundle.putDouble("price",price);
        bundle.putString("code",code);
        ActivityHelper.changeActivity(context,bundle,PayActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        progressDialog = ProgressDialog.show(this, "", "正在提交数据...");
        progressDialog.dismiss();

        // getExtras() is dereferenced directly, so the intent is expected to carry the bundle
        // built by launch().
        mPrice = getIntent().getExtras().getDouble("price");
        mcode = getIntent().getExtras().getString("code");

        ActionBarLayout actionBarLayout = new ActionBarLayout(this,findViewById(R.id.include_action_bar),"收银台",false,null);
        actionBarLayout.setBackColor(ContextCompat.getColor(this,R.color.actionbar_red));
        actionBarLayout.hideLine();
        new ActionBarLayout(this,"收银台");
        mPriceView = findViewById(R.id.price);
        mPriceView.setText(mPrice+"元");
        mPayView = findViewById(R.id.pay);
        mPayMoney = findViewById(R.id.pay_tv_money);
        mPayView.setOnClickListener(this);
        // Fires the asynchronous balance fetch; the screen is usable before the reply arrives.
        getBalance();
    }
    /**
     * On a successful model, mBalance takes the wallet balance. A server-side failure toasts its
     * error and a network failure shows the network warning; in both failure cases mBalance keeps
     * its previous value.
     */
    public  void getBalance(){
        mOrderRequest.getWallet(new IGsonResponse<WalletWrapper>() {
            @Override
            public void onSuccess(WalletWrapper model, ArrayList<WalletWrapper> list, String json) {
                if(model.isSuccess()){
                    mBalance = model.getData().getBalance();
                }else{
                    ToastHelper.showToast(model.getError());
                }
            }

            @Override
            public void onError(String message) {
                ToastHelper.showNetWarn();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pay:
                pay();
                return;
        }
    }

    public  void pay(){
        // Example: balance 30.1 and price 50 take this branch, and confirming launches a recharge
        // of 19.9; balance 50 and price 50 go to the payment branch.
        if(mBalance<mPrice){
            CommonDialog commonDialog = new CommonDialog(this, "当前账户余额为" + mBalance + "元，账户余额不足。请充值后再付款。", "去充值", new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if(confirm){
                        //充值

                        BigDecimal balance = new BigDecimal(String.valueOf(mBalance));
                        BigDecimal price = new BigDecimal(String.valueOf(mPrice));
                        // Both values go through String.valueOf into BigDecimal so the subtraction
                        // is decimal. 50.0 minus 30.1 yields exactly 19.9 before conversion back
                        // to double, instead of the binary rounding residue of a plain double
                        // subtraction.
                        double differ = price.subtract(balance).doubleValue();

                        // After the recharge screen returns, onRestart refetches the balance so
                        // the next tap sees the new amount.
                        RechargeActivity.launch(PayActivity.this,differ);
                    }
                    // The prompt is dismissed whether the user confirmed or cancelled.
                    dialog.dismiss();
                }
            });
            commonDialog.show();
        }else{
            CommonDialog commonDialog = new CommonDialog(this, "当前账户余额为" + mBalance + "元，确定支付吗？", "确定", new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // Only a confirmed prompt sends orderClear; the dialog is dismissed right
                    // after the request is queued, before any reply.
                    if(confirm){
                        //去付款
                        mOrderRequest.orderClear(mcode,new IGsonResponse<BaseStatus>() {

                            @Override
                            public void onSuccess(BaseStatus model, ArrayList<BaseStatus> list, String json) {
                                if(model.isSuccess()){
                                    // The progress dialog stays up for 1800 ms. Then a success
                                    // toast is shown and the activity finishes, so the user
                                    // returns to the previous screen.
                                    progressDialog.show();

                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable(){
                                        @Override
                                        public void run() {
                                            ToastHelper.showToast("支付成功！");
                                            progressDialog.dismiss();
                                            finish();
                                        }
                                    },1800);
                                }else{
                                    ToastHelper.showToast("支付失败："+model.getError());
                                }
                            }

                            @Override
                            public void onError(String message) {
                                ToastHelper.showNetWarn();
                            }
                        });
                    }
                    dialog.dismiss();
                }
            });
            commonDialog.show();

        }
    }

    /**
     * Refreshes mBalance each time the screen comes back to the foreground, for example after
     * RechargeActivity, so pay() compares against current funds.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getBalance();
    }
}
