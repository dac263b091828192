/*
 * Builds the profile menu list and sends each tap to a screen chosen by the row's icon resource
 * id, so an entry's icon decides its action regardless of its position. Most entries open an
 * activity directly. The share and screen entries first show one shared, non-cancelable progress
 * dialog and make a network request. They dismiss the dialog in both the success and error
 * callbacks before acting on the result. The message row also shows an unread badge driven by
 * unReadNum, which setUnReadNum updates and redraws.
 */
package com.sydelio.ghq.sss.adapter;

import android.app.ProgressDialog;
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
import com.sydelio.ghq.sss.activities.BusinessCenterActivity;
import com.sydelio.ghq.sss.activities.CommonProblemActivity;
import com.sydelio.ghq.sss.activities.EnterDescribeActivity;
import com.sydelio.ghq.sss.activities.MessageActivity;
import com.sydelio.ghq.sss.activities.OrderActivity;
import com.sydelio.ghq.sss.activities.ServiceActivity;
import com.sydelio.ghq.sss.activities.WalletActivity;
import com.sydelio.ghq.sss.data.BusinessStatusWrapper;
import com.sydelio.ghq.sss.data.ShareContentWrapper;
import com.sydelio.ghq.sss.data.extra.Menu;
import com.sydelio.ghq.sss.request.BusinessRequest;
import com.sydelio.ghq.sss.request.UserRequest;
import com.sydelio.ghq.sss.utils.UMShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

public class FragmentMineMenuAdapter extends RecyclerView.Adapter<FragmentMineMenuAdapter.MenuHolder> {
    Context mContext;
    ArrayList<Menu> mArrayList;
    /**
     * Unread message count for the badge on the message row; zero or a negative value hides the
     * badge.
     */
    int unReadNum;
    UserRequest mUserRequest = new UserRequest();
    BusinessRequest mBusinessRequest = new BusinessRequest();
    /**
     * Created once in the constructor and reused by both request paths. setCancelable(false) stops
     * the user from closing it while a request is pending, so every callback has to dismiss it.
     */
    ProgressDialog dialog;
    /**
     * Read from UMShareUtils once, when the adapter is constructed, and passed to every share
     * action this adapter opens.
     */
    private UMShareListener shareListener = UMShareUtils.shareListener;


