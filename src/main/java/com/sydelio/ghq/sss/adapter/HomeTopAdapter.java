/*
 * Shows one image per ScreenCategory, loaded from its background image address with Glide. Tapping
 * an image opens the category list for that category. The adapter holds the caller's list by
 * reference and reads it again when a tap happens.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralrovo.helpers.ListHelper;

import com.bumptech.glide.Glide;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.CategoryListActivity;
import com.sydelio.ghq.sss.data.ScreenCategory;

import java.util.ArrayList;
import java.util.List;

public class HomeTopAdapter extends RecyclerView.Adapter<HomeTopAdapter.HomeTopAdapterHoler> {
    /**
     * The empty list created here is replaced by the constructor argument, so the caller's list is
     * what gets displayed.
     */
    List<ScreenCategory> list = new ArrayList<>();
    Context context;

    /**
     * The List parameter is raw, so its elements are treated as ScreenCategory without a check.
     * Any other element type fails with ClassCastException only when getBackgroundImg or the
     * launch is reached.
     */
    public HomeTopAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HomeTopAdapterHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_ad_top, parent, false);
        return new HomeTopAdapterHoler(view);
    }

    @Override
    public void onBindViewHolder(HomeTopAdapterHoler holder, final int position) {
        Glide.with(context).load(list.get(position).getBackgroundImg()).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound to look up the category that
                // is passed to the list screen.
                CategoryListActivity.launch(context, list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when ListHelper.isValidList rejects the list, so nothing is inflated for an
        // unusable list.
        return ListHelper.isValidList(list) ? list.size() : 0;
    }

    public class HomeTopAdapterHoler extends RecyclerView.ViewHolder {
        ImageView imageView;

        public HomeTopAdapterHoler(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ad_top_img);
        }
    }
}
