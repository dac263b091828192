/*
 * Shows the signed-in user's wallet and routes taps to the balance, recharge, transaction-detail
 * and deposit screens. refresh fetches the user record for the ids held by AppGlobalHelper, and
 * its callback fills both the views and the shared fields balance, rechargeFee, presentFee,
 * depositFee and payStatus. onClick reads those fields, so before the first successful response it
 * passes zeros and an empty status. refresh runs in onCreate and again in onRestart, so values
 * changed on other screens appear on return.
 */
package com.sydelio.ghq.sss.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.data.User;
import com.sydelio.ghq.sss.data.UserWrapper;
import com.sydelio.ghq.sss.request.OrderRequest;
import com.sydelio.ghq.sss.request.UserRequest;
import com.sydelio.ghq.sss.widget.DepositNoPriceDialog;

import java.util.ArrayList;

public class WalletActivity extends MyActivity implements View.OnClickListener {
    ImageView mImageView;
    RelativeLayout rl_blance;
    RelativeLayout rl_detail;
    TextView mBalanceView;
    TextView mName;
    TextView mBalanceCount;
    TextView mSubmit;
    TextView mDepositView;
    LinearLayout ln_top;
    RelativeLayout rl_deposit;
    OrderRequest mOrderRequest = new OrderRequest();
    UserRequest mUserRequest = new UserRequest();
    ProgressDialog dialog;
    /**
     * These amounts are set only by a successful refresh response and read by onClick. Each stays
     * 0 until the first response arrives.
     */
    double balance = 0;
    double rechargeFee = 0;
    double presentFee = 0;
    double depositFee = 0;
    /**
     * Holds the deposit state code from the server, compared against PAY, NOT_PAY, REFUND and
     * APPLY_REFUND. The empty default matches none of them, so tapping the deposit row does
     * nothing until data has loaded.
     */
    String payStatus = "";
    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, WalletActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        new ActionBarLayout(this, "我的钱包");
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        ln_top = findViewById(R.id.top);
        ln_top.setOnClickListener(this);
        mImageView = findViewById(R.id.image);
        mBalanceView = findViewById(R.id.balance);
        mDepositView = findViewById(R.id.deposit);
        rl_deposit = findViewById(R.id.wallet_deposit);
        rl_deposit.setOnClickListener(this);
        rl_blance = findViewById(R.id.wallet_balance);
        rl_blance.setOnClickListener(this);
        rl_detail= findViewById(R.id.wallet_detail);
        rl_detail.setOnClickListener(this);
        mName = findViewById(R.id.username);
        mBalanceCount = findViewById(R.id.balanceCount);
        mSubmit = findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        refresh();
    }

    public void refresh()  {
        // Replaces the dialog built in onCreate with a new one that is already showing. Both
        // callbacks dismiss whichever instance this field holds when they run.
        dialog = ProgressDialog.show(this, "", "正在获取数据");
        // The user code and id come from the app-wide AppGlobalHelper singleton. The callback runs
        // later, so the fields keep their previous values until it fires.
        mUserRequest.getUserDetail(AppGlobalHelper.getInstance().getUserCode(), AppGlobalHelper.getInstance().getUserId(),new IGsonResponse<UserWrapper>() {
            @Override
            public void onSuccess(UserWrapper model, ArrayList<UserWrapper> list, String json) {
                dialog.dismiss();
                // On a failed status the views and fields keep their last values and only the
                // server's message is shown.
                if (model.isSuccess()) {
                    User user = model.getData();
                    mName.setText(user.getNickName());
                    rechargeFee = user.getRechargeFee();
                    presentFee= user.getPresentFee();
                    balance = user.getBalance();
                    depositFee = user.getDepositFee();
                    mBalanceView.setText("余额:"+balance+"元");
                    // The recharge amount, not the total balance, goes into mBalanceCount. Doubles
                    // print in Java's default form, so a value of 50 shows as 50.0 followed by the
                    // unit.
                    mBalanceCount.setText(rechargeFee+"元");
                    mDepositView.setText(depositFee+"元");
                    payStatus = user.getDepositStatus();
                    // Overrides the fee text set just above when the status is known. A null or
                    // unrecognised status leaves the row showing the deposit amount instead.
                    if(payStatus!=null&&payStatus.equals("PAY")){
                        mDepositView.setText("已缴纳押金");
                    }else if(payStatus!=null&&payStatus.equals("NOT_PAY")){
                        mDepositView.setText("押金未交");
                    }else if(payStatus!=null&&payStatus.equals("REFUND")){
                        mDepositView.setText("已退还押金");
                    }else if(payStatus!=null&&payStatus.equals("APPLY_REFUND")){
                        mDepositView.setText("申请退款中");
                    }
                    // Loads the avatar circle-cropped, showing the default avatar image if loading
                    // fails. The request is tied to this activity's lifecycle.
                    Glide.with(WalletActivity.this)
                            .load(user.getAvatar())
                            .apply(RequestOptions.errorOf(R.drawable.image_default_avatar))
                            .apply(RequestOptions.circleCropTransform())
                            .into(mImageView);

                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                dialog.dismiss();
                ToastHelper.showNetWarn();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top:
                // Passes the three amounts exactly as last loaded, or zeros if no load has
                // succeeded yet.
                BalanceActivity.launch(this, balance,rechargeFee,presentFee);
                break;
            case R.id.submit:
                RechargeActivity.launch(this);
                break;
            case R.id.wallet_balance:
                // Both this row and the detail row open BlanceDetailActivity, telling them apart
                // only by the number passed: 2 here, 1 below.
                BlanceDetailActivity.launch(this,2);
                break;
            case R.id.wallet_deposit:
                // NOT_PAY or REFUND offers to pay the deposit, and PAY opens the refund screen.
                // APPLY_REFUND or any other status does nothing.
                if(payStatus!=null&&(payStatus.equals("NOT_PAY")||payStatus.equals("REFUND"))) {
                    final DepositNoPriceDialog depositNoPriceDialog = new DepositNoPriceDialog(this,depositFee);
                    depositNoPriceDialog.show();
                    depositNoPriceDialog.setClicklistener(new DepositNoPriceDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            depositNoPriceDialog.dismiss();
                            // A zero fee skips the payment screen and records the deposit directly
                            // with a 0.0 request. On success the row and payStatus switch to PAY
                            // locally, without a refresh. Any other fee opens DepositActivity
                            // instead, and returning from it goes through onRestart and so
                            // refreshes.
                            if (depositFee==0){
                                mOrderRequest.deposit(0.0, new IGsonResponse<BaseStatus>() {
                                    @Override
                                    public void onSuccess(BaseStatus model, ArrayList<BaseStatus> list, String json) {

                                        if (model.isSuccess()) {
                                            mDepositView.setText("已缴纳押金");
                                            payStatus ="PAY";
                                        } else {
                                            ToastHelper.showToast(model.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onError(String message) {
                                        ToastHelper.showNetWarn();
                                    }
                                });
                            }else{
                                DepositActivity.launch(WalletActivity.this,depositFee);
                            }
                        }

                        @Override
                        public void doCancel() {

                            depositNoPriceDialog.dismiss();
                        }
                    });
                }else if(payStatus!=null&&payStatus.equals("PAY")){
                    // Hands the current deposit amount to the refund screen under the "depositFee"
                    // key.
                    Intent it = new Intent(this,ReturnDepositActivity.class);//你要转向的Activity
                    Bundle bundle = new Bundle();//该类用作携带数据
                    bundle.putDouble("depositFee",depositFee);
                    it.putExtras(bundle);//传递数据
                    startActivity(it);
                }
                break;
            case R.id.wallet_detail:
                BlanceDetailActivity.launch(this,1);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refresh();
    }
}
