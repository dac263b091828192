/*
 * Lists the orders of one screen as MyBusinessScreen.ListOrder rows showing the run period,
 * payment status, material status and total price. Taps on each row's layout go to an optional
 * OnItemClickListener. Both statuses are mapped from fixed string codes with switch statements.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.ListHelper;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.MyBusinessScreen;

import java.util.List;

public class MyScreenDetailAdapter extends RecyclerView.Adapter<MyScreenDetailAdapter.MyScreenDetailAdapterHolder> {
    Context context;
    List<MyBusinessScreen.ListOrder> list;
    OnItemClickListener onItemClickListener;

    /**
     * The raw List parameter is assigned without checks. Its elements must be ListOrder, or
     * list.get in onBindViewHolder throws ClassCastException.
     */
    public MyScreenDetailAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyScreenDetailAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myscreendetail, parent, false);
        return new MyScreenDetailAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(MyScreenDetailAdapterHolder holder, final int position) {
        // Both dates must be present. If either is null, the row shows a fixed failure text
        // instead of a half-filled range.
        if (list.get(position).getAdvertBeginTime() != null && list.get(position).getAdvertEndTime() != null) {
            holder.tv_time.setText("投放时间:" + list.get(position).getAdvertBeginTime() + "至" + list.get(position).getAdvertEndTime());
        } else {
            holder.tv_time.setText("投放时间:日期获取失败");
        }

        // A switch on a String throws NullPointerException for null, so getPayStatus must return a
        // value. A code outside the three cases leaves tv_payType as it was.
        switch (list.get(position).getPayStatus()) {
            case "WAIT_PAY":
                holder.tv_payType.setText("待支付");
                break;
            case "NOT_PAY":
                holder.tv_payType.setText("未支付");
                break;
            case "PAID":
                holder.tv_payType.setText("已支付");
                break;
        }

        // Follows the same rules as the payment switch: a null code throws, and an unlisted code
        // leaves tv_dataType as previously bound.
        switch (list.get(position).getMaterialStatus()) {
            case "TO_UPLOAD":
                holder.tv_dataType.setText("素材待上传");
                break;
            case "TO_CHECK":
                holder.tv_dataType.setText("素材待审核");
                break;
            case "NOT_PASS":
                holder.tv_dataType.setText("素材未通过");
                break;
            case "SUCCESS":
                holder.tv_dataType.setText("素材已通过");
                break;
        }

        // Concatenation appends the currency suffix, so a total of 150 shows "150元".
        holder.tv_price.setText(list.get(position).getTotalPrice()+"元");

        holder.ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener has been set.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListHelper.isValidList(list) ? list.size() : 0;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public class MyScreenDetailAdapterHolder extends RecyclerView.ViewHolder {
        LinearLayout ln;
        TextView tv_time;
        TextView tv_payType;
        TextView tv_dataType;
        TextView tv_price;

        public MyScreenDetailAdapterHolder(View itemView) {
            super(itemView);
            ln = itemView.findViewById(R.id.item_myscreendetail_ln);
            tv_time = itemView.findViewById(R.id.item_myscreendetail_tvTime);
            tv_payType = itemView.findViewById(R.id.item_myscreendetail_tvPayType);
            tv_dataType = itemView.findViewById(R.id.item_myscreendetail_tvDataType);
            tv_price = itemView.findViewById(R.id.item_myscreendetail_tvPrice);
        }
    }
}
