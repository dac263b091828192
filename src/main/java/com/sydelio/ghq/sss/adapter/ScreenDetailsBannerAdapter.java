/*
 * Feeds a ViewPager, through BaseLoopPagerAdapter, with screen images and videos, and keeps a row
 * of indicator dots in a LinearLayout in step with the selected page. Callers pass a new list to a
 * notifyDataSetChanged overload, which copies it into mList, rebuilds the dots when needed and
 * then refreshes the pager. Image items load through Glide. Video items get a play icon and a
 * thumbnail built on a worker thread and handed back through mHandler. Page selection moves the
 * activated state from the previous dot to the new one, and page taps go to an optional click
 * listener.
 */
package com.sydelio.ghq.sss.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.ralrovo.adapter.BaseLoopPagerAdapter;
import cn.ralrovo.base.BaseApplication;
import cn.ralrovo.helpers.ImageHelper;
import cn.ralrovo.helpers.ListHelper;
import cn.ralrovo.helpers.MeasureHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.ScreenShowDto;

import java.util.ArrayList;
import java.util.List;

public class ScreenDetailsBannerAdapter extends BaseLoopPagerAdapter{

    /**
     * Owned by the adapter; each refresh clears it and copies the new items in.
     */
    List<ScreenShowDto.ScreenImgListEntity> mList;
    private Gravity mGravity = Gravity.CENTER;
    LinearLayout mIndicatorsView;
    /**
     * The same LayoutParams object the indicator view already uses, so rules added to it change
     * that view's placement without calling setLayoutParams.
     */
    private RelativeLayout.LayoutParams mGravityParams;
    /**
     * Index of the currently activated dot; reset to 0 whenever the dots are rebuilt.
     */
    int mLastPosition;

    private OnBannerItemClickListener mOnBannerItemClickListener;

    /**
     * The indicator view must already carry RelativeLayout.LayoutParams, or the cast fails. The
     * adapter also registers itself as the pager's page-change listener.
     */
    public ScreenDetailsBannerAdapter(ViewPager viewPager, LinearLayout indicatorsView) {
        super(viewPager);

        mIndicatorsView = indicatorsView;
        mGravityParams = (RelativeLayout.LayoutParams) mIndicatorsView.getLayoutParams();

        mList = new ArrayList<>();
        viewPager.addOnPageChangeListener(this);
    }

    public void notifyDataSetChanged(List<ScreenShowDto.ScreenImgListEntity> list) {
        mList.clear();
        mList.addAll(list);
        // Uses fixed 6dp dots with 3dp side margins and the adapter's gravity, which starts as
        // CENTER.
        setIndicatorsView(MeasureHelper.dip2px(6), MeasureHelper.dip2px(3), mGravity, R.drawable.indicatior_selector_primary);
        // The dots are built before the pager refresh, so getPagerCount already reflects the new
        // list.
        super.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<ScreenShowDto.ScreenImgListEntity> list, int indicatorDrawableId) {
        mList.clear();
        mList.addAll(list);
        // A size of -1 makes each dot wrap its drawable instead of using a fixed square.
        setIndicatorsView(-1,MeasureHelper.dip2px(3), mGravity, indicatorDrawableId);
        super.notifyDataSetChanged();
    }

    public void setIndicatorsView(int size, int margin, Gravity gravity, int drawableId) {
        // Dots are rebuilt only when their count differs from the list and there is more than one
        // item. Four items with four existing dots keep them; a single item leaves the view
        // untouched.
        if (mIndicatorsView.getChildCount() != mList.size() && mList.size()>1) {
            mIndicatorsView.removeAllViews();
            mLastPosition = 0;
            // A null gravity is treated like RIGHT, pinning the dots to the bottom-right; CENTER
            // pins them bottom-center.
            if (gravity == Gravity.RIGHT || gravity == null) {
                mGravityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mGravityParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (gravity == Gravity.CENTER) {
                mGravityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mGravityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            // Adds one dot per pager item, each with the given size and equal left and right
            // margins.
            for (int i = 0; i < getPagerCount(); i++) {
                ImageView imageView = new ImageView(mIndicatorsView.getContext());
                LinearLayout.LayoutParams params;
                if (size < 0) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new LinearLayout.LayoutParams(size, size);
                }
                params.setMargins(margin, 0, margin, 0);
                imageView.setLayoutParams(params);
                imageView.setImageResource(drawableId);
                mIndicatorsView.addView(imageView);
            }
        }
    }

    @Override
    public int getPagerCount() {
        return ListHelper.isValidList(mList) ? mList.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ScreenShowDto.ScreenImgListEntity item = mList.get(position);
        final ViewHolder viewHolder;
        // A new page view stores its holder as the view tag so reused views skip the lookups.
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screen_details_banner, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = convertView.findViewById(R.id.image);
            viewHolder.mVideoView = convertView.findViewById(R.id.video);
            viewHolder.mRelativeLayout = convertView.findViewById(R.id.layout);
            viewHolder.mPlayImage = convertView.findViewById(R.id.play);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The play icon is hidden first and shown again only for video items, because convertView
        // may be reused.
        viewHolder.mPlayImage.setVisibility(View.GONE);

        if (item.isSupportVideo()){
            // the video thumbnail is built off the main thread and posted back through mHandler
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageHelper.createVideoThumbnail(item.getUrl(),MediaStore.Images.Thumbnails.MINI_KIND);

                    // The message code matches the only one handleMessage acts on, and the message
                    // carries the bitmap together with its target ImageView.
                    Message message = new Message();
                    message.what = 100;
                    VideoViewObj viewObj = new VideoViewObj(bitmap, viewHolder.mImageView);
                    message.obj = viewObj;
                    mHandler.sendMessage(message);
                }
            }).start();

            viewHolder.mPlayImage.setVisibility(View.VISIBLE);
        }else {
            // Glide is bound to the application context rather than the pager's context; a gray
            // color is shown if loading fails.
            Glide.with(BaseApplication.getContext()).load(item.getUrl()).apply(RequestOptions.errorOf(R.color.bg_gray)).into(viewHolder.mImageView);
        }
        viewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener is optional, so a tap does nothing until one is set.
                if (mOnBannerItemClickListener != null){
                    mOnBannerItemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the adapter, so
     * setImageBitmap runs there rather than on the worker thread.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100){
                VideoViewObj viewObj = (VideoViewObj) msg.obj;
                viewObj.getImageView().setImageBitmap(viewObj.getBitmap());
            }
        }
    };

    @Override
    public void onPageItemSelected(int position) {
        // Deactivates the dot at the previous index, then activates the new one, and records it
        // for the next change.
        mIndicatorsView.getChildAt(mLastPosition).setActivated(false);
        mIndicatorsView.getChildAt(position).setActivated(true);
        mLastPosition = position;
    }


    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        mOnBannerItemClickListener = onBannerItemClickListener;
    }

    public class ViewHolder{
        RelativeLayout mRelativeLayout;
        ImageView mImageView;
        ImageView mPlayImage;
        VideoView mVideoView;
    }

    /**
     * Pairs one thumbnail bitmap with the ImageView it belongs to, so both travel in a single
     * message.
     */
    public class VideoViewObj{
        Bitmap mBitmap;
        ImageView mImageView;

        public VideoViewObj(Bitmap bitmap, ImageView imageView) {
            mBitmap = bitmap;
            mImageView = imageView;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public ImageView getImageView() {
            return mImageView;
        }

        public void setImageView(ImageView imageView) {
            mImageView = imageView;
        }
    }


    public interface OnBannerItemClickListener{
        void onItemClick(int position);
    }
}
