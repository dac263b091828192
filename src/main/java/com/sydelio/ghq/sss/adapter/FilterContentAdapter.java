/*
 * Shows the sub-categories of one filter group as a multi-select checklist. The adapter keeps the
 * full grouped list and copies the group at mIndex into mEntityArrayList, and notifyChange
 * switches groups by recopying. The copy holds the same entity objects as the grouped list.
 * Selection flags set by a tap therefore live in those shared beans, survive group switches, and
 * can be cleared from FilterDistanceTitleAdapter.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrovo.helpers.ListHelper;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.Category;

import java.util.ArrayList;

public class FilterContentAdapter extends RecyclerView.Adapter<FilterContentAdapter.FilterContentHolder> {

    Context mContext;
    int mIndex;
    ArrayList<ArrayList<Category.CategoryListEntity>> mList;
    ArrayList<Category.CategoryListEntity>mEntityArrayList = new ArrayList<>();
    public FilterContentAdapter(ArrayList<ArrayList<Category.CategoryListEntity>> list, Context context,int index){
        this.mList = list;
        this.mContext = context;
        this.mIndex = index;
        // Copies a group only when the outer list is valid; otherwise the copy stays empty and
        // getItemCount returns 0. mIndex must lie within the outer list's range.
        if(ListHelper.isValidList(mList)){
            mEntityArrayList.clear();
            mEntityArrayList.addAll(mList.get(mIndex));
        }
    }
    @Override
    public FilterContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_filter_content,parent,false);
        return new FilterContentHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterContentHolder holder, int position) {
        final Category.CategoryListEntity entity = mEntityArrayList.get(position);
        // Resets to the unchecked icon and normal colour first, because a recycled holder would
        // otherwise keep a previous row's checked look.
        holder.mCheckImage.setImageResource(R.drawable.ic_filter_uncheck);
        holder.mContentView.setText(entity.getCategoryName());
        holder.mContentView.setTextColor(ContextCompat.getColor(mContext,R.color.text_normal));
        if(entity.isSelect()){
            holder.mCheckImage.setImageResource(R.drawable.ic_filter_check);
            holder.mContentView.setTextColor(ContextCompat.getColor(mContext,R.color.text_red));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips only this entry's flag, so several entries can be selected at once. The
                // whole list is then redrawn.
                if(entity.isSelect()){
                    entity.setSelect(false);
                }else{
                    entity.setSelect(true);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListHelper.isValidList(mEntityArrayList)?mEntityArrayList.size():0;
    }
    /**
     * Switches to another group by recopying its entries. The index is used without a ListHelper
     * check, so it must lie within mList.
     */
    public void notifyChange(int index){
       this.mIndex = index;
       mEntityArrayList.clear();
       mEntityArrayList.addAll(mList.get(mIndex));

       notifyDataSetChanged();
    }
    public class FilterContentHolder extends RecyclerView.ViewHolder{
      TextView mContentView;
      ImageView mCheckImage;
      public FilterContentHolder(View itemView) {
        super(itemView);
        mContentView = itemView.findViewById(R.id.content);
        mCheckImage = itemView.findViewById(R.id.checkImage);
      }
    }
}
