/*
 * Renders menu rows of title, content and an optional right arrow from a list of Menu items, and
 * reports only the tapped position to a listener. The list is read directly, with null counting as
 * empty, so changes to it show only after the adapter is notified.
 */
package com.sydelio.ghq.sss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.extra.Menu;

import java.util.ArrayList;

/**
 * 个人信息的菜单行：标题、内容和可选的右箭头
 */
public class UserInfoMenuAdapter extends RecyclerView.Adapter<UserInfoMenuAdapter.MenuHolder> {
    Context mContext;
    ArrayList<Menu> mArrayList;
    private OnItemClickListener mOnItemClickListener;

    public UserInfoMenuAdapter(Context context, ArrayList<Menu> arrayList) {
        mContext = context;
        mArrayList = arrayList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_userinfo_menu, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, final int position) {
        Menu menu = mArrayList.get(position);
        holder.mTitleView.setText(menu.getTitle());
        holder.mContentView.setText(menu.getContent());
        // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without an arrow
        // give their text the same width.
        holder.mArrowImage.setVisibility(menu.isShowRightArrow() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Unlike the other adapters, no view is passed, only the position captured at
                    // bind time.
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    public class MenuHolder extends RecyclerView.ViewHolder {
        TextView mTitleView;
        TextView mContentView;
        ImageView mArrowImage;

        public MenuHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.title);
            mContentView = itemView.findViewById(R.id.content);
            // All three views must exist in item_userinfo_menu, because binding uses them without
            // null checks.
            mArrowImage = itemView.findViewById(R.id.arrow);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
