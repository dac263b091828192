/*
 * Binds each Order to an item_order row showing name, price, ad period and order code, plus action
 * buttons derived from its material status and pay status. The left button reflects material
 * review. Unless that status is SUCCESS, it opens a chooser for video, image or text upload or for
 * customer service. The right button reflects payment and launches the pay screen only while the
 * status is WAIT_PAY. When payment is PAID with materials SUCCESS, or the pay status is NOT_PAY,
 * both buttons are hidden and one button shows the order's service status instead; row taps go to
 * the item click listener with the bound position.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.DialogHelper;
import cn.ralrovo.helpers.ListHelper;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.PayActivity;
import com.sydelio.ghq.sss.activities.ServiceActivity;
import com.sydelio.ghq.sss.activities.UploadMaterialActivity;
import com.sydelio.ghq.sss.data.Order;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder>{

    Context mContext;
    /**
     * Held by reference, so changes the caller makes to this list appear after the next notify
     * call.
     */
    ArrayList<Order> mOrders;
    /**
     * Must be set before a row layout is tapped, because the tap handler calls it without a null
     * check.
     */
    private OnItemClickListener mItemClickListener;

    public OrderAdapter(ArrayList<Order> orders, Context context) {
        mOrders = orders;
        mContext = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, final int position) {
        final Order order = mOrders.get(position);
        holder.mNameView.setText(order.getScreenName());
        // The total price is shown after a yuan sign.
        holder.mPriceView.setText("￥" + order.getTotalPrice());
        // Two lines: the ad begin and end times joined by a "to" marker, then the order code.
        holder.mTimeAndNumView.setText("时间  " + order.getAdvertBeginTime()+"至"+order.getAdvertEndTime()+"\n订单编号  "+order.getCode());

        // Kept final so the click listener below can read the value captured at bind time.
        final String materialsStatus = order.getMaterialStatus();
        if (materialsStatus.equals("TO_UPLOAD")){
            holder.mLeftBtnView.setText("待上传");
        }else if (materialsStatus.equals("TO_CHECK")){
            holder.mLeftBtnView.setText("待审核");
        }else if (materialsStatus.equals("SUCCESS")){
            holder.mLeftBtnView.setText("已通过");
            holder.mLeftBtnView.setClickable(false);
        }else if (materialsStatus.equals("NOT_PASS")){
            holder.mLeftBtnView.setText("未通过");

        }

        holder.mLeftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approved materials need no further upload, so the type chooser opens only for
                // the other statuses.
                if (!materialsStatus.equals("SUCCESS")){
                    DialogHelper.showListDialog(mContext, "请选择上传素材类型", new String[]{"视频","图片","文字","联系客服上传"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index into the four options above: 0 video, 1 image, 2
                            // text, 3 customer service. Each upload screen gets the order code and
                            // the screen's own code.
                            if (which ==0){
                                UploadMaterialActivity.launch(UploadMaterialActivity.VIDEO,mContext, order.getCode(), order.getScreenSelfCode());
                            }else if (which==1){
                                UploadMaterialActivity.launch(UploadMaterialActivity.IMG,mContext, order.getCode(), order.getScreenSelfCode());
                            }else if (which==2){
                                UploadMaterialActivity.launch(UploadMaterialActivity.TXT,mContext, order.getCode(), order.getScreenSelfCode());
                            }else if (which == 3){
                                ServiceActivity.launch(mContext);
                            }
                        }
                    });
                }

            }
        });


        // WAIT_PAY gets the red button background and PAID the gray-red one.
        final String payStatus = order.getPayStatus();
        if (payStatus.equals("WAIT_PAY")){
            holder.mRightBtnView.setText("待支付");
            holder.mRightBtnView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_red_btn));
        }else if (payStatus.equals("PAID")){
            holder.mRightBtnView.setText("已支付");
            holder.mRightBtnView.setClickable(false);
            holder.mRightBtnView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_grayred_btn));
        }

        // && binds tighter than ||, so this reads (PAID and SUCCESS) or NOT_PAY. For example, PAID
        // with TO_CHECK keeps the two-button layout.
        if (payStatus.equals("PAID")&&materialsStatus.equals("SUCCESS")|| payStatus.equals("NOT_PAY")){
            holder.mOneBtnView.setVisibility(View.VISIBLE);
            holder.mLeftBtnView.setVisibility(View.GONE);
            holder.mRightBtnView.setVisibility(View.GONE);
            // Maps the order's service status to a label: waiting to serve, serving, cancelled or
            // finished.
            String status = order.getStatus();
            if (status.equals("WAITING_SERVE")){
                holder.mOneBtnView.setText("待投放");
            }else if (status.equals("IN_SERVE")){
                holder.mOneBtnView.setText("投放中");
            }else if (status.equals("TRADE_CANCELLED")){
                holder.mOneBtnView.setText("已取消");
            }else if (status.equals("TRADE_FINISHED")){
                holder.mOneBtnView.setText("已完成");
            }
        } else {
            // Visibility is set explicitly in both branches because holders are reused across rows
            // with different states.
            holder.mOneBtnView.setVisibility(View.GONE);
            holder.mLeftBtnView.setVisibility(View.VISIBLE);
            holder.mRightBtnView.setVisibility(View.VISIBLE);
        }

        holder.mRightBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unpaid order opens payment, passing its total price and order code.
                if (payStatus.equals("WAIT_PAY")){
                    PayActivity.launch(mContext,order.getTotalPrice(), order.getCode());
                }
            }
        });

        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows unless ListHelper.isValidList accepts the list.
        return ListHelper.isValidList(mOrders)? mOrders.size():0;
    }

    /**
     * Looks up each row's views by id once so binding only sets values.
     */
    public class OrderHolder extends RecyclerView.ViewHolder{

        TextView mNameView;
        TextView mPriceView;
        TextView mTimeAndNumView;
        LinearLayout mLinearLayout;
        TextView mLeftBtnView;
        TextView mRightBtnView;
        TextView mOneBtnView;

        public OrderHolder(View itemView) {
            super(itemView);
            mLinearLayout = itemView.findViewById(R.id.layout);
            mNameView = itemView.findViewById(R.id.name);
            mPriceView = itemView.findViewById(R.id.price);
            mTimeAndNumView = itemView.findViewById(R.id.timeAndNum);
            mLeftBtnView = itemView.findViewById(R.id.leftBtn);
            mRightBtnView = itemView.findViewById(R.id.rightBtn);
            mOneBtnView = itemView.findViewById(R.id.oneBtn);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
