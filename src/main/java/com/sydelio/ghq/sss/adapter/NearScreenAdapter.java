/*
 * Binds ScreenShowDto entries into rows that show a code, name, distance with short address, price
 * and image. Tapping a row opens the screen detail activity. Rows read straight from the list
 * passed to the constructor.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrovo.helpers.ListHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.ScreenDetailActivity;
import com.sydelio.ghq.sss.data.ScreenShowDto;

import java.util.ArrayList;

public class NearScreenAdapter extends RecyclerView.Adapter<NearScreenAdapter.NearScreenHolder> {

    ArrayList<ScreenShowDto> mScreenShowDtos;

    Context mContext;

    /**
     * The arguments come list first, then context.
     */
    public NearScreenAdapter(ArrayList<ScreenShowDto> list, Context context) {
        mScreenShowDtos = list;
        mContext = context;
    }

    @Override
    public NearScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_near_screen, parent, false);
        return new NearScreenHolder(view);
    }

    @Override
    public void onBindViewHolder(NearScreenHolder holder, int position) {
        // Captured as final so the click listener opens the screen bound to this row.
        final ScreenShowDto screen = mScreenShowDtos.get(position);
        holder.mNumberView.setText("编码" + screen.getScreenCode());
        holder.mNameView.setText(screen.getScreenName());
        // Distance and short address are joined with no separator, so a distance of 300 and an
        // address "A" give "距离300A".
        holder.mDistanceView.setText("距离" + screen.getDistance() + screen.getAddressSimple());
        holder.mPriceView.setText(screen.getScreenPrice() + "元");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes getCode, not the getScreenCode value shown in the number text, as the
                // identifier for the detail screen.
                ScreenDetailActivity.launch(screen.getCode(), screen.getScreenName(), mContext);
            }
        });

        // errorOf is given a color resource here, so a failed load shows that color instead of an
        // image.
        Glide.with(mContext)
                .load(screen.getScreenImg())
                .apply(RequestOptions.errorOf(R.color.bg_gray))
                .into(holder.mImage);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when ListHelper.isValidList rejects the list.
        return ListHelper.isValidList(mScreenShowDtos) ? mScreenShowDtos.size() : 0;
    }

    public class NearScreenHolder extends RecyclerView.ViewHolder {

        ImageView mImage;
        TextView mNameView;
        TextView mNumberView;
        TextView mDistanceView;
        TextView mPriceView;

        public NearScreenHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image);
            mNameView = itemView.findViewById(R.id.name);
            mNumberView = itemView.findViewById(R.id.number);
            mDistanceView = itemView.findViewById(R.id.distance);
            mPriceView = itemView.findViewById(R.id.price);
        }
    }
}
