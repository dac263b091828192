/*
 * Shows the listings for one category chosen at launch, with three tab filters (category, price,
 * distance) that narrow the server query. onCreate preloads the category, distance and price
 * option data in the background without opening any dialog. It then sends a first query that
 * filters by the launch category alone, with the widest price bounds. Tapping a tab opens that
 * tab's dialog, loading its data first if it is not yet cached. Confirming a dialog updates the
 * tab label, rebuilds the shared filter list or stores the price bounds, and calls refresh.
 * refresh posts the combined parameters and swaps the results into the adapter's list.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ListHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.gson.Gson;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.adapter.HotAdAdapter;
import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.Category;
import com.sydelio.ghq.sss.data.CategoryWrapper;
import com.sydelio.ghq.sss.data.ScreenCategory;
import com.sydelio.ghq.sss.data.ScreenPrice;
import com.sydelio.ghq.sss.data.ScreenPriceWrapper;
import com.sydelio.ghq.sss.data.ScreenRecommend;
import com.sydelio.ghq.sss.data.ScreenRecommendWrapper;
import com.sydelio.ghq.sss.data.extra.CategoryFilterParams;
import com.sydelio.ghq.sss.request.ScreenRequest;
import com.sydelio.ghq.sss.widget.CategoryDistanceDialog;
import com.sydelio.ghq.sss.widget.CategoryFilterDialog;
import com.sydelio.ghq.sss.widget.CategoryPriceDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens to its own views and to all three dialogs, so every filter change comes
 * back here and ends in a call to refresh.
 */
