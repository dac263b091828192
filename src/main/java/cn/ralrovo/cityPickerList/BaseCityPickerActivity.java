/*
 * Template for a city picker screen: a RecyclerView list with a located-city row, a hot-cities
 * row, section headers, a side letter index and a search box. onCreate first calls the init hooks,
 * which subclasses may override. It then builds the combined list and wires up the adapter,
 * decorations and listeners. Selections, relocation and index taps come back through the
 * InnerListener and SideIndexBar callbacks. Typing filters the list through the TextWatcher
 * methods.
 */
package cn.ralrovo.cityPickerList;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralrovo.R;
import cn.ralrovo.base.BaseActivity;
import cn.ralrovo.cityPickerList.adapter.CityListAdapter;
import cn.ralrovo.cityPickerList.adapter.InnerListener;
import cn.ralrovo.cityPickerList.adapter.decoration.DividerItemDecoration;
import cn.ralrovo.cityPickerList.adapter.decoration.SectionItemDecoration;
import cn.ralrovo.cityPickerList.model.City;
import cn.ralrovo.cityPickerList.model.HotCity;
import cn.ralrovo.cityPickerList.model.LocateState;
import cn.ralrovo.cityPickerList.model.LocatedCity;
import cn.ralrovo.cityPickerList.view.SideIndexBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个抽象类主要是定义模板方法
 */

public abstract class BaseCityPickerActivity extends BaseActivity implements InnerListener, SideIndexBar.OnIndexTouchedChangedListener, TextWatcher, View.OnClickListener {

    String TAG = "CityPickerTag";
    //定位后的城市数据集
    public LocatedCity mLocatedCity;
    //定位状态
    public int locateState;

    //热门城市数据集
    public List<HotCity> mHotCities = new ArrayList<>();


    RecyclerView mRecyclerView;

    //是结果 定位城市为城市选择列表的第一项
    List<City> mResults;
    //侧边字母索引栏
    SideIndexBar mIndexBar;
    //搜索框
    EditText mSearchBox;

    //取消按钮
    private TextView mCancelBtn;
    //清空按钮
    private ImageView mClearAllBtn;
    //空数据时显示
    private View mEmptyView;
    //侧边字母索引栏 提示控件
    private TextView mOverlayTextView;
    //适配器
    public CityListAdapter mAdapter;

    //城市选择列表的数据集
    public List<City> mListCities = new ArrayList<>();
    public List<City> mAllCities = new ArrayList<>();

    LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picker);

        // These hooks must run before the lists are combined and the adapter is created. The
        // adapter is built from mHotCities and locateState as they stand after these calls.
        initLocatedCity();
        initHotCities();
        initListCities();

        // Row order is fixed: index 0 is the located city, index 1 is a HotCity placeholder for
        // the hot-cities row, and the ordinary list follows. mResults starts as this same list
        // object.
        mAllCities.clear();
        mAllCities.add(mLocatedCity);
        mAllCities.add(new HotCity("热门城市", "未知", "0"));
        mAllCities.addAll(mListCities);
        mResults = mAllCities;

        //Recyclerview Setting
        mRecyclerView = findViewById(R.id.cp_city_recyclerview);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The section decoration must be at index 0, because afterTextChanged fetches
        // getItemDecorationAt(0) and casts it to SectionItemDecoration.
        mRecyclerView.addItemDecoration(new SectionItemDecoration(this, mAllCities), 0);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this), 1);

        mAdapter = new CityListAdapter(this, mAllCities, mHotCities, locateState);
        mAdapter.setInnerListener(this);
        mAdapter.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Refreshes the located-city item only once scrolling has stopped, not on every
                // scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滚动
                    mAdapter.refreshLocationItem();
                }
            }
        });

        mEmptyView = findViewById(R.id.cp_empty_view);

        mOverlayTextView = findViewById(R.id.cp_overlay);
        mIndexBar = findViewById(R.id.cp_side_index_bar);
        mIndexBar.setOverlayTextView(mOverlayTextView).setOnIndexChangedListener(this);

        mSearchBox = findViewById(R.id.cp_search_box);
        mSearchBox.addTextChangedListener(this);
        mCancelBtn = findViewById(R.id.cp_cancel);
        mClearAllBtn = findViewById(R.id.cp_clear_all);
        mCancelBtn.setOnClickListener(this);
        mClearAllBtn.setOnClickListener(this);

    }

    /**
     * 设置定位默认  未知这是实现抽象类时必须调用的函数
     */
    public void initLocatedCity() {
        // A subclass that assigns mLocatedCity before onCreate runs keeps that city and gets state
        // 132. Otherwise a placeholder city with code "-1" and state 321 is used.
        if (mLocatedCity == null) {
            mLocatedCity = new LocatedCity("点击定位", "未知", "-1");
            locateState = LocateState.FAILURE;
        } else {
            locateState = LocateState.SUCCESS;
        }

    }

    ;

    /**
     * 热门城市  未知这是实现抽象类时必须调用的函数
     * <p>
     * 使用setHotCities(List<HotCity> hotCities) 函数进行设置
     * 如果不设置 使用默认设置
     */
    public void initHotCities() {
        // The defaults apply both when the list is null and when it is empty. A new list object
        // replaces the old one.
        if (mHotCities == null || mHotCities.isEmpty()) {
            //没有具体设置时 使用的默认热门城市：如果不需要默认热门城市 可以将这部分代码注释掉
            mHotCities = new ArrayList<>();
            mHotCities.add(new HotCity("北京市", "北京市", "110100"));
            mHotCities.add(new HotCity("天津市", "天津市", "120100"));
        }
    }

    public void initListCities() {

    }

    ;

    /**
     * Rebuilds the combined list in place, in the same row order as onCreate. It does not notify
     * the adapter or the decorations.
     */
    public void setAllCities() {
        mAllCities.clear();
        mAllCities.add(mLocatedCity);
        mAllCities.add(new HotCity("热门城市", "未知", "0"));
        mAllCities.addAll(mListCities);
        mResults = mAllCities;
    }

    /**
     * 定位改变，更新城市数据 未知这是实现抽象类时必须调用的函数
     * locate state
     *
     * @see LocatedCity
     */
    public void locationChanged(LocatedCity location, int state) {
        // Hands the new city and state to the adapter, which decides how the located row shows
        // them.
        mAdapter.updateLocateState(location, state);
    }

    /**
     * 选择具体的某个城市
     *
     * @param position  城市位置
     * @param data      城市数据
     * @param haveCode  是否含有areacode
     */
    @Override
    public void dismiss(int position, City data, boolean haveCode) {
        // A null selection shows nothing.
        if (data != null) {
            Toast.makeText(this, data.getName(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置当前城市、定位位置相关信息 abstract
     *
     * @param location {@link City}
     */
    public abstract void setLocatedCity(LocatedCity location);

    /**
     * 设置热门城市  abstract
     *
     * @param hotCities {@link HotCity}
     */
    public abstract void setHotCities(List<HotCity> hotCities);

    /**
     * 设置城市选择列表 abstract
     *
     * @param listCities {@link City}
     */
    public abstract void setListCities(List<City> listCities);

    /**
     * 刷新视图 abstract
     */
    public abstract void refresh();


    /*
    相关回调函数
     */

    /**
     * 重新定位监听回调
     */
    @Override
    public void locate() {
        //执行定位...
        //模拟数据：
        locationChanged(new LocatedCity("天津市", "", "-1"), LocateState.SUCCESS);
    }


    /**
     * IndexBar点击监听回调
     *
     * @param index    导航index
     * @param position 导航位置
     */
    @Override
    public void onIndexChanged(String index, int position) {
        // Only the index letter is used; the position argument is ignored.
        mAdapter.scrollToSection(index);
    }


    /**
     * 搜索监听
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        // An empty keyword restores the full combined list, including the located and hot rows. It
        // also hides the clear button and the empty view.
        if (TextUtils.isEmpty(keyword)) {//无查询关键词
            mClearAllBtn.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            // 更新数据 全部变量都需要重新更新
            mResults = mAllCities;
            ((SectionItemDecoration) mRecyclerView.getItemDecorationAt(0))
                    .setData(mResults);
            mAdapter.updateData(mResults);
        } else {//根据关键词查询
            mClearAllBtn.setVisibility(View.VISIBLE);
            //从所有城市中遍历包含关键词的城市
            mResults = new ArrayList<>();
            // Filters only the ordinary cities, by substring match on the name. For example, the
            // keyword "天" keeps "天津市" but never the located or hot rows at the top.
            for (City city : mListCities) {
                if (city.getName().contains(keyword)) {
                    mResults.add(city);
                }
            }
            ((SectionItemDecoration) mRecyclerView.getItemDecorationAt(0)).setData(mResults);
            // When nothing matches, the empty view is shown and the adapter is not updated. The
            // section decoration has already been given the empty result.
            if (null == mResults || mResults.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mAdapter.updateData(mResults);
            }
        }
        // Jumps back to the top after every change, so the first result is visible.
        mRecyclerView.scrollToPosition(0);

    }


    /**
     * View点击监听
     *
     * @param v 所点击的VIew
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cp_cancel) {//取消
            // Closes the picker without a selection.
            finish();
        } else if (id == R.id.cp_clear_all) {//清空输入框
            // Clearing the text fires afterTextChanged with an empty keyword, which restores the
            // full list.
            mSearchBox.setText("");
        }
    }
}
