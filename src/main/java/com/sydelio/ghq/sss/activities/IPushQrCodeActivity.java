/*
 * Opens the camera as soon as the screen starts, and again from the take button. When camera
 * permission is missing, the permission result handler retries the photo. The returned thumbnail
 * is shown and decoded with ZXing, and a recognised code is looked up on the server. Only a
 * successful lookup opens the detail screen and closes this one.
 */
package com.sydelio.ghq.sss.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.ralrovo.helpers.PermissionHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.ScreenDetailWrapper;
import com.sydelio.ghq.sss.request.ScreenRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫码投广告：用系统相机拍下屏幕上的二维码，识别出屏幕编码后与手动输入编码一样查询并打开屏幕详情
 */
public class IPushQrCodeActivity extends MyActivity implements View.OnClickListener {

    /**
     * Used both as the permission request code and as the camera result request code.
     */
    static final int REQUEST_CAMERA = 100;

    ImageView mPictureView;
    ScreenRequest mScreenRequest = new ScreenRequest();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipush_qrcode);
        new ActionBarLayout(this, "扫码投广告");
        mPictureView = findViewById(R.id.picture);
        findViewById(R.id.take).setOnClickListener(this);
        takePicture();
    }

    public void takePicture() {
        // A true result stops this call; a later grant reaching onRequestPermissionsResult calls
        // this method again.
        if (PermissionHelper.needPermission(this, PermissionHelper.PERMISSION_CAMER, REQUEST_CAMERA)) {
            return;
        }
        try {
            // With no output URI given, the camera app returns only a small thumbnail in the
            // "data" extra, which onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast("未找到相机");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so any permission result leads either to a retry or to
        // the refusal toast.
        if (PermissionHelper.isGrant(grantResults)) {
            takePicture();
        } else {
            ToastHelper.showToast("请允许使用相机后再扫码");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take) {
            takePicture();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns silently on cancel, on another request code, or when no extras came back.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        if (bitmap == null) {
            return;
        }
        mPictureView.setImageBitmap(bitmap);
        // A null result means no QR code was found; a non-null one is already trimmed.
        String code = decode(bitmap);
        if (code == null) {
            ToastHelper.showToast("未识别到屏幕二维码，请重新拍照");
        } else {
            searchScreen(code);
        }
    }

    /**
     * 识别图片中的二维码，识别不到时返回null
     */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds one packed ARGB int per pixel, row by row with the width as stride. A 160 x 120
        // thumbnail gives 19,200 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // RGBLuminanceSource turns the colours into grey levels, and HybridBinarizer turns those
        // into black and white before the reader searches for the code.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new HashMap<>();
        // TRY_HARDER trades decoding speed for a better chance of finding the code in a single
        // small frame.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(binaryBitmap, hints).getText().trim();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void searchScreen(final String code) {
        // The decoded text is sent as is. Only the reply's success flag and message are used.
        mScreenRequest.getScreenDetailFromScan(code, new IGsonResponse<ScreenDetailWrapper>() {
            @Override
            public void onSuccess(ScreenDetailWrapper model, ArrayList<ScreenDetailWrapper> arrayList, String json) {
                if (model.isSuccess()) {
                    // The detail screen receives the code string, not the fetched model.
                    ScreenDetailFromScanActivity.launch(code, IPushQrCodeActivity.this);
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
