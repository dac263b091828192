/*
 * Changes the account's phone number from one form. The get-code button checks the number, asks
 * the server to send a code and starts a 60-second countdown. Submit checks the number and code,
 * then posts them with the current user's code and id. Both buttons share onClick, so the number
 * checks run before either action. A successful update stores the new number locally and closes
 * the screen.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.helpers.InputCheckHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.data.UserWrapper;
import com.sydelio.ghq.sss.request.UserRequest;
import com.sydelio.ghq.sss.utils.HandlerHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更换手机号：向新号码发送验证码，验证后由 user/update 保存
 */
public class UpdateMobileActivity extends MyActivity implements View.OnClickListener, HandlerHolder.OnReceiveMessageListener {
    EditText et_phoneNum;
    EditText et_code;
    TextView mGetCodeView;
    UserRequest mUserRequest = new UserRequest();
    /**
     * Created in onCreate with this activity as its listener, it carries the countdown ticks back
     * to handlerMessage.
     */
    private HandlerHolder handlerHolder;
    /**
     * Seconds left on the countdown. It is 60 at rest and goes back to 60 when the count runs out.
     */
    private int msgIndex = 60;
    /**
     * Tags the countdown messages; handlerMessage ignores any other what value.
     */
    private final int MSG_WHAT1 = 0x3e9;

    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, UpdateMobileActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mobile);
        new ActionBarLayout(this, "更换手机号");
        handlerHolder = new HandlerHolder(this);
        et_phoneNum = findViewById(R.id.mobile);
        et_code = findViewById(R.id.code);
        mGetCodeView = findViewById(R.id.getCode);
        mGetCodeView.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void handlerMessage(Message msg) {
        if (msg.what == MSG_WHAT1) {
            // Each tick lowers the count and reschedules itself one second later. The first tick
            // shows "59s后可发送"; the tick after the one showing "0s" resets to 60 and re-enables the
            // button, about 61 seconds after the send.
            if (msgIndex > 0) {
                msgIndex--;
                // The button stays unclickable while counting, so no new code request can start
                // until the count ends.
                mGetCodeView.setClickable(false);
                mGetCodeView.setText(msgIndex + "s后可发送");
                handlerHolder.sendEmptyMessageDelayed(MSG_WHAT1, 1000);
            } else {
                msgIndex = 60;
                mGetCodeView.setClickable(true);
                mGetCodeView.setText("重新获取");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The number is checked first for either button, so an empty or malformed number blocks
        // both sending a code and submitting.
        String mobile = et_phoneNum.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.showToast("请输入手机号");
        } else if (!InputCheckHelper.isMobile(mobile)) {
            ToastHelper.showToast("手机号格式不正确");
        } else if (v.getId() == R.id.getCode) {
            sendCode(mobile);
        } else if (TextUtils.isEmpty(et_code.getText().toString())) {
            ToastHelper.showToast("请输入验证码");
        } else {
            updateMobile(mobile, et_code.getText().toString());
        }
    }

    private void sendCode(String mobile) {
        mUserRequest.sendCode(mobile, new IGsonResponse<BaseStatus>() {
            @Override
            public void onSuccess(BaseStatus model, ArrayList<BaseStatus> arrayList, String json) {
                if (model.isSuccess()) {
                    // The countdown starts only after the server accepts the request. A rejection
                    // shows its message and leaves the button active.
                    handlerHolder.sendEmptyMessage(MSG_WHAT1);
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                ToastHelper.showNetWarn();
            }
        });
    }

    private void updateMobile(final String mobile, String verifyCode) {
        HashMap<String, String> map = new HashMap<>();
        // The current user's code and id pick the account, and verifyCode carries the code sent to
        // the new number.
        map.put("code", AppGlobalHelper.getInstance().getUserCode());
        map.put("id", AppGlobalHelper.getInstance().getUserId());
        map.put("mobile", mobile);
        map.put("verifyCode", verifyCode);
        // Posted straight to the user/update path under the configured host, bypassing
        // UserRequest.update.
        mUserRequest.post(AppConfig.getHost() + "user/update", map, UserWrapper.class, new IGsonResponse<UserWrapper>() {
            @Override
            public void onSuccess(UserWrapper model, ArrayList<UserWrapper> arrayList, String json) {
                if (model.isSuccess()) {
                    // Saved locally only after the server confirms, so a failed update leaves the
                    // stored number unchanged.
                    AppGlobalHelper.getInstance().saveUserPhone(mobile);
                    ToastHelper.showToast("手机号已更换");
                    finish();
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                ToastHelper.showNetWarn();
            }
        });
    }
}
