/*
 * Binds MyBusinessScreen entries into cards that show an image, price, current order count, name,
 * status label and short address. Taps on each card's LinearLayout go to an optional
 * OnItemClickListener along with the row position. The status label is chosen by matching the
 * screen's status string against fixed codes.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.ListHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.MyBusinessScreen;

import java.util.List;

public class MyScreenAdapter extends RecyclerView.Adapter<MyScreenAdapter.MyScreenAdapterHolder> {

    Context context;
    /**
     * Held by reference and sized live by getItemCount, so callers that change it must notify the
     * adapter.
     */
    List<MyBusinessScreen> list;
    OnItemClickListener onItemClickListener;

    public MyScreenAdapter(Context context, List<MyBusinessScreen> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyScreenAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myscreen, parent, false);
        return new MyScreenAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(MyScreenAdapterHolder holder, final int position) {
        // Glide loads the screen image asynchronously and shows label_boy if the load fails.
        Glide.with(context)
                .load(list.get(position).getScreenImg())
                .apply(RequestOptions.errorOf(R.drawable.label_boy))
                .into(holder.img_screen);
        // String concatenation appends the currency suffix, so a price of 200 becomes "200元". The
        // order count below gets a prefix in the same way.
        holder.tv_price.setText(list.get(position).getScreenPrice()+"元");
        holder.tv_num.setText("当前订单"+list.get(position).getOrderNum());
        holder.tv_name.setText(list.get(position).getScreenName());
        // Calling equals on the constant means a null status matches nothing instead of throwing.
        // NOT_SET, SERVE_SET, PRICE_SET and PRECHECK all show the same label, while NORMAL and
        // DISABLED each have their own. Any other value leaves tv_type as it was.
        if ("NOT_SET".equals(list.get(position).getStatus())) {
            holder.tv_type.setText("暂停投放");
        }else if("SERVE_SET".equals(list.get(position).getStatus())){
            holder.tv_type.setText("暂停投放");
        }else if("PRICE_SET".equals(list.get(position).getStatus())){
            holder.tv_type.setText("暂停投放");
        }else if ("PRECHECK".equals(list.get(position).getStatus())) {
            holder.tv_type.setText("暂停投放");
        } else if ("NORMAL".equals(list.get(position).getStatus())) {
            holder.tv_type.setText("正常投放");
        } else if ("DISABLED".equals(list.get(position).getStatus())) {
            holder.tv_type.setText("已停用");
        }
        holder.tv_postion.setText(list.get(position).getAddressSimple());
        // The listener is set on the card's LinearLayout rather than itemView, so only taps inside
        // that layout count.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and taps are ignored when none is set.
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

    /**
     * Each child view is looked up once per holder, so a bind only sets text, images and the
     * listener.
     */
    public class MyScreenAdapterHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        ImageView img_screen;
        TextView tv_name;
        TextView tv_postion;
        TextView tv_type;
        TextView tv_num;
        TextView tv_price;

        public MyScreenAdapterHolder(View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.item_myscreen_ln);
            img_screen = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.item_myscreen_tv_name);
            tv_postion = itemView.findViewById(R.id.item_myscreen_tv_position);
            tv_type = itemView.findViewById(R.id.item_myscreen_tv_type);
            tv_num = itemView.findViewById(R.id.item_myscreen_tv_num);
            tv_price = itemView.findViewById(R.id.item_myscreen_tv_price);
        }
    }
}
