/*
 * Shows the user's profile and lets them change avatar, nickname, gender and birthday, and opens
 * the mobile and identity screens. refresh loads the user detail, fills the header views and the
 * menu rows at fixed indexes, and caches the birthday parts and status label that later clicks
 * read. Each edit opens a dialog and calls update with a single argument set, and a UserResponse
 * bound to the row index writes the returned value back into that row. An avatar change runs the
 * picker, then an image upload, then update with the returned value.
 */
package com.sydelio.ghq.sss.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.DialogHelper;
import cn.ralrovo.helpers.ListHelper;
import cn.ralrovo.helpers.TextHelper;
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
import com.sydelio.ghq.sss.adapter.UserInfoMenuAdapter;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.User;
import com.sydelio.ghq.sss.data.UserWrapper;
import com.sydelio.ghq.sss.data.extra.Menu;
import com.sydelio.ghq.sss.request.ImageRequest;
import com.sydelio.ghq.sss.request.UserRequest;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends MyActivity implements View.OnClickListener, UserInfoMenuAdapter.OnItemClickListener {
    RecyclerView mRecyclerView;
    TextView mNameView, mMobileView;
    ImageView mHeadImage;
    UserInfoMenuAdapter mMenuAdapter;
    /**
     * Rows are addressed by fixed index (0 nickname, 1 gender, 2 birthday, 3 identity status), so
     * the list must hold at least four entries.
     */
    ArrayList<Menu> mMenuArrayList = Menu.getUserInfoMenuList();
    UserRequest mUserRequest = new UserRequest();
    ImageRequest mImageRequest = new ImageRequest();

    PictureSelector mPictureSelector;
    PictureSelectionModel mPictureSelectionModel;

    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, UserInfoActivity.class);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        new ActionBarLayout(this, "个人信息");

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMenuAdapter = new UserInfoMenuAdapter(this, mMenuArrayList);
        mMenuAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mMenuAdapter);

        mNameView = findViewById(R.id.name);
        mHeadImage = findViewById(R.id.head);
        mHeadImage.setOnClickListener(this);
        mMobileView = findViewById(R.id.mobile);
        mMobileView.setOnClickListener(this);

        // The picker is built before any head click can need it; refresh fills the screen
        // asynchronously.
        initPictureSelector();
        refresh();

    }


    public void initPictureSelector() {
        mPictureSelector = PictureSelector.create(this);
        // Single-select image picker with compression, so the result handler can read
        // getCompressPath.
        mPictureSelectionModel = mPictureSelector.openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .isCamera(true)
                .setOutputCameraPath("/SSS/ghq/temp/")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mobile:
                UpdateMobileActivity.launch(this);
                break;
            case R.id.head:
                // 188 is the request code onActivityResult checks for the avatar.
                mPictureSelectionModel.forResult(188);
                break;
        }
    }


    /**
     * Birthday parts cached by refresh for the date picker; as int fields they stay zero until a
     * refresh succeeds.
     */
    int mYear, mMonth, mDay;
    /**
     * Display label for the identity status; empty means no refresh has succeeded, and a status
     * matching none of the four branches keeps the previous label.
     */
    String statusText = "";  // 审核状态
    public void refresh() {
        mUserRequest.getUserDetail(new IGsonResponse<UserWrapper>() {
            @Override
            public void onSuccess(UserWrapper model, ArrayList<UserWrapper> modelList, String data) {
                if (model.isSuccess()) {
                    User mUser = model.getData();
                    mNameView.setText(mUser.getNickName());
                    Glide.with(UserInfoActivity.this).load(mUser.getAvatar())
                            .apply(RequestOptions.errorOf(R.drawable.image_default_avatar))
                            .apply(RequestOptions.circleCropTransform()).into(mHeadImage);

                    mMenuArrayList.get(0).setContent(mUser.getNickName());
                    // Gender 0 shows the first label and any other value the second; UserResponse
                    // uses the same mapping.
                    mMenuArrayList.get(1).setContent(mUser.getGender() == 0 ? "男" : "女");
                    mMenuArrayList.get(2).setContent(mUser.getBirthday());

                    // equals is called on the returned status, so a null status would throw here.
                    String status = mUser.getIdentityStatus();
                    if (status.equals("CERTIFIED")){
                        statusText = "已认证";
                    }else if (status.equals("TOBEAUDITED")){
                        statusText = "待审核";
                    }else if (status.equals("UNCERTIFIED")){
                        statusText = "未认证";
                    }else if (status.equals("CERTIFIEDREFUSAL")){
                        statusText = "认证拒绝";
                    }
                    mMenuArrayList.get(3).setContent(statusText);
                    mMenuAdapter.notifyDataSetChanged();

                    mMobileView.setText(TextHelper.getWrapperPhone(mUser.getMobile()));

                    // Expects the year at characters 0 to 3, the month at 5 and 6 and the day at 8
                    // and 9, as in a yyyy-MM-dd value; a user without a birthday leaves the parts
                    // as they are.
                    String birthday = mUser.getBirthday();
                    if (!TextUtils.isEmpty(birthday)) {
                        mYear = Integer.parseInt(birthday.substring(0, 4));
                        mMonth = Integer.parseInt(birthday.substring(5, 7));
                        mDay = Integer.parseInt(birthday.substring(8, 10));
                    }

                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String data) {
                ToastHelper.showNetWarn();
            }
        });
    }


    @Override
    protected void onRestart() {
        // 从更换手机号、身份认证返回时重新加载
        super.onRestart();
        refresh();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Avatar flow: upload the compressed file, then store the returned value through update.
        // Only after both succeed does the header show the picked file.
        if (requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Nothing happens unless ListHelper accepts the selection list.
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
                            JSONObject object = new JSONObject(response);
                            String avatar = object.getString("image");

                            // Each update call in this class sets one argument and passes null for
                            // the rest; here it is the first, the returned image value.
                            mUserRequest.update(avatar, null, null, null, null, new IGsonResponse<UserWrapper>() {
                                @Override
                                public void onSuccess(UserWrapper model, ArrayList<UserWrapper> modelList, String data) {
                                    // Shows the local picked file rather than the server value; a
                                    // refused update shows getError, as UserResponse does.
                                    if (model.isSuccess()) {
                                        Glide.with(UserInfoActivity.this).load(file)
                                                .apply(RequestOptions.errorOf(R.drawable.image_default_avatar))
                                                .apply(RequestOptions.circleCropTransform()).into(mHeadImage);
                                    } else {
                                        ToastHelper.showToast(model.getError());
                                    }
                                }

                                @Override
                                public void onError(String data) {
                                    ToastHelper.showNetWarn();
                                }
                            });

                        } catch (JSONException e) {
                            // A response without an "image" value shows the upload failure, and
                            // the avatar is left unchanged.
                            e.printStackTrace();
                            ToastHelper.showToast("图片上传中断，请稍后再试...");
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onItemClick(int position) {
        // Position 0 asks for a nickname; an empty entry sends nothing.
        if (position == 0) {
            DialogHelper.showEditDialog(this, "输入昵称", new DialogHelper.OnSelectEditListener() {
                @Override
                public void onSelect(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        mUserRequest.update(null, null, null, null, value, new UserResponse(0));
                    }
                }
            });
        } else if (position == 1) {
            DialogHelper.showListDialog(this, "选择性别", new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, final int which) {
                    // The chosen list index is sent as the gender, so the first label sends "0"
                    // and the second "1", matching the display mapping in refresh.
                    mUserRequest.update(null, null, null, "" + which, null, new UserResponse(1));
                }
            });

        } else if (position == 2) {
            // DatePicker months run from zero, so the cached one-based month is lowered by one
            // here and raised again when the string is built: March arrives as 2 and is written as
            // 3.
            new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            String birthday = year + "-" + (month + 1) + "-" + dayOfMonth;
                            mUserRequest.update(null, null, birthday, null, null, new UserResponse(2));
                        }
                    }, mYear, (mMonth - 1), mDay).show();

        }else if (position == 3){  // 身份认证
            // Reads the cached label. Empty means refresh has not filled it, the certified label
            // only shows a toast, and every other label opens IDCertificationActivity.
            if (statusText.isEmpty()){
                ToastHelper.showToast("获取认证状态失败，请退出重试");
            }else if (!statusText.isEmpty() && statusText.equals("已认证")){
                ToastHelper.showToast("已认证");
            }else {
                IDCertificationActivity.launch(this);
            }
        }
    }


    /**
     * Callback for single-field updates; mPosition picks which row to refresh from the returned
     * user, and any position other than 0, 1 or 2 changes no row.
     */
    public class UserResponse implements IGsonResponse<UserWrapper> {
        int mPosition;

        public UserResponse(int position) {
            this.mPosition = position;
        }

        @Override
        public void onSuccess(UserWrapper model, ArrayList<UserWrapper> modelList, String data) {
            if (model.isSuccess()) {
                User mUser = model.getData();
                if (mPosition == 0) {
                    mMenuArrayList.get(0).setContent(mUser.getNickName());
                    mMenuAdapter.notifyDataSetChanged();
                } else if (mPosition == 1) {
                    mMenuArrayList.get(1).setContent(mUser.getGender() == 0 ? "男" : "女");
                    mMenuAdapter.notifyDataSetChanged();
                } else if (mPosition == 2) {
                    mMenuArrayList.get(2).setContent(mUser.getBirthday());
                    mMenuAdapter.notifyDataSetChanged();
                }
            } else {
                // A refused update shows getError, while refresh shows getMessage.
                ToastHelper.showToast(model.getError());
            }
        }

        @Override
        public void onError(String data) {
            ToastHelper.showNetWarn();
        }
    }


}
