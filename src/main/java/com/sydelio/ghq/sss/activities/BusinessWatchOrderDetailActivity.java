/*
 * Shows one order's details on the business side. The order code arrives in the launch bundle;
 * onCreate binds the views, configures the map and then calls refresh, which fetches the order and
 * fills the views from the response. The map widget receives every lifecycle callback the activity
 * gets. The payment status decides which sections show: a waiting order either reads as closed or
 * starts a countdown from the server's own current time to the close time, while paid and unpaid
 * orders show a delivery status. Tapping the screen name opens that screen's detail page using
 * data from the last loaded order.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.DateHelper;
import cn.ralrovo.helpers.TimeHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.Order;
import com.sydelio.ghq.sss.data.OrderDetailWrapper;
import com.sydelio.ghq.sss.request.OrderRequest;
import com.sydelio.ghq.sss.utils.MapLocationUtils;

import java.util.ArrayList;

/**
 * 功能描述：商务端手表订单详情
 */
public class BusinessWatchOrderDetailActivity extends MyActivity implements View.OnClickListener {
    /**
     * A single request helper, reused by every refresh call.
     */
    OrderRequest mOrderRequest = new OrderRequest();

    ActionBarLayout mActionBarLayout;
    TextView mRemainTimeView;
    TextView mNameView;
    TextView mOrderNumView;
    TextView mNumberView;
    TextView mTimeView;
    MapView mMapView;
    TextView mBeginView;
    TextView mTotalDayView;
    TextView mEndView;
    TextView mCountView;
    TextView mMaterialView;
    RelativeLayout mPriceLayout;
    TextView mPriceView;
    LinearLayout mPayLayout;
    RelativeLayout mPaidLayout;
    TextView mPayTimeView;
    TextView mPayPriceView;
    RelativeLayout mAdLayout;
    TextView mAdView;

    AMap mAMap;
    /**
     * The last order loaded by refresh; it is null until the first successful response, and
     * onClick reads from it when it is set.
     */
    Order mOrderData;
    /**
     * The order code read from the launch bundle; every refresh fetches by this code.
     */
    String mOrderCode;
    /**
     * The countdown of a waiting order, cancelled in onDestroy.
     */
    CountDownTimer mCountDownTimer;

