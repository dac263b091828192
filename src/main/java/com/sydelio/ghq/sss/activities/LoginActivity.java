/*
 * Signs a user in with a mobile number and an SMS verification code. sendCode checks the number,
 * asks UserRequest to send a code and, on success, starts a once-per-second countdown through
 * HandlerHolder that keeps the get-code button disabled. doLogin checks the number and code, then
 * passes them to UserRequest.login with this activity as the callback. onSuccess saves the user's
 * base info and signs into the Ali IM kit. It then opens GenderActivity on a first login, or
 * registers the device token and closes on later logins.
 */
package com.sydelio.ghq.sss.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.helpers.InputCheckHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;

import com.alibaba.mobileim.YWAPI;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.base.MyApplication;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.data.Login;
import com.sydelio.ghq.sss.data.LoginWrapper;
import com.sydelio.ghq.sss.helpers.ChartUtils;
import com.sydelio.ghq.sss.request.UpdateDeviceRequest;
import com.sydelio.ghq.sss.request.UserRequest;
import com.sydelio.ghq.sss.utils.AppVersion;
import com.sydelio.ghq.sss.utils.DeviceId;
import com.sydelio.ghq.sss.utils.HandlerHolder;

import java.util.ArrayList;

/**
 * 登录
 */
public class LoginActivity extends MyActivity implements View.OnClickListener, IGsonResponse<LoginWrapper>, HandlerHolder.OnReceiveMessageListener {

