/*
 * Shows the deposit amount passed in the launch extras and lets the user ask for it back. The
 * submit button opens a confirmation dialog, and confirming calls the refund endpoint. On success
 * it shows a notice the user cannot cancel and turns the button into a disabled "refund in
 * progress" label.
 */
package com.sydelio.ghq.sss.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.request.OrderRequest;
import com.sydelio.ghq.sss.widget.CommomDialog;
import com.sydelio.ghq.sss.widget.CommonDialog;

import java.util.ArrayList;

public class ReturnDepositActivity extends MyActivity implements View.OnClickListener {
    TextView tv_deposit;
    TextView tv_submit;
    double deposit;
    OrderRequest mOrderRequest = new OrderRequest();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_returndeposit);
        // Requires launch extras. Without a "depositFee" key the amount defaults to 0 and is shown
        // as "0.0".
        deposit = getIntent().getExtras().getDouble("depositFee", 0);
        new ActionBarLayout(this, "押金");
        tv_deposit = findViewById(R.id.return_deposit_tv);
        tv_deposit.setText(deposit+"");
        tv_submit = findViewById(R.id.return_deposit_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_deposit_submit:
                showDialog();
                break;
        }
    }
    private void showDialog() {
        CommonDialog commonDialog = new CommonDialog(this, "退还押金您将不能再投放广告，确定要退押金吗？", "确定", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only a confirmed dialog sends the request. If the server rejects it, its message
                // is shown and the button stays active for another try.
                if (confirm) {
                    mOrderRequest.refund(new IGsonResponse<BaseStatus>() {
                        @Override
                        public void onSuccess(BaseStatus model, ArrayList<BaseStatus> models, String json) {
                            if (model.isSuccess()){
                                showMessageDialog();
                                tv_submit.setText("押金退款中");
                                // Blocks repeat submissions once the server has accepted the
                                // refund.
                                tv_submit.setClickable(false);
                            }else {
                                ToastHelper.showToast(model.getMessage());
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            ToastHelper.showNetWarn();
                        }
                    });

                }
                // Runs for both choices, so the dialog closes at once instead of waiting for the
                // response.
                dialog.dismiss();
            }
        });
        commonDialog.show();
    }

    private void showMessageDialog(){
        CommomDialog commomDialog = new CommomDialog(this, false, R.style.dialog, "我们将在一个工作日内审核您的申请。审核通过后客服人员会在3个工作日内给予办理！", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        }).setTitle("提示");
        // The back key and taps outside cannot close it; only its own button, which calls dismiss,
        // does.
        commomDialog.setCancelable(false);
        commomDialog.show();
    }

}
