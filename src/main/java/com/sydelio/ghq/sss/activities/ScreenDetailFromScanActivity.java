/*
 * Shows one advertising screen looked up by a scanned code, lets the user pick a date span and a
 * copy count, and then places an order. onCreate binds the views and calls refresh. The server
 * callback in refresh fills mScreenShowDtoData, mScreenPriceDates, the default ad begin and end
 * times, the unit price and the calendar popup; until that callback succeeds, the calendar row,
 * the map button and the confirm button ignore taps. changeCalendar recomputes mUintPrice, the copy limit and the ad time parameters
 * from the chosen span, and onCountChange multiplies mUintPrice by the count. The confirm button
 * runs addOrder, which loads the wallet into payStatus and depositFee, then lets doNext either
 * route to deposit payment or create the order with the stored times and count.
 */
package com.sydelio.ghq.sss.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.helpers.DialogHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;
import cn.ralrovo.widget.CountSelector;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.adapter.ScreenDetailsBannerAdapter;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.AddOrderWrapper;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.data.ScreenDetail;
import com.sydelio.ghq.sss.data.ScreenDetailWrapper;
import com.sydelio.ghq.sss.data.ScreenPriceDate;
import com.sydelio.ghq.sss.data.ScreenShowDto;
import com.sydelio.ghq.sss.data.Wallet;
import com.sydelio.ghq.sss.data.WalletWrapper;
import com.sydelio.ghq.sss.hotelCalendar.CalendarUtil;
import com.sydelio.ghq.sss.hotelCalendar.DateInfo;
import com.sydelio.ghq.sss.hotelCalendar.DatePopupWindow;
import com.sydelio.ghq.sss.hotelCalendar.DayInfo;
import com.sydelio.ghq.sss.request.OrderRequest;
import com.sydelio.ghq.sss.request.ScreenRequest;
import com.sydelio.ghq.sss.utils.MapLocationUtils;
import com.sydelio.ghq.sss.widget.CommonDialog;
import com.sydelio.ghq.sss.widget.DepositNoPriceDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own banner-click, view-click and count-change listener, so all three callbacks below
 * read and write the same fields.
 */
public class ScreenDetailFromScanActivity extends MyActivity implements ScreenDetailsBannerAdapter.OnBannerItemClickListener, View.OnClickListener, CountSelector.OnCountChangeListener {

    ScreenRequest mScreenRequest = new ScreenRequest();

    ActionBarLayout mActionBarLayout;
    TextView mNumberView;
    TextView mPriceView;
    TextView mDistanceView;
    TextView mAddressView;
    TextView mDayCountView;
    TextView mBeginView;
    TextView mTotalView;
    TextView mEndView;
    TextView mMaxCountView;
    TextView mDescriptionView;
    TextView mWebDescriptionView;
    TextView mSureView;
    TextView mGoMapView;
    TextView mTotalPriceView;
    TextView mServerView;
    RelativeLayout mDayCountLayout;

    //banner组件
    ScreenDetailsBannerAdapter mBannerAdapter;
    ViewPager mBannerPager;
    LinearLayout mBannerLayout;
    List<ScreenShowDto.ScreenImgListEntity> mScreenImgList = new ArrayList<>();

    CountSelector mCountSelector;

    /**
     * Created only inside refresh's success callback, because it needs the hidden serve times and
     * the per-day price list from the server.
     */
    DatePopupWindow mDatePopupWindow;

    /**
     * Scan code passed in by launch under the key "code"; it is the only input refresh sends to
     * look the screen up.
     */
    String mCode;

    ScreenDetail mScreenDetailData;
    ScreenShowDto mScreenShowDtoData;
    /**
     * Per-day prices and remaining copies from the server; changeCalendar searches it by
     * getScreenAdvertDay to price a chosen span.
     */
    ArrayList<ScreenPriceDate> mScreenPriceDates;
    /**
     * Begin and end times sent with the order. refresh seeds both with the hidden serve times, and
     * changeCalendar overwrites them with the picked span, so an order placed without opening the
     * calendar uses the server's defaults.
     */
    String mAdBeginTimeParams;
    String mAdEndTimeParams;

