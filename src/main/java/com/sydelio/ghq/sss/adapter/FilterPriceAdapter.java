/*
 * Shows price filter options as tappable labels, with at most one entry selected at a time. The
 * selected flag lives on each ScreenPriceSearchListEntity in the caller's list, so this adapter
 * and the list's owner see the same state. A tap flips the flag and clears the others when
 * selecting. It then tells the optional OnSelectListener and rebinds every row so the colors match
 * the flags.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralrovo.helpers.ListHelper;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.ScreenPrice;

import java.util.ArrayList;

public class FilterPriceAdapter extends RecyclerView.Adapter<FilterPriceAdapter.FilterPriceHolder> {
    /**
     * This holds the caller's list by reference, so selection changes are written straight into
     * its entries.
     */
    ArrayList<ScreenPrice.ScreenPriceSearchListEntity> mList;
    OnSelectListener mOnSelectListener;

    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }

    Context mContext;

    public FilterPriceAdapter(ArrayList<ScreenPrice.ScreenPriceSearchListEntity> list, Context context) {
        mList = list;
        this.mContext = context;
    }

    @Override
    public FilterPriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_filter_price, parent, false);
        return new FilterPriceHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterPriceHolder holder, int position) {
        final ScreenPrice.ScreenPriceSearchListEntity price = mList.get(position);
        holder.mTextView.setText(price.getShowValue());

        // The unselected look is applied first because a recycled holder may still carry the
        // selected colors from another row.
        holder.mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.text_important));
        holder.mTextView.setBackgroundResource(R.drawable.shape_gray_line_btn);
        if (price.isSelect()) {
            holder.mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.mTextView.setBackgroundResource(R.drawable.shape_red_btn);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected entry deselects it and leaves nothing chosen. Tapping any
                // other entry clears every flag first, so only one stays set.
                if (price.isSelect()) {
                    price.setSelect(false);
                } else {
                    setAllUnSelect();
                    price.setSelect(true);
                }

                // The listener gets the entry in both cases and must read isSelect() to tell a
                // selection from a deselection.
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(price);
                }

                // A full rebind is needed because the previously selected row, wherever it is, has
                // to lose its highlight.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * This only clears flags and does not rebind, so callers that use it outside a tap must call
     * notifyDataSetChanged themselves.
     */
    public void setAllUnSelect() {
        for (ScreenPrice.ScreenPriceSearchListEntity price : mList) {
            price.setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when ListHelper.isValidList rejects the list, so an unusable list shows no
        // rows instead of failing on size().
        return ListHelper.isValidList(mList) ? mList.size() : 0;
    }

    public class FilterPriceHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public FilterPriceHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.text);
        }
    }

    public interface OnSelectListener {
        void onSelect(ScreenPrice.ScreenPriceSearchListEntity price);
    }
}
