/*
 * Reuses NearScreenAdapter's binding and holder but inflates item_screen rows. After the parent
 * binds a row, it loads that screen's image with Glide into the holder's image view, falling back
 * to a placeholder drawable when loading fails.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.ScreenShowDto;

import java.util.ArrayList;

public class ScreenAdapter extends NearScreenAdapter {

    public ScreenAdapter(ArrayList<ScreenShowDto> screenShowDtos, Context context) {
        super(screenShowDtos, context);
    }

    @Override
    public NearScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_screen, parent, false);
        return new NearScreenHolder(view);
    }

    @Override
    public void onBindViewHolder(NearScreenHolder holder, final int position) {
        // The parent binding runs first, then the image load is added on top of it.
        super.onBindViewHolder(holder, position);
        Glide.with(mContext).load(mScreenShowDtos.get(position).getScreenImg()).apply(RequestOptions.errorOf(R.drawable.placeholder_image)).into(holder.mImage);

    }

}
