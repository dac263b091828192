/*
 * Shows one advertising screen's details, lets the user pick a date range and a copy count, prices
 * the choice and turns it into an order. onCreate reads the screen code and name from the launch
 * extras, wires the views and calls refresh. refresh fills the shared fields: screen data, per-day
 * prices, the date popup and the default begin and end times. The calendar callback, the count
 * listener and the order flow all read those fields, so the date row and the order and map
 * buttons do nothing until refresh has succeeded. Ordering checks login, then deposit status through the wallet request, before it confirms
 * and sends the order.
 */
package com.sydelio.ghq.sss.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.sydelio.ghq.sss.data.ShareContentWrapper;
import com.sydelio.ghq.sss.data.Wallet;
import com.sydelio.ghq.sss.data.WalletWrapper;
import com.sydelio.ghq.sss.hotelCalendar.CalendarUtil;
import com.sydelio.ghq.sss.hotelCalendar.DateInfo;
import com.sydelio.ghq.sss.hotelCalendar.DatePopupWindow;
import com.sydelio.ghq.sss.hotelCalendar.DayInfo;
import com.sydelio.ghq.sss.request.OrderRequest;
import com.sydelio.ghq.sss.request.ScreenRequest;
import com.sydelio.ghq.sss.request.UserRequest;
import com.sydelio.ghq.sss.utils.BitmapUtils;
import com.sydelio.ghq.sss.utils.MapLocationUtils;
import com.sydelio.ghq.sss.utils.UMShareUtils;
import com.sydelio.ghq.sss.widget.CommonDialog;
import com.sydelio.ghq.sss.widget.DepositNoPriceDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 大屏详情页面
 */
public class ScreenDetailActivity extends MyActivity implements ScreenDetailsBannerAdapter.OnBannerItemClickListener, View.OnClickListener, CountSelector.OnCountChangeListener {

    ActionBarLayout mActionBarLayout;

    /**
     * Drives the banner pager and its indicator dots; refresh hands it the screen images, and it
     * reports taps back through onItemClick.
     */
    ScreenDetailsBannerAdapter mBannerAdapter;
    ViewPager mBannerPager;
    LinearLayout mBannerLayout;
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
    TextView mSureView;
    TextView mGoMapView;
    CountSelector mCountSelector;
    TextView mTotalPriceView;
    TextView mWebDescriptionView;
    RelativeLayout mDayCountLayout;
    // 保存点击查询得到的接口数据
    ScreenDetail mScreenDetailData;
    /**
     * Request helpers are kept for the activity's lifetime, and every network call below goes
     * through one of them.
     */
    ScreenRequest mScreenRequest = new ScreenRequest();
    ScreenShowDto mScreenShowDtoData;
    /**
     * Banner items gathered by refresh; onItemClick indexes into this same list, so positions stay
     * in step with what the adapter shows.
     */
    List<ScreenShowDto.ScreenImgListEntity> mScreenImgList = new ArrayList<>();
    OrderRequest mOrderRequest = new OrderRequest();
    // 保证选择日期时的价格准确性，提前定义一个值，默认为0
    double mUintPrice = 0;
    /**
     * Deposit status from the wallet request; doNext compares it with NOT_PAY and REFUND to decide
     * between the deposit dialog and the order dialog.
     */
    String payStatus = "";
    TextView mServerView;
    // 根据传过来的编码，请求接口，添加到接口的路径上去
    String mCode;
    String mName;
    /**
     * Deposit amount from the wallet; zero makes doNext pay through a direct request instead of
     * opening the deposit screen.
     */
    double depositFee = 0;
    /**
     * Built in refresh from the screen's serve-time bounds and price list; dateWindowInit guards
     * its use until then.
     */
    DatePopupWindow mDatePopupWindow;
    // 点击选择时间换算处理后的值
    String mAdBeginTimeParams;
    /**
     * Both times start as the screen's hidden serve times set in refresh, are replaced by a valid
     * calendar selection and are sent unchanged with the order.
     */
    String mAdEndTimeParams;
    /**
     * Per-day price and remaining-quota rows, matched to calendar picks by comparing each row's
     * day string with the picked date text.
     */
    ArrayList<ScreenPriceDate> mScreenPriceDates;
    UserRequest mUserRequest = new UserRequest();

