/*
 * Lists question details as one title row each and reports taps, as the view and position, to an
 * optional listener. It reads the caller's list directly, so the caller must notify the adapter
 * after changing that list.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.QuestionDetail;

import java.util.ArrayList;

/**
 * 客服页的内容列表
 */
public class ServiceDetailAdapter extends RecyclerView.Adapter<ServiceDetailAdapter.ServiceDetailHolder> {
    Context mContext;
    ArrayList<QuestionDetail> mArrayList;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Keeps the list reference as given; null means no rows.
     */
    public ServiceDetailAdapter(Context context, ArrayList<QuestionDetail> arrayList) {
        mContext = context;
        mArrayList = arrayList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ServiceDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_service_detail, parent, false);
        return new ServiceDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceDetailHolder holder, final int position) {
        holder.mTitleView.setText(mArrayList.get(position).getTitle());
        // Every bind sets a fresh click listener, and the final position it captures is the one at
        // bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    public class ServiceDetailHolder extends RecyclerView.ViewHolder {
        TextView mTitleView;

        public ServiceDetailHolder(View itemView) {
            super(itemView);
            // Found once when the holder is made; reusing the holder skips the lookup.
            mTitleView = itemView.findViewById(R.id.title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
