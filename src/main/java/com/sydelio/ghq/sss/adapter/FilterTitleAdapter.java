/*
 * Shows category titles as tabs where a tap selects one title and clears the rest. The selected
 * flag is kept on each Category in the caller's list. Selection is reported indirectly: a tap sets
 * the flag and rebinds all rows, and binding the selected row calls OnIndexSelectListener with its
 * position.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralrovo.helpers.ListHelper;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.Category;

import java.util.ArrayList;

public class FilterTitleAdapter extends RecyclerView.Adapter<FilterTitleAdapter.FilterTitleHolder> {
    ArrayList<Category> mCategories;
    Context mContext;
    OnIndexSelectListener mOnIndexSelectListener;

    public FilterTitleAdapter(ArrayList<Category> categories, Context context) {
        mCategories = categories;
        this.mContext = context;
    }

    @Override
    public FilterTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_filter_title, parent, false);
        return new FilterTitleHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterTitleHolder holder, int position) {
        final Category category = mCategories.get(position);
        holder.mTitleView.setText(category.getCategoryName());

        if (category.isSelect()) {
            holder.mTitleView.setBackgroundResource(R.drawable.shape_filter_title_check);
            // This fires on every bind of the selected row, including scroll rebinds and the
            // rebind after a tap, so the listener may hear the same index more than once. It must
            // be set before the first layout to hear the initial selection.
            if (mOnIndexSelectListener != null) {
                mOnIndexSelectListener.onIndexSelect(position);
            }
        } else {
            holder.mTitleView.setBackgroundResource(R.drawable.shape_filter_title_uncheck);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title that is already selected does nothing, so a tab cannot be
                // deselected by tapping.
                if (!category.isSelect()) {
                    setAllUnCheck();
                    category.setSelect(true);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * This only clears flags; the click handler follows it with setSelect(true) and
     * notifyDataSetChanged so the new tab is drawn and reported.
     */
    public void setAllUnCheck() {
        for (Category category : mCategories) {
            category.setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when ListHelper.isValidList rejects the list, so an unusable list shows no
        // tabs.
        return ListHelper.isValidList(mCategories) ? mCategories.size() : 0;
    }

    public class FilterTitleHolder extends RecyclerView.ViewHolder {
        TextView mTitleView;

        public FilterTitleHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.title);
        }
    }

    public void setOnIndexSelectListener(OnIndexSelectListener onIndexSelectListener) {
        this.mOnIndexSelectListener = onIndexSelectListener;
    }

    public interface OnIndexSelectListener {
        void onIndexSelect(int index);
    }
}
