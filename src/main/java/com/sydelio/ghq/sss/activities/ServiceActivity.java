/*
 * Customer-service screen: two requests fill a four-column grid of feedback items, a vertical list
 * of content questions, and a tag cloud of common problems. Almost every tap goes through
 * doIntentChatting, which opens the IM chat screen, or LoginActivity when no IM kit is available.
 * The phone row shows a CommonDialog. Confirming it dials when CALL_PHONE is granted and asks for
 * the permission otherwise. onRequestPermissionsResult then either dials or guides the user to the
 * app's system settings page.
 */
package com.sydelio.ghq.sss.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.adapter.ServiceAdapter;
import com.sydelio.ghq.sss.adapter.ServiceDetailAdapter;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.base.MyApplication;
import com.sydelio.ghq.sss.data.ContentQuestionWrapper;
import com.sydelio.ghq.sss.data.Question;
import com.sydelio.ghq.sss.data.QuestionDetail;
import com.sydelio.ghq.sss.data.QuestionWrapper;
import com.sydelio.ghq.sss.request.QuestionRequest;
import com.sydelio.ghq.sss.widget.CommonDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class ServiceActivity extends MyActivity implements View.OnClickListener {
    ActionBarLayout mActionBarLayout;
    RecyclerView mRecyclerView;
    RecyclerView mDetailRecyclerView;
    TagFlowLayout mFlowLayout;
    QuestionRequest mQuestionRequest = new QuestionRequest();
    /**
     * refresh changes this list in place (clear, then addAll) and never replaces it, then notifies
     * the ServiceAdapter that was built with it.
     */
    ArrayList<Question> mQuestionArrayList = new ArrayList<>();
    /**
     * Also refilled in place by refresh. The detail click listener reads it by position to check
     * the row title.
     */
    ArrayList<QuestionDetail> mQuestionDetailArrayList = new ArrayList<>();
    ServiceAdapter mServiceAdapter;
    ServiceDetailAdapter mServiceDetailAdapter;
    TextView tv_connect;
    TextView tv_tel;
    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, ServiceActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        mActionBarLayout = new ActionBarLayout(this, "我的客服");
        mRecyclerView = findViewById(R.id.menuRecycler);
        mDetailRecyclerView = findViewById(R.id.menuRecycler1);
        mFlowLayout = findViewById(R.id.flowLayout);
        tv_connect = findViewById(R.id.connect);
        tv_tel = findViewById(R.id.tel);
        // Four columns, so six feedback items fill a row of four and a row of two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mServiceAdapter = new ServiceAdapter(this, mQuestionArrayList);
        mRecyclerView.setAdapter(mServiceAdapter);
        mDetailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mServiceDetailAdapter = new ServiceDetailAdapter(this, mQuestionDetailArrayList);
        mDetailRecyclerView.setAdapter(mServiceDetailAdapter);
        tv_connect.setOnClickListener(this);
        tv_tel.setOnClickListener(this);
        //点击事件
        mServiceAdapter.setOnItemClickListener(new ServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                doIntentChatting();
            }
        });

        mServiceDetailAdapter.setOnItemClickListener(new ServiceDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a row whose title exactly equals the fixed settlement-instructions title
                // opens EnterDescribeActivity2; every other row opens the chat. Putting the
                // constant first means a null title returns false instead of throwing.
                if ("入驻说明".equals(mQuestionDetailArrayList.get(position).getTitle())){
                    ActivityHelper.changeActivity(ServiceActivity.this,null,EnterDescribeActivity2.class);
                }else{
                    doIntentChatting();
                }
            }
        });

        // Called last, after both adapters and listeners are in place, so the callbacks have
        // adapters to notify.
        refresh();
    }

    public void refresh() {
        // The two requests are independent, and their callbacks may finish in either order. The
        // first one updates the grid and the tags, the second updates the detail list.
        mQuestionRequest.getOnLineList(new IGsonResponse<QuestionWrapper>() {
            @Override
            public void onSuccess(QuestionWrapper model, ArrayList<QuestionWrapper> data, String rawResponse) {
                if (model.isSuccess()) {
                    // Cleared before refilling, so repeated refreshes (for example after a
                    // restart) do not duplicate items.
                    mQuestionArrayList.clear();
                    if (model.getData().getFeedBackList() != null) {
                        mQuestionArrayList.addAll(model.getData().getFeedBackList());
                        mServiceAdapter.notifyDataSetChanged();

                    }

                    // The common-problem list goes straight into a new TagAdapter and is not
                    // copied into a field. The tag listener below ignores the position, so any tag
                    // opens the chat.
                    ArrayList<Question> commentList = model.getData().getCommonProblemList();

                    mFlowLayout.setAdapter(new TagAdapter<Question>(commentList) {
                        @Override
                        public View getView(FlowLayout parent, int position, Question s) {
                            View convertView = LayoutInflater.from(ServiceActivity.this).inflate(R.layout.item_search, mFlowLayout, false);
                            TextView mTextView = convertView.findViewById(R.id.text);
                            mTextView.setText(s.getTitle());
                            return convertView;
                        }
                    });
                    mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            doIntentChatting();
                            return false;
                        }
                    });
                } else {
                    // A failed status shows the generic network warning here. The content request
                    // instead shows the server message.
                    ToastHelper.showNetWarn();
                }
            }

            @Override
            public void onError(String e) {
                ToastHelper.showNetWarn();
            }
        });

        mQuestionRequest.getContentList(new IGsonResponse<ContentQuestionWrapper>() {

            @Override
            public void onSuccess(ContentQuestionWrapper model, ArrayList<ContentQuestionWrapper> data, String rawResponse) {
                if (model.isSuccess()) {

                    mQuestionDetailArrayList.clear();
                    // Items are copied and the adapter notified only for a non-null, non-empty
                    // list.
                    if (model.getData() != null && model.getData().size() > 0) {
                        mQuestionDetailArrayList.addAll(model.getData());
                        mServiceDetailAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String e) {
                ToastHelper.showNetWarn();
            }
        });
    }


    /**
     * Opens the IM chat, or sends the user to log in first.
     */
    private void doIntentChatting() {
        // Reads the IM kit from MyApplication again on every call and stores it in the static
        // field. When it is null the user goes to LoginActivity and no chat opens.
        MyApplication.sYWIMKit = MyApplication.getYWIMKit();
        if (MyApplication.sYWIMKit == null) {
            LoginActivity.launch(this);
            return;
        }
        // Builds the chat intent for contact id "1" with the given app key string.
        Intent intent  = MyApplication.sYWIMKit.getChattingActivityIntent("1", MyApplication.IM_APP_KEY);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connect:
                doIntentChatting();
                break;
            case R.id.tel:
                manager = (TelephonyManager) this.
                        getSystemService(Context.TELEPHONY_SERVICE);

                // Only a confirm leads to the permission check. The dialog is dismissed whether or
                // not the user confirmed.
                CommonDialog.OnCloseListener listener = new CommonDialog.OnCloseListener() {

                    @Override
                    public void onClick(final Dialog dialog, boolean confirm) {
                        if (confirm) {

                            if (checkPermission()){
                                doCall();
                            }else{
                                startRequestPermision();
                            }
                        }

                        dialog.dismiss();
                    }

                };
                CommonDialog commonDialog = new CommonDialog(this, "客服电话：" + "13000000000",
                        "联系客服", listener);
                commonDialog.show();
                break;
        }
    }
    TelephonyManager manager;

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    public void doCall() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "13000000000");
        intent.setData(data);
        startActivity(intent);
    }

    private boolean checkPermission() {
        // Below API 23 permissions are granted at install, so this returns true at once; e.g. SDK
        // 22 gives true without a check. From 23 on it checks CALL_PHONE at runtime.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tags the CALL_PHONE request so onRequestPermissionsResult can recognize its answer.
     */
    private final static int REQUEST_PERMISSION_CALL = 100;

    // 在运行时请求权限
    private void startRequestPermision() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                .CALL_PHONE}, REQUEST_PERMISSION_CALL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Handles only this activity's request code on API 23 and up, and only when results exist.
        // An empty grantResults array, as after an interrupted request, falls through to super.
        if (requestCode == REQUEST_PERMISSION_CALL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCall();
            } else {
                // When the rationale should be shown, the settings tip appears directly. Otherwise
                // an explanation dialog appears first, and its OK button leads to the same
                // settings tip.
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    showTipGoSetting();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("说明")
                            .setMessage("需要使用电话权限")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showTipGoSetting();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .create()
                            .show();
                }
            }
        }
        // Always passed on to super after the local handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Not cancelable, so the user must choose either opening settings or cancel.
     */
    private void showTipGoSetting() {
        new AlertDialog.Builder(ServiceActivity.this)
                .setTitle("电话权限不可用")
                .setMessage("请在-应用设置-权限-中，允许APP使用电话权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name opens its application details page in system
        // settings.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }
}