public class CategoryListActivity extends MyActivity
        implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, CategoryFilterDialog.OnSureListener, CategoryDistanceDialog.OnSureListener, CategoryPriceDialog.OnPriceSureListener {

    /**
     * Serializes the category into the extras under the key "category". onCreate reads that key
     * back with no null check, so this key must be present when the activity starts.
     */
    public static void launch(Context context, ScreenCategory category) {
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        ActivityHelper.changeActivity(context, args, CategoryListActivity.class);
    }

    /**
     * STR_LOCATION is also the key that onSure compares against to recognise a callback from the
     * distance dialog.
     */
    public static final String STR_LOCATION = "位置距离";
    public static final String STR_PRICE = "价格";
    /**
     * onCreate overwrites these with the launch category's name and table name. Because they are
     * static, they hold the values of whichever instance was created last. getCategoryFilter
     * matches children against both values, and onSure uses STR_FILTER as the category dialog's
     * key.
     */
    public static String STR_FILTER = "筛选";
    public static String STR_FILTER_TABLE = "";

    ImageView mBackImage;
    LinearLayout mTab1Layout;
    TextView mTab1View;
    ImageView mTab1Arrow;
    LinearLayout mTab2Layout;
    TextView mTab2View;
    ImageView mTab2Arrow;
    LinearLayout mTab3Layout;
    TextView mTab3View;
    ImageView mTab3Arrow;
    RelativeLayout mSearchLayout;

    CategoryFilterDialog mFilterDialog;
    CategoryDistanceDialog mDistanceDialog;
    CategoryPriceDialog mPriceDialog;

    RecyclerView mRecyclerView;
    HotAdAdapter mScreenAdapter;
    ScreenCategory mScreenCategory;
    /**
     * getCategoryFilter fills this list in place. The same object is passed to
     * CategoryFilterDialog, so the dialog and the selection scan in getFilterCategoryListParams
     * work on the same entries.
     */
    ArrayList<Category> mCategoryFilterList = new ArrayList<>();
    ArrayList<Category> mCategoryDistanceList = new ArrayList<>();
    /**
     * This stays null until the price request succeeds, and getScreenPrice treats null as the
     * signal to fetch.
     */
    ScreenPrice mScreenPriceData = null;
    ScreenRequest mScreenRequest = new ScreenRequest();

    ArrayList<ScreenRecommend> mScreenList = new ArrayList<>();
    /**
     * At first this holds only the launch category. After any category or distance confirmation it
     * holds exactly the selected children of both option lists.
     */
    List<CategoryFilterParams.FilterCategoryListEntity> mFilterCategoryList = new ArrayList<>();
    LinearLayout ln_emptyImg;
    /**
     * The defaults of 0 to Integer.MAX_VALUE are sent as they are, so until onPriceSure replaces
     * them the query has no effective upper price.
     */
    int mMaxPrice = Integer.MAX_VALUE;
    int mMinPrice = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category comes from the Bundle built by launch.
        mScreenCategory = (ScreenCategory) getIntent().getExtras().getSerializable("category");
        STR_FILTER = mScreenCategory.getCategoryName();
        STR_FILTER_TABLE = mScreenCategory.getCategoryTableName();
        setContentView(R.layout.activity_category_list);
        mBackImage = findViewById(R.id.back);
        mBackImage.setOnClickListener(this);
        mTab1Layout = findViewById(R.id.tab1);
        mTab1Layout.setOnClickListener(this);
        mTab1View = findViewById(R.id.tabText1);
        mTab1Arrow = findViewById(R.id.tabArrow1);
        mTab2Layout = findViewById(R.id.tab2);
        mTab2Layout.setOnClickListener(this);
        mTab2View = findViewById(R.id.tabText2);
        mTab2Arrow = findViewById(R.id.tabArrow2);
        mTab3Layout = findViewById(R.id.tab3);
        mTab3Layout.setOnClickListener(this);
        mTab3View = findViewById(R.id.tabText3);
        mTab3Arrow = findViewById(R.id.tabArrow3);
        // The dialogs are built before their data exists. The two list dialogs get the still-empty
        // list objects that the loaders fill later. The price dialog gets null and receives its
        // data through notifyChangeData each time it opens.
        mFilterDialog = new CategoryFilterDialog(this, mCategoryFilterList);
        mDistanceDialog = new CategoryDistanceDialog(this, mCategoryDistanceList);
        mPriceDialog = new CategoryPriceDialog(this, mScreenPriceData);
        mFilterDialog.setOnSureListener(this);
        mDistanceDialog.setOnSureListener(this);
        mPriceDialog.setOnSureListener(this);
        ln_emptyImg = findViewById(R.id.actvitiy_category_empty_img);
        mRecyclerView = findViewById(R.id.swipe_target);
        mScreenAdapter = new HotAdAdapter(mScreenList, CategoryListActivity.this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mScreenAdapter);
        mSearchLayout = findViewById(R.id.searchLayout);
        mSearchLayout.setOnClickListener(this);


        mTab1View.setText(STR_FILTER);

        // Passing false caches the option data without opening a dialog. The three requests are
        // independent and can finish in any order.
        getCategoryFilter(false);
        getCategoryDistance(false);
        getScreenPrice(false);
        // The first query filters by the launch category only. The numeric id is turned into a
        // String by concatenating it with "".
        CategoryFilterParams.FilterCategoryListEntity categoryListEntity = new CategoryFilterParams.FilterCategoryListEntity();
        categoryListEntity.setCategoryId(mScreenCategory.getCategoryId() + "");
        categoryListEntity.setCategoryTableName(mScreenCategory.getCategoryTableName());
        mFilterCategoryList.add(categoryListEntity);
        refresh(mFilterCategoryList, mMaxPrice, mMinPrice);
    }

    /**
     * This appends to the list rather than clearing it, so each call adds one more copy of the
     * launch-category entry.
     */
    public void initFilterParams() {
        CategoryFilterParams.FilterCategoryListEntity categoryListEntity = new CategoryFilterParams.FilterCategoryListEntity();
        categoryListEntity.setCategoryId(mScreenCategory.getCategoryId() + "");
        categoryListEntity.setCategoryTableName(mScreenCategory.getCategoryTableName());
        mFilterCategoryList.add(categoryListEntity);
    }

    /**
     * Builds the request body by serializing CategoryFilterParams with Gson and reparsing it as a
     * JSONObject, so that status and cityCode can be added as extra keys. The location comes from
     * the global AppConfig coordinates. The arguments run max before min, matching the setters
     * below.
     */
    public void refresh(List<CategoryFilterParams.FilterCategoryListEntity> filterCategoryList, int maxPrice, int minPrice) {
        CategoryFilterParams categoryFilterParams = new CategoryFilterParams();
        CategoryFilterParams.LocationEntity locationEntity = new CategoryFilterParams.LocationEntity();
        locationEntity.setLat(AppConfig.sLat);
        locationEntity.setLon(AppConfig.sLon);
        categoryFilterParams.setLocation(locationEntity);
        categoryFilterParams.setMaxPrice(maxPrice);
        categoryFilterParams.setMinPrice(minPrice);
        categoryFilterParams.setFilterCategoryList(filterCategoryList);
        try {
            JSONObject body = new JSONObject(new Gson().toJson(categoryFilterParams));
            body.put("status", "NORMAL");
            body.put("cityCode", AppConfig.cityCode);
            mScreenRequest.getScreenFilterList(body, new IGsonResponse<ScreenRecommendWrapper>() {
                @Override
                public void onSuccess(ScreenRecommendWrapper _reponse, ArrayList<ScreenRecommendWrapper> _list, String originData) {
                    // A successful response with a non-empty list replaces mScreenList in place,
                    // since the adapter holds that object. An empty result hides the RecyclerView
                    // and shows the placeholder, but leaves the previous items in mScreenList.
                    if (_reponse.isSuccess()) {
                        if (ListHelper.isValidList(_reponse.getData())) {
                            mScreenList.clear();
                            mScreenList.addAll(_reponse.getData());
                            mScreenAdapter.notifyDataSetChanged();
                            mRecyclerView.setVisibility(View.VISIBLE);
                            ln_emptyImg.setVisibility(View.GONE);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            ln_emptyImg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastHelper.showToast(_reponse.getMessage());
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    ToastHelper.showNetWarn();
                }
            });
        } catch (JSONException e) {
            // If a JSONException is thrown while the body is being built, no request is sent and a
            // generic error toast is shown instead.
            e.printStackTrace();
            ToastHelper.showToast("数据异常");
        }
    }

    /**
     * Loads the category dialog's data on demand: it sends a request only while
     * ListHelper.isValidList rejects the cached list, and otherwise reuses the cache. With
     * showView true (a tab tap), the dialog opens after loading, or at once from cache. A failed
     * or errored response leaves the cache as it was, so the next tap tries again.
     */
    public void getCategoryFilter(final boolean showView) {
        if (!ListHelper.isValidList(mCategoryFilterList)) {
            mScreenRequest.getScreenCategoryFilter(new IGsonResponse<CategoryWrapper>() {
                @Override
                public void onSuccess(CategoryWrapper _reponse, ArrayList<CategoryWrapper> _list, String originData) {
                    if (_reponse.isSuccess()) {
                        mCategoryFilterList.clear();
                        mCategoryFilterList.addAll(_reponse.getData());
                        // Preselects every child whose name and table name both equal the launch
                        // category's, across all parents. For example, if the launch category is
                        // name X under table T, every child with X and T is marked.
                        for (int i = 0; i < mCategoryFilterList.size(); i++) {
                            for (int j = 0; j < mCategoryFilterList.get(i).getCategoryList().size(); j++) {
                                if (STR_FILTER.equals(mCategoryFilterList.get(i).getCategoryList().get(j).getCategoryName()) && STR_FILTER_TABLE.equals(mCategoryFilterList.get(i).getCategoryList().get(j).getCategoryTableName())) {
                                    mCategoryFilterList.get(i).getCategoryList().get(j).setSelect(true);
                                }
                            }
                        }
                        // Select the first parent category that contains the current category
                        outer:
                        for (int i = 0; i < mCategoryFilterList.size(); i++) {
                            for (int j = 0; j < mCategoryFilterList.get(i).getCategoryList().size(); j++) {
                                if (STR_FILTER.equals(mCategoryFilterList.get(i).getCategoryList().get(j).getCategoryName()) && STR_FILTER_TABLE.equals(mCategoryFilterList.get(i).getCategoryList().get(j).getCategoryTableName())) {
                                    mCategoryFilterList.get(i).setSelect(true);
                                    // The labeled break leaves both loops at once, so at most one
                                    // parent is marked even when several contain a match.
                                    break outer;
                                }
                            }
                        }
                        if (showView) {
                            setCategoryFilterView();
                        }
                    } else {
                        ToastHelper.showToast(_reponse.getMessage());
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    ToastHelper.showNetWarn();
                }
            });
        } else {
            if (showView) {
                setCategoryFilterView();
            }
        }
    }

    /**
     * Follows the same caching and showView pattern as getCategoryFilter, except that no entries
     * are preselected after loading.
     */
    public void getCategoryDistance(final boolean showView) {
        if (!ListHelper.isValidList(mCategoryDistanceList)) {
            mScreenRequest.getScreenCategoryDistance(new IGsonResponse<CategoryWrapper>() {
                @Override
                public void onSuccess(CategoryWrapper _reponse, ArrayList<CategoryWrapper> _list, String originData) {
                    if (_reponse.isSuccess()) {
                        mCategoryDistanceList.clear();
                        mCategoryDistanceList.addAll(_reponse.getData());
                        if (showView) {
                            setCategoryDistanceView();
                        }
                    } else {
                        ToastHelper.showToast(_reponse.getMessage());
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    ToastHelper.showNetWarn();
                }
            });
        } else {
            if (showView) {
                setCategoryDistanceView();
            }
        }
    }

    /**
     * The cache test here is null rather than list validity. Once a successful response has stored
     * the data, later taps reopen the dialog without a new request.
     */
    public void getScreenPrice(final boolean showView) {
        if (mScreenPriceData == null) {
            mScreenRequest.getScreenPriceList(new IGsonResponse<ScreenPriceWrapper>() {
                @Override
                public void onSuccess(ScreenPriceWrapper _reponse, ArrayList<ScreenPriceWrapper> _list, String originData) {
                    if (_reponse.isSuccess()) {
                        mScreenPriceData = _reponse.getData();
                        if (showView) {
                            setScreenPriceView();
                        }
                    } else {
                        ToastHelper.showToast(_reponse.getMessage());
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    ToastHelper.showNetWarn();
                }
            });
        } else {
            if (showView) {
                setScreenPriceView();
            }
        }
    }


    @Override
    public void onClick(View view) {
        // tab1 is the category filter, tab2 is price and tab3 is distance. The label updates in
        // onSure and onPriceSure follow the same mapping.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tab1:
                getCategoryFilter(true);
                break;
            case R.id.tab2:
                getScreenPrice(true);
                break;
            case R.id.tab3:
                getCategoryDistance(true);
                break;
            case R.id.searchLayout:
                SearchActivity.launch(CategoryListActivity.this);
                break;
        }
    }

    public void setCategoryFilterView() {
        mFilterDialog.show();
        mFilterDialog.notifyChangeTitle();
    }

    public void setCategoryDistanceView() {
        mDistanceDialog.show();
        mDistanceDialog.notifyChangeTitle();
    }

    /**
     * The data is passed on every open because mScreenPriceData was null when the dialog was built
     * and is later reassigned, not filled in place.
     */
    public void setScreenPriceView() {
        mPriceDialog.show();
        mPriceDialog.notifyChangeData(mScreenPriceData);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * This callback is shared by the category and distance dialogs, which are told apart by the
     * key string. An empty selection text resets the tab to its default label and normal color,
     * and any other text is shown in red. In both cases the selections of both dialogs are
     * rebuilt, and the list reloads with the stored price bounds. The method returns 0 in every
     * case.
     */
    @Override
    public int onSure(String filter) {
        if (filter.equals(STR_FILTER)) {
            if (TextUtils.isEmpty(mFilterDialog.getFilterStr())) {
                // The label resets to the literal default text, not to the launch category name
                // that onCreate put on this tab.
                mTab1View.setText("筛选");
                mTab1View.setTextColor(getResources().getColor(R.color.text_important));
            } else {
                mTab1View.setText(mFilterDialog.getFilterStr());
                mTab1View.setTextColor(getResources().getColor(R.color.text_red));
            }
        } else if (filter.equals(STR_LOCATION)) {
            if (TextUtils.isEmpty(mDistanceDialog.getFilterStr())) {
                mTab3View.setText(STR_LOCATION);
                mTab3View.setTextColor(getResources().getColor(R.color.text_important));
            } else {
                mTab3View.setText(mDistanceDialog.getFilterStr());
                mTab3View.setTextColor(getResources().getColor(R.color.text_red));
            }
        }
        getFilterCategoryListParams();
        refresh(mFilterCategoryList, mMaxPrice, mMinPrice);
        return 0;
    }

    @Override
    public void onPriceSure(int minPrice, int maxPrice) {
        mMaxPrice = maxPrice;
        mMinPrice = minPrice;
        if (TextUtils.isEmpty(mPriceDialog.getPriceStr())) {
            mTab2View.setText(STR_PRICE);
            mTab2View.setTextColor(getResources().getColor(R.color.text_important));
        } else {
            mTab2View.setText(mPriceDialog.getPriceStr());
            mTab2View.setTextColor(getResources().getColor(R.color.text_red));
        }
        refresh(mFilterCategoryList, maxPrice, minPrice);
    }

    /**
     * 获取筛选条件
     *
     * @param filterCategoryList
     */
    public void getFilterCategoryListParams(ArrayList<Category> filterCategoryList) {
        mFilterCategoryList.clear();
        for (Category category : filterCategoryList) {
            for (Category.CategoryListEntity categoryListEntity : category.getCategoryList()) {
                if (categoryListEntity.isSelect()) {
                    CategoryFilterParams.FilterCategoryListEntity entity = new CategoryFilterParams.FilterCategoryListEntity();
                    entity.setCategoryId(categoryListEntity.getCategoryId());
                    entity.setCategoryTableName(categoryListEntity.getCategoryTableName());
                    mFilterCategoryList.add(entity);
                }
            }
        }
    }

    /**
     * Rebuilds the request filter from scratch: selected category children come first, then
     * selected distance children, each copied as an id plus a table name. If nothing is selected
     * the list becomes empty and an empty filter list is sent. The launch category therefore stays
     * in the query only while its preselected child remains selected, or while the category
     * options have not loaded and so cannot stand in for it.
     */
    public void getFilterCategoryListParams() {
        mFilterCategoryList.clear();
        if (!ListHelper.isValidList(mCategoryFilterList)) {
            initFilterParams();
        }
        for (Category category : mCategoryFilterList) {
            for (Category.CategoryListEntity categoryListEntity : category.getCategoryList()) {
                if (categoryListEntity.isSelect()) {
                    CategoryFilterParams.FilterCategoryListEntity entity = new CategoryFilterParams.FilterCategoryListEntity();
                    entity.setCategoryId(categoryListEntity.getCategoryId());
                    entity.setCategoryTableName(categoryListEntity.getCategoryTableName());
                    mFilterCategoryList.add(entity);
                }
            }
        }

        for (Category category : mCategoryDistanceList) {
            for (Category.CategoryListEntity categoryListEntity : category.getCategoryList()) {
                if (categoryListEntity.isSelect()) {
                    CategoryFilterParams.FilterCategoryListEntity entity = new CategoryFilterParams.FilterCategoryListEntity();
                    entity.setCategoryId(categoryListEntity.getCategoryId());
                    entity.setCategoryTableName(categoryListEntity.getCategoryTableName());
                    mFilterCategoryList.add(entity);
                }
            }
        }
    }

}
