/*
 * Shows the city picker rows from one list of City objects and picks each row's layout by the
 * item's runtime class. A LocatedCity gets the location row, a HotCity gets a row holding a
 * three-column grid built from mHotData, and any other item gets a plain name row. Clicks are
 * passed to an InnerListener. The location row's text and click behaviour depend on locateState,
 * and its refresh waits through stateChanged until the row is the first one visible.
 * scrollToSection and that delayed refresh both do nothing until setLayoutManager has been called.
 */
package cn.ralrovo.cityPickerList.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralrovo.R;
import cn.ralrovo.cityPickerList.model.City;
import cn.ralrovo.cityPickerList.model.HotCity;
import cn.ralrovo.cityPickerList.model.LocateState;
import cn.ralrovo.cityPickerList.model.LocatedCity;

import java.util.List;

/**
 * 城市列表：定位城市一行、热门城市网格一行，其后为普通城市。
 * 点击普通城市和热门城市时回传 true（带区域码），点击定位城市时回传 false（按名称查找区域码）。
 */
public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_LOCATION = 0;
    private static final int VIEW_TYPE_HOT = 1;
    private static final int VIEW_TYPE_DEFAULT = 2;

    private Context mContext;
    private List<City> mData;
    private List<HotCity> mHotData;
    /**
     * Holds one of the LocateState values and is read at bind time and at click time, so a change
     * shows only after the row is rebound.
     */
    private int locateState;
    /**
     * Set when locateState changes while the location row may be off screen, and cleared once
     * notifyItemChanged(0) has been issued.
     */
    private boolean stateChanged;
    private InnerListener mInnerListener;
    private LinearLayoutManager mLayoutManager;

    public CityListAdapter(Context context, List<City> data, List<HotCity> hotData, int state) {
        mContext = context;
        mData = data;
        mHotData = hotData;
        locateState = state;
    }

    public void setInnerListener(InnerListener listener) {
        mInnerListener = listener;
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        mLayoutManager = manager;
    }

    public void updateData(List<City> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void updateData(List<City> data, List<HotCity> hotData, int state) {
        mData = data;
        mHotData = hotData;
        locateState = state;
        notifyDataSetChanged();
    }

    /**
     * 定位结果改变：更新第一行的定位城市，列表停在顶部时立即刷新
     */
    public void updateLocateState(LocatedCity location, int state) {
        // The first row of the list that was passed in is replaced only when that row already is a
        // LocatedCity and a new location was given. locateState is updated in either case.
        if (!mData.isEmpty() && mData.get(0) instanceof LocatedCity && location != null) {
            mData.set(0, location);
        }
        locateState = state;
        stateChanged = true;
        refreshLocationItem();
    }

    /**
     * 定位状态改变后，在定位行可见时刷新它
     */
    public void refreshLocationItem() {
        // While row 0 is not the first visible row the change stays pending, and a later call made
        // once the list is back at the top applies it.
        if (stateChanged && mLayoutManager != null && mLayoutManager.findFirstVisibleItemPosition() == 0) {
            stateChanged = false;
            notifyItemChanged(0);
        }
    }

    /**
     * 滚动到索引对应的分组（"定位" "热门" 或字母）
     */
    public void scrollToSection(String index) {
        if (mData == null || index == null || mLayoutManager == null) return;
        for (int i = 0; i < mData.size(); i++) {
            // Matches by prefix, so the side bar's "定位" and "热门" find the sections "定位城市" and
            // "热门城市", and a letter finds its own section. The first match wins, and nothing
            // scrolls when there is no match.
            if (mData.get(i).getSection().startsWith(index)) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        City city = mData.get(position);
        if (city instanceof LocatedCity) return VIEW_TYPE_LOCATION;
        if (city instanceof HotCity) return VIEW_TYPE_HOT;
        return VIEW_TYPE_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == VIEW_TYPE_LOCATION) {
            return new TextHolder(inflater.inflate(R.layout.cp_list_item_location, parent, false), R.id.cp_list_item_location);
        } else if (viewType == VIEW_TYPE_HOT) {
            return new HotHolder(inflater.inflate(R.layout.cp_list_item_hot, parent, false));
        }
        return new TextHolder(inflater.inflate(R.layout.cp_list_item_default, parent, false), R.id.cp_list_item_name);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final City city = mData.get(position);
        // The click handlers keep the position and city from bind time rather than looking them up
        // again.
        final int pos = position;
        // Each bind gives the grid a new HotCityAdapter, which reads mHotData as it is at that
        // moment.
        if (holder instanceof HotHolder) {
            ((HotHolder) holder).recyclerView.setAdapter(new HotCityAdapter());
        } else if (getItemViewType(position) == VIEW_TYPE_LOCATION) {
            TextView view = ((TextHolder) holder).name;
            if (locateState == LocateState.LOCATING) {
                view.setText("正在定位...");
            } else {
                view.setText(city.getName());
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener == null) return;
                    // Only SUCCESS and FAILURE react to a click. On success the located city is
                    // passed with false. On failure the row switches to LOCATING, is rebound to
                    // show the placeholder, and the listener is asked to locate again. A click
                    // while LOCATING does nothing.
                    if (locateState == LocateState.SUCCESS) {
                        mInnerListener.dismiss(pos, city, false);
                    } else if (locateState == LocateState.FAILURE) {
                        locateState = LocateState.LOCATING;
                        notifyItemChanged(pos);
                        mInnerListener.locate();
                    }
                }
            });
        } else {
            TextView view = ((TextHolder) holder).name;
            view.setText(city.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener != null) mInnerListener.dismiss(pos, city, true);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks for a view type or a bind while
        // the data is null.
        return mData == null ? 0 : mData.size();
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextView name;

        TextHolder(View itemView, int id) {
            super(itemView);
            name = itemView.findViewById(id);
        }
    }

    /**
     * This class is not static because the grid's layout manager needs the outer mContext.
     */
    class HotHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        HotHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.cp_hot_list);
            // The three-column grid is set once per holder and is kept when the holder is reused.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        }
    }

    /**
     * 热门城市网格
     */
    class HotCityAdapter extends RecyclerView.Adapter<TextHolder> {
        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextHolder(LayoutInflater.from(mContext).inflate(R.layout.cp_grid_item, parent, false), R.id.cp_grid_item_name);
        }

        @Override
        public void onBindViewHolder(TextHolder holder, final int position) {
            final HotCity city = mHotData.get(position);
            holder.name.setText(city.getName());
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A hot city reports its position inside the grid, not inside the outer list.
                    if (mInnerListener != null) mInnerListener.dismiss(position, city, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mHotData == null ? 0 : mHotData.size();
        }
    }
}
