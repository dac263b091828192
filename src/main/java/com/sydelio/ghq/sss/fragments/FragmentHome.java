/*
 * Drives the home tab: a rotating banner of adverts, two rows of five category shortcuts plus an
 * overflow grid, a nearby-screen count with one image, and a paged list of recommended screens
 * under a pull-to-refresh layout. Each section is filled by its own asynchronous request whose
 * callback writes into fields the click handlers later read, so a click before data arrives finds
 * empty lists. A location broadcast, a city picked in AreaListActivity, or a pull-to-refresh
 * re-runs the requests. City and coordinates are read from and written to static fields of
 * AppConfig, which other screens can also see.
 */
package com.sydelio.ghq.sss.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.base.BaseWebActivity;
import cn.ralrovo.cityPickerList.model.City;
import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.helpers.ListHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydelio.ghq.sss.MainActivity;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.AreaListActivity;
import com.sydelio.ghq.sss.activities.CategoryListActivity;
import com.sydelio.ghq.sss.activities.LoginActivity;
import com.sydelio.ghq.sss.activities.MessageActivity;
import com.sydelio.ghq.sss.activities.ScreenDetailActivity;
import com.sydelio.ghq.sss.activities.SearchActivity;
import com.sydelio.ghq.sss.adapter.HomeTopAdapter;
import com.sydelio.ghq.sss.adapter.HotAdAdapter;
import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.base.MyFragment;
import com.sydelio.ghq.sss.data.Advert;
import com.sydelio.ghq.sss.data.AdvertWrapper;
import com.sydelio.ghq.sss.data.CityData;
import com.sydelio.ghq.sss.data.CityWrapper;
import com.sydelio.ghq.sss.data.ScreenCategory;
import com.sydelio.ghq.sss.data.ScreenCategoryWrapper;
import com.sydelio.ghq.sss.data.ScreenCountWrapper;
import com.sydelio.ghq.sss.data.ScreenRecommend;
import com.sydelio.ghq.sss.data.ScreenRecommendWrapper;
import com.sydelio.ghq.sss.helpers.CityList;
import com.sydelio.ghq.sss.helpers.GlideImageLoader;
import com.sydelio.ghq.sss.request.AdvertRequest;
import com.sydelio.ghq.sss.request.AreaRequest;
import com.sydelio.ghq.sss.request.ScreenRequest;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own views, to the swipe layout's refresh and load-more events, and, through an
 * inner receiver, to location broadcasts; every update path ends by calling the set* loaders
 * below.
 */
