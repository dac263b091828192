/*
 * Shows the picked image files for an upload. The list's last entry is always drawn as an add-more
 * button without a delete badge, and every other entry is loaded from its file with Glide. Tapping
 * any image asks a hosting UploadMaterialActivity to open its picture selection. Tapping a delete
 * badge removes that file from the shared list and rebinds every row.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.UploadMaterialActivity;

import java.io.File;
import java.util.ArrayList;

public class PublishPictureAdapter extends RecyclerView.Adapter<PublishPictureAdapter.PublishPictureHolder> {

    /**
     * Held by reference, so removals made here change the caller's list too.
     */
    ArrayList<File> mArrayList;
    Context mContext;

    public PublishPictureAdapter(ArrayList<File> arrayList, Context context) {
        mArrayList = arrayList;
        mContext = context;
    }

    @Override
    public PublishPictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_publish_picture, parent, false);
        return new PublishPictureHolder(view);
    }

    @Override
    public void onBindViewHolder(PublishPictureHolder holder, final int position) {
        File model = mArrayList.get(position);

        // The badge is made visible first because a reused holder may have hidden it while showing
        // the last row.
        holder.mCancelImage.setVisibility(View.VISIBLE);
        // With three entries, positions 0 and 1 load their files and position 2 shows the add-more
        // image; the file at the last position is never loaded.
        if (position != mArrayList.size() - 1) {
            Glide.with(mContext).load(model).apply(RequestOptions.errorOf(R.color.bg_gray)).into(holder.mImageView);
        } else {
            holder.mImageView.setImageResource(R.drawable.btn_more_picture);
            holder.mCancelImage.setVisibility(View.GONE);
        }

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context is an UploadMaterialActivity, calls forResult(188) on its
                // picture selection model; any other context does nothing.
                if (mContext instanceof UploadMaterialActivity) {
                    ((UploadMaterialActivity)mContext).getPictureSelectionModel().forResult(188);
                }
            }
        });

        holder.mCancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; the full refresh rebinds every row so
                // each gets its new index and the last row stays the add-more button.
                mArrayList.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class PublishPictureHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;
        ImageView mCancelImage;
        public PublishPictureHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.picture);
            mCancelImage = itemView.findViewById(R.id.cancel);
        }
    }
}
