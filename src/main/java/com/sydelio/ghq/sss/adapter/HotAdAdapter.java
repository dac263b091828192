/*
 * Lists recommended screens with name, distance, code, price and a photo loaded by Glide. Tapping
 * a row opens the screen detail page, passing that item's code and name. On each bind it also
 * registers a one-time layout listener on the photo view. That listener records the first measured
 * width and height into static fields shared by all instances of this adapter.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrovo.helpers.ListHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.ScreenDetailActivity;
import com.sydelio.ghq.sss.data.ScreenRecommend;

import java.util.ArrayList;

public class HotAdAdapter extends RecyclerView.Adapter<HotAdAdapter.HotAdHolder> {
    ArrayList<ScreenRecommend> mScreenRecommends;
    Context mContext;

    public HotAdAdapter(ArrayList<ScreenRecommend> screenRecommends, Context context) {
        this.mScreenRecommends = screenRecommends;
        this.mContext = context;
    }

    @Override
    public HotAdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_ad, parent, false);
        return new HotAdHolder(view);
    }

    @Override
    public void onBindViewHolder(HotAdHolder holder, int position) {
        final ScreenRecommend recommend = mScreenRecommends.get(position);
        holder.mNameView.setText(recommend.getScreenName());
        holder.mDistanceView.setText(recommend.getDistance());
        // The code and price are shown as raw values with a fixed label prefix and a currency-unit
        // suffix.
        holder.mNumberView.setText("编码 " + recommend.getScreenCode());
        holder.mPriceView.setText(recommend.getScreenPrice() + "元");

        // Registered before the image load, so the size is read after the next layout pass of this
        // view.
        recordImageSize(holder.mImage);
        // If the image fails to load, the placeholder drawable is shown instead.
        Glide.with(mContext)
                .load(recommend.getScreenImg())
                .apply(RequestOptions.errorOf(R.drawable.placeholder_image))
                .into(holder.mImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenDetailActivity.launch(recommend.getCode(), recommend.getScreenName(), mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListHelper.isValidList(mScreenRecommends) ? mScreenRecommends.size() : 0;
    }

    public class HotAdHolder extends RecyclerView.ViewHolder {
        TextView mNameView;
        TextView mDistanceView;
        TextView mNumberView;
        ImageView mImage;
        TextView mPriceView;

        public HotAdHolder(View itemView) {
            super(itemView);
            mNameView = itemView.findViewById(R.id.name);
            mDistanceView = itemView.findViewById(R.id.distance);
            mNumberView = itemView.findViewById(R.id.number);
            mImage = itemView.findViewById(R.id.image);
            mPriceView = itemView.findViewById(R.id.price);
        }
    }

    /**
     * These are static, so the first nonzero size measured by any instance is kept for the whole
     * process; 0 means not yet measured.
     */
    static float img_width = 0;//图片宽度
    static float img_height = 0;//图片高度

    /**
     * 获取imageview的属性
     */
    private void recordImageSize(final View view) {
        // Each bind adds its own listener, one per call of this method.
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback so that each registration runs
                // only once. removeGlobalOnLayoutListener is the older name of
                // removeOnGlobalLayoutListener.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Only a dimension that is still 0 is filled, so later binds never overwrite it.
                // If the view measures 0, a later callback tries again.
                if (img_width == 0) {
                    img_width = view.getMeasuredWidth();
                }
                if (img_height == 0) {
                    img_height = view.getMeasuredHeight();
                }
                // Prints the recorded size to standard output on every callback.
                System.out.println("========listener====" + img_width + "  " + img_height);


            }
        });
    }

}
