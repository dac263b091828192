/*
 * Merchant centre screen. It loads the merchant's details on create and again on every restart,
 * then shows avatar, deposit status, screen count, certification state and name. Each entry
 * becomes clickable only when its status allows it. A single ProgressDialog field is shown before
 * each request and dismissed in that request's callback. The manager button runs a chain: fetch
 * the description text, show ManagerDialog, and on confirm fetch the status and copy the manager
 * URL to the clipboard, falling back to a fixed address. A static instance is set in onCreate and
 * cleared in onDestroy.
 */
package com.sydelio.ghq.sss.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.AboutUsWrapper;
import com.sydelio.ghq.sss.data.BusinessDetailWrapper;
import com.sydelio.ghq.sss.data.BusinessStatusWrapper;
import com.sydelio.ghq.sss.request.AboutUsRequest;
import com.sydelio.ghq.sss.request.BusinessRequest;
import com.sydelio.ghq.sss.widget.ManagerDialog;

import java.util.ArrayList;

/**
 * 商户中心
 */
public final class BusinessCenterActivity extends MyActivity implements View.OnClickListener {

    /**
     * Points at the live screen from onCreate until onDestroy sets it back to null.
     */
    public static Activity instance;

    TextView tv_certification;
    TextView tv_name;
    ImageView img;
    TextView tv_deposit;
    TextView tv_screenNum;
    RelativeLayout rl_deopsit;
    RelativeLayout rl_screen;
    Button bt_manager;
    /**
     * showDialog(true) replaces this with a fresh dialog each time, so dismiss always acts on the
     * most recently shown one.
     */
    ProgressDialog progressDialog;
    BusinessRequest businessRequest = new BusinessRequest();
    AboutUsRequest aboutUsRequest = new AboutUsRequest();
    ClipData mClipData;
    ClipboardManager cm;

    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, BusinessCenterActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesscenter);
        instance = this;
        tv_certification = findViewById(R.id.businesscenter_certification);
        tv_certification.setOnClickListener(this);
        tv_name = findViewById(R.id.businesscenter_name);
        img = findViewById(R.id.businesscenter_img);
        tv_deposit = findViewById(R.id.businesscenter_deposit);
        tv_screenNum = findViewById(R.id.businesscenter_screenNum);
        rl_deopsit = findViewById(R.id.businesscenter_ln_myBusinessDeposit);
        rl_screen = findViewById(R.id.businesscenter_ln_myScreen);
        rl_screen.setOnClickListener(this);
        rl_deopsit.setOnClickListener(this);
        bt_manager = findViewById(R.id.businesscenter_manager);
        bt_manager.setOnClickListener(this);
        // ProgressDialog.show in showDialog(true) creates the dialog that actually appears, so
        // this instance is replaced on the first initData call.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // The action bar menu opens ServiceActivity, and its icon is set on the returned layout.
        new ActionBarLayout(this, findViewById(R.id.include_action_bar), "商户中心", true, new ActionBarLayout.OnClickMenuListener() {
            @Override
            public void onClickMenu() {
                ServiceActivity.launch(BusinessCenterActivity.this);
            }
        }).setMenuImage(R.drawable.icon_kf);
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading on restart makes changes made in the deposit, screen or certification screens
        // visible on return.
        initData();
    }

    private void initData() {
        // The three entries start disabled; only a successful response re-enables them per status,
        // so after an error they stay disabled.
        tv_certification.setClickable(false);
        rl_deopsit.setClickable(false);
        rl_screen.setClickable(false);
        showDialog(true);
        businessRequest.getBusinessDetail(new IGsonResponse<BusinessDetailWrapper>() {
            @Override
            public void onSuccess(BusinessDetailWrapper model, ArrayList<BusinessDetailWrapper> list, String json) {
                showDialog(false);
                if (model.isSuccess()) {
                    // Loads the avatar cropped to a circle, with the default avatar image used if
                    // loading fails.
                    Glide.with(BusinessCenterActivity.this)
                            .load(model.getData().getAvatar()).apply(RequestOptions.errorOf(R.drawable.image_default_avatar))
                            .apply(RequestOptions.circleCropTransform())
                            .into(img);
                    String status = model.getData().getDepositStatus();
                    // The deposit entry becomes clickable only for "PAY" and "APPLY_REFUND".
                    // "REFUND" and "NOT_PAY" change only the text, and an unknown status leaves
                    // both text and clickability untouched.
                    if ("PAY".equals(status)) {
                        tv_deposit.setText("押金已交");
                        rl_deopsit.setClickable(true);
                    } else if ("APPLY_REFUND".equals(status)) {
                        tv_deposit.setText("押金退还申请中");
                        rl_deopsit.setClickable(true);
                    } else if ("REFUND".equals(status)) {
                        tv_deposit.setText("押金已退换");
                    } else if ("NOT_PAY".equals(status)) {
                        tv_deposit.setText("押金未交");
                    }
                    // The count is shown with the suffix "个", and the screen entry is enabled on
                    // any successful load.
                    tv_screenNum.setText(model.getData().getScreenCount() + "个");
                    rl_screen.setClickable(true);
                    // "CERTIFIED" shows the layout's certified text and enables the entry, while
                    // "PRECHECK" shows the review text and keeps it disabled. "UNSUBMIT" and
                    // "CHECK_FAILED" show the prompt and enable it.
                    if ("CERTIFIED".equals(model.getData().getAuthenticationStatus())) {
                        tv_certification.setText("已认证");
                        tv_certification.setClickable(true);
                    } else if ("PRECHECK".equals(model.getData().getAuthenticationStatus())) {
                        tv_certification.setText("资料审核中");
                    } else if ("UNSUBMIT".equals(model.getData().getAuthenticationStatus())
                            || "CHECK_FAILED".equals(model.getData().getAuthenticationStatus())) {
                        tv_certification.setText("去认证");
                        tv_certification.setClickable(true);
                    }
                    tv_name.setText(model.getData().getCertificatesName());
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                showDialog(false);
                ToastHelper.showNetWarn();
            }
        });
    }

    /**
     * Calls must pair one show with one dismiss; a second show before a dismiss replaces the
     * field, and the earlier dialog can then no longer be dismissed through it.
     */
    private void showDialog(boolean isShow) {
        if (isShow) {
            progressDialog = ProgressDialog.show(this, "", "正在获取数据...");
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.businesscenter_ln_myAccount:
                ToastHelper.showToast("我的账户");
                break;
            case R.id.businesscenter_ln_myBusinessDeposit:
                BusinessReturnDepositActivity.launch(this);
                break;
            case R.id.businesscenter_ln_myScreen:
                MyScreenActivity.launch(this);
                break;
            case R.id.businesscenter_certification:
                BusinessCertificationActivity.launch(this);
                break;
            case R.id.businesscenter_manager:
                // Starts a three-step chain: description request, confirm dialog, then the URL
                // copy in getManagerUrl.
                showManagerDialog();
                break;
        }
    }

    private void showManagerDialog() {
        showDialog(true);
        aboutUsRequest.enterDescribe(new IGsonResponse<AboutUsWrapper>() {
            @Override
            public void onSuccess(AboutUsWrapper model, ArrayList<AboutUsWrapper> list, String json) {
                showDialog(false);
                if (model.isSuccess()) {
                    // The dialog appears only when the content is non-empty; otherwise nothing is
                    // shown and no message is given.
                    if (model.getData() != null && !TextUtils.isEmpty(model.getData().getContent())) {
                        final ManagerDialog managerDialog = new ManagerDialog(BusinessCenterActivity.this, model.getData().getContent());
                        managerDialog.setCancelable(false);
                        managerDialog.show();
                        // The listener is attached after show but before any tap can happen;
                        // confirm dismisses the dialog and then starts the URL request.
                        managerDialog.setClicklistener(new ManagerDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                managerDialog.dismiss();
                                getManagerUrl();

                            }

                            @Override
                            public void doCancel() {
                                managerDialog.dismiss();
                            }
                        });
                    }

                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                showDialog(false);
                ToastHelper.showNetWarn();
            }
        });
    }

    private void getManagerUrl() {
        showDialog(true);
        // The clipboard is fetched before the request so that both callbacks can use cm.
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        businessRequest.getBusinessStatus(new IGsonResponse<BusinessStatusWrapper>() {
            @Override
            public void onSuccess(BusinessStatusWrapper model, ArrayList<BusinessStatusWrapper> list, String json) {
                showDialog(false);
                if (model.isSuccess()) {
                    // The server's managerWebUrl is copied when non-empty; an empty URL or an
                    // unsuccessful response falls back to the fixed address.
                    if (!TextUtils.isEmpty(model.getData().getManagerWebUrl())) {
                        mClipData = ClipData.newPlainText("Label", model.getData().getManagerWebUrl());
                    } else {
                        mClipData = ClipData.newPlainText("Label", "http://www.portal.example/manage");
                    }
                } else {
                    mClipData = ClipData.newPlainText("Label", "http://www.portal.example/manage");
                }
                cm.setPrimaryClip(mClipData);
                ToastHelper.showToast("复制成功");
            }

            @Override
            public void onError(String message) {
                showDialog(false);
                mClipData = ClipData.newPlainText("Label", "http://www.portal.example/manage");
                cm.setPrimaryClip(mClipData);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive this activity.
        instance = null;
    }
}