  Button mTestAccountBtn;
  TextView mGetCodeView;
  ImageView mLoginImage;
  EditText et_phoneNum;
  EditText et_code;
  UserRequest mUserRequest = new UserRequest();
  /**
   * Set in onCreate and cleared in onDestroy, so it is null whenever no login screen is alive.
   */
  public static Activity instance;
  /**
   * Seconds left on the resend countdown of this screen.
   */
  private int msgIndex = 60;
  private HandlerHolder handlerHolder;
  /**
   * Message code that marks countdown ticks for handlerMessage.
   */
  private final int MSG_WHAT1 = 0x3e9;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    instance = null;
  }

  @Override
  public void handlerMessage(Message msg) {
    switch (msg.what) {
      case MSG_WHAT1:
        // Each tick decrements the count and posts itself again one second later. Starting from
        // 60, the first tick shows 59s and the sixtieth shows 0s. The next tick finds 0, resets
        // the count to 60 and makes the button clickable again.
        if (msgIndex > 0) {
          msgIndex--;
          mGetCodeView.setClickable(false);
          mGetCodeView.setText(msgIndex + "s后可发送");
          handlerHolder.sendEmptyMessageDelayed(MSG_WHAT1, 1000);
        } else {
          msgIndex = 60;
          mGetCodeView.setClickable(true);
          mGetCodeView.setText("重新获取");
        }
        break;

      default:
        break;
    }
  }
  public static void launch(Context context) {
    ActivityHelper.changeActivity(context, null, LoginActivity.class);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    instance = this;
    // HandlerHolder takes this activity as its listener, so posted messages come back to
    // handlerMessage.
    handlerHolder = new HandlerHolder(this);
    mLoginImage = findViewById(R.id.login);
    mLoginImage.setOnClickListener(this);

    mGetCodeView = findViewById(R.id.getCode);
    mGetCodeView.setOnClickListener(this);
    et_phoneNum = findViewById(R.id.mobile);
    et_code = findViewById(R.id.code);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.login:
        doLogin();
        break;
      case R.id.getCode:
        sendCode();
        break;
    }
  }

  private void sendCode() {
    if (TextUtils.isEmpty(et_phoneNum.getText().toString())) {
      ToastHelper.showToast("请输入手机号");
    } else {
      // The format is checked only after the empty check, so an empty field gets the enter-number
      // prompt rather than the format prompt.
      if (!InputCheckHelper.isMobile(et_phoneNum.getText().toString())) {
        ToastHelper.showToast("手机号格式不正确");
      } else {
        mUserRequest.sendCode( et_phoneNum.getText().toString(), new IGsonResponse<BaseStatus>() {
          @Override
          public void onSuccess(BaseStatus model, ArrayList<BaseStatus> arrayList, String json) {
            if (model.isSuccess()) {
              // The countdown starts only once the server accepts the send request. A refusal
              // shows the server's message and leaves the button clickable. A countdown already
              // ticking is replaced, so only one runs.
              handlerHolder.removeMessages(MSG_WHAT1);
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
    }
  }

  private void doLogin() {
    // Runs the same number checks as sendCode, then requires a non-empty code. The first failing
    // check shows a toast and nothing is sent.
    if (TextUtils.isEmpty(et_phoneNum.getText().toString())) {
      ToastHelper.showToast("请输入手机号");
    } else if (!InputCheckHelper.isMobile(et_phoneNum.getText().toString())) {
      ToastHelper.showToast("手机号格式不正确");
    } else if (TextUtils.isEmpty(et_code.getText().toString())) {
      ToastHelper.showToast("请输入验证码");
    } else {
      login(et_phoneNum.getText().toString(), et_code.getText().toString());
    }
  }

  public void login(String mobile, String verifyCode) {
    // This activity is the callback, so the result arrives in onSuccess or onError below.
    mUserRequest.login(mobile, verifyCode, this);
  }

  @Override
  public void onSuccess(LoginWrapper model, ArrayList<LoginWrapper> arrayList, String json) {
    if (model.isSuccess()) {
      Login loginData = model.getData();
      // Both branches save the user info before calling loginAliIM, which reads the user code back
      // from AppGlobalHelper, so that order must hold. A first login moves on to GenderActivity
      // with the mobile in the phoneNum extra and does not call finish here.
      if (loginData.isFirstLogin()) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNum", loginData.getMobile());
        AppGlobalHelper.getInstance().saveUserBaseInfo(loginData.getId() + "", loginData.getNickName(), loginData.getCode(), loginData.getMobile(), "");
        loginAliIM();
        GenderActivity.launch(this, bundle);

      } else {
        AppGlobalHelper.getInstance().saveUserBaseInfo(loginData.getId() + "", loginData.getNickName(), loginData.getCode(), loginData.getMobile(), "");
        loginAliIM();
        // Device registration runs only when a device token is already known. The empty callbacks
        // ignore its result, and finish runs without waiting for it.
        if (!TextUtils.isEmpty(MyApplication.mDeviceToken)) {
           updateDeviceRequest.updateDevice(DeviceId.getDeviceId(), MyApplication.mDeviceToken,
               AppVersion.getAndroidVersion(), AppGlobalHelper.getInstance().getUserCode(), AppVersion.getAppVersionName(getApplicationContext()), new IGsonResponse<BaseStatus>() {
            @Override
            public void onSuccess(BaseStatus model, ArrayList<BaseStatus> arrayList, String json) {

            }

            @Override
            public void onError(String message) {

            }
          });
        }
        finish();
      }
    } else {
      ToastHelper.showToast(model.getMessage());
    }
  }

  /**
   * Used only on the returning-user path of onSuccess.
   */
  UpdateDeviceRequest updateDeviceRequest = new UpdateDeviceRequest();

  private void loginAliIM(){
    MyApplication.sYWIMKit = YWAPI.getIMKitInstance(AppGlobalHelper.getInstance().getUserCode(), MyApplication.IM_APP_KEY);
    // Sets the IM kit's badge count to zero before signing into chat.
    MyApplication.sYWIMKit.setShortcutBadger(0);
    ChartUtils.loginAliChart();
  }

  @Override
  public void onError(String message) {
    // Called when the login request itself fails on the network; the entered number and code stay
    // in place for a retry.
    ToastHelper.showNetWarn();
  }
}
