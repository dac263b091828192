/*
 * Collects an identity-document check: a photo of the front and the back of the held document, a
 * document number and a document type, then submits them. Tapping a photo slot opens the picker
 * built in initPictureSelector with request code 100 or 200. onActivityResult uploads the picked
 * compressed image through ImageRequest. Once the server answers with an image id, it stores the
 * id in mFrontStr or mBehindStr and previews the local file. submit sends the certification
 * request only after both ids and a number are present, so both uploads must have finished first.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.DialogHelper;
import cn.ralrovo.helpers.ListHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.request.ImageRequest;
import com.sydelio.ghq.sss.request.UserRequest;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCertificationActivity extends MyActivity implements View.OnClickListener {

  TextView mSubmitView, mCardTypeView;
  ImageView mFrontImage, mBehindImage;

  EditText mInputEdit;

  PictureSelector mPictureSelector;
  PictureSelectionModel mPictureSelectionModel;

  ImageRequest mImageRequest = new ImageRequest();
  UserRequest mUserRequest = new UserRequest();

  /**
   * mFrontStr and mBehindStr hold the image ids returned by the server and stay null until the
   * matching upload succeeds. mCardTypeStr starts as IDCARD, which matches dialog choice 0.
   */
  String mFrontStr, mBehindStr, mCardTypeStr = "IDCARD";

  public static void launch(Context context) {
    ActivityHelper.changeActivity(context, null, IDCertificationActivity.class);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_id_certification);

    // The action bar menu item is relabelled to customer service, and tapping it opens
    // ServiceActivity.
    new ActionBarLayout(this, findViewById(R.id.include_action_bar), "身份认证", false, new ActionBarLayout.OnClickMenuListener() {
      @Override
      public void onClickMenu() {
        ServiceActivity.launch(IDCertificationActivity.this);
      }
    }).setMenuText("客服");

    mFrontImage = findViewById(R.id.front);
    mBehindImage = findViewById(R.id.behind);

    mFrontImage.setOnClickListener(this);
    mBehindImage.setOnClickListener(this);

    // The picker must exist before any photo tap, because onClick calls forResult on
    // mPictureSelectionModel directly.
    initPictureSelector();

    mSubmitView = findViewById(R.id.submit);
    mSubmitView.setOnClickListener(this);
    mCardTypeView = findViewById(R.id.cardType);
    mCardTypeView.setOnClickListener(this);

    mInputEdit = findViewById(R.id.input);
  }

  public void initPictureSelector() {
    mPictureSelector = PictureSelector.create(this);
    // Compression is switched on here, which is what lets onActivityResult read getCompressPath.
    // The camera is allowed, cropping is off, and camera shots are written under the given output
    // path.
    mPictureSelectionModel = mPictureSelector.openGallery(PictureMimeType.ofImage()).selectionMode(1)
        .isCamera(true)
        .setOutputCameraPath("/SSS/ghq/temp/")
        .enableCrop(false)
        .compress(true);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.submit:
        submit();
        break;
      case R.id.cardType:
        DialogHelper.showListDialog(this, "请选择证件类型", new String[]{"身份证", "护照", "港澳通行证"}, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The dialog index sets both the label and the server code: 0 gives IDCARD, 1 gives
            // PASSPORT and 2 gives HKMPERMIT. Any other index leaves both unchanged.
            if (which == 0) {
              mCardTypeView.setText("身份证");
              mCardTypeStr = "IDCARD";
            } else if (which == 1) {
              mCardTypeView.setText("护照");
              mCardTypeStr = "PASSPORT";
            } else if (which == 2) {
              mCardTypeView.setText("港澳通行证");
              mCardTypeStr = "HKMPERMIT";
            }
          }
        });
        break;
      case R.id.front:
        // The request code tells onActivityResult which side the picked image belongs to: 100 for
        // the front and 200 for the back.
        mPictureSelectionModel.forResult(100);
        break;
      case R.id.behind:
        mPictureSelectionModel.forResult(200);
        break;
    }
  }

  public void submit() {
    // Checks run in the order front photo, back photo, number. They stop at the first gap with a
    // toast, so each tap shows only one prompt.
    if (TextUtils.isEmpty(mFrontStr)) {
      ToastHelper.showToast("请上传手持证件正面照");
      return;
    }

    if (TextUtils.isEmpty(mBehindStr)){
      ToastHelper.showToast("请上传手持证件背面照");
      return;
    }

    String number = mInputEdit.getText().toString();
    if (TextUtils.isEmpty(number)){
      ToastHelper.showToast("请输入证件号码");
      return;
    }

    // certificate takes the back id first, then the front id, the number and the type. Success
    // closes the screen; a refusal from the server shows its error text and keeps the form filled.
    mUserRequest.certificate(mBehindStr, mFrontStr, number, mCardTypeStr, new IGsonResponse<BaseStatus>() {
      @Override
      public void onSuccess(BaseStatus model, ArrayList<BaseStatus> arrayList, String json) {
        if (model.isSuccess()) {
          ToastHelper.showToast("提交成功，请等待审核...");
          finish();
        } else {
          ToastHelper.showToast(model.getError());
        }
      }

      @Override
      public void onError(String message) {
        // On a network failure the form is kept, so the user can tap submit again.
        ToastHelper.showNetWarn();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 100) {// 正面
      // Only the first picked item is used. A list the helper rejects skips the upload and keeps
      // any earlier id.
      List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
      if (ListHelper.isValidList(selectList)) {
        final File file = new File(selectList.get(0).getCompressPath());
        // The id is stored only when the upload responds, so a submit tap while an upload is
        // pending still reports that photo as missing.
        mImageRequest.addImage(file, new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            ToastHelper.showNetWarn();
          }

          @Override
          public void onResponse(String response, int id) {
            try {
              // The response is expected to be JSON with an image field. If parsing fails, the
              // upload failure is shown, mFrontStr keeps its previous value and the preview is not
              // updated.
              mFrontStr = new JSONObject(response).getString("image");
              // The preview loads the local file, not the uploaded copy, and falls back to the
              // add-photo drawable if loading fails.
              Glide.with(IDCertificationActivity.this).load(file).apply(RequestOptions.errorOf(R.drawable.image_add_photo)).into(mFrontImage);
            } catch (JSONException e) {
              e.printStackTrace();
              ToastHelper.showToast("图片上传中断，请稍后再试...");
            }
          }
        });
      }

    } else if (requestCode == 200) {// 反面
      // Works the same way as the front branch, but writes mBehindStr and fills mBehindImage.
      List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
      if (ListHelper.isValidList(selectList)) {
        final File file = new File(selectList.get(0).getCompressPath());
        mImageRequest.addImage(file, new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            ToastHelper.showNetWarn();
          }

          @Override
          public void onResponse(String response, int id) {
            try {
              mBehindStr = new JSONObject(response).getString("image");
              Glide.with(IDCertificationActivity.this).load(file).apply(RequestOptions.errorOf(R.drawable.image_add_photo)).into(mBehindImage);
            } catch (JSONException e) {
              e.printStackTrace();
              ToastHelper.showToast("图片上传中断，请稍后再试...");
            }
          }
        });
      }
    }
  }
}