    /**
     * @param code    大屏编号
     * @param name    大屏名称
     * @param context
     */
    public static void launch(String code, String name, Context context) {
        // The keys "code" and "name" must match the ones onCreate reads back, or mCode and mName
        // end up null.
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("name", name);
        ActivityHelper.changeActivity(context, bundle, ScreenDetailActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is dereferenced directly, so this screen expects to be opened through launch
        // or with an equivalent bundle.
        this.mCode = getIntent().getExtras().getString("code");
        this.mName = getIntent().getExtras().getString("name");
        // A non-cancelable dialog is made up front so dialog is never null; the share menu later
        // replaces it with a shown one.
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        setContentView(R.layout.activity_screen_detail);
        // The action bar menu icon starts the share flow: fetch the share link, then open a board
        // listing three platforms.
        new ActionBarLayout(this, findViewById(R.id.include_action_bar), mName, true, new ActionBarLayout.OnClickMenuListener() {
            @Override
            public void onClickMenu() {
                // The loading dialog covers the share-link request and is dismissed in both
                // onSuccess and onError.
                dialog = ProgressDialog.show(ScreenDetailActivity.this, "", "正在加载数据");
                mUserRequest.getShareUrl(new IGsonResponse<ShareContentWrapper>() {
                    @Override
                    public void onSuccess(ShareContentWrapper model, ArrayList<ShareContentWrapper> arrayList, String json) {
                        dialog.dismiss();
                        if (model.isSuccess()) {
                            // The web card uses the download link from the server and is reused
                            // for the two platforms that share a link instead of a mini-program.
                            web = new UMWeb(model.getData().getDownUrl());
                            final UMImage thumb = new UMImage(ScreenDetailActivity.this, R.mipmap.ic_launcher);
                            web.setTitle("我投放了" + mName + "的广告");
                            web.setThumb(thumb);
                            web.setDescription("你也来下载SSS共享广告，大屏任你投，太方便啦！");
                            // Each platform gets different content: the first downloads the screen
                            // image and sends a mini-program card, the other two send the prepared
                            // web card.
                            shareBoardlistener = new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                    if (share_media == SHARE_MEDIA.WEIXIN) {
                                        // Image download is network I/O, so it runs on a new
                                        // thread, because the Android main thread is not allowed
                                        // to open network streams.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bitmap bmp = null;
                                                try {
                                                    // shareImg is the screen image URL that refresh
                                                    // stores, so this path only has an image after
                                                    // refresh has succeeded.
                                                    bmp = BitmapFactory.decodeStream(new URL(shareImg).openStream());
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                // 图片下载失败时不分享
                                                if (bmp == null) {
                                                    return;
                                                }
                                                // The downloaded bitmap is scaled by zoomImg for the
                                                // card thumbnail; the original is recycled
                                                // afterwards because only the scaled copy is kept.
                                                Bitmap thumbBmp = BitmapUtils.zoomImg(bmp);
                                                image = new UMImage(ScreenDetailActivity.this, thumbBmp);
                                                bmp.recycle();
                                                umMin = new UMMin(" ");
                                                umMin.setThumb(image);
                                                umMin.setTitle("我投放了" + mName + "的广告");
                                                umMin.setDescription("你也来下载SSS共享广告，大屏任你投，太方便啦！");
                                                // The mini-program path carries the screen code and
                                                // name so the shared card can open the same screen.
                                                umMin.setPath("pages/screen/detail/index?share=1&code=" + mCode + "&title=" + mName);
                                                umMin.setUserName("YOUR_MINI_PROGRAM_ID");//微信小程序原始id
                                                //微信小程序
                                                new ShareAction(ScreenDetailActivity.this).setPlatform(share_media)
                                                        .setCallback(shareListener)
                                                        //分享小程序类型的资源
                                                        .withMedia(umMin)
                                                        .share();
                                            }
                                        }).start();
                                    }
                                    // Separate if checks work because a board click carries only
                                    // one platform value, so at most one branch runs.
                                    if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                        new ShareAction(ScreenDetailActivity.this).setPlatform(share_media)
                                                .setCallback(shareListener)
                                                .withMedia(web)
                                                .share();
                                    }
                                    if (share_media == SHARE_MEDIA.SINA) {
                                        new ShareAction(ScreenDetailActivity.this).setPlatform(share_media)
                                                .setCallback(shareListener)
                                                .withMedia(web)
                                                .share();
                                    }
                                }
                            };
                            // The board lists these three platforms, so the listener above only
                            // needs to handle them.
                            new ShareAction(ScreenDetailActivity.this)
                                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                                    .setShareboardclickCallback(shareBoardlistener)
                                    .open();
                        } else {
                            ToastHelper.showToast(model.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        dialog.dismiss();
                        ToastHelper.showNetWarn();
                    }
                });

            }
        }).setMenuImage(R.drawable.screen_fx);
        // The views are looked up once here and then updated in refresh, in the calendar callback
        // and in onCountChange.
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
        // 播放时间可点击
        mDayCountLayout.setOnClickListener(this);
        //投放服务
        mServerView = findViewById(R.id.server);
        mServerView.setOnClickListener(this);
        // 广告展示

        mBannerPager = findViewById(R.id.include_banner_viewPager);
        mBannerLayout = findViewById(R.id.include_banner_indicators);
        // The adapter is given the pager and the indicator layout so it can manage both, and taps
        // come back to this activity.
        mBannerAdapter = new ScreenDetailsBannerAdapter(mBannerPager, mBannerLayout);
        mBannerAdapter.setOnBannerItemClickListener(this);
        mBannerPager.setAdapter(mBannerAdapter);
        // Manual scrolling of the banner is switched off.
        mBannerAdapter.setCanScroll(false);
        // Loading starts at once, and until it succeeds the calendar stays closed because
        // dateWindowInit is still false.
        refresh();
    }

    private ShareBoardlistener shareBoardlistener;
    /**
     * A shared callback from UMShareUtils, passed to every ShareAction this screen builds.
     */
    private UMShareListener shareListener = UMShareUtils.shareListener;
    UMImage image;
    UMMin umMin;
    UMWeb web;
    /**
     * Empty until refresh stores the screen image URL; the share thread reads it when it downloads
     * the thumbnail.
     */
    String shareImg = "";

    public void refresh() {

        // Fetches the screen by mCode, then fills every field that the calendar, pricing, map and
        // order code read.
        mScreenRequest.getScreenDetail(mCode, new IGsonResponse<ScreenDetailWrapper>() {

            @Override
            public void onSuccess(ScreenDetailWrapper model, ArrayList<ScreenDetailWrapper> arrayList, String json) {
                if (model.isSuccess()) {
                    // Assigned before the other fields, so a share started after this line can use
                    // the image.
                    shareImg = model.getData().getScreenShowDto().getScreenImg();
                    mScreenDetailData = model.getData();
                    final ScreenShowDto showDto = mScreenDetailData.getScreenShowDto();
                    mScreenPriceDates = model.getData().getScreenPriceDateList();
                    mScreenShowDtoData = showDto;
                    // The popup gets the serve-time bounds and the daily price list, so picks
                    // outside those bounds come from the popup's own data.
                    mDatePopupWindow = new DatePopupWindow(ScreenDetailActivity.this, mScreenShowDtoData.getHiddenBeginServeTime(), mScreenShowDtoData.getHiddenEndServeTime(), mScreenPriceDates);
                    // Opens the calendar to clicks from now on; onClick checks this flag before
                    // calling changeCalendar.
                    dateWindowInit = true;

                    // Defaults let an order go out for the screen's own hidden serve times even if
                    // the user never opens the calendar.
                    mAdBeginTimeParams = mScreenShowDtoData.getHiddenBeginServeTime();
                    mAdEndTimeParams = mScreenShowDtoData.getHiddenEndServeTime();
                    mNumberView.setText("编码" + showDto.getScreenCode());
                    mPriceView.setText(showDto.getScreenPrice() + "元");
                    mDistanceView.setText(showDto.getDistance());
                    mAddressView.setText("地址：" + showDto.getAddressSimple());
                    mDayCountView.setText("最少投放天数为" + showDto.getShortestTime() + "天");
                    mBeginView.setText(showDto.getBeginServeTime() + "  " + showDto.getBeginDay());
                    mTotalView.setText("共" + showDto.getShortestTime() + "天");
                    mEndView.setText(showDto.getEndServeTime() + "  " + showDto.getEndDay());
                    mMaxCountView.setText("最多可投" + showDto.getMostServeNum() + "份");
                    mDescriptionView.setText("注：" + showDto.getServeRemark());
                    // Items are appended to the existing list, not swapped in, and the adapter is
                    // then given the whole list.
                    for (ScreenShowDto.ScreenImgListEntity item : showDto.getScreenImgList()) {
                        mScreenImgList.add(item);
                    }
                    mBannerAdapter.notifyDataSetChanged(mScreenImgList);
                    // The count range is 1 to the screen's most-serve number; the listener is
                    // attached after the limits so it only handles later changes.
                    mCountSelector.setMaxCount(showDto.getMostServeNum());
                    mCountSelector.setMinCount(1);
                    mCountSelector.setOnCountChangeListener(ScreenDetailActivity.this);
                    // The initial unit price comes from the server's initial total price, so
                    // onCountChange can multiply it before any date is picked.
                    mUintPrice = showDto.getInitTotalPrice();
                    mTotalPriceView.setText(showDto.getInitTotalPrice() + "元");
                    WebView webView = findViewById(R.id.webView);
                    // The description is HTML and is loaded with no base URL, so relative links in
                    // it have nothing to resolve against.
                    webView.loadDataWithBaseURL(null, showDto.getDescription(), "text/html", "UTF-8", null);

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

    @Override
    public void onItemClick(int position) {
        // Only items marked as supporting video open VideoActivity; tapping a plain image does
        // nothing.
        if (mScreenImgList.get(position).isSupportVideo()) {
            VideoActivity.launch(this, mScreenImgList.get(position).getUrl());
        }
    }

    ProgressDialog dialog;

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the order button, the date row, the map button and the service
        // link registered in onCreate.
        switch (v.getId()) {
            case R.id.sure:
                // Until refresh has loaded the screen there is nothing to order.
                if (mScreenShowDtoData != null) {
                    addOrder();
                }
                break;
            case R.id.dayCountLayout:
                // Until refresh has built the popup this click is ignored rather than using a null
                // window.
                if (dateWindowInit) {
                    changeCalendar();
                }
                break;
            case R.id.mapGo:
                //判断是有位置信息
                if (mScreenShowDtoData != null && mScreenShowDtoData.getLocation() != null) {
                    String[] items = {"高德地图", "百度地图"};
                    // The list order matters: index 0 opens the first map app and index 1 builds a
                    // URI for the second.
                    DialogHelper.showListDialog(this, "请选择导航应用", items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                startGaoDeMap(mScreenShowDtoData);
                            } else if (which == 1) {
                                // startActivity throws when no installed app handles the scheme,
                                // and the catch turns that into a toast asking for the app.
                                try {
                                    Intent baiduIntent = new Intent();
                                    // This URI puts latitude before longitude and passes the
                                    // address as the marker title.
                                    baiduIntent.setData(Uri.parse("baidumap://map/marker?location=" + mScreenShowDtoData.getLocation().getLat() + "," + mScreenShowDtoData.getLocation().getLon() + "&title=" + mScreenShowDtoData.getAddressSimple()));
                                    startActivity(baiduIntent);
                                } catch (Exception e) {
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

    /**
     * Set to true only in refresh, after mDatePopupWindow has been built.
     */
    boolean dateWindowInit = false;

    public void changeCalendar() {
        // The listener is registered before create is called, and each tap replaces the previous
        // listener.
        mDatePopupWindow.setDateOnClickListener(new DatePopupWindow.DateOnClickListener() {

            @Override
            public void getDate(List<DateInfo> list, int startGroupPosition, int startChildPosition, int endGroupPosition, int endChildPosition, int startCount, int endCount) {
                String mStartTime = "";
                String mEndTime = "";
                int startWeekDay = 0;
                int endWeekDay = 0;
                // A negative start position means no start day was picked, so nothing is priced
                // and the popup stays open.
                if (startGroupPosition < 0 || startChildPosition < 0) {
                    ToastHelper.showToast("请选择起始时间");
                } else {
                    //对日期进行截取
                    mStartTime = CalendarUtil.FormatDate(list.get(startGroupPosition).getList().get(startChildPosition).getDate());
                    startWeekDay = CalendarUtil.getWeekNoFormat(mStartTime);

                    // One day is assumed when only a start is picked; a picked end replaces it
                    // with the inclusive span.
                    int days = 1;
                    if (endGroupPosition >= 0 && endChildPosition >= 0) {
                        //对日期进行截取
                        mEndTime = CalendarUtil.FormatDate(list.get(endGroupPosition).getList().get(endChildPosition).getDate());
                        endWeekDay = CalendarUtil.getWeekNoFormat(mEndTime);
                        // The difference from getTwoDay is parsed as an integer; a negative value
                        // means the end is before the start, and the selection is dropped
                        // silently.
                        days = Integer.parseInt(CalendarUtil.getTwoDay(mEndTime, mStartTime));
                        if (days < 0) {
                            return;
                        }
                        // Adding one makes both ends count: a difference of 2 gives 3 days.
                        days++;
                    }
                    // The span must lie within the screen's shortest and longest times; for
                    // example, with a shortest time of 3, a 2-day pick only shows a toast and
                    // keeps the popup open.
                    if (days < mScreenShowDtoData.getShortestTime()) {
                        ToastHelper.showToast("最少投放" + mScreenShowDtoData.getShortestTime() + "天");
                    } else if (days > mScreenShowDtoData.getLongestTime()) {
                        ToastHelper.showToast("最多投放" + mScreenShowDtoData.getLongestTime() + "天");
                    } else {
                        // 计算价格
                        //清除价格
                        mUintPrice = 0;
                        // A span longer than one day sums the matching slice of the daily price
                        // list, while a single day looks up just that day's price.
                        if (days != 1) {
                            int startPosition = 0;
                            int endPosition = 0;
                            // Scans for the first row whose day equals the start; if none matches,
                            // startPosition stays 0.
                            for (int i = 0; i < mScreenPriceDates.size(); i++) {
                                if (mStartTime.equals(mScreenPriceDates.get(i).getScreenAdvertDay())) {
                                    startPosition = i;
                                    break;
                                }
                            }
                            // endPosition is one past the matching row because subList excludes
                            // its upper bound.
                            for (int i = 0; i < mScreenPriceDates.size(); i++) {
                                if (mEndTime.equals(mScreenPriceDates.get(i).getScreenAdvertDay())) {
                                    endPosition = i + 1;
                                    break;
                                }
                            }
                            // 时间处理
                            mAdBeginTimeParams = mStartTime;
                            mAdEndTimeParams = mEndTime;
                            int daysCount = 0;
                            BigDecimal bigDecimal = new BigDecimal("0");
                            // With the start at row 2 and the end at row 4 the slice is subList(2,
                            // 5), which covers three days.
                            List<ScreenPriceDate> screenPriceDates = mScreenPriceDates.subList(startPosition, endPosition);
                            for (ScreenPriceDate item : screenPriceDates) {
                                    // Days with no remaining quota add neither price nor day
                                    // count; in a three-day slice with one sold-out day, the note
                                    // shows 2 days and the price adds two daily prices.
                                    if (item.getScreenLastNum() > 0) {
                                        // Building BigDecimal from the string form adds the
                                        // decimal values as written, so 0.1 three times gives 0.3
                                        // and not the double result 0.30000000000000004.
                                        bigDecimal = bigDecimal.add(new BigDecimal(item.getScreenAdvertPrice() + ""));
                                        daysCount++;
                                    }
                            }
                            mUintPrice = bigDecimal.doubleValue();
                            // substring(5) drops the leading year and dash of a yyyy-MM-dd string,
                            // leaving month and day.
                            mBeginView.setText(mStartTime.substring(5, mStartTime.length()) + "  " + getWeek(startWeekDay));
                            mEndView.setText(mEndTime.substring(5, mEndTime.length()) + "  " + getWeek(endWeekDay));
                            mTotalView.setText("共" + daysCount + "天");
                        } else {
                            for (ScreenPriceDate item : mScreenPriceDates) {
                                if (item.getScreenAdvertDay().equals(mStartTime)) {
                                    mUintPrice = mUintPrice + item.getScreenAdvertPrice();
                                }
                            }
                            // 时间处理
                            mAdBeginTimeParams = mStartTime;
                            mAdEndTimeParams = mStartTime;
                            mBeginView.setText(mStartTime.substring(5, mStartTime.length()) + "  " + getWeek(startWeekDay));
                            mEndView.setText(mStartTime.substring(5, mStartTime.length()) + "  " + getWeek(startWeekDay));
                            mTotalView.setText("共1天");
                        }
                        // A single day, or a missing start or end, limits the count to that day's
                        // own quota from the popup; otherwise the quota is worked out across the
                        // range.
                        if (mStartTime.equals(mEndTime) || TextUtils.isEmpty(mStartTime) || TextUtils.isEmpty(mEndTime)) {
                            mDescriptionView.setText("注：" + mStartTime.substring(5, mStartTime.length()) + "最多可投递" + startCount + "份");
                            mCountSelector.setMaxCount(startCount);
                        } else {
                            // Gathers every day of each month group from the start group to the
                            // end group, so the range can then be cut out by date.
                            List<DayInfo> listClone = new ArrayList<>();
                            for (int i = startGroupPosition; i <= endGroupPosition; i++) {
                                for (int j = 0; j < list.get(i).getList().size(); j++) {
                                    DayInfo dayInfo = list.get(i).getList().get(j);
                                    listClone.add(dayInfo);
                                }
                            }
                            // Both indexes start at -1 and are set by comparing each day,
                            // reformatted as yyyy-MM-dd, with the start and end text.
                            int index_start = -1;
                            int index_end = -1;
                            for (int i = 0; i < listClone.size(); i++) {
                                // Parsing and reformatting makes each day's text match the
                                // yyyy-MM-dd form of mStartTime and mEndTime; a day that fails to
                                // parse keeps an empty string and matches neither.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String listTime = "";
                                try {
                                    Date date = simpleDateFormat.parse(listClone.get(i).getDate());
                                    listTime = simpleDateFormat.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (mStartTime.equals(listTime)) {
                                    index_start = i;
                                }
                                if (mEndTime.equals(listTime)) {
                                    index_end = i;
                                }
                            }
                            // The upper bound is index_end + 1 so the end day itself is kept.
                            listClone = listClone.subList(index_start, index_end + 1);
                            // A bubble sort puts the range's days in ascending order of remaining
                            // quota; it works on this copied list, not on the popup's data.
                            for (int i = 0; i < listClone.size(); i++) {
                                for (int j = 0; j < listClone.size() - i - 1; j++) {
                                    if (listClone.get(j).getScreenLastNum() > listClone.get(j + 1).getScreenLastNum()) {
                                        DayInfo dayInfo = listClone.get(j);
                                        listClone.set(j, listClone.get(j + 1));
                                        listClone.set(j + 1, dayInfo);
                                    }
                                }
                            }
                            // After sorting, the first day with a non-zero quota is the tightest
                            // one, and the entry after it is the next smallest; quotas of 0, 3 and
                            // 5 give 3 and 5.
                            int minCount = -1;
                            String minCountTime = "";
                            int bigThanMinCount = -1;
                            String bigThanMinCountTime = "";
                            // Sold-out days are skipped, so the count cap comes from the smallest
                            // quota that can still take an order.
                            for (int i = 0; i < listClone.size(); i++) {
                                if (listClone.get(i).getScreenLastNum() == 0) {
                                    continue;
                                } else {
                                    minCount = listClone.get(i).getScreenLastNum();
                                    minCountTime = listClone.get(i).getDate();
                                    if (i + 1 < listClone.size()) {
                                        bigThanMinCount = listClone.get(i + 1).getScreenLastNum();
                                        bigThanMinCountTime = listClone.get(i + 1).getDate();
                                    }
                                    break;
                                }
                            }
                            // The note shows the tightest day and the next-smallest day with their
                            // quotas, each date trimmed to month and day by substring(5).
                            mDescriptionView.setText("注："
                                    + minCountTime.substring(5, minCountTime.length())
                                    + "最多可投递" + minCount + "份，"
                                    + bigThanMinCountTime.substring(5, bigThanMinCountTime.length())
                                    + "最多可投递" + bigThanMinCount + "份");
                            // No more copies than the tightest day's quota may be ordered across
                            // the whole range.
                            mCountSelector.setMaxCount(minCount);
                        }
                        // The total is refreshed here because the unit price changed and the count
                        // did not, so onCountChange would not run.
                        mTotalPriceView.setText(mUintPrice * mCountSelector.getCount() + "元");
                        mDatePopupWindow.dismiss();
                    }
                }
            }
        });
        // Called after the listener is set; mNumberView is passed to create.
        mDatePopupWindow.create(mNumberView);
    }

    /**
     * 星期转换
     *
     * @param position
     * @return
     */
    public String getWeek(int position) {
        // Numbers 1 to 7 map to Sunday through Saturday, the same order java.util.Calendar uses
        // for day of week; anything else gives an empty string.
        String weekType = "";
        if (position == 1) {
            weekType = "星期日";
        } else if (position == 2) {
            weekType = "星期一";
        } else if (position == 3) {
            weekType = "星期二";
        } else if (position == 4) {
            weekType = "星期三";
        } else if (position == 5) {
            weekType = "星期四";
        } else if (position == 6) {
            weekType = "星期五";
        } else if (position == 7) {
            weekType = "星期六";
        }
        return weekType;
    }

    /**
     * 调起高德地图
     */
    private void startGaoDeMap(ScreenShowDto screenShowDto) {
        //高德地图启动页面
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + "应用名称" + "&lat=&dev=0"));
        // Setting the package sends the intent only to that map app and never to another handler
        // of its scheme.
        intent.setPackage("com.autonavi.minimap");
        //从百度地图上获取到经纬度信息需要去转换一下，才能在高德地图上展示到正确位置
        MapLocationUtils.Gps gps = MapLocationUtils.bd09_To_Gcj02(screenShowDto.getLocation().getLon(), screenShowDto.getLocation().getLat());
        // This setData replaces the URI given to the constructor, so the map opens on a point view
        // of the converted coordinates.
        intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=" + "&poiname=" + screenShowDto.getAddressSimple() + "&lat=" + gps.lat + "&lon=" + gps.lon + "&dev=0"));
        // The intent is only started when the package's data directory exists; otherwise the user
        // is asked to install the app.
        if (isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
        } else {
            ToastHelper.showToast("请检查是否下载了高德地图");
        }
    }

    /**
     * 判断应用是否安装
     */
    private boolean isInstallByread(String packageName) {
        // Checks only whether a directory named after the package exists under /data/data.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 创建订单
     */
    public void addOrder() {
        // Logged-out users go to the login screen and no wallet request is sent.
        if (!AppGlobalHelper.getInstance().isLogin()) {
            LoginActivity.launch(this);
            ToastHelper.showToast("请先登录");
        } else {
            // Deposit status and fee are read before every order attempt, so a deposit paid in the
            // meantime takes effect on the next tap.
            mOrderRequest.getWallet(new IGsonResponse<WalletWrapper>() {
                @Override
                public void onSuccess(WalletWrapper model, ArrayList<WalletWrapper> arrayList, String json) {
                    if (model.isSuccess()) {
                        Wallet wallet = model.getData();
                        // Both fields are set before doNext runs, and doNext reads them straight
                        // away.
                        payStatus = wallet.getDepositStatus();
                        depositFee = wallet.getDepositFee();
                        doNext();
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
    }

    /**
     * 根据押金状态缴纳押金或者下单
     */
    private void doNext() {
        // These two statuses mean the user must pay a deposit first; any other status goes to
        // order confirmation.
        if (payStatus.equals("NOT_PAY") || payStatus.equals("REFUND")) {
            ToastHelper.showToast("请先缴纳押金");
            final DepositNoPriceDialog depositNoPriceDialog = new DepositNoPriceDialog(this, depositFee);
            depositNoPriceDialog.show();
            depositNoPriceDialog.setClicklistener(new DepositNoPriceDialog.ClickListenerInterface() {

                @Override
                public void doConfirm() {
                    depositNoPriceDialog.dismiss();
                    // A zero fee is settled with a direct deposit request; a non-zero fee opens
                    // the deposit screen with the amount.
                    if (depositFee == 0) {
                        mOrderRequest.deposit(0, new IGsonResponse<BaseStatus>() {
                            @Override
                            public void onSuccess(BaseStatus model, ArrayList<BaseStatus> arrayList, String json) {
                                if (model.isSuccess()) {
                                    ToastHelper.showToast("押金缴纳成功");
                                } else {
                                    ToastHelper.showToast(model.getMessage());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                ToastHelper.showNetWarn();
                            }
                        });
                    } else {
                        DepositActivity.launch(ScreenDetailActivity.this, depositFee);
                    }
                }

                @Override
                public void doCancel() {
                    // 取消
                    depositNoPriceDialog.dismiss();
                }
            });
        } else {
            // The order is sent only after the user confirms in this dialog, and cancelling just
            // closes it.
            final CommonDialog commonDialog = new CommonDialog(this, "确认创建订单？", "确定", new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        // Sends the current date parameters, the count as a string and the
                        // screen's code; on success the new order's detail screen opens.
                        mOrderRequest.addOrder(mAdBeginTimeParams, mAdEndTimeParams, mCountSelector.getCount() + "", mScreenShowDtoData.getCode(), new IGsonResponse<AddOrderWrapper>() {
                            @Override
                            public void onSuccess(AddOrderWrapper model, ArrayList<AddOrderWrapper> arrayList, String json) {
                                // This dialog is the confirm dialog passed into onClick, closed
                                // once the request finishes either way.
                                dialog.dismiss();
                                if (model.isSuccess()) {
                                    ToastHelper.showToast("创建成功");
                                    OrderDetailActivity.launch(ScreenDetailActivity.this, model.getData().getOrderId());
                                } else {
                                    ToastHelper.showToast(model.getError());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                dialog.dismiss();
                                ToastHelper.showNetWarn();
                            }
                        });
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            commonDialog.show();
        }
    }

    @Override
    public void onCountChange(int count) {
        // Both numbers are turned into BigDecimal through their string forms so the product keeps
        // the decimal values; 0.1 times 3 shows 0.3.
        BigDecimal unitPrice = new BigDecimal(mUintPrice + "");
        double totalPrice = unitPrice.multiply(new BigDecimal(count + "")).doubleValue();
        mTotalPriceView.setText(totalPrice + "元");
    }
}
