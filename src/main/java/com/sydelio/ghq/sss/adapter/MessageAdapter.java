/*
 * Shows a list of Message items with an unread marker, send time, title, icon and content, and
 * reports row taps to a listener the host sets through setItemClickListener. The list can be
 * swapped later with setList, which redraws every row. Icons load asynchronously through Glide,
 * with a placeholder on failure.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrovo.helpers.ListHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
    List<Message> list = new ArrayList<>();
    Context mContext;
    /**
     * Must be set before any row is tapped, because onClick calls it without a null check.
     */
    private OnItemClickListener mItemClickListener;

    public MessageAdapter(Context context, List<Message> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, final int position) {
        // Both branches set visibility so that a recycled holder never keeps the unread marker of
        // its previous message.
        if (list.get(position).isReaded()) {
            holder.mTipView.setVisibility(View.GONE);
        } else {
            holder.mTipView.setVisibility(View.VISIBLE);
        }
        holder.mTimeView.setText(list.get(position).getSendTime());
        // Only the "SYSTEM" type gets a title. Any other type clears it, so recycled rows show no
        // stale title.
        if (list.get(position).getType().equals("SYSTEM")) {
            holder.mTitleView.setText("系统消息");
        } else {
            holder.mTitleView.setText("");
        }
        // errorOf shows the placeholder drawable when the URL fails to load, and centerCrop fills
        // the image view.
        Glide.with(mContext)
                .load(list.get(position).getIconUrl())
                .apply(RequestOptions.errorOf(R.drawable.placeholder_image))
                .apply(RequestOptions.centerCropTransform())
                .into(holder.mMessageImage);
        holder.mSubTitleView.setText(list.get(position).getContent());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. setList rebinds every row, so the
                // value matches the list currently held.
                mItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListHelper.isValidList(list) ? list.size() : 0;
    }

    /**
     * Keeps a reference to the caller's list, and notifyDataSetChanged forces every visible row to
     * rebind.
     */
    public void setList(List<Message> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class MessageHolder extends RecyclerView.ViewHolder {

        ImageView mMessageImage;
        View mTipView;
        TextView mTitleView;
        TextView mSubTitleView;
        TextView mTimeView;

        public MessageHolder(View itemView) {
            super(itemView);
            mMessageImage = itemView.findViewById(R.id.messageImage);
            mTipView = itemView.findViewById(R.id.tip);
            mTitleView = itemView.findViewById(R.id.title);
            mSubTitleView = itemView.findViewById(R.id.subTitle);
            mTimeView = itemView.findViewById(R.id.time);


        }
    }

    /**
     * Implemented by the host, which receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {

        void onItemClick(View itemView, int position);
    }


}
