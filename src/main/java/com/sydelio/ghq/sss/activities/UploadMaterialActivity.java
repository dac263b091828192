/*
 * Collects one kind of material (text, images or a single video, chosen by the type extra) and
 * submits it against an order code and a screen code. onCreate reads the extras and shows only the
 * matching input. The submit click calls upload, which checks the input; for images and video it
 * first sends each file through the image request to get a server value under "image", then passes
 * the built entries to addMaterial. Images go one at a time, each successful response starting the
 * next, so the progress dialog, the file list and the counters are shared across that chain of
 * callbacks.
 */
package com.sydelio.ghq.sss.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.DialogHelper;
import cn.ralrovo.helpers.ImageHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.adapter.PublishPictureAdapter;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.request.ImageRequest;
import com.sydelio.ghq.sss.request.ScreenRequest;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadMaterialActivity extends MyActivity implements View.OnClickListener {
    /**
     * Type codes passed to launch and compared against mType; any other value leaves every input
     * hidden and makes upload do nothing.
     */
    public static int TXT = 1;
    public static int IMG = 2;
    public static int VIDEO = 3;

    ScreenRequest mScreenRequest = new ScreenRequest();
    ImageRequest mImageRequest = new ImageRequest();

    ProgressDialog mProgressDialog;
    PictureSelector mPictureSelector;
    PictureSelectionModel mPictureSelectionModel;

    public int mType;
    public String mOrderCode;
    public String mScreenSelfCode;
    EditText mEditText;


    TextView mSubmitView, mNumberView;
    RecyclerView mRecyclerView;
    PublishPictureAdapter mPictureAdapter;
    /**
     * Picked files followed by one placeholder File("") that stays last in image mode, so the real
     * count is size minus one; in video mode a pick replaces it with a one-element list.
     */
    ArrayList<File> mFileArrayList = new ArrayList<>();


    File mVideoFile;
    ImageView mVideoImage;
    /**
     * Server values collected in upload order, turned into IMG entries once the chain reaches its
     * target.
     */
    ArrayList<String> mUploadImageFinishedUrl = new ArrayList<>();
    /**
     * mNeedUploadImageCount is the target for one upload attempt; mHasUploadImageCount counts
     * successes and also indexes the next file to send.
     */
    int mNeedUploadImageCount = 0;
    int mHasUploadImageCount = 0;

    /**
     * Packs the three values under the keys onCreate reads back; type should be TXT, IMG or VIDEO.
     */
    public static void launch(int type, Context context, String orderCode, String screenSelfCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("orderCode", orderCode);
        bundle.putString("screenSelfCode", screenSelfCode);
        ActivityHelper.changeActivity(context, bundle, UploadMaterialActivity.class);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_material);

        // getExtras is dereferenced directly, so the activity must be started through launch or
        // with the same keys.
        mType = getIntent().getExtras().getInt("type");
        mOrderCode = getIntent().getExtras().getString("orderCode");
        mScreenSelfCode = getIntent().getExtras().getString("screenSelfCode");


        mEditText = findViewById(R.id.input);
        mSubmitView = findViewById(R.id.submit);
        mSubmitView.setOnClickListener(this);
        mNumberView = findViewById(R.id.number);
        mNumberView.setText("订单编号：" + this.mOrderCode);

        mRecyclerView = findViewById(R.id.imageRecycler);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The placeholder is added for every type before the adapter sees the list; the video
        // check in upload relies on it sitting at index 0 until a video is picked.
        mFileArrayList.add(new File(""));
        mPictureAdapter = new PublishPictureAdapter(mFileArrayList, this);
        mRecyclerView.setAdapter(mPictureAdapter);

        // Created once here and reused by every upload path, which show and dismiss it.
        mProgressDialog = DialogHelper.showProgressDialog(this, "正在上传，请耐心等待...");


        mVideoImage = findViewById(R.id.videoImage);
        mVideoImage.setOnClickListener(this);


        new ActionBarLayout(this, findViewById(R.id.include_action_bar), "上传素材", false,
                new ActionBarLayout.OnClickMenuListener() {
                    @Override
                    public void onClickMenu() {
                        ServiceActivity.launch(UploadMaterialActivity.this);
                    }
                }).setMenuText("联系客服上传");

        // Only the input for the chosen type becomes visible, and only that type builds a picker
        // model.
        if (mType == TXT) {
            mEditText.setVisibility(View.VISIBLE);
        } else if (mType == IMG) {
            mRecyclerView.setVisibility(View.VISIBLE);
            initPictureSelector();
        } else if (mType == VIDEO) {
            mVideoImage.setVisibility(View.VISIBLE);
            initVideoPicture();
        }
    }

    public void initPictureSelector() {
        mPictureSelector = PictureSelector.create(this);
        // Multi-select image picker with camera and compression; the 188 result handler reads
        // getCompressPath from each pick.
        mPictureSelectionModel = mPictureSelector.openGallery(PictureMimeType.ofImage())
                .selectionMode(2)
                .isCamera(true)
                .setOutputCameraPath("/SSS/ghq/temp/")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(true);
    }

    public void initVideoPicture() {
        mPictureSelector = PictureSelector.create(this);
        // Single video picker; a click on the video image launches it with request code 909.
        mPictureSelectionModel = mPictureSelector.openGallery(PictureMimeType.ofVideo()).compress(true)
                .isCamera(true).previewVideo(true).maxSelectNum(1);
    }

    /**
     * Returns whichever model the init for this type built; in TXT mode neither init runs and this
     * is null.
     */
    public PictureSelectionModel getPictureSelectionModel() {
        return this.mPictureSelectionModel;
    }

    public void upload() {

        if (mType == TXT) {
            // Text must be non-empty and at most 500 characters, and is sent as one TXT entry with
            // no file upload.
            String inputValue = mEditText.getText().toString();
            if (TextUtils.isEmpty(inputValue)) {
                ToastHelper.showToast("输入内容不能为空");
            } else if (inputValue.length() > 500) {
                ToastHelper.showToast("输入内容长度超出500字数限制");
            } else {

                HashMap<String, String> addMaterialTxt = new HashMap<>();
                addMaterialTxt.put("materialType", "TXT");
                addMaterialTxt.put("materialContent", inputValue);
                ArrayList<HashMap<String, String>> data = new ArrayList<>();
                data.add(addMaterialTxt);
                addMaterial(data);
            }
        } else if (mType == IMG) {

            // Subtracts the trailing placeholder: three picked images make a list of four and a
            // target of three.
            mNeedUploadImageCount = this.mFileArrayList.size() - 1;
            if (mNeedUploadImageCount > 0) {
                // start over from the first image on every attempt
                mHasUploadImageCount = 0;
                mUploadImageFinishedUrl.clear();
                mProgressDialog.show();
                // Starts the chain with the first file; each success in uploadImage sends the next
                // one.
                uploadImage(mFileArrayList.get(0));
            } else {
                ToastHelper.showToast("请选择上传图片...");
            }
        } else if (mType == VIDEO) {
            // the list starts with an empty placeholder file until a video is picked
            if (mFileArrayList != null && mFileArrayList.size() > 0
                    && !mFileArrayList.get(0).getPath().isEmpty()) {
                // Sends the file at index 0; uploadVideo shows the progress dialog itself.
                uploadVideo(mFileArrayList.get(0));
            } else {
                ToastHelper.showToast("请选择上传视频...");
            }
        }

    }

    /**
     * Sends all entries in one request. On success the screen closes; on a refusal the server
     * message is shown and the user can submit again. Both outcomes, and a network error, dismiss
     * the dialog.
     */
    public void addMaterial(ArrayList<HashMap<String, String>> data) {
        mScreenRequest.addMaterial(mOrderCode, mScreenSelfCode, data,
                new IGsonResponse<BaseStatus>() {
                    @Override
                    public void onSuccess(BaseStatus model, ArrayList<BaseStatus> modelList, String data) {
                        if (model.isSuccess()) {
                            ToastHelper.showToast("上传成功");
                            finish();
                        } else {
                            ToastHelper.showToast(model.getMessage());
                        }

                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(String data) {
                        ToastHelper.showNetWarn();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Uploads one file, then from its callback either sends the next file or submits everything
     * collected.
     */
    public void uploadImage(final File file) {
        mImageRequest.addImage(file, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure ends the chain; values already collected stay until upload clears them
                // on the next attempt.
                ToastHelper.showToast("图片上传中断，请稍后再试...");
                mProgressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    String img = object.getString("image");
                    mUploadImageFinishedUrl.add(img);
                    mHasUploadImageCount++;
                    // The success count doubles as the next index. With three images, after the
                    // first success it is 1, so file 1 is sent; after the third it is 3, meeting
                    // the target, and three IMG entries are built. The trailing placeholder is
                    // never sent.
                    if (mHasUploadImageCount >= mNeedUploadImageCount) {
                        ArrayList<HashMap<String, String>> data = new ArrayList<>();
                        for (String string : mUploadImageFinishedUrl) {
                            HashMap<String, String> add = new HashMap<>();
                            add.put("materialType", "IMG");
                            add.put("materialContent", string);
                            data.add(add);
                        }
                        addMaterial(data);
                    } else {
                        uploadImage(mFileArrayList.get(mHasUploadImageCount));
                    }
                } catch (JSONException e) {
                    // A response without an "image" string ends the chain as a data error.
                    e.printStackTrace();
                    ToastHelper.showToast("数据异常...");
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    // 上传视频
    public void uploadVideo(File mVideoFile) {
        // The parameter shadows the field of the same name; the video goes through the same image
        // endpoint, and its returned value becomes one VIDEO entry.
        mProgressDialog.show();
        mImageRequest.addImage(mVideoFile, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastHelper.showToast("视频上传中断，请稍后再试...");
                mProgressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    String img = object.getString("image");

                    ArrayList<HashMap<String, String>> data = new ArrayList<>();
                    HashMap<String, String> add = new HashMap<>();
                    add.put("materialType", "VIDEO");
                    add.put("materialContent", img);
                    data.add(add);
                    addMaterial(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.showToast("数据异常...");
                    mProgressDialog.dismiss();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Submit runs upload; the video image opens the video picker with 909, which
        // onActivityResult matches.
        switch (view.getId()) {
            case R.id.submit:
                upload();
                break;
            case R.id.videoImage:
                mPictureSelectionModel.forResult(909);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Image picks arrive under 188. The placeholder is removed, the compressed paths appended,
        // and the placeholder re-added so it stays last; picking again adds to earlier files
        // instead of replacing them.
        if (requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            mFileArrayList.remove(mFileArrayList.size() - 1);

            for (int i = 0; i < selectList.size(); i++) {
                File file = new File(selectList.get(i).getCompressPath());
                mFileArrayList.add(file);
            }

            mFileArrayList.add(new File(""));

            mPictureAdapter.notifyDataSetChanged();

        } else if (requestCode == 909) {

            // For 909 a fresh list holds only the first picked video and no placeholder, so the
            // check in upload passes; an empty pick keeps the old list.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            if (!selectList.isEmpty()) {
                mFileArrayList = new ArrayList<>();
                File file = new File(selectList.get(0).getPath());
                mFileArrayList.add(file);
                // The thumbnail is built from the original path, not a compressed one.
                Bitmap bitmap = ImageHelper.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                mVideoImage.setImageBitmap(bitmap);
            }
        }
    }
}
