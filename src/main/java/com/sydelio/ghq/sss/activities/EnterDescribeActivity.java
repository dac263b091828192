/*
 * Shows the merchant onboarding instructions, which are fetched as HTML, and routes the user
 * onward from a button according to their deposit and certification state. In onCreate the button
 * is hidden, and doRequeset loads the text; the button appears only when that text is non-empty.
 * Pressing it calls whetherSubmit, which fetches the business status. A deposit that is unpaid or
 * refunded leads to the paid-deposit screen or a direct zero-fee deposit. A settled deposit with
 * missing or failed certification leads to certification. Every request replaces progressDialog
 * and dismisses it in both callbacks.
 */
package com.sydelio.ghq.sss.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.AboutUsWrapper;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.data.BusinessStatusWrapper;
import com.sydelio.ghq.sss.request.AboutUsRequest;
import com.sydelio.ghq.sss.request.BusinessRequest;
import com.sydelio.ghq.sss.widget.BusinessDepositNoPriceDialog;
import com.sydelio.ghq.sss.widget.CommomDialog;

import java.util.ArrayList;

public class EnterDescribeActivity extends MyActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a live instance
     * exists. Other classes can reach the running activity through it.
     */
    public static EnterDescribeActivity instance = null;
    BusinessRequest businessRequest = new BusinessRequest();
    AboutUsRequest aboutUsRequest = new AboutUsRequest();

    /**
     * The cancel-proof dialog made in onCreate is never shown. Each request replaces it with
     * ProgressDialog.show, and the callbacks dismiss whichever dialog is current.
     */
    ProgressDialog progressDialog;
    TextView tv_content;
    TextView tv_btn;

    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, EnterDescribeActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterdescribe);
        instance = this;
        tv_content = findViewById(R.id.enterdescribe_tv);
        tv_btn = findViewById(R.id.enterdescribe_bt);
        new ActionBarLayout(this, "入驻说明");
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // The button stays hidden until doRequeset receives non-empty content, so the user cannot
        // go on before the instructions are shown.
        tv_btn.setVisibility(View.GONE);
        doRequeset();

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whetherSubmit();
            }
        });
    }

    /**
     * Decision order: the deposit status is checked first, and the authentication status only when
     * the deposit is neither "NOT_PAY" nor "REFUND". For example, depositStatus "REFUND" with a
     * fee of 0 opens the no-price dialog, whatever the authentication state is.
     */
    private void whetherSubmit() {
        progressDialog = ProgressDialog.show(this, "", "正在获取数据");
        businessRequest.getBusinessStatus(new IGsonResponse<BusinessStatusWrapper>() {
            @Override
            public void onSuccess(final BusinessStatusWrapper mModel, ArrayList<BusinessStatusWrapper> mList, String mRawResponse) {
                progressDialog.dismiss();
                if (mModel.isSuccess()) {
                    if ("NOT_PAY".equals(mModel.getData().getDepositStatus()) || "REFUND".equals(mModel.getData().getDepositStatus())) {
                        // A positive fee needs a real payment screen. A fee of zero or less skips
                        // payment and records the deposit directly in the else branch.
                        if (mModel.getData().getRuleDepositFee() > 0) {
                            CommomDialog commomDialog = new CommomDialog(EnterDescribeActivity.this, true, R.style.dialog, "商户需要缴纳押金：" + mModel.getData().getRuleDepositFee() + "元", new CommomDialog.OnCloseListener() {
                                public void onClick(Dialog dialog, boolean confirm) {
                                    // Only a confirm acts here. The dialog is made non-cancelable
                                    // below, so the back key cannot close it.
                                    if (confirm) {
                                        BusinessDepositActivity.launch(EnterDescribeActivity.this, mModel.getData().getAuthenticationStatus());
                                        dialog.dismiss();
                                    }
                                }
                            }).setTitle("提示信息");
                            commomDialog.setCancelable(false);
                            commomDialog.show();

                        } else {
                            final BusinessDepositNoPriceDialog businessDepositNoPriceDialog = new BusinessDepositNoPriceDialog(EnterDescribeActivity.this);
                            businessDepositNoPriceDialog.show();
                            businessDepositNoPriceDialog.setClicklistener(new BusinessDepositNoPriceDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    // Zero-fee path: the deposit is registered on the server with
                                    // no payment step, and the dialog is dismissed on success,
                                    // failure and network error alike.
                                    businessRequest.deposit(new IGsonResponse<BaseStatus>() {

                                        @Override
                                        public void onSuccess(BaseStatus model, ArrayList<BaseStatus> mList, String mRawResponse) {
                                            businessDepositNoPriceDialog.dismiss();
                                            if (model.isSuccess()) {
                                                // This uses the authentication status from the
                                                // earlier status response captured in mModel, not a
                                                // fresh one. "UNSUBMIT" and "CHECK_FAILED" open
                                                // certification and keep this screen in the back
                                                // stack. Any other status opens the business center
                                                // and closes this screen.
                                                if ("UNSUBMIT".equals(mModel.getData().getAuthenticationStatus())
                                                        || "CHECK_FAILED".equals(mModel.getData().getAuthenticationStatus())) {
                                                    BusinessCertificationActivity.launch(EnterDescribeActivity.this);
                                                } else {
                                                    BusinessCenterActivity.launch(EnterDescribeActivity.this);
                                                    finish();
                                                }
                                                ToastHelper.showToast("押金缴纳成功");
                                            } else {
                                                ToastHelper.showToast(model.getMessage());
                                            }
                                        }

                                        @Override
                                        public void onError(String msg) {
                                            businessDepositNoPriceDialog.dismiss();
                                            ToastHelper.showNetWarn();
                                        }
                                    });

                                }

                                @Override
                                public void doCancel() {
                                    businessDepositNoPriceDialog.dismiss();
                                }
                            });
                        }
                    } else if ("UNSUBMIT".equals(mModel.getData().getAuthenticationStatus()) || "CHECK_FAILED".equals(mModel.getData().getAuthenticationStatus())) {
                        BusinessCertificationActivity.launch(EnterDescribeActivity.this);
                    } else {
                        // Every other combination ends here: the deposit is settled and the
                        // certification is submitted or passed.
                        ToastHelper.showToast("押金及认证已提交，请重新进入");
                    }
                } else {
                    ToastHelper.showToast(mModel.getMessage());
                }

            }

            @Override
            public void onError(String msg) {
                progressDialog.dismiss();
                ToastHelper.showNetWarn();
            }
        });

    }

    /**
     * If the response succeeds but has null data or empty content, the text stays unset and the
     * button stays hidden. Android N and later use Html.fromHtml with FROM_HTML_MODE_LEGACY; older
     * versions use the single-argument overload.
     */
    private void doRequeset() {
        progressDialog = ProgressDialog.show(this, "", "正在获取数据");
        aboutUsRequest.enterDescribe(new IGsonResponse<AboutUsWrapper>() {
            @Override
            public void onSuccess(AboutUsWrapper model, ArrayList<AboutUsWrapper> mList, String mRawResponse) {
                progressDialog.dismiss();
                if (model.isSuccess()) {
                    if (model.getData() != null) {
                        if (!TextUtils.isEmpty(model.getData().getContent())) {
                            tv_btn.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tv_content.setText(Html.fromHtml(model.getData().getContent(), Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                tv_content.setText(Html.fromHtml(model.getData().getContent()));
                            }
                        }

                    }
                } else {
                    ToastHelper.showToast(model.getMessage());
                }

            }

            @Override
            public void onError(String msg) {
                progressDialog.dismiss();
                ToastHelper.showNetWarn();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so that it never points at a destroyed activity.
        instance = null;
    }
}