    /**
     * 单份价格
     */
    double mUintPrice;

    /**
     * Serves the wallet lookup and then the deposit and order-creation calls that follow it.
     */
    OrderRequest mOrderRequest = new OrderRequest();

    /**
     * Opens this screen with the code stored under "code"; onCreate reads it straight from
     * getExtras(), so the activity expects to be started with this bundle.
     */
    public static void launch(String code, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        ActivityHelper.changeActivity(context, bundle, ScreenDetailFromScanActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCode = getIntent().getExtras().getString("code");

        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_screen_detail);

        mActionBarLayout = new ActionBarLayout(this, "屏幕详情");

        mNumberView = findViewById(R.id.number);
        mPriceView = findViewById(R.id.price);
        mDistanceView = findViewById(R.id.distance);
        mAddressView = findViewById(R.id.address);
        mDayCountView = findViewById(R.id.dayCount);
        mBeginView = findViewById(R.id.begin);
        mTotalView = findViewById(R.id.totalDay);
        mEndView = findViewById(R.id.end);
        mMaxCountView = findViewById(R.id.maxCount);
        mDescriptionView = findViewById(R.id.description);
        mSureView = findViewById(R.id.sure);
        mSureView.setOnClickListener(this);

        mGoMapView = findViewById(R.id.mapGo);
        mGoMapView.setOnClickListener(this);

        mCountSelector = findViewById(R.id.countSelector);

        mTotalPriceView = findViewById(R.id.totalPrice);

        mDayCountLayout = findViewById(R.id.dayCountLayout);
        mDayCountLayout.setOnClickListener(this);

        mServerView = findViewById(R.id.server);
        mServerView.setOnClickListener(this);

        mBannerPager = findViewById(R.id.include_banner_viewPager);
        mBannerLayout = findViewById(R.id.include_banner_indicators);
        // The adapter gets both the pager and the indicator container, and taps on its items come
        // back to this activity through onItemClick.
        mBannerAdapter = new ScreenDetailsBannerAdapter(mBannerPager, mBannerLayout);
        mBannerAdapter.setOnBannerItemClickListener(this);
        mBannerPager.setAdapter(mBannerAdapter);
        mBannerAdapter.setCanScroll(false);

        // Runs last so every view, listener and the banner adapter already exist when the response
        // callback fills them.
        refresh();
    }

