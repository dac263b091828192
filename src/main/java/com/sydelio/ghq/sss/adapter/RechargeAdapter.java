/*
 * Lists recharge options as selectable tiles, keeping single selection in each Recharge's select
 * flag. A tile with a negative recharge fee stands for a custom amount: it reads "other amount"
 * and, when tapped, opens a numeric decimal input dialog that reports to the OnSelectEditListener.
 * A tile with a fee of zero or more passes its fee as text straight to that listener's onSelect.
 * The listener must be set before any tile is tapped.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.DialogHelper;
import cn.ralrovo.helpers.ListHelper;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.Recharge;

import java.util.ArrayList;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.RHolder>{

    Context mContext;
    ArrayList<Recharge> mArrayList;
    /**
     * Shared with DialogHelper's edit dialog, so preset and custom amounts arrive through the same
     * callback.
     */
    DialogHelper.OnSelectEditListener mOnSelectEditListener;

    public void setOnSelectEditListener(DialogHelper.OnSelectEditListener onSelectEditListener) {
        mOnSelectEditListener = onSelectEditListener;
    }

    public RechargeAdapter(Context context, ArrayList<Recharge> arrayList) {
        mContext = context;
        mArrayList = arrayList;
    }

    @Override
    public RHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recharge, parent,false);
        return new RHolder(view);
    }

    @Override
    public void onBindViewHolder(RHolder holder, int position) {
        final Recharge recharge = mArrayList.get(position);
        holder.mRechargeFeeView.setText(recharge.getRechargeFee()+"元");
        // The bonus line is made visible first because a reused holder may have hidden it for an
        // earlier row.
        holder.mPercentView.setVisibility(View.VISIBLE);
        holder.mPercentView.setText("赠送"+recharge.getPresentFee()+"元（"+recharge.getPercent()+"）");
        // The bonus line shows only for a real fee with a positive bonus. A fee of 100 with a
        // bonus of 0 hides it, and so does any negative-fee tile.
        if (recharge.getRechargeFee()<0 || recharge.getPresentFee()<=0){
            holder.mPercentView.setVisibility(View.GONE);
        }
        if (recharge.getRechargeFee()<0){
            holder.mRechargeFeeView.setText("其他金额");
        }

        if (recharge.isSelect()){
            // Selected tiles use the highlighted background and all others the input-style one.
            holder.mLayout.setBackgroundResource(R.drawable.make_money_next_shape);
        }else {
            holder.mLayout.setBackgroundResource(R.drawable.make_money_input_shape);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before the callback, so the highlight moves whichever path
                // below is taken.
                selectItem(recharge);
                if (recharge.getRechargeFee()>=0){
                    mOnSelectEditListener.onSelect(recharge.getRechargeFee()+"");
                }else {
                    DialogHelper.showEditDialog(mContext,"输入金额",InputType.TYPE_CLASS_NUMBER,InputType.TYPE_NUMBER_FLAG_DECIMAL,mOnSelectEditListener);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return ListHelper.isValidList(mArrayList) ? mArrayList.size():0;
    }

    public class RHolder extends RecyclerView.ViewHolder{

        TextView mRechargeFeeView;
        TextView mPercentView;
        RelativeLayout mLayout;

        public RHolder(View itemView) {
            super(itemView);
            mRechargeFeeView = itemView.findViewById(R.id.rechargeFee);
            mPercentView = itemView.findViewById(R.id.percent);
            mLayout = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Clears the flags only; it does not refresh the list, so callers must notify afterwards, as
     * selectItem does.
     */
    public void setAllUnSelect() {
        for (Recharge recharge :mArrayList){
            recharge.setSelect(false);
        }
    }

    /**
     * Tapping an already selected tile leaves the other flags unchanged. Tapping B while A is
     * selected clears A, sets B, and rebinds every row.
     */
    public void selectItem(Recharge recharge) {
        if (!recharge.isSelect()){
            setAllUnSelect();
            recharge.setSelect(true);
        }
        notifyDataSetChanged();
    }
}