public class FragmentHome extends MyFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    //顶部应栏
    public static final String TIP_CITY = "正在定位...";
    /**
     * Request code passed to AreaListActivity; onActivityResult only reacts to results carrying
     * this code.
     */
    public static final int REQUEST_LOCATION = 100;
    Banner banner;
    RecyclerView mHotAdRecycler;
    RecyclerView mTopRecycle;
    TextView mLocationView;
    RelativeLayout mSearchLayout;

    public View icMessageTip;
    ImageView mMessageImage;
    ImageView mEmptyRecommendImage;
    //Banner广告牌数据
    AdvertRequest mAdvertRequest = new AdvertRequest();
    ScreenRequest mScreenRequest = new ScreenRequest();
    /**
     * Banner image URLs handed to the banner; built in the same order as mAdvertList, so a banner
     * position indexes both lists.
     */
    ArrayList<String> mBannerList = new ArrayList<>();
    /**
     * Full advert objects behind the banner images; OnBannerClick reads jump type and target from
     * here by position.
     */
    ArrayList<Advert> mAdvertList = new ArrayList<>();
    //热门广告牌数据
    int mPageNum = 1;
    /**
     * Page size for the recommendation request; mPageNum above is the page being asked for, reset
     * to 1 on refresh and raised by one on load-more.
     */
    int mPageSize = 10;
    HotAdAdapter mHotAdAdapter;
    /**
     * Backing list shared with mHotAdAdapter, so it is changed in place and the adapter notified
     * instead of being replaced.
     */
    ArrayList<ScreenRecommend> mScreenRecommendList = new ArrayList<>();

    HomeTopAdapter homeTopAdapter;
    /**
     * Categories exactly as the server sent them, without the blank padding setAdType adds to its
     * own copy; onClick checks this list's size before launching a category.
     */
    ArrayList<ScreenCategory> mScreenCategories = new ArrayList<>();//首页的广告牌类型

    SwipeToLoadLayout mSwipeToLoadLayout;

    //广告牌类型入口
    LinearLayout mAdTypeRedRootLayout;
    LinearLayout mRedLayout1;
    RelativeLayout mRedLayout2;
    RelativeLayout mRedLayout3;
    RelativeLayout mRedLayout4;
    RelativeLayout mRedLayout5;
    ImageView mAdTypeRedImage1;
    ImageView mAdTypeRedImage2;
    ImageView mAdTypeRedImage3;
    ImageView mAdTypeRedImage4;
    ImageView mAdTypeRedImage5;
    TextView mAdTypeRedView1;
    TextView mAdTypeRedView2;
    TextView mAdTypeRedView3;
    TextView mAdTypeRedView4;
    TextView mAdTypeRedView5;

    LinearLayout mAdTypeBlueRootLayout;
    LinearLayout mAdTypeBlueLayout1;
    RelativeLayout mAdTypeBlueLayout2;
    RelativeLayout mAdTypeBlueLayout3;
    RelativeLayout mAdTypeBlueLayout4;
    RelativeLayout mAdTypeBlueLayout5;
    ImageView mAdTypeBlueImage1;
    ImageView mAdTypeBlueImage2;
    ImageView mAdTypeBlueImage3;
    ImageView mAdTypeBlueImage4;
    ImageView mAdTypeBlueImage5;
    TextView mAdTypeBlueView1;
    TextView mAdTypeBlueView2;
    TextView mAdTypeBlueView3;
    TextView mAdTypeBlueView4;
    TextView mAdTypeBlueView5;

    TextView mCountView;//附近广告牌总数
    CardView mCountLayout;
    ImageView mNearImage;//广告牌图片
    /**
     * Created and registered in onViewCreated and unregistered in onDestroyView, so it lives as
     * long as the fragment's view.
     */
    MyBroadCaseReciver mReceiver;//广播接收者

    /**
     * Area code last picked in AreaListActivity; it is also copied into AppConfig.cityCode, which
     * the requests actually use.
     */
    String mAreaCodesStr = null;//地址级联码，用于请求广告牌
    RelativeLayout rl_cover;

    AreaRequest mAreaRequest = new AreaRequest();
    /**
     * Replaced, not refilled, each time a city list arrives; the receiver matches the located city
     * name against it to find a code.
     */
    public List<City> mListCities = new ArrayList<>();

    /**
     * Returns a fragment with an empty arguments bundle; nothing in this class reads arguments.
     */
    public static FragmentHome newInstance(){
        Bundle args = new Bundle();
        FragmentHome fragment = new FragmentHome();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params declared on the root of fragment_home are
        // not applied from a container.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    /**
     * Looks up and wires every view, registers the location receiver, configures the banner, shows
     * the first-run guide and starts the category request; the other loaders wait for refresh, a
     * location broadcast or a city pick.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化View
        mLocationView = view.findViewById(R.id.location);
        mLocationView.setOnClickListener(this);
        mSearchLayout = view.findViewById(R.id.searchLayout);
        mSearchLayout.setOnClickListener(this);
        mMessageImage = view.findViewById(R.id.message);
        mMessageImage.setOnClickListener(this);
        icMessageTip = view.findViewById(R.id.ic_messageTip);
        // 首页广告牌
        banner = view.findViewById(R.id.banner);
        //首页两套图标初始化
        mAdTypeRedRootLayout = view.findViewById(R.id.ad_type_red);
        // The red and blue groups reuse the same child ids (layout1..5, text1..5, image1..5), so
        // each lookup is scoped to its root layout to get the right copy.
        mRedLayout1 = mAdTypeRedRootLayout.findViewById(R.id.layout1);
        mRedLayout2 = mAdTypeRedRootLayout.findViewById(R.id.layout2);
        mRedLayout3 = mAdTypeRedRootLayout.findViewById(R.id.layout3);
        mRedLayout4 = mAdTypeRedRootLayout.findViewById(R.id.layout4);
        mRedLayout5 = mAdTypeRedRootLayout.findViewById(R.id.layout5);
        //红色点击
        mRedLayout1.setOnClickListener(this);
        mRedLayout2.setOnClickListener(this);
        mRedLayout3.setOnClickListener(this);
        mRedLayout4.setOnClickListener(this);
        mRedLayout5.setOnClickListener(this);
        //红色的图标
        mAdTypeRedView1 = mAdTypeRedRootLayout.findViewById(R.id.text1);
        mAdTypeRedView2 = mAdTypeRedRootLayout.findViewById(R.id.text2);
        mAdTypeRedView3 = mAdTypeRedRootLayout.findViewById(R.id.text3);
        mAdTypeRedView4 = mAdTypeRedRootLayout.findViewById(R.id.text4);
        mAdTypeRedView5 = mAdTypeRedRootLayout.findViewById(R.id.text5);
        mAdTypeRedImage1 = mAdTypeRedRootLayout.findViewById(R.id.image1);
        mAdTypeRedImage2 = mAdTypeRedRootLayout.findViewById(R.id.image2);
        mAdTypeRedImage3 = mAdTypeRedRootLayout.findViewById(R.id.image3);
        mAdTypeRedImage4 = mAdTypeRedRootLayout.findViewById(R.id.image4);
        mAdTypeRedImage5 = mAdTypeRedRootLayout.findViewById(R.id.image5);

        //蓝色
        mAdTypeBlueRootLayout = view.findViewById(R.id.ad_type_blue);
        // Blue cells get their backgrounds set in code here; the red cells keep whatever the
        // layout gives them.
        mAdTypeBlueLayout1 = mAdTypeBlueRootLayout.findViewById(R.id.layout1);
        mAdTypeBlueLayout1.setBackgroundResource(R.drawable.ad_type_bg_blue_1);
        mAdTypeBlueLayout2 = mAdTypeBlueRootLayout.findViewById(R.id.layout2);
        mAdTypeBlueLayout2.setBackgroundResource(R.drawable.ad_type_bg_blue_2);
        mAdTypeBlueLayout3 = mAdTypeBlueRootLayout.findViewById(R.id.layout3);
        mAdTypeBlueLayout3.setBackgroundResource(R.drawable.ad_type_bg_blue_3);
        mAdTypeBlueLayout4 = mAdTypeBlueRootLayout.findViewById(R.id.layout4);
        mAdTypeBlueLayout4.setBackgroundResource(R.drawable.ad_type_bg_blue_4);
        mAdTypeBlueLayout5 = mAdTypeBlueRootLayout.findViewById(R.id.layout5);
        mAdTypeBlueLayout5.setBackgroundResource(R.drawable.ad_type_bg_blue_5);
        //蓝色点击事件
        mAdTypeBlueLayout1.setOnClickListener(this);
        mAdTypeBlueLayout2.setOnClickListener(this);
        mAdTypeBlueLayout3.setOnClickListener(this);
        mAdTypeBlueLayout4.setOnClickListener(this);
        mAdTypeBlueLayout5.setOnClickListener(this);
        //蓝色图标
        mAdTypeBlueView1 = mAdTypeBlueRootLayout.findViewById(R.id.text1);
        mAdTypeBlueView2 = mAdTypeBlueRootLayout.findViewById(R.id.text2);
        mAdTypeBlueView3 = mAdTypeBlueRootLayout.findViewById(R.id.text3);
        mAdTypeBlueView4 = mAdTypeBlueRootLayout.findViewById(R.id.text4);
        mAdTypeBlueView5 = mAdTypeBlueRootLayout.findViewById(R.id.text5);

        mAdTypeBlueImage1 = mAdTypeBlueRootLayout.findViewById(R.id.image1);
        mAdTypeBlueImage2 = mAdTypeBlueRootLayout.findViewById(R.id.image2);

        mAdTypeBlueImage3 = mAdTypeBlueRootLayout.findViewById(R.id.image3);
        mAdTypeBlueImage4 = mAdTypeBlueRootLayout.findViewById(R.id.image4);
        mAdTypeBlueImage5 = mAdTypeBlueRootLayout.findViewById(R.id.image5);

        mSwipeToLoadLayout = view.findViewById(R.id.swipeLayout);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);

        mCountView = view.findViewById(R.id.near_ad_count);
        mHotAdRecycler = view.findViewById(R.id.ad_recycler);
        // The adapter gets the shared list object, so refreshing it means mutating
        // mScreenRecommendList and calling notifyDataSetChanged.
        mHotAdAdapter = new HotAdAdapter(mScreenRecommendList, getActivity());
        mHotAdRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mHotAdRecycler.setAdapter(mHotAdAdapter);
        mEmptyRecommendImage = view.findViewById(R.id.ad_empty);
        mCountLayout = view.findViewById(R.id.countLayout);
        mCountLayout.setOnClickListener(this);
        mNearImage = view.findViewById(R.id.near_ad);
        rl_cover = view.findViewById(R.id.rl_cover);

        mTopRecycle = view.findViewById(R.id.ad_type_top);
        //广播接收者，用于接收定位结果后更新
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match what the location sender broadcasts; the receiver also
        // reads an extra of the same name.
        intentFilter.addAction("sAMapLocation");
        mReceiver = new MyBroadCaseReciver();
        //注册广播
        if(getActivity() != null){
            // Skipped when the fragment is not attached, and onDestroyView makes the same check
            // before unregistering.
            getActivity().registerReceiver(mReceiver, intentFilter);
        }

        // Switches slides every 3000 ms and loads images with Glide through GlideImageLoader; the
        // style and gravity arguments are raw library constants.
        banner.setBannerStyle(1)
                .setDelayTime(3000) //设置轮播时间
                .setImageLoader(new GlideImageLoader())
                .setIndicatorGravity(6)//设置指示位置
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) { //点击广告牌跳转
                        //跳转网页 0，跳转广告牌 1
                        int jumpCode = mAdvertList.get(position).getJumpType();
                        if( jumpCode == 0){
                            BaseWebActivity.launchActivity(getActivity(),
                                    mAdvertList.get(position).getUrlAddress(), true, mAdvertList.get(position).getTitle());
                        }else if(jumpCode == 1){
                            // The advert's jump JSON must be an object with string fields "code"
                            // and "screenName"; those two values are passed to
                            // ScreenDetailActivity.
                            JsonObject jsonObject = new JsonParser().parse(mAdvertList.get(position).getJumpJson()).getAsJsonObject();
                            String screenCode = jsonObject.get("code").getAsString();
                            String screenName = jsonObject.get("screenName").getAsString();
                            ScreenDetailActivity.launch(screenCode,screenName, getContext());
                        }

                    }
                });
        // Starts with whatever mBannerList holds at this point, which is empty on first creation;
        // setBannerPager later swaps in real images through banner.update.
        banner.start();
        //新手引导
        showCovered();
        //设置广告类型按钮的文字
        setAdType();
    }
    /**
     * Shows one guide page that highlights rl_cover with an oval and can only be closed through
     * the button in fragement_home_cover; both guide listeners are empty.
     */
    private void showCovered(){
        NewbieGuide.with(this)
                .setLabel("homefragment_covered1")//设置引导层标示区分不同引导层，必传！否则报错
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                    }
                })//设置监听
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(rl_cover, HighLight.Shape.OVAL, 0)//添加高亮的view
                        .setEverywhereCancelable(false)//设置点击任意处关闭引导层，默认true
                        .setLayoutRes(R.layout.fragement_home_cover, R.id.fragment_home_cover_bt)//设置布局以及关闭引导层id
                )
                .show();//显示引导层
    }

    /**
     * Unregisters the receiver registered in onViewCreated so it does not outlive the view whose
     * TextView it writes to.
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        if(getActivity() != null){
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    /*获取所有城市*/
    public void getCityList(){
        //获取所有城市
        mAreaRequest.getCityList(new IGsonResponse<CityWrapper>() {
            @Override
            public void onSuccess(CityWrapper model, ArrayList<CityWrapper> data, String response) {
                // On success the city data is turned into a list by CityList.getList and stored in
                // mListCities; failures only show a toast, so the old list reference stays on a
                // server error.
                if(model.isSuccess()){
                    //获取城市列表成功，存入缓存之中
                    mListCities.clear();
                    CityData cityData = model.getData();
                    mListCities = CityList.getList(cityData);
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                ToastHelper.showNetWarn();
            }
        });
    }

    /**
     * Pull-to-refresh entry point: updates the location label, then reloads banner, categories,
     * nearby count and first page of recommendations in parallel; their callbacks may finish in
     * any order.
     */
    public void refresh(){
        if(AppConfig.sAMapLocation != null){
            // TIP_CITY works as a marker: the located city replaces the label only while the
            // placeholder is showing, so a city chosen by hand in AreaListActivity is not
            // overwritten by a refresh.
            if(mLocationView.getText().toString().equals(TIP_CITY)){
                mLocationView.setText(AppConfig.sAMapLocation.getCity());
            }
        } else{
            mLocationView.setText(TIP_CITY);
        }
        // Uses AppConfig.cityCode as it is now, which may be a picked area code, a code matched by
        // the receiver, or whatever AppConfig started with.
        setBannerPager(AppConfig.cityCode);
        //设置广告类型的图标
        setAdType();
        //设置广告牌数目
        setScreenCount();
        //附近热门广告
        setHotAdRecycler(true);
    }
    /*设置附近广告牌的数量和广告*/
    public void setScreenCount() {
        // Sends two independent requests using the current AppConfig.sLat and sLon: one for the
        // total count shown in mCountView, one for nearby adverts whose first image fills
        // mNearImage.
        mScreenRequest.getScreenCount(AppConfig.sLat, AppConfig.sLon, new IGsonResponse<ScreenCountWrapper>() {
            @Override
            public void onSuccess(ScreenCountWrapper countModel, ArrayList<ScreenCountWrapper> data, String response) {
                if (countModel.isSuccess()) {
                    mCountView.setText("附近共有" + countModel.getData().getTotalScreenNum() + "个广告牌");
                } else {
                    ToastHelper.showToast(countModel.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                ToastHelper.showNetWarn();
            }
        });
        //获取附近广告牌的图片
        mAdvertRequest.listAdvert("NEAR_BY", new IGsonResponse<AdvertWrapper>() {

            @Override
            public void onSuccess(AdvertWrapper model, ArrayList<AdvertWrapper> data, String response) {
                // The response can arrive after the fragment has left its activity;
                // Glide.with(getActivity()) needs a non-null activity, so the result is dropped
                // then.
                if (getActivity() == null) return;
                // Only the first advert's image is used; an empty list leaves the previous image
                // in place, and a failed load shows the gray background color.
                if(model.isSuccess()){
                    //获取附近广告成功
                    if (ListHelper.isValidList(model.getData()))
                        Glide.with(getActivity()).load(model.getData().get(0).getImgUrl()).apply(RequestOptions.errorOf(R.color.bg_gray)).into(mNearImage);
                } else {
                    ToastHelper.showToast(model.getError());
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Fills the ten fixed shortcut cells from the category list and puts any categories beyond the
     * tenth into mTopRecycle. For 13 categories the ten cells take items 0 to 9 and the grid shows
     * 3 columns for items 10 to 12; for 7 categories cells 8 to 10 show blanks and the grid is
     * hidden.
     */
    public void setAdType() {
        mScreenRequest.getScreenCategoryList(new IGsonResponse<ScreenCategoryWrapper>() {
            @Override
            public void onSuccess(ScreenCategoryWrapper model, ArrayList<ScreenCategoryWrapper> data, String response) {
                if (getActivity() == null) return;
                if (model.isSuccess()) {
                    // mScreenCategories receives the items before padding, so its size stays the
                    // real count the click guards depend on; the padding below goes onto the
                    // response's own list.
                    mScreenCategories.clear();
                    mScreenCategories.addAll(model.getData());
                    ArrayList<ScreenCategory> screenCategoryList = model.getData();
                    // Pads with empty ScreenCategory objects up to 10 so the get(0) through get(9)
                    // calls below cannot go out of range; a response of 4 gets 6 blanks appended.
                    while (screenCategoryList.size() < 10) {
                        screenCategoryList.add(new ScreenCategory());//不足十个类型时空出其余图标
                    }
                    //首页图标
                    mAdTypeRedView1.setText(screenCategoryList.get(0).getCategoryName());
                    // Only the first red cell and the first blue cell (index 5) get an image
                    // loaded; the other eight cells show text only.
                    Glide.with(getActivity()).load(screenCategoryList.get(0).getBackgroundImg()).into(mAdTypeRedImage1);

                    mAdTypeRedView2.setText(screenCategoryList.get(1).getCategoryName());

                    mAdTypeRedView3.setText(screenCategoryList.get(2).getCategoryName());

                    mAdTypeRedView4.setText(screenCategoryList.get(3).getCategoryName());

                    mAdTypeRedView5.setText(screenCategoryList.get(4).getCategoryName());

                    mAdTypeBlueView1.setText(screenCategoryList.get(5).getCategoryName());
                    Glide.with(getActivity()).load(screenCategoryList.get(5).getBackgroundImg()).into(mAdTypeBlueImage1);

                    mAdTypeBlueView2.setText(screenCategoryList.get(6).getCategoryName());

                    mAdTypeBlueView3.setText(screenCategoryList.get(7).getCategoryName());

                    mAdTypeBlueView4.setText(screenCategoryList.get(8).getCategoryName());

                    mAdTypeBlueView5.setText(screenCategoryList.get(9).getCategoryName());

                    //根据屏类型动态设置
                    if (screenCategoryList.size() > 10) {
                        mTopRecycle.setVisibility(View.VISIBLE);
                        // One grid column per extra category, so every overflow item sits in a
                        // single row; for 12 categories that is 2 columns.
                        int mSize = screenCategoryList.size() - 10;
                        List<ScreenCategory> mList = new ArrayList<>();
                        for(int i = 10; i < screenCategoryList.size(); i++){
                            mList.add(mScreenCategories.get(i));
                        }
                        homeTopAdapter = new HomeTopAdapter(getContext(), mList);
                        mTopRecycle.setLayoutManager(new GridLayoutManager(getActivity(), mSize));
                        mTopRecycle.setAdapter(homeTopAdapter);
                    } else {
                        mTopRecycle.setVisibility(View.GONE);
                    }

                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                ToastHelper.showNetWarn();
            }
        });
    }

    //设置首页广告牌
    public void setBannerPager(String cityCode) {
        // Rebuilds both banner lists from the response and pushes the new URLs to the banner; an
        // empty result clears the banner and the advert list together, so positions stay aligned.
        mAdvertRequest.getBanner(cityCode, new IGsonResponse<AdvertWrapper>() {
            @Override
            public void onSuccess(AdvertWrapper model, ArrayList<AdvertWrapper> data, String response) {
                if (model.isSuccess()) {
                    // Both lists are cleared and refilled in the same callback, which keeps index
                    // i of mBannerList pointing at the image of mAdvertList.get(i).
                    mBannerList.clear();
                    for (Advert advert : model.getData()) {
                        mBannerList.add(advert.getImgUrl());
                    }
                    mAdvertList.clear();
                    mAdvertList.addAll(model.getData());
                    banner.update(mBannerList);
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                ToastHelper.showNetWarn();
            }
        });
    }

    /**
     * 设置热门广告
     * @param isRefresh 是否从第一页重新加载
     */
    public void setHotAdRecycler(final boolean isRefresh) {
        // The page number moves before the request is sent; for example, with page 2 shown,
        // load-more asks for page 3, and a failure puts mPageNum back to 2 so the next try asks
        // for page 3 again.
        if (isRefresh) mPageNum = 1;
        else mPageNum++;
        mScreenRequest.getScreenRecommend(AppConfig.sLat, AppConfig.sLon, mPageNum, mPageSize, true, AppConfig.cityCode,
                new IGsonResponse<ScreenRecommendWrapper>() {
                    @Override
                    public void onSuccess(ScreenRecommendWrapper model, ArrayList<ScreenRecommendWrapper> data, String response) {
                        if (model.isSuccess()) {
                            if (isRefresh) {
                                // Only a refresh drops earlier items; load-more appends the new
                                // page after the existing ones.
                                mScreenRecommendList.clear();
                            }
                            mScreenRecommendList.addAll(model.getData());
                            // The check is on the combined list, so an empty later page keeps the
                            // items already shown, while an empty first page swaps the list for
                            // the empty-state image.
                            if (ListHelper.isValidList(mScreenRecommendList)) {
                                mHotAdAdapter.notifyDataSetChanged();
                                mHotAdRecycler.setVisibility(View.VISIBLE);
                                mEmptyRecommendImage.setVisibility(View.GONE);
                            } else {
                                mHotAdRecycler.setVisibility(View.GONE);
                                mEmptyRecommendImage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Undoes the increment made for load-more; a refresh keeps page 1 as
                            // is.
                            if (!isRefresh) mPageNum--;
                            ToastHelper.showToast(model.getMessage());
                        }
                        // Called on success, server failure and network error, so the swipe
                        // layout's spinner stops whichever way the request ends.
                        swipeComplete();
                    }

                    @Override
                    public void onError(String error) {
                        if (!isRefresh) mPageNum--;
                        ToastHelper.showNetWarn();
                        swipeComplete();
                    }
                });
    }

    /**
     * Fixed header views are handled in the switch and return early; anything else is treated as a
     * category cell and resolved by comparing the view with the stored layout fields.
     */
    @Override
    public void onClick(View v) {
        /**
         * 顶部按钮跳转选择城市、搜索、消息中心或附近页面；
         * 点击广告牌类型，跳每个分类的分类列表页面，带入分类参数
         */
        switch (v.getId()) {
            case R.id.location:
                ActivityHelper.changeActivityForResult(this, null,
                        AreaListActivity.class, REQUEST_LOCATION);
                return;
            case R.id.searchLayout:
                ActivityHelper.changeActivity(getActivity(), null, SearchActivity.class);
                return;
            // Without a logged-in user the login screen opens instead of the message centre and a
            // toast asks the user to log in.
            case R.id.message:
                //判断是否以前登陆过，登陆过跳转消息中心，没有登陆过跳转登陆页面
                if (!AppGlobalHelper.getInstance().isLogin()) {
                    LoginActivity.launch(getActivity());
                    ToastHelper.showToast("请先登录");
                    return;
                }
                MessageActivity.launch(getActivity());
                return;
            // Only works when hosted in MainActivity, where it selects bottom-navigation menu 1;
            // in any other activity the click does nothing.
            case R.id.countLayout:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).mBottomNavLayout.clickMenu(1);
                }
                return;
        }

        // An empty list means the category request has not succeeded yet, so every category cell
        // click ends with a toast.
        if (mScreenCategories.isEmpty()) {
            ToastHelper.showToast("网络异常，请稍后重试...");
            return;
        } else if(v == mAdTypeBlueLayout5 && mScreenCategories.size() > 9){
            CategoryListActivity.launch(getActivity(), mScreenCategories.get(9));
        }else if(v == mAdTypeBlueLayout4 && mScreenCategories.size() > 8){
            CategoryListActivity.launch(getActivity(), mScreenCategories.get(8));
        }else if(v == mAdTypeBlueLayout3 && mScreenCategories.size() > 7){
            CategoryListActivity.launch(getActivity(), mScreenCategories.get(7));
        }else if(v == mAdTypeBlueLayout2 && mScreenCategories.size() > 6){
            CategoryListActivity.launch(getActivity(), mScreenCategories.get(6));
        }else if(v == mAdTypeBlueLayout1 && mScreenCategories.size() > 5){
            CategoryListActivity.launch(getActivity(), mScreenCategories.get(5));
        }else if(v == mRedLayout1){
            CategoryListActivity.launch(getActivity(), mScreenCategories.get(0));
        }else if(v == mRedLayout2 && mScreenCategories.size() > 1){
            CategoryListActivity.launch(getActivity(), mScreenCategories.get(1));
        }else if(v == mRedLayout3 && mScreenCategories.size() > 2){
            CategoryListActivity.launch(getActivity(), mScreenCategories.get(2));
        }else if(v == mRedLayout4 && mScreenCategories.size() > 3){
            CategoryListActivity.launch(getActivity(), mScreenCategories.get(3));
        }else if(v == mRedLayout5 && mScreenCategories.size() > 4){
            CategoryListActivity.launch(getActivity(), mScreenCategories.get(4));
        }
    }

    /**
     * Asks for the next page and appends it; see setHotAdRecycler for how the page number is
     * rolled back on failure.
     */
    @Override
    public void onLoadMore() {
        setHotAdRecycler(false);
    }

    /**
     * Pull-down reloads every section through refresh, not just the recommendation list.
     */
    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Clears both flags because the same completion path serves refresh and load-more, and only
     * one of them is active at a time.
     */
    public void swipeComplete() {
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Handles the area picked in AreaListActivity: the label takes the returned name, the code (if
     * any) becomes the city code, and banner and recommendations reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result with data for this request code is applied.
        if (requestCode == REQUEST_LOCATION && data != null) {
            String name = data.getStringExtra("name");
            mLocationView.setText(name);
            // With no code extra the label still changes but AppConfig.cityCode keeps its previous
            // value, so the reloads below use the old city.
            if (data.getStringExtra("code") != null) {
                mAreaCodesStr = data.getStringExtra("code");//地址级联码
                AppConfig.cityCode = mAreaCodesStr;
            }
            // Only the banner and recommendations reload here; the categories and nearby count are
            // not requested again.
            setBannerPager(AppConfig.cityCode);
            setHotAdRecycler(true);
        }
    }

    //一个广播接收者
    class MyBroadCaseReciver extends BroadcastReceiver {
        /**
         * On each location broadcast this stores the location in AppConfig, shows its city, then
         * fetches the city list to find that city's code and reloads banner, nearby count and
         * recommendations with it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The location is read from an extra with the same name as the broadcast action, and
            // its getCity() result is used straight away for the label.
            AppConfig.sAMapLocation = intent.getExtras().getParcelable("sAMapLocation");
            mLocationView.setText(AppConfig.sAMapLocation.getCity());
            //找到城市列表的位置
            mAreaRequest.getCityList(new IGsonResponse<com.sydelio.ghq.sss.data.CityWrapper>() {
                @Override
                public void onSuccess(com.sydelio.ghq.sss.data.CityWrapper model, ArrayList<com.sydelio.ghq.sss.data.CityWrapper> data, String response) {
                    if(model.isSuccess()){
                        //获取城市列表成功，存入缓存之中
                        mListCities.clear();
                        CityData cityData = model.getData();
                        mListCities = CityList.getList(cityData);
                        //在mListCities里边匹配一下定位数据中的city
                        for(City city : mListCities){
                            // Matches on the exact city name; the loop does not stop at a hit, so
                            // if several entries share the name the last one's code wins, and with
                            // no match AppConfig.cityCode is left unchanged.
                            if(city.getName().equals(AppConfig.sAMapLocation.getCity())){
                                AppConfig.cityCode = city.getCode();
                            }
                        }
                        // These reloads wait for the city list so they can use the newly matched
                        // code; on a failed city request none of them run.
                        setBannerPager(AppConfig.cityCode);//设置banner
                        setScreenCount();//设置广告牌总数和附近点击入口
                        setHotAdRecycler(true);//首页数据更新
                    } else{
                        ToastHelper.showToast(model.getMessage());
                    }
                }

                @Override
                public void onError(String error) {
                    ToastHelper.showNetWarn();
                }
            });

        }
    }
}
