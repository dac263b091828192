/*
 * Shows the business deposit amount and lets the user apply for a refund. initData first disables
 * the submit button, then loads the business detail and sets the button state from depositStatus;
 * only "PAY" enables it. A click on submit sends the refund request, and closing the success
 * dialog switches the button to the review label and disables it again. Both requests share
 * showProgressDialog, which must be closed on every response path.
 */
package com.sydelio.ghq.sss.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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
import com.sydelio.ghq.sss.data.BusinessDetailWrapper;
import com.sydelio.ghq.sss.request.BusinessRequest;
import com.sydelio.ghq.sss.widget.CommomDialog;

import java.util.ArrayList;

/**
 * Acts as its own click listener; only the submit view is registered, and onClick dispatches on
 * the view id.
 */
public class BusinessReturnDepositActivity extends MyActivity implements View.OnClickListener {

    TextView tv_num;
    TextView tv_submit;
    BusinessRequest businessRequest = new BusinessRequest();
    ProgressDialog progressDialog;

    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, BusinessReturnDepositActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessreturndeposit);
        tv_num = findViewById(R.id.businessreturndeposit_num);
        tv_submit = findViewById(R.id.submit);
        tv_submit.setOnClickListener(this);
        View view_include = findViewById(R.id.include);
        new ActionBarLayout(this, view_include, "押金");
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        initData();
    }

    /**
     * Clickability and background always change together, so the red background marks a clickable
     * button and the gray-red one a disabled button.
     */
    private void setBtClickAble(boolean clickable) {
        if (clickable) {
            tv_submit.setClickable(clickable);
            tv_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_btn));
        } else {
            tv_submit.setClickable(clickable);
            tv_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_grayred_btn));
        }
    }

    /**
     * true stores a freshly shown ProgressDialog in the field and false dismisses the one the
     * field currently holds, so each show needs a matching hide.
     */
    private void showProgressDialog(boolean show) {
        if (show) {
            progressDialog = ProgressDialog.show(this, "", "正在获取数据...");
        } else {
            progressDialog.dismiss();
        }
    }

    private void initData() {
        // The button starts disabled so no refund can be sent before the deposit status is known.
        setBtClickAble(false);
        showProgressDialog(true);
        businessRequest.getBusinessDetail(new IGsonResponse<BusinessDetailWrapper>() {
            @Override
            public void onSuccess(BusinessDetailWrapper model, ArrayList<BusinessDetailWrapper> list, String json) {
                showProgressDialog(false);
                if (model.isSuccess()) {
                    // For "PAY" the fee is shown and the button enabled. For "APPLY_REFUND" the
                    // fee is shown and the label changes, but the button stays disabled. Any other
                    // status leaves the amount empty and the button disabled. The empty-string
                    // concatenation turns the fee, whatever its type, into display text.
                    if ("PAY".equals(model.getData().getDepositStatus())){
                        setBtClickAble(true);
                        tv_num.setText(""+model.getData().getDepositFee());
                    }else if ("APPLY_REFUND".equals(model.getData().getDepositStatus())){
                        tv_num.setText(""+model.getData().getDepositFee());
                        tv_submit.setText("审核中");
                    }
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                showProgressDialog(false);
                ToastHelper.showNetWarn();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                doReturnDeposit();
                break;
        }
    }

    /**
     * Sends the refund request. Success shows a non-cancelable dialog, status 101 shows the server
     * message in the same dialog style, and any other failure only toasts the message.
     */
    private void doReturnDeposit() {
        showProgressDialog(true);
        businessRequest.returnBusinessDeposit(new IGsonResponse<BaseStatus>() {
            @Override
            public void onSuccess(BaseStatus model, ArrayList<BaseStatus> list, String json) {
                showProgressDialog(false);
                if (model.isSuccess()) {
                    CommomDialog commomDialog = new CommomDialog(BusinessReturnDepositActivity.this, false, R.style.dialog, "您的申请已提交，请耐心等待处理！", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            dialog.dismiss();
                            tv_submit.setText("审核中");
                            setBtClickAble(false);
                        }
                    }).setTitle("提示信息");
                    commomDialog.setCancelable(false);
                    commomDialog.show();
                } else if (model.getStatus() == 101) {
                    CommomDialog commomDialog = new CommomDialog(BusinessReturnDepositActivity.this, false, R.style.dialog, model.getMessage(), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            dialog.dismiss();
                        }
                    }).setTitle("提示信息");
                    commomDialog.setCancelable(false);
                    commomDialog.show();
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                showProgressDialog(false);
                ToastHelper.showNetWarn();
            }
        });
    }
}
