/*
 * Lets a user submit identity certification either as an individual (name, ID number, front and
 * back ID photos) or as an enterprise (name, licence number, licence photo). On creation it
 * fetches the existing certification detail. If the record is not certified, the form is made
 * editable. If it is certified, the stored data and images are shown read-only, and tapping an
 * image opens it in a PhotoDialog. A picked image comes back through onActivityResult, is uploaded
 * by uploadImg, and the server's "image" value is kept for doSubmit, which validates and sends
 * whichever form showFlag selects. One ProgressDialog field is reassigned by every request, and
 * each callback dismisses whichever dialog that field holds at that moment.
 */
package com.sydelio.ghq.sss.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sydelio.ghq.sss.data.BusinessDetailWrapper;
import com.sydelio.ghq.sss.request.BusinessRequest;
import com.sydelio.ghq.sss.request.ImageRequest;
import com.sydelio.ghq.sss.widget.CommomDialog;
import com.sydelio.ghq.sss.widget.PhotoDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessCertificationActivity extends MyActivity implements View.OnClickListener {
    /**
     * Request codes passed to the picture selector; onActivityResult and uploadImg use them to
     * decide which image slot a picked file belongs to.
     */
    private final int SELECT_IDFRONT = 100;
    private final int SELECT_IDBEHIND = 200;
    private final int SELECT_BUSINESSLICENSE = 300;

    /**
     * Values of showFlag; SHOW_ID is the default, so the individual form is the one validated on
     * submit unless the type dialog chose the enterprise option.
     */
    public static final int SHOW_ID = 1;
    public static final int SHOW_BUSSINESS = 2;

    /**
     * Shared by the loading, upload and submit steps; each ProgressDialog.show call replaces the
     * reference, and the callbacks dismiss through it.
     */
    ProgressDialog dialog;

    /**
     * One request helper of each kind serves every call made by this screen.
     */
    ImageRequest mImageRequest = new ImageRequest();
    BusinessRequest mBusinessRequest = new BusinessRequest();

    LinearLayout ln_ID;
    LinearLayout ln_businessLicense;
    TextView tv_type;
    EditText et_idName;
    EditText et_idNum;
    ImageView img_idFront;
    ImageView img_idBehind;
    EditText et_BusinesslicenceNUm;
    EditText et_BusinesslicenceName;
    ImageView img_businesslicence;
    TextView tv_submit;

    /**
     * Values returned by the image upload; doSubmit requires them to be non-empty, so a picture
     * only counts once its upload response has been parsed.
     */
    String mFrontStr;
    String mBehindStr;
    String mBusinessLicenceStr;

    PictureSelectionModel mPictureSelectionModel;
    PictureSelector mPictureSelector;

    /**
     * Selects which form doSubmit validates and sends; only the type-choice dialog changes it.
     */
    int showFlag = SHOW_ID;

    /**
     * Image URLs from an already certified record, read only by the view-mode preview listeners;
     * an empty value makes a tap on that image do nothing.
     */
    String idImgFrontUrl = "";
    String idImgBehindUrl = "";
    String licenseImg = "";

    /**
     * Opens this screen through ActivityHelper with no extra data.
     */
    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, BusinessCertificationActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesscertification);

        // The two sections are alternatives: the type choice shows one and hides the other.
        ln_ID = findViewById(R.id.businesscertification_ID);
        ln_businessLicense = findViewById(R.id.businesscertification_businessLicense);

        tv_type = findViewById(R.id.cardType);
        // A tap here is handled in onClick to open the type list; setCanEdit turns its
        // clickability off while the form is locked.
        tv_type.setOnClickListener(this);

        //个人
        et_idName = findViewById(R.id.businesscertification_ID_name);
        et_idNum = findViewById(R.id.businesscertification_ID_num);
        img_idFront = findViewById(R.id.businesscertification_ID_imgFront);
        img_idBehind = findViewById(R.id.businesscertification_ID_imgBehind);
        // These listeners are replaced by setCanEdit, which onCreate calls before the activity can
        // receive taps, so image taps never reach onClick.
        img_idFront.setOnClickListener(this);
        img_idBehind.setOnClickListener(this);

        //企业
        et_BusinesslicenceNUm = findViewById(R.id.businesscertification_businessLicense_num);
        et_BusinesslicenceName = findViewById(R.id.businesscertification_businessLicense_name);
        img_businesslicence = findViewById(R.id.businesscertification_businessLicense_img);
        img_businesslicence.setOnClickListener(this);
        //提交按钮
        tv_submit = findViewById(R.id.submit);
        tv_submit.setOnClickListener(this);


        // This dialog is replaced a few lines below by the one ProgressDialog.show returns, so its
        // non-cancelable setting does not apply to the dialog actually shown.
        dialog = new ProgressDialog(BusinessCertificationActivity.this);
        dialog.setCancelable(false);
        new ActionBarLayout(this, "身份认证");
        // Must run before any picker listener can fire, since those call
        // mPictureSelectionModel.forResult.
        initPictureSelector();

        dialog = ProgressDialog.show(BusinessCertificationActivity.this,
                "", "正在获取数据...");
        // Starts locked so nothing can be edited or submitted while the detail request is pending,
        // or at all if that request fails.
        setCanEdit(false);
        mBusinessRequest.getBusinessDetail(new IGsonResponse<BusinessDetailWrapper>() {
            @Override
            public void onSuccess(BusinessDetailWrapper model, ArrayList<BusinessDetailWrapper> arrayList, String json) {
                dialog.dismiss();

                if (model.isSuccess()) {
                    // Any status other than "CERTIFIED" unlocks the form; the stored fields and
                    // images are only filled in for a certified record, which stays read-only.
                    if(!"CERTIFIED".equals(model.getData().getAuthenticationStatus())){
                        setCanEdit(true);
                    } else {
                        // The type code picks the section to show: "1" the individual one, "2" the
                        // enterprise one; any other code leaves both sections as the layout
                        // defines them.
                        if ("1".equals(model.getData().getTypeCode())) {
                            tv_type.setText("我是个人");
                            ln_ID.setVisibility(View.VISIBLE);
                            ln_businessLicense.setVisibility(View.GONE);
                            idImgFrontUrl = model.getData().getIdFrontImage();
                            idImgBehindUrl = model.getData().getIdBackImage();
                            Glide.with(BusinessCertificationActivity.this)
                                    .load(model.getData().getIdFrontImage()).into(img_idFront);
                            Glide.with(BusinessCertificationActivity.this)
                                    .load(model.getData().getIdBackImage()).into(img_idBehind);
                            et_idName.setText(model.getData().getCertificatesName());
                            et_idNum.setText(model.getData().getCertificatesCode());
                        } else if ("2".equals(model.getData().getTypeCode())) {
                            tv_type.setText("我是企业");
                            ln_ID.setVisibility(View.GONE);
                            ln_businessLicense.setVisibility(View.VISIBLE);
                            licenseImg = model.getData().getBusinessLicenseImage();
                            Glide.with(BusinessCertificationActivity.this)
                                    .load(model.getData().getBusinessLicenseImage()).into(img_businesslicence);
                            et_BusinesslicenceName.setText(model.getData().getCertificatesName());
                            et_BusinesslicenceNUm.setText(model.getData().getCertificatesCode());
                        }

                    }
                } else {
                    // A failed response leaves the form locked, so the submit button stays hidden.
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                ToastHelper.showNetWarn();
            }
        });

    }

    /**
     * Switches the screen between edit and view mode. In edit mode an image tap opens the gallery
     * picker with that slot's request code. In view mode it previews the stored URL instead. Each
     * call replaces the previous listeners on all three images, so calling it again swaps
     * behaviour completely rather than adding to it.
     */
    private void setCanEdit(boolean isEdit) {
        if (isEdit) {
            tv_submit.setVisibility(View.VISIBLE);
            img_idFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPictureSelectionModel.forResult(SELECT_IDFRONT);
                }
            });
            img_idBehind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPictureSelectionModel.forResult(SELECT_IDBEHIND);
                }
            });
            img_businesslicence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPictureSelectionModel.forResult(SELECT_BUSINESSLICENSE);
                }
            });
        } else {
            tv_submit.setVisibility(View.GONE);
            img_idFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(idImgFrontUrl)) {
                        new PhotoDialog(BusinessCertificationActivity.this, idImgFrontUrl).show();
                    }
                }
            });
            img_idBehind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(idImgBehindUrl)) {
                        new PhotoDialog(BusinessCertificationActivity.this, idImgBehindUrl).show();
                    }
                }
            });
            img_businesslicence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(licenseImg)) {
                        new PhotoDialog(BusinessCertificationActivity.this, licenseImg).show();
                    }
                }
            });
        }

        // The type selector and the text fields follow the same flag as the images, so a locked
        // record cannot be altered by typing either.
        tv_type.setClickable(isEdit);
        et_idName.setEnabled(isEdit);
        et_idNum.setEnabled(isEdit);
        et_BusinesslicenceNUm.setEnabled(isEdit);
        et_BusinesslicenceName.setEnabled(isEdit);
    }

    /**
     * Builds one reusable gallery request: selection mode 1, camera allowed, no crop, compression
     * on. onActivityResult reads the compressed path of the picked item, so compression must stay
     * enabled for that path to be filled.
     */
    public void initPictureSelector() {
        mPictureSelector = PictureSelector.create(BusinessCertificationActivity.this);
        mPictureSelectionModel = mPictureSelector.openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .isCamera(true)
                .setOutputCameraPath("/SSS/ghq/temp/")//拍照输出目录
                .enableCrop(false)
                .compress(true);

    }

    @Override
    public void onClick(View v) {
        // Image views are not handled here because setCanEdit gives them their own listeners.
        switch (v.getId()) {

            case R.id.submit:
                doSubmit();
                break;

            case R.id.cardType:
                DialogHelper.showListDialog(this, "请选择入驻类型", new String[]{"个人---身份证", "企业---营业执照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into the options array: 0 is the ID card option, 1
                        // the business licence option. Switching only changes visibility and
                        // showFlag; text typed or images uploaded for the other mode are kept.
                        if (which == 0) {
                            tv_type.setText("我是个人");
                            ln_ID.setVisibility(View.VISIBLE);
                            ln_businessLicense.setVisibility(View.GONE);
                            showFlag = SHOW_ID;
                        } else if (which == 1) {
                            tv_type.setText("我是企业");
                            ln_ID.setVisibility(View.GONE);
                            ln_businessLicense.setVisibility(View.VISIBLE);
                            showFlag = SHOW_BUSSINESS;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Checks the fields of the current mode in order and stops at the first empty one with a
     * toast. For example, in individual mode with a name but an empty ID number it shows the
     * number prompt and sends nothing.
     */
    private void doSubmit() {
        if (showFlag == SHOW_ID) {
            String name = et_idName.getText().toString();
            String num = et_idNum.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastHelper.showToast("请输入姓名");
            } else if (TextUtils.isEmpty(num)) {
                ToastHelper.showToast("请输入证件号码");
            } else if (TextUtils.isEmpty(mFrontStr)) {
                ToastHelper.showToast("请上传身份证正面照");
            } else if (TextUtils.isEmpty(mBehindStr)) {
                ToastHelper.showToast("请上传身份证背面照");
            } else {

                // The submit dialog replaces the shared reference, and the response callbacks
                // below dismiss it through that field.
                dialog = ProgressDialog.show(BusinessCertificationActivity.this,
                        "", "正在提交数据...");
                mBusinessRequest.certificateByID(name, num, mFrontStr, mBehindStr, new IGsonResponse<BaseStatus>() {
                    @Override
                    public void onSuccess(BaseStatus model, ArrayList<BaseStatus> arrayList, String json) {
                        dialog.dismiss();
                        if (model.isSuccess()) {
                            // The success dialog cannot be cancelled, so closing it through its
                            // own callback is the only way the flow continues and the screen
                            // finishes.
                            CommomDialog commomDialog = new CommomDialog(BusinessCertificationActivity.this, false, R.style.dialog, "您的信息已提交，请耐心等待审核", new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    dialog.dismiss();
                                    tv_submit.setText("审核中");
                                    tv_submit.setClickable(false);

                                    // Finishes the earlier screen if its static instance is still
                                    // set. It launches the business center only when no instance
                                    // exists, so an existing one is reused rather than started
                                    // again.
                                    if (EnterDescribeActivity.instance != null) {
                                        EnterDescribeActivity.instance.finish();
                                    }

                                    if (BusinessCenterActivity.instance == null) {
                                        BusinessCenterActivity.launch(BusinessCertificationActivity.this);
                                    }
                                    finish();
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
                        dialog.dismiss();
                        ToastHelper.showNetWarn();
                    }
                });
            }
        } else if (showFlag == SHOW_BUSSINESS) {
            String businessName = et_BusinesslicenceName.getText().toString();
            String businessNum = et_BusinesslicenceNUm.getText().toString();
            if (TextUtils.isEmpty(businessName)) {
                ToastHelper.showToast("请输入企业名称");
            } else if (TextUtils.isEmpty(businessNum)) {
                ToastHelper.showToast("请输入证件号码");
            } else if (TextUtils.isEmpty(mBusinessLicenceStr)) {
                ToastHelper.showToast("请上传营业执照电子版");
            } else {
                dialog = ProgressDialog.show(BusinessCertificationActivity.this,
                        "", "正在提交数据...");
                mBusinessRequest.certificateByBusinessLicense(businessName, businessNum, mBusinessLicenceStr, new IGsonResponse<BaseStatus>() {
                    @Override
                    public void onSuccess(BaseStatus model, ArrayList<BaseStatus> arrayList, String json) {
                        dialog.dismiss();
                        if (model.isSuccess()) {
                            CommomDialog commomDialog = new CommomDialog(BusinessCertificationActivity.this, false, R.style.dialog, "您的信息已提交，请耐心等待审核", new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    dialog.dismiss();

                                    tv_submit.setText("审核中");
                                    tv_submit.setClickable(false);

                                    if (EnterDescribeActivity.instance != null) {
                                        EnterDescribeActivity.instance.finish();
                                    }

                                    if (BusinessCenterActivity.instance == null) {
                                        BusinessCenterActivity.launch(BusinessCertificationActivity.this);
                                    }
                                    finish();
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
                        dialog.dismiss();
                        ToastHelper.showNetWarn();
                    }
                });
            }
        }
    }

    /**
     * Uploads one picked file. On success it stores the returned "image" string in the slot chosen
     * by requestCode and shows the local file in that slot's view. A requestCode other than the
     * three SELECT_ constants still uploads the file but stores and shows nothing.
     */
    private void uploadImg(final File file, final int requestCode) {
        dialog = ProgressDialog.show(BusinessCertificationActivity.this,
                "", "上传图片中");
        mImageRequest.addImage(file, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the slot keeps its previous value, so an earlier successful
                // upload still counts for submit.
                dialog.dismiss();
                ToastHelper.showNetWarn();

            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                // If the response is not JSON or has no "image" key, the upload failure is shown;
                // the slot's value and preview stay as they were.
                try {
                    if (requestCode == SELECT_IDFRONT) {
                        mFrontStr = new JSONObject(response).getString("image");
                        Glide.with(BusinessCertificationActivity.this)
                                .load(file)
                                .apply(RequestOptions.errorOf(R.drawable.image_add_photo))
                                .into(img_idFront);
                    } else if (requestCode == SELECT_IDBEHIND) {
                        mBehindStr = new JSONObject(response).getString("image");
                        Glide.with(BusinessCertificationActivity.this)
                                .load(file)
                                .apply(RequestOptions.errorOf(R.drawable.image_add_photo))
                                .into(img_idBehind);
                    } else if (requestCode == SELECT_BUSINESSLICENSE) {
                        mBusinessLicenceStr = new JSONObject(response).getString("image");
                        Glide.with(BusinessCertificationActivity.this)
                                .load(file)
                                .apply(RequestOptions.errorOf(R.drawable.image_add_photo))
                                .into(img_businesslicence);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.showToast("图片上传中断，请稍后再试...");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IDFRONT) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            if (ListHelper.isValidList(selectList)) {
                // The compressed path is used rather than the original, so the uploaded file is
                // the smaller copy produced by the picker.
                File file = new File(selectList.get(0).getCompressPath());
                uploadImg(file, requestCode);
            }
        } else if (requestCode == SELECT_IDBEHIND) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (ListHelper.isValidList(selectList)) {
                File file = new File(selectList.get(0).getCompressPath());
                uploadImg(file, requestCode);
            }
        } else if (requestCode == SELECT_BUSINESSLICENSE) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (ListHelper.isValidList(selectList)) {
                File file = new File(selectList.get(0).getCompressPath());
                uploadImg(file, requestCode);
            }
        }
    }
}
