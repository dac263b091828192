/*
 * Shows the top-level filter categories as single-choice tabs and couples them with a
 * FilterContentAdapter for the sub-items. A tap clears every sub-item selection in all groups.
 * Then, if the tapped title was not already selected, it deselects all titles, selects that one
 * and redraws. The listener is told the selected index during binding, not in the click handler.
 * So it fires when the selected row is bound after that redraw, and again on later binds of that
 * row, such as while scrolling.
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

public class FilterDistanceTitleAdapter extends RecyclerView.Adapter<FilterDistanceTitleAdapter.FilterTitleHolder> {

    Context mContext;
    ArrayList<Category> mCategories;
    ArrayList<ArrayList<Category.CategoryListEntity>> mCategorySubList;
    FilterContentAdapter mContentAdapter;
    OnIndexSelectListener mOnIndexSelectListener;
    /**
     * The sub-list should be the same grouped list given to contentAdapter. Otherwise clearing
     * selections here would not reach the entries that adapter shows.
     */
    public FilterDistanceTitleAdapter(ArrayList<Category> categories,Context context ,ArrayList<ArrayList<Category.CategoryListEntity>>categoryListEntityArrayList,FilterContentAdapter contentAdapter){
        this.mCategories = categories;
        this.mContext = context;
        this.mCategorySubList = categoryListEntityArrayList;
        this.mContentAdapter = contentAdapter;
    }
    @Override
    public FilterTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_filter_title,parent,false);
        return new FilterTitleHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterTitleHolder holder, final int position) {
        final Category category = mCategories.get(position);
        holder.mTitleView.setText(category.getCategoryName());
        if(category.isSelect()){
            holder.mTitleView.setBackgroundResource(R.drawable.shape_filter_title_check);
            // Runs each time the selected row is bound, so the same index can be reported more
            // than once.
            if(mOnIndexSelectListener!=null){
               mOnIndexSelectListener.onIndexSelect(position);
            }
        }else{
            holder.mTitleView.setBackgroundResource(R.drawable.shape_filter_title_uncheck);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears sub-selections even when the tapped title is already selected. A second
                // tap on the current tab therefore resets its checks without changing tabs.
                setContentUnCheck();
                if(!category.isSelect()){
                    setAllUnCheck();
                    category.setSelect(true);
                    notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Only clears the flags; the caller triggers the redraw.
     */
    public void setAllUnCheck(){
        for(Category category:mCategories){
            category.setSelect(false);
        }
    }
    public void setContentUnCheck(){
        // Clears every group, not just the one currently shown, then redraws the content list
        // once.
        for(int i=0;i<mCategorySubList.size();i++){
            int size = mCategorySubList.get(i).size();
            for(int j =0;j<size;j++){
                mCategorySubList.get(i).get(j).setSelect(false);
            }
        }
        mContentAdapter.notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return ListHelper.isValidList(mCategories)?mCategories.size():0;
    }
    public class FilterTitleHolder extends RecyclerView.ViewHolder{
      TextView mTitleView;
      public FilterTitleHolder(View itemView) {
        super(itemView);
        mTitleView = itemView.findViewById(R.id.title);
      }
    }
    public void setOnIndexSelectListener(OnIndexSelectListener onIndexSelectListener){
      this.mOnIndexSelectListener = onIndexSelectListener;
    }
    public interface OnIndexSelectListener{
        void onIndexSelect(int index);
    }
}
