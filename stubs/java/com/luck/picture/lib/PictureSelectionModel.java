/*
 * Small working replacement (stubs/) for PictureSelector's options. forResult opens the system
 * picker (ACTION_GET_CONTENT) for images or videos, several at once in the multiple mode (2, the
 * default) with more than one allowed. The camera, its output path, cropping and the video
 * preview are left to the system picker: those options are accepted and change nothing here.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    private final Activity mActivity;
    private final int mMimeType;
    private int mSelectionMode = 2;
    private int mMaxSelectNum = 9;
    private boolean mCompress;

    PictureSelectionModel(Activity activity, int mimeType) {
        mActivity = activity;
        mMimeType = mimeType;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        mCompress = compress;
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String path) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean previewVideo) {
        return this;
    }

    public void forResult(int requestCode) {
        boolean image = mMimeType != PictureMimeType.ofVideo();
        int max = mSelectionMode == 2 ? mMaxSelectNum : 1;
        PictureSelector.request(mActivity, max, mCompress && image);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(image ? "image/*" : "video/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        if (max > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        mActivity.startActivityForResult(intent, requestCode);
    }
}
