/*
 * Shows a list of questions as title-only rows and passes taps to a listener as the view and
 * position. The adapter keeps the caller's list object, not a copy, so edits to it appear once the
 * adapter is notified.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.Question;

import java.util.ArrayList;

/**
 * 客服页的问题宫格
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceHolder> {
    Context mContext;
    ArrayList<Question> mArrayList;
    private OnItemClickListener mOnItemClickListener;

    /**
     * A null list is allowed and counts as empty in getItemCount.
     */
    public ServiceAdapter(Context context, ArrayList<Question> arrayList) {
        mContext = context;
        mArrayList = arrayList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_service, parent, false);
        return new ServiceHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceHolder holder, final int position) {
        holder.mTitleView.setText(mArrayList.get(position).getTitle());
        // The position is captured when the row is bound, so the listener gets the index as it was
        // at that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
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

    public class ServiceHolder extends RecyclerView.ViewHolder {
        TextView mTitleView;

        public ServiceHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding a reused row only sets text.
            mTitleView = itemView.findViewById(R.id.title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
