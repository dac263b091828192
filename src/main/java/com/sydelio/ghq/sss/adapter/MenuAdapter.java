/*
 * Lays out a settings-style menu of Menu items in a RecyclerView and turns each row tap into an
 * action. onBindViewHolder fills the icon, title and arrow from the Menu at that position. It then
 * picks the row's action by comparing the item's icon resource id against known drawables, so the
 * icon doubles as the item's identity. Most branches start another activity with mContext. The
 * share branch first asks UserRequest for a share link and opens a share panel only after that
 * asynchronous reply succeeds.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ListHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.MainActivity;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.BillActivity;
import com.sydelio.ghq.sss.activities.CommonProblemActivity;
import com.sydelio.ghq.sss.activities.MessageActivity;
import com.sydelio.ghq.sss.activities.OrderActivity;
import com.sydelio.ghq.sss.activities.ServiceActivity;
import com.sydelio.ghq.sss.activities.WalletActivity;
import com.sydelio.ghq.sss.data.ShareContentWrapper;
import com.sydelio.ghq.sss.data.extra.Menu;
import com.sydelio.ghq.sss.request.UserRequest;
import com.sydelio.ghq.sss.utils.UMShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {

    /**
     * Used for inflation, activity launches and the share thumbnail. The share branch also casts
     * it to MainActivity, so that branch needs an adapter built from a MainActivity.
     */
    Context mContext;

    ArrayList<Menu> mArrayList;

    /**
     * One request object per adapter, reused by every share tap.
     */
    UserRequest mUserRequest = new UserRequest();

    /**
     * Read once from the static UMShareUtils field when the adapter is created, then passed to
     * each ShareAction as its callback.
     */
    private UMShareListener shareListener = UMShareUtils.shareListener;

    public MenuAdapter(Context context, ArrayList<Menu> arrayList) {
        mContext = context;
        mArrayList = arrayList;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, final int position) {
        // iconId is final so the click listener below can capture it, and the listener acts on the
        // icon this row had when it was bound.
        final Menu menu = mArrayList.get(position);
        final int iconId = menu.getIcon();
        holder.mIconImage.setImageResource(iconId);
        holder.mTitleView.setText(menu.getTitle());

        //设置是否显示最右边的箭头图标
        if (menu.isShowRightArrow()) {
            holder.mArrowImage.setVisibility(View.VISIBLE);
        } else {
            holder.mArrowImage.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind, which keeps a recycled row from
        // firing its previous item's action.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch is by drawable id, not by position or title. Two items sharing an icon
                // do the same thing, and an icon that matches no branch makes the tap do nothing.
                if (iconId == R.drawable.icon_message) {
                    //消息中心
                    MessageActivity.launch(mContext);
                } else if (iconId == R.drawable.icon_ad) {
                    //订单中心
                    ActivityHelper.changeActivity(mContext, null, OrderActivity.class);
                } else if (iconId == R.drawable.icon_service) {
                    //客服中心
                    ActivityHelper.changeActivity(mContext, null, ServiceActivity.class);
                } else if (iconId == R.drawable.icon_wallet) {
                    //我的钱包
                    WalletActivity.launch(mContext);
                } else if (iconId == R.drawable.icon_bill) {
                    //我的账单
                    BillActivity.launch(mContext);
                } else if (iconId == R.drawable.icon_share) {
                    //我要分享
                    mUserRequest.getShareUrl(new IGsonResponse<ShareContentWrapper>() {
                        @Override
                        public void onSuccess(ShareContentWrapper shareContentWrapper, ArrayList<ShareContentWrapper> datas, String json) {
                            // A reply can arrive without a network error and still be
                            // unsuccessful; in that case the server's message is toasted instead
                            // of sharing.
                            if (shareContentWrapper.isSuccess()) {
                                // The shared link is the download URL from the response data,
                                // while the title, thumbnail and description are fixed.
                                UMWeb web = new UMWeb(shareContentWrapper.getData().getDownUrl());
                                UMImage thumb = new UMImage(mContext, R.mipmap.ic_launcher);
                                web.setTitle("我在SSS共享广告等你来！！");//标题
                                web.setThumb(thumb);  //缩略图
                                web.setDescription("让广告投放更方便，让广告展示更灵活，让广告费用更便宜。SSS共享广告");//描述
                                // The cast throws ClassCastException if mContext is not a
                                // MainActivity. The panel offers only the three SHARE_MEDIA
                                // targets listed.
                                new ShareAction((MainActivity) mContext)
                                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                                        .setCallback(shareListener)
                                        .withMedia(web)
                                        .open();
                            } else {
                                ToastHelper.showToast(shareContentWrapper.getMessage());
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // Transport failures get a generic network warning, since there is no
                            // server message to show.
                            ToastHelper.showNetWarn();
                        }
                    });
                } else if (iconId == R.drawable.icon_problem) {
                    //常见问题
                    CommonProblemActivity.launch(mContext);
                } else if (iconId == R.drawable.icon_myscreen) {
                    //我的屏幕
                    ToastHelper.showToast("我的屏幕");
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // Falls back to 0 whenever ListHelper.isValidList rejects the list, so no rows are bound
        // from it.
        return ListHelper.isValidList(mArrayList) ? mArrayList.size() : 0;
    }

    /**
     * Each child view is looked up once here rather than on every bind.
     */
    public class MenuHolder extends RecyclerView.ViewHolder {

        ImageView mIconImage;
        TextView mTitleView;
        TextView mContentView;
        ImageView mArrowImage;

        public MenuHolder(View itemView) {
            super(itemView);

            mIconImage = itemView.findViewById(R.id.icon);
            mArrowImage = itemView.findViewById(R.id.arrow);
            mTitleView = itemView.findViewById(R.id.title);
            mContentView = itemView.findViewById(R.id.content);
        }
    }
}