    /**
     * Stores the order code under the "orderCode" key, which onCreate reads back, so both places
     * must use the same key.
     */
    public static void launch(Context context, String orderCode) {
        Bundle bundle = new Bundle();
        bundle.putString("orderCode", orderCode);
        ActivityHelper.changeActivity(context, bundle, BusinessWatchOrderDetailActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Read before refresh runs at the end of onCreate, because the request needs this code.
        mOrderCode = getIntent().getExtras().getString("orderCode");
        mActionBarLayout = new ActionBarLayout(this, "订单详情");

        mRemainTimeView = findViewById(R.id.remainTime);
        mNameView = findViewById(R.id.name);
        mNameView.setOnClickListener(this);
        mOrderNumView = findViewById(R.id.orderNumber);
        mNumberView = findViewById(R.id.number);
        mTimeView = findViewById(R.id.time);
        mMapView = findViewById(R.id.map);
        // The MapView gets onCreate with the saved state before getMap is called and before any
        // other lifecycle call is forwarded to it.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // Runs after mAMap is assigned, because initLocation works on it.
        initLocation();
        mBeginView = findViewById(R.id.begin);
        mTotalDayView = findViewById(R.id.totalDay);
        mEndView = findViewById(R.id.end);
        mCountView = findViewById(R.id.count);
        mMaterialView = findViewById(R.id.materialStatus);
        mPriceLayout = findViewById(R.id.priceLayout);
        mPriceView = findViewById(R.id.price);
        //屏蔽支付view
        mPayLayout = findViewById(R.id.payLayout);
        // The payment section is hidden here, and nothing in this class makes it visible again.
        mPayLayout.setVisibility(View.GONE);
        mPaidLayout = findViewById(R.id.paidLayout);
        mPayTimeView = findViewById(R.id.payTime);
        mPayPriceView = findViewById(R.id.payPrice);
        mAdLayout = findViewById(R.id.adLayout);
        mAdView = findViewById(R.id.adStatus);

        // Comes last, so every view field is bound before the response handler writes to it.
        refresh();
    }

    /**
     * 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    //高德地图定位
    public void initLocation() {
        MyLocationStyle mMyLocationStyle = new MyLocationStyle();
        mAMap.setMyLocationStyle(mMyLocationStyle);//设置定位蓝点的Style
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位
        mMyLocationStyle.showMyLocation(false);//设置是否显示定位小蓝点
        mMyLocationStyle.myLocationType(1);//设置定位模式
        //监听位置变化
        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
            }
        });
        //设置缩放级别
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // Sets the starting zoom; refresh later only moves the camera centre, so this zoom stays.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    /**
     * Runs asynchronously, and the result arrives in onSuccess or onError. Each successful call
     * with a location adds another marker, and no earlier marker is removed here.
     */
    public void refresh() {
        mOrderRequest.getOrder(mOrderCode, new IGsonResponse<OrderDetailWrapper>() {
            @Override
            public void onSuccess(OrderDetailWrapper model, ArrayList<OrderDetailWrapper> array, String iResultString) {
                // If the server reports failure, its message is shown as a toast and no view
                // changes.
                if (model.isSuccess()) {
                    mOrderData = model.getData();
                    mNameView.setText(mOrderData.getScreenName());
                    mNumberView.setText("广告牌编号    " + mOrderData.getScreenCode());
                    mOrderNumView.setText("订单生成编号    " + mOrderData.getCode());
                    mTimeView.setText("生成时间    " + mOrderData.getCreatedAt());
                    mBeginView.setText(mOrderData.getAdvertBeginTime() + "  " + mOrderData.getAdvertBeginDay());
                    mEndView.setText(mOrderData.getAdvertEndTime() + "  " + mOrderData.getAdvertEndDay());
                    mTotalDayView.setText("共" + mOrderData.getAdvertTotalDay() + "天");
                    mCountView.setText(mOrderData.getAdvertNum() + "份");
                    // With no location the map is hidden. Otherwise the stored coordinates are in
                    // BD-09 and are converted to GCJ-02, the system the AMap map uses.
                    if (mOrderData.getScreenLocation() == null) {
                        mMapView.setVisibility(View.GONE);
                    } else {
                        mMapView.setVisibility(View.VISIBLE);
                        //百度坐标转换为高德坐标
                        MapLocationUtils.Gps gps = MapLocationUtils.bd09_To_Gcj02(mOrderData.getScreenLocation().getLon(), mOrderData.getScreenLocation().getLat());
                        // Gps holds lon and lat as separate fields, while LatLng takes latitude
                        // first, so lat is passed before lon.
                        LatLng point = new LatLng(gps.lat, gps.lon);
                        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(point));
                        mAMap.addMarker(new MarkerOptions().position(point));
                    }
                    String materialStatus = mOrderData.getMaterialStatus();
                    // Maps material status codes to display labels; an unknown code leaves the
                    // view's previous text in place.
                    if (materialStatus.equals("TO_UPLOAD")) {
                        mMaterialView.setText("待上传");
                    } else if (materialStatus.equals("TO_CHECK")) {
                        mMaterialView.setText("待审核");
                    } else if (materialStatus.equals("NOT_PASS")) {
                        mMaterialView.setText("未通过");
                    } else if (materialStatus.equals("SUCCESS")) {
                        mMaterialView.setText("已审核");
                    }
                    String payStatus = model.getData().getPayStatus();
                    String sysCurrentDate = mOrderData.getSysCurrentDate();
                    String closeDate = mOrderData.getOrderCloseDate();
                    // Both times come from the server in the same format, so the remaining time
                    // does not depend on the device clock. For example, a current time of 10:00:00
                    // and a close time of 10:30:00 give 1,800,000 ms to count down.
                    long sysCurrent = DateHelper.stringToLong(sysCurrentDate, "yyyy-MM-dd HH:mm:ss");//系统当前日期
                    long close = DateHelper.stringToLong(closeDate, "yyyy-MM-dd HH:mm:ss");//订单关闭日期
                    //根据不同的状态区别展示
                    if (payStatus.equals("WAIT_PAY")) {
                        mRemainTimeView.setVisibility(View.VISIBLE);
                        // A close time equal to or earlier than the current time means the order
                        // has already lapsed, so the price row is hidden and no timer starts.
                        if (close <= sysCurrent) {
                            mRemainTimeView.setText("订单已关闭");
                            mPriceLayout.setVisibility(View.GONE);
                        } else {
                            startCountTimeDown(close - sysCurrent);//倒计时
                            mPriceView.setText("￥" + mOrderData.getTotalPrice());
                        }
                    } else if (payStatus.equals("PAID")) {
                        mPaidLayout.setVisibility(View.VISIBLE);
                        mPayTimeView.setText(mOrderData.getPayTime());
                        mPayPriceView.setText(mOrderData.getPayPrice() + "元");
                        mPriceView.setText("￥" + mOrderData.getTotalPrice());
                        mAdLayout.setVisibility(View.VISIBLE);
                        String orderStatus = mOrderData.getStatus();
                        if (orderStatus.equals("WAITING_SERVE")) {
                            mAdView.setText("待投放");
                        } else if (orderStatus.equals("IN_SERVE")) {
                            mAdView.setText("投放中");
                        } else if (orderStatus.equals("TRADE_CANCELLED")) {
                            mAdView.setText("已取消");
                        } else if (orderStatus.equals("TRADE_FINISHED")) {
                            mAdView.setText("已完成");
                        }
                    } else if (payStatus.equals("NOT_PAY")) {
                        mPaidLayout.setVisibility(View.GONE);
                        mPayTimeView.setText(mOrderData.getPayTime());
                        mPayPriceView.setText(mOrderData.getPayPrice() + "元");
                        mPriceView.setText("￥" + mOrderData.getTotalPrice());
                        mAdLayout.setVisibility(View.VISIBLE);
                        mAdView.setText("已取消");
                    }
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String errorString) {
                // Network failures show a general warning, and the views keep whatever they
                // already display.
                ToastHelper.showNetWarn();
            }
        });
    }

    //待支付倒计时
    public void startCountTimeDown(long countTime) {
        // Ticks every 1000 ms, counting down from countTime, until it ends or onDestroy cancels it.
        mCountDownTimer = new CountDownTimer(countTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips a zero remainder, because onFinish writes the final text instead.
                if (millisUntilFinished > 0L) {
                    mRemainTimeView.setText(TimeHelper.getRemainingRealTime(millisUntilFinished) + "后订单自动取消");
                }
            }

            @Override
            public void onFinish() {
                // Only changes the label; the order is not refreshed or changed from here.
                mRemainTimeView.setText("订单已自动取消");
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //广告牌名称
            case R.id.name:
                // Passes the screen's own code and name, both taken from the last loaded order;
                // before one has loaded the tap does nothing.
                if (mOrderData != null) {
                    ScreenDetailActivity.launch(mOrderData.getScreenSelfCode(),mOrderData.getScreenName(),this);
                }
                break;
        }
    }
}
