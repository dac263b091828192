/*
 * Lists bill entries grouped under month headers and lets the user toggle each entry's invoice
 * status between OPENED and UN_OPENED. The context must be a BillActivity, because every bind and
 * every toggle casts it and calls setTotalMoney so the activity can recompute its total. Toggles
 * write straight into the beans of the list it was given. The activity therefore sees the change
 * through that shared list without any copying.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.BillActivity;
import com.sydelio.ghq.sss.data.BillListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.BillAdapterHoler> {
    Context mContext ;
    /**
     * The initial empty list is always replaced by the constructor's argument.
     */
    List<BillListBean>list = new ArrayList<>();
    public BillAdapter(List<BillListBean>list,Context context){
        this.mContext =context;
        this.list = list;
    }
    @Override
    public BillAdapterHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bill,parent,false);
        return new BillAdapterHoler(view);
    }

    @Override
    public void onBindViewHolder(final BillAdapterHoler holder, final int position) {
        holder.tv_month.setText(list.get(position).getMonth()+"月");
        // Shows the month header only on the first row of a run of equal months. For months 5, 5,
        // 6 the header appears on rows 0 and 2, which assumes the list is already ordered by
        // month. The else branch restores visibility because a recycled holder may have had it
        // hidden.
        if(position>0&&list.get(position).getMonth().equals(list.get(position-1).getMonth())){
            holder.rl_top.setVisibility(View.GONE);
            holder.tv_month.setVisibility(View.GONE);
        }else{
            holder.rl_top.setVisibility(View.VISIBLE);
            holder.tv_month.setVisibility(View.VISIBLE);
        }
       // Any status other than OPENED draws the unchecked icon.
       if(list.get(position).getInvoiceDtoListBean().getInvoiceStatus().equals("OPENED")){
           holder.img_ckbox.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.fp_xz));
       }else{
           holder.img_ckbox.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.fp_xzw));
       }
        ((BillActivity)mContext).setTotalMoney();
        // One pattern both parses and reprints the times. Because parse(String) needs only a
        // leading match, any text after the minutes is dropped from the displayed range.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String begin = list.get(position).getInvoiceDtoListBean().getAdvertBeginTime();
        String end = list.get(position).getInvoiceDtoListBean().getAdvertEndTime();
        try {
            String beginTime = simpleDateFormat.format(simpleDateFormat.parse(begin));
            String endTime = simpleDateFormat.format(simpleDateFormat.parse(end));
            holder.tv_time.setText(beginTime+"至"+endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tv_postion.setText(list.get(position).getInvoiceDtoListBean().getScreenName());
        holder.tv_money.setText(list.get(position).getInvoiceDtoListBean().getTotalPrice()+"元");
        holder.rl_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the status at click time: UN_OPENED becomes OPENED, and anything else
                // becomes UN_OPENED. Only this holder's icon is redrawn, then the activity
                // recomputes its total.
                if(list.get(position).getInvoiceDtoListBean().getInvoiceStatus().equals("UN_OPENED")){
                    list.get(position).getInvoiceDtoListBean().setInvoiceStatus("OPENED");
                    holder.img_ckbox.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.fp_xz));
                }else{
                    list.get(position).getInvoiceDtoListBean().setInvoiceStatus("UN_OPENED");
                    holder.img_ckbox.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.fp_xzw));
                }
                ((BillActivity)mContext).setTotalMoney();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Swaps in the new list by reference and redraws every row.
     */
    public void setList(List<BillListBean>list){
        this.list = list;
        notifyDataSetChanged();
    }
    public class   BillAdapterHoler extends RecyclerView.ViewHolder {
        TextView tv_month ;
        RelativeLayout rl_top;
        ImageView img_ckbox ;
        TextView tv_time,tv_postion,tv_money;
        RelativeLayout rl_check;

        public BillAdapterHoler(View itemView) {
            super(itemView);
            rl_top = itemView.findViewById(R.id.item_bill_Top);
            tv_month = itemView.findViewById(R.id.item_bill_top_month);
            img_ckbox = itemView.findViewById(R.id.item_bill_checkbox);
            tv_time = itemView.findViewById(R.id.item_bill_time);
            tv_postion = itemView.findViewById(R.id.item_bill_postion);
            tv_money = itemView.findViewById(R.id.item_bill_money);
            rl_check = itemView.findViewById(R.id.item_bill_itemCheck);
        }
}}
