/*
 * Loads one image URL into a dialog stretched over the whole window and closes it on a tap on the
 * image.
 */
package com.sydelio.ghq.sss.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelio.ghq.sss.R;

/**
 * 查看大图：整屏显示一张网络图片，点击关闭
 */
public class PhotoDialog extends Dialog {
    private String mUrl;

    public PhotoDialog(Context context, String url) {
        super(context, R.style.dialog);
        this.mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo);
        // Set after setContentView so it replaces the window size the dialog theme would give;
        // without it the image is not shown full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView photo = findViewById(R.id.photo);
        // If loading fails, the placeholder drawable is shown in the image's place.
        Glide.with(getContext()).load(mUrl)
                .apply(RequestOptions.errorOf(R.drawable.placeholder_image))
                .into(photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
