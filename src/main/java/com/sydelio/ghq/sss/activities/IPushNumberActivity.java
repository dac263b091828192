/*
 * Lets the user type a screen code, or tap the code image to open IPushQrCodeActivity instead. On
 * confirm, a non-empty code is looked up through ScreenRequest.getScreenDetailFromScan. A
 * successful lookup opens ScreenDetailFromScanActivity with that code and closes this screen;
 * otherwise the server message or a network warning is shown.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.ScreenDetailWrapper;
import com.sydelio.ghq.sss.request.ScreenRequest;

import java.util.ArrayList;

public class IPushNumberActivity extends MyActivity implements View.OnClickListener {

  ImageView mCodeImage;
  ImageView mTorchImage;
  TextView tv_input;
  TextView tv_sure;
  ScreenRequest mScreenRequest = new ScreenRequest();
  /**
   * Holds this activity so the anonymous response callback can pass it to launch.
   */
  Context context;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ipush_number);
    context=this;
    new ActionBarLayout(this, "投广告");
    mCodeImage = findViewById(R.id.code);
    mTorchImage = findViewById(R.id.torch);
    tv_input= findViewById(R.id.input);
    tv_sure= findViewById(R.id.sure);

    mCodeImage.setOnClickListener(this);
    mTorchImage.setOnClickListener(this);
    tv_sure.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Only the code image and the confirm button have cases here. The torch image is registered as
    // well, but its clicks reach default and do nothing.
    switch (v.getId()) {
      case R.id.code:
        ActivityHelper.changeActivity(this, null, IPushQrCodeActivity.class);
        break;
      case R.id.sure:
        if (TextUtils.isEmpty(tv_input.getText().toString())){
          ToastHelper.showToast("请输入屏幕编码");
        }else {
         searchScreen();
        }
        break;
      default:
        break;
    }
  }

  private void  searchScreen(){
    final String code = tv_input.getText().toString();
    mScreenRequest.getScreenDetailFromScan(code, new IGsonResponse<ScreenDetailWrapper>() {
      @Override
      public void onSuccess(ScreenDetailWrapper model, ArrayList<ScreenDetailWrapper> arrayList, String json) {
        if (model.isSuccess()){
          // Opens the code that was looked up, whatever the field holds by now.
          ScreenDetailFromScanActivity.launch(code,context);
          IPushNumberActivity.this.finish();
        }else {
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