    public FragmentMineMenuAdapter(Context context, ArrayList<Menu> arrayList, int msgUnReadUum) {
        this.mContext = context;
        this.mArrayList = arrayList;
        this.unReadNum = msgUnReadUum;

        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu_messageicon, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        Menu menu = mArrayList.get(position);
        // Final because the click handler below compares it against drawable ids to pick the
        // destination.
        final int iconId = menu.getIcon();
        holder.mIconImage.setImageResource(iconId);
        holder.mTitleView.setText(menu.getTitle());
        if (menu.isShowRightArrow()) {
            holder.mArrowImage.setVisibility(View.VISIBLE);
        } else {
            holder.mArrowImage.setVisibility(View.GONE);
        }

        // Badge rule: a count of 1 to 99 shows the number, and anything above 99 shows a capped
        // label. For example, 150 gives "99+", while 0 hides the badge.
        if (iconId == R.drawable.icon_message) {
            if (unReadNum > 0) {
                holder.mContentView.setVisibility(View.VISIBLE);
                if (unReadNum <= 99) {
                    holder.mContentView.setText(unReadNum + "");
                } else {
                    holder.mContentView.setText("99+");
                }
            } else {
                holder.mContentView.setVisibility(View.GONE);
            }
        } else {
            // Other rows hide the badge explicitly because a recycled holder may have shown one
            // for the message row.
            holder.mContentView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An icon that matches none of these branches does nothing when tapped.
                if (iconId == R.drawable.icon_message) {
                    MessageActivity.launch(mContext);
                } else if (iconId == R.drawable.icon_ad) {
                    ActivityHelper.changeActivity(mContext, null, OrderActivity.class);
                } else if (iconId == R.drawable.icon_service) {
                    ActivityHelper.changeActivity(mContext, null, ServiceActivity.class);
                } else if (iconId == R.drawable.icon_wallet) {
                    WalletActivity.launch(mContext);
                } else if (iconId == R.drawable.icon_bill) {
                    BillActivity.launch(mContext);
                } else if (iconId == R.drawable.icon_share) {
                    // The dialog is shown before the request starts and closed first thing in each
                    // callback, so it never outlives the request.
                    dialog.setMessage("正在获取数据...");
                    dialog.show();
                    mUserRequest.getShareUrl(new IGsonResponse<ShareContentWrapper>() {
                        @Override
                        public void onSuccess(ShareContentWrapper shareContentWrapper, ArrayList<ShareContentWrapper> arrayList, String s) {
                            dialog.dismiss();
                            // When the response reports failure, its server message is shown as a
                            // toast and no share panel opens.
                            if (shareContentWrapper.isSuccess()) {
                                UMWeb web = new UMWeb(shareContentWrapper.getData().getDownUrl());
                                UMImage image = new UMImage(mContext, R.mipmap.ic_launcher);
                                web.setTitle("我在SSS共享广告等你来！！");
                                web.setThumb(image);
                                web.setDescription("让广告投放更方便，让广告展示更灵活，让广告费用更便宜。SSS共享广告");
                                // The share panel offers three targets and is opened from the
                                // context cast to MainActivity, so this path requires the adapter
                                // to be built with a MainActivity context. Any other context
                                // throws ClassCastException at this line.
                                new ShareAction((MainActivity) mContext).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                                        .setCallback(shareListener)
                                        .withMedia(web)
                                        .open();
                            } else {
                                ToastHelper.showToast(shareContentWrapper.getMessage());
                            }
                        }

                        @Override
                        public void onError(String s) {
                            dialog.dismiss();
                            // Transport failures show a generic network warning instead of a
                            // server message.
                            ToastHelper.showNetWarn();
                        }
                    });
                } else if (iconId == R.drawable.icon_problem) {
                    CommonProblemActivity.launch(mContext);
                } else if (iconId == R.drawable.icon_myscreen) {
                    dialog.setMessage("正在获取数据...");
                    dialog.show();
                    mBusinessRequest.getBusinessStatus(new IGsonResponse<BusinessStatusWrapper>() {
                        @Override
                        public void onSuccess(BusinessStatusWrapper businessStatusWrapper, ArrayList<BusinessStatusWrapper> arrayList, String s) {
                            dialog.dismiss();
                            if (businessStatusWrapper.isSuccess()) {
                                // Routing: a deposit status of NOT_PAY or REFUND opens the entry
                                // description screen. With any other deposit status, an
                                // authentication status of UNSUBMIT also opens it, and everything
                                // else opens the business center. For example, a paid deposit with
                                // authentication UNSUBMIT still lands on the description screen.
                                if ("NOT_PAY".equals(businessStatusWrapper.getData().getDepositStatus())
                                        || "REFUND".equals(businessStatusWrapper.getData().getDepositStatus())) {
                                    EnterDescribeActivity.launch(mContext);
                                } else {
                                    if ("UNSUBMIT".equals(businessStatusWrapper.getData().getAuthenticationStatus())) {
                                        EnterDescribeActivity.launch(mContext);
                                    } else {
                                        BusinessCenterActivity.launch(mContext);
                                    }
                                }
                            } else {
                                // When the response reports failure, its server message is shown
                                // and no screen is opened.
                                ToastHelper.showToast(businessStatusWrapper.getMessage());
                            }
                        }

                        @Override
                        public void onError(String s) {
                            dialog.dismiss();
                            ToastHelper.showNetWarn();
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListHelper.isValidList(mArrayList) ? mArrayList.size() : 0;
    }

    public class MenuHolder extends RecyclerView.ViewHolder {
        ImageView mIconImage;
        ImageView mArrowImage;
        TextView mTitleView;
        TextView mContentView;

        public MenuHolder(View itemView) {
            super(itemView);
            mIconImage = itemView.findViewById(R.id.icon);
            mArrowImage = itemView.findViewById(R.id.arrow);
            mTitleView = itemView.findViewById(R.id.title);
            mContentView = itemView.findViewById(R.id.content);
        }
    }

    /**
     * Replaces the count and rebinds every row, because the adapter finds the message row by its
     * icon rather than by a stored position.
     */
    public void setUnReadNum(int msgUnReadNum) {
        this.unReadNum = msgUnReadNum;
        notifyDataSetChanged();
    }

}
