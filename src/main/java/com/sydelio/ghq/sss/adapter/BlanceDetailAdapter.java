/*
 * Shows a list of balance transactions, one row each. Each row holds the title, the amount
 * followed by the unit text, and the creation time exactly as received. The list is held by
 * reference, and setList swaps in a new one and redraws every row.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.BlanceDetail;

import java.util.List;

public class BlanceDetailAdapter extends RecyclerView.Adapter<BlanceDetailAdapter.BlanceDetailAdapterHoler> {
    Context mContext ;
    /**
     * Must be non-null by the first layout, because getItemCount calls size on it with no check.
     */
    List<BlanceDetail.ListBean>list ;
    public BlanceDetailAdapter(List<BlanceDetail.ListBean>list,Context context){
        this.mContext =context;
        this.list = list;
    }
    @Override
    public BlanceDetailAdapterHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_blancedetail,parent,false);
        return new BlanceDetailAdapterHoler(view);
    }

    @Override
    public void onBindViewHolder(BlanceDetailAdapterHoler holder, int position) {
        BlanceDetail.ListBean listBean = list.get(position);
        holder.tv_name.setText(listBean.getTitle());
        // Prints the amount in its default string form with the unit text appended, so no rounding
        // or sign formatting happens here.
        holder.tv_num.setText(listBean.getTradeFee()+"元");
        holder.tv_time.setText(listBean.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(List<BlanceDetail.ListBean>list){
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Looks up the three text views once per inflated row so rebinding only sets text.
     */
    public class BlanceDetailAdapterHoler extends RecyclerView.ViewHolder{
        TextView tv_name,tv_time,tv_num;
        public BlanceDetailAdapterHoler(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.blancedetailAdapter_tv_name);
            tv_time = itemView.findViewById(R.id.blancedetailAdapter_tv_time);
            tv_num = itemView.findViewById(R.id.blancedetailAdapter_tv_num);
        }
    }
}