    /**
     * Asynchronous: the fields set here stay unset until onSuccess runs. A response with isSuccess
     * false only shows its message and leaves dateWindowInit false, so the calendar row stays
     * inert.
     */
    public void refresh() {
        mScreenRequest.getScreenDetailFromScan(mCode, new IGsonResponse<ScreenDetailWrapper>() {
            @Override
            public void onSuccess(ScreenDetailWrapper model, ArrayList<ScreenDetailWrapper> arrayList, String origin) {
                if (model.isSuccess()) {
                    mScreenDetailData = model.getData();
                    ScreenShowDto screenShowDto = mScreenDetailData.getScreenShowDto();
                    mScreenPriceDates = model.getData().getScreenPriceDateList();
                    mScreenShowDtoData = screenShowDto;
                    mActionBarLayout.setTitle(screenShowDto.getScreenName());

                    // The popup receives the hidden serve times as its initial range and the
                    // per-day list as its data; setting dateWindowInit afterwards is what lets
                    // onClick open it.
                    mDatePopupWindow = new DatePopupWindow(ScreenDetailFromScanActivity.this, mScreenShowDtoData.getHiddenBeginServeTime(), mScreenShowDtoData.getHiddenEndServeTime(), mScreenPriceDates);
                    dateWindowInit = true;

                    // Default order span, used until the user confirms a calendar choice.
                    mAdBeginTimeParams = mScreenShowDtoData.getHiddenBeginServeTime();
                    mAdEndTimeParams = mScreenShowDtoData.getHiddenEndServeTime();

                    mNumberView.setText("编码" + screenShowDto.getScreenCode());
                    mPriceView.setText(screenShowDto.getScreenPrice() + "元");
                    mDistanceView.setText(screenShowDto.getDistance());
                    mAddressView.setText("地址：" + screenShowDto.getAddressSimple());
                    mDayCountView.setText("最少投放天数为" + screenShowDto.getShortestTime() + "天");
                    mBeginView.setText(screenShowDto.getBeginServeTime() + "  " +screenShowDto.getBeginDay());
                    // The default span label uses the shortest allowed day count.
                    mTotalView.setText("共" +screenShowDto.getShortestTime() + "天");
                    mEndView.setText(screenShowDto.getEndServeTime() + "  " +screenShowDto.getEndDay());
                    mMaxCountView.setText("最多可投" + screenShowDto.getMostServeNum() + "份");
                    mDescriptionView.setText("注：" + screenShowDto.getServeRemark());


                    //填充图片数据
                    for (ScreenShowDto.ScreenImgListEntity item : screenShowDto.getScreenImgList()){
                        mScreenImgList.add(item);
                    }
                    // onItemClick indexes mScreenImgList by the adapter's position, so the list
                    // and the adapter must be given the same items in the same order.
                    mBannerAdapter.notifyDataSetChanged(mScreenImgList);

                    // Limits the copy selector to 1..getMostServeNum until a calendar choice
                    // narrows the maximum.
                    mCountSelector.setMaxCount(screenShowDto.getMostServeNum());
                    mCountSelector.setMinCount(1);
                    mCountSelector.setOnCountChangeListener(ScreenDetailFromScanActivity.this);

                    // mUintPrice starts as the initial total price for one copy; onCountChange and
                    // changeCalendar multiply it by the selected count.
                    mUintPrice = screenShowDto.getInitTotalPrice();

                    mTotalPriceView.setText(screenShowDto.getInitTotalPrice() + "元");

                    WebView webView = findViewById(R.id.webView);


                    String mHtml = screenShowDto.getDescription();
                    // Renders the description as inline text/html in UTF-8 with a null base URL.
                    webView.loadDataWithBaseURL(null,mHtml,"text/html","UTF-8",null);

                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                // A network failure shows a generic warning and leaves the screen unfilled.
                ToastHelper.showNetWarn();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Only entries flagged isSupportVideo react to a tap, and VideoActivity receives that
        // entry's URL.
        if (mScreenImgList.get(position).isSupportVideo()) {
            //是视频
            VideoActivity.launch(ScreenDetailFromScanActivity.this, mScreenImgList.get(position).getUrl());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // Until refresh has loaded the screen there is nothing to order.
                if (mScreenShowDtoData != null) {
                    addOrder();
                }
                break;
            case R.id.dayCountLayout:
                // Ignores taps until refresh has built mDatePopupWindow.
                if (dateWindowInit) {
                    changeCalendar();
                }
                break;
            case R.id.mapGo:
                // No navigation choice is offered before the screen loads or when it has no
                // location.
                if (mScreenShowDtoData != null && mScreenShowDtoData.getLocation() != null) {
                    DialogHelper.showListDialog(this, "请选择导航应用", new String[]{"高德地图", "百度地图"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                startGaoDeMap(mScreenShowDtoData);
                            } else if (which == 1) {
                                // If no installed app handles the URI, startActivity throws, and
                                // the catch shows a toast asking the user to install the app.
                                try {
                                    Intent baiduIntent = new Intent();
                                    baiduIntent.setData(Uri.parse("baidumap://map/marker?"
                                        + "location=" + mScreenShowDtoData.getLocation().getLat() + "," +  mScreenShowDtoData.getLocation().getLon()
                                        + "&title=" + mScreenShowDtoData.getAddressSimple()));
                                    startActivity(baiduIntent);
                                }catch (Exception e){
                                    ToastHelper.showToast("请检查是否下载了百度地图");
                                }

                            }
                        }
                    });
                }
                break;
            case R.id.server:
                ServiceActivity.launch(this);
                break;
        }
    }

    //日历弹窗是否已初始化
    boolean dateWindowInit = false;

    /**
     * A fresh listener is set before every create call. It validates the picked span, recomputes
     * mUintPrice, the ad times, the labels and the copy limit, and dismisses the popup only when
     * the span is accepted, so a rejected pick leaves the popup open.
     */
    public void changeCalendar() {
        mDatePopupWindow.setDateOnClickListener(new DatePopupWindow.DateOnClickListener() {
            @Override
            public void getDate(List<DateInfo> mSectionList, int startGroupPosition, int startChildPosition,
                                int endGroupPosition, int endChildPosition, int startCount, int endCount) {

                // Negative start positions mean no start day was picked.
                if (startGroupPosition < 0 || startChildPosition < 0){
                    ToastHelper.showToast("请选择起始时间");
                }else {
                    int startWeekDay = 0;
                    String mStartTime = "";
                    String mEndTime = "";
                    int endWeekDay = 0;


                    //点击多次，被认为选择时间段
                    int offset = 1;

                    // The start day is read from the grouped list by group index, then child
                    // index. Later steps match it against getScreenAdvertDay and against dates
                    // reformatted as yyyy-MM-dd, and cut off its first five characters.
                    mStartTime = CalendarUtil.FormatDate(mSectionList.get(startGroupPosition).getList().get(startChildPosition).getDate());
                    startWeekDay = CalendarUtil.getWeekNoFormat(mStartTime);

                    // Without an end pick, offset stays 1 and mEndTime stays empty, which later
                    // routes to the single-day branches.
                    if (endGroupPosition >= 0 && endChildPosition >= 0) {
                        mEndTime = CalendarUtil.FormatDate(mSectionList.get(endGroupPosition).getList().get(endChildPosition).getDate());
                        endWeekDay = CalendarUtil.getWeekNoFormat(mEndTime);

                        // offset becomes the day count including both ends: getTwoDay's result
                        // plus one, so a result of 4 gives a 5-day span. A negative result returns
                        // with no toast and leaves the popup open.
                        offset = Integer.parseInt(CalendarUtil.getTwoDay(mEndTime, mStartTime));
                        if (offset < 0){
                            return;
                        }
                        offset += 1;
                    }

                    // The span must lie within getShortestTime..getLongestTime; with a range of 3
                    // to 30, for example, a 2-day pick only shows a toast.
                    if (offset < mScreenShowDtoData.getShortestTime()){
                        ToastHelper.showToast("最少投放" + mScreenShowDtoData.getShortestTime() + "天");
                    }else if (offset > mScreenShowDtoData.getLongestTime()){
                        ToastHelper.showToast("最多投放" + mScreenShowDtoData.getLongestTime() + "天");
                    }else {
                        int days = 0;
                        // Reset so the branches below rebuild the price from scratch instead of
                        // adding to the previous choice.
                        mUintPrice = 0;

                        if (offset != 1){
                            // Finds where the start and end days sit in mScreenPriceDates.
                            // endPosition is one past the end match, so subList includes the end
                            // day: a start at index 2 and an end at index 5 give subList(2, 6),
                            // four entries. An unmatched day leaves its position at 0.
                            int startPosition = 0;
                            int endPosition = 0;

                            //计算价格
                            for (int i = 0; i < mScreenPriceDates.size(); i++){
                                if (mStartTime.equals(mScreenPriceDates.get(i).getScreenAdvertDay())){
                                    startPosition = i;
                                    break;
                                }
                            }
                            for (int i = 0; i < mScreenPriceDates.size(); i++){
                                if (mEndTime.equals(mScreenPriceDates.get(i).getScreenAdvertDay())){
                                    endPosition = i +1;
                                    break;
                                }
                            }
                            mAdBeginTimeParams = mStartTime;
                            mAdEndTimeParams = mEndTime;

                            BigDecimal mOldMoney = new BigDecimal("0");
                            // Days with no copies left add neither price nor a day, so days can be
                            // smaller than offset, and the label counts only sellable days. The
                            // BigDecimal is built from the price's string form, so sums such as
                            // 0.1 + 0.2 come out as 0.3.
                            for (ScreenPriceDate item : mScreenPriceDates.subList(startPosition, endPosition)){
                                if (item.getScreenLastNum() > 0){
                                    BigDecimal mAddFloar = new BigDecimal(item.getScreenAdvertPrice() + "");
                                    mOldMoney = mOldMoney.add(mAddFloar);
                                    days +=1;
                                }
                            }
                            mUintPrice = mOldMoney.doubleValue();

                            // substring(5) drops the year and hyphen of a yyyy-MM-dd string,
                            // leaving MM-dd before the weekday name.
                            mBeginView.setText(mStartTime.substring(5, mStartTime.length()) + "  " + getWeek(startWeekDay));
                            mEndView.setText(mEndTime.substring(5, mEndTime.length()) + "  " + getWeek(endWeekDay));
                            mTotalView.setText("共" + days + "天");

                        }else {
                            // Single day: every entry whose day equals the start adds its price,
                            // and both ad times become the start day.
                            for (ScreenPriceDate item : mScreenPriceDates){
                                if (item.getScreenAdvertDay().equals(mStartTime)){
                                    mUintPrice += item.getScreenAdvertPrice();
                                }
                            }

                            mAdBeginTimeParams = mStartTime;
                            mAdEndTimeParams = mStartTime;

                            mBeginView.setText(mStartTime.substring(5, mStartTime.length()) + "  " + getWeek(startWeekDay));
                            mEndView.setText(mStartTime.substring(5, mStartTime.length()) + "  " + getWeek(startWeekDay));
                            mTotalView.setText("共1天");
                        }

                        // Single-day picks always arrive here because mEndTime is empty or equal
                        // to mStartTime. The popup's remaining count for the start day,
                        // startCount, becomes the selector maximum.
                        if (mStartTime.equals(mEndTime) || TextUtils.isEmpty(mStartTime) || TextUtils.isEmpty(mEndTime)){
                            //单日，直接使用当天可投份数
                            mDescriptionView.setText("注：" + mStartTime.substring(5, mStartTime.length()) + "最多可投递" + startCount + "份");
                            mCountSelector.setMaxCount(startCount);
                        }else {
                            //将中间数据全部拿出来计算排序获取到最小值，时间段内北商家自动设置的最小值

                            //1--把二维数组转化为一维数组方便排序
                            List<DayInfo> mDates = new ArrayList<>();
                            // Flattens every day of every group from the start group through the
                            // end group, including days before the start and after the end inside
                            // those groups; the exact span is cut out below.
                            for (int i = startGroupPosition; i <= endGroupPosition; i++){
                                for (int j = 0; j < mSectionList.get(i).getList().size(); j++){
                                    DayInfo info = mSectionList.get(i).getList().get(j);
                                    mDates.add(info);
                                }
                            }
                            //2--获取到以下标的顺序
                            int index_start = -1;
                            int index_end = -1;
                            // Each date is parsed and reformatted as yyyy-MM-dd so it can be
                            // compared with mStartTime and mEndTime. A parse failure leaves mTime
                            // empty, so that day matches neither, and if a day occurs twice, the
                            // later index wins.
                            for (int i = 0; i < mDates.size(); i++){
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String dstr=mDates.get(i).getDate();
                                String mTime = "";
                                try {
                                    Date date=simpleDateFormat.parse(dstr);
                                    mTime = simpleDateFormat.format(date);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (mStartTime.equals(mTime)){
                                    index_start = i;
                                }
                                if (mEndTime.equals(mTime)){
                                    index_end = i;
                                }
                            }
                            // The subList end is exclusive, so index_end + 1 keeps the end day:
                            // indices 4 and 9 keep six days.
                            mDates = mDates.subList(index_start, index_end + 1);
                            //3--排序获取到最小值
                            for (int i = 0; i < mDates.size(); i++){
                                // Bubble sort, ascending by getScreenLastNum. Each outer pass
                                // moves the largest remaining value to the end of the unsorted
                                // part, so the smallest count ends up first.
                                for (int j = 0; j < mDates.size() - i - 1; j++){
                                    if (mDates.get(j).getScreenLastNum() > mDates.get(j + 1).getScreenLastNum()){
                                        DayInfo temp = mDates.get(j);
                                        mDates.set(j, mDates.get(j + 1));
                                        mDates.set(j + 1, temp);
                                    }
                                }
                            }
                            //4--获取到最小值，可显示其他投放份数信息
                            int minCount = -1;
                            String minCountDate = "";
                            int nextCount = -1;
                            String nextCountDate = "";
                            // After sorting, the first nonzero entry is the smallest count among
                            // days that still have copies, and the entry after it is the next
                            // smallest. Counts 0, 5, 3, 8 sort to 0, 3, 5, 8, giving minCount 3
                            // and nextCount 5. Zero days are skipped, as in the price loop.
                            for (int i = 0 ; i < mDates.size(); i++){
                                if (mDates.get(i).getScreenLastNum() == 0){
                                    continue;
                                }else {
                                    minCount = mDates.get(i).getScreenLastNum();
                                    minCountDate = mDates.get(i).getDate();
                                    if (i + 1 < mDates.size()){
                                        nextCount = mDates.get(i + 1).getScreenLastNum();
                                        nextCountDate = mDates.get(i + 1).getDate();
                                    }
                                    break;
                                }
                            }

                            // The note names the limiting day and the runner-up. Capping the
                            // selector at minCount keeps the count from exceeding the smallest
                            // nonzero remaining count in the span.
                            mDescriptionView.setText("注：" + minCountDate.substring(5, minCountDate.length()) + "最多可投递" + minCount + "份，" + nextCountDate.substring(5, nextCountDate.length()) + "最多可投递" + nextCount + "份");
                            mCountSelector.setMaxCount(minCount);
                        }
                        // The total is the freshly computed mUintPrice times the current selector
                        // count; a one-copy price of 37.5 with 2 copies shows 75.0元.
                        mTotalPriceView.setText(mUintPrice * mCountSelector.getCount() + "元");
                        mDatePopupWindow.dismiss();
                    }
                }
            }
        });

        // Shows the popup with mNumberView passed to create; the listener above must be set before
        // this call.
        mDatePopupWindow.create(mNumberView);
    }

    /**
     * Maps 1..7 to the weekday names with Sunday first; any other value yields an empty string.
     */
    public String getWeek(int mWeek) {
        String week = "";
        if (mWeek == 1) {
            week = "星期日";
        } else if (mWeek == 2) {
            week = "星期一";
        } else if (mWeek == 3) {
            week = "星期二";
        } else if (mWeek == 4) {
            week = "星期三";
        } else if (mWeek == 5) {
            week = "星期四";
        } else if (mWeek == 6) {
            week = "星期五";
        } else if (mWeek == 7) {
            week = "星期六";
        }

        return week;
    }

    /**
     * 启动高德地图
     *
     * @param screenShowDto
     */
    private void startGaoDeMap(ScreenShowDto screenShowDto) {
        // setData below replaces the URI given here, so the viewMap URI with the converted
        // coordinates is what reaches the package com.autonavi.minimap.
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://navi?sourceApplication=应用名称&lat=&dev=0"));
        intent.setPackage("com.autonavi.minimap");
        // The arguments go in lon-then-lat order, and the returned gps.lat and gps.lon are what go
        // into the URI.
        MapLocationUtils.Gps gps = MapLocationUtils.bd09_To_Gcj02(screenShowDto.getLocation().getLon(), screenShowDto.getLocation().getLat());
        intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=&poiname=" + screenShowDto.getAddressSimple() + "&lat=" + gps.lat + "&lon=" + gps.lon + "&dev=0"));
        // The intent starts only when isInstallByread reports the package present; otherwise a
        // toast asks the user to install the app.
        if (isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
        } else {
            ToastHelper.showToast("请检查是否下载了高德地图");
        }
    }

    /**
     * 判断是否安装目标应用
     *
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    private boolean isInstallByread(String packageName) {
        // Returns whether a directory named after the package exists under /data/data.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Filled by the wallet response in addOrder and read by doNext right after it, so doNext
     * depends on that response having arrived.
     */
    String payStatus = "";

    /**
     * Deposit amount from the same wallet response. doNext passes it to the deposit dialog and
     * uses it to choose between a zero-amount deposit call and DepositActivity.
     */
    double depositFee = 0.00;


    /**
     * Logged-out users are sent to LoginActivity and nothing else happens. For logged-in users, a
     * successful wallet lookup stores payStatus and depositFee and then calls doNext; any other
     * outcome only shows a toast.
     */
    public void addOrder(){

        if (!AppGlobalHelper.getInstance().isLogin()){
            LoginActivity.launch(this);
            ToastHelper.showToast("请先登录");
        }else {
            mOrderRequest.getWallet(new IGsonResponse<WalletWrapper>() {
                @Override
                public void onSuccess(WalletWrapper model, ArrayList<WalletWrapper> arrayList, String origin) {
                    if (model.isSuccess()){
                        Wallet entity = model.getData();
                        payStatus = entity.getDepositStatus();
                        depositFee = entity.getDepositFee();
                        //1--判断是否需要缴纳押金，并做相应处理
                        doNext();
                    }else {
                        ToastHelper.showToast(model.getMessage());
                    }
                }

                @Override
                public void onError(String s) {
                    ToastHelper.showNetWarn();
                }
            });
        }
    }

    private void doNext(){
        // NOT_PAY and REFUND both mean no deposit is held; any other status goes straight to the
        // order confirmation dialog.
        if (payStatus.equals("NOT_PAY") || payStatus.equals("REFUND")) {
            ToastHelper.showToast("请先缴纳押金");

            final DepositNoPriceDialog depositNoPriceDialog = new DepositNoPriceDialog(this, depositFee);
            depositNoPriceDialog.show();
            depositNoPriceDialog.setClicklistener(new DepositNoPriceDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    depositNoPriceDialog.dismiss();
                    //押金金额为0
                    if (depositFee == 0) {
                        // A zero fee is settled by a deposit call with amount 0 without leaving
                        // the screen, while a positive fee opens DepositActivity with the amount.
                        // Neither path creates the order.
                        mOrderRequest.deposit(0, new IGsonResponse<BaseStatus>() {
                            @Override
                            public void onSuccess(BaseStatus model, ArrayList<BaseStatus> arrayList, String origin) {
                                if (model.isSuccess()) {
                                    ToastHelper.showToast("押金缴纳成功");
                                } else {
                                    ToastHelper.showToast(model.getMessage());
                                }
                            }

                            @Override
                            public void onError(String s) {
                                ToastHelper.showNetWarn();
                            }
                        });
                    } else {
                        DepositActivity.launch(ScreenDetailFromScanActivity.this, depositFee);
                    }
                }

                @Override
                public void doCancel() {
                    depositNoPriceDialog.dismiss();
                }
            });
        }else {
            CommonDialog commonDialog = new CommonDialog(ScreenDetailFromScanActivity.this, "确认创建订单？", "确定", new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        // Sends the stored ad begin and end times, the selector count as a string
                        // and the screen code. The dialog is dismissed on both a response and a
                        // network error, and success opens OrderDetailActivity with the returned
                        // order id.
                        mOrderRequest.addOrder(mAdBeginTimeParams, mAdEndTimeParams, "" + mCountSelector.getCount(), mScreenShowDtoData.getCode(), new IGsonResponse<AddOrderWrapper>() {
                            @Override
                            public void onSuccess(AddOrderWrapper model, ArrayList<AddOrderWrapper> arrayList, String origin) {
                                dialog.dismiss();
                                if (model.isSuccess()){
                                    ToastHelper.showToast("创建成功");

                                    OrderDetailActivity.launch(ScreenDetailFromScanActivity.this, model.getData().getOrderId());
                                }else {
                                    ToastHelper.showToast(model.getError());
                                }
                            }

                            @Override
                            public void onError(String s) {
                                dialog.dismiss();
                                ToastHelper.showNetWarn();
                            }
                        });
                    }else {
                        dialog.dismiss();
                    }
                }
            });

            commonDialog.show();
        }
    }

    @Override
    public void onCountChange(int currentCount) {
        // The double goes through its string form into a BigDecimal before being multiplied by the
        // count, so 0.1 × 3 shows 0.3 rather than the 0.30000000000000004 that plain double
        // multiplication gives.
        BigDecimal unitPrice = new BigDecimal(mUintPrice + "");
        double totalPrice = unitPrice.multiply(new BigDecimal("" + currentCount)).doubleValue();
        mTotalPriceView.setText(totalPrice + "元");
    }
}
