/*
 * Shows a single order, looked up by its order code: the screen, the placement dates and count, a
 * map marker at the screen's location, the material review state and a payment section chosen by
 * pay status. onCreate binds the views and the map, then refresh() requests the order, and its
 * callback fills every view and stores the result in mOrderData. The click handlers do nothing
 * until then, and read mOrderData to open the screen detail, material upload, customer service
 * and payment screens. An unpaid order that is still open starts a countdown to its close time
 * and labels the action-bar menu for cancelling, which confirms, calls cancelOrder and finishes
 * after a short delay. The activity's lifecycle callbacks are forwarded to the MapView.
 */
package com.sydelio.ghq.sss.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.DateHelper;
import cn.ralrovo.helpers.DialogHelper;
import cn.ralrovo.helpers.TimeHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.data.Order;
import com.sydelio.ghq.sss.data.OrderDetailWrapper;
import com.sydelio.ghq.sss.request.OrderRequest;
import com.sydelio.ghq.sss.utils.MapLocationUtils;
import com.sydelio.ghq.sss.widget.CommonDialog;

import java.util.ArrayList;

/**
 * Acts as its own action-bar menu listener, which drives order cancellation, and as the click
 * listener for the name, material, offline and pay views.
 */
public class OrderDetailActivity extends MyActivity implements ActionBarLayout.OnClickMenuListener,View.OnClickListener{

    ActionBarLayout mActionBarLayout;
    CommonDialog commonDialog;
    ProgressDialog progressDialog;
    //剩余付款时间
    TextView mRemainTimeView;
    TextView mMaterialView;
    //广告牌名称
    TextView mNameView;
    //订单编号
    TextView mOrderNumView;
    //广告牌编号
    TextView mNumberView;
    //订单时间
    TextView mTimeView;
    //地图
    MapView mMapView;
    AMap mAMap;
    //开始投放时间
    TextView mBeginView;
    //共**天
    TextView mTotalDayView;
    //结束投放时间
    TextView mEndView;
    //投放份数
    TextView mCountView;
    //订单总价
    TextView mPriceView;
    //支付信息的订单总价
    TextView mRealPriceView;
    TextView mOfflineView;
    TextView mPayView;
    /**
     * Read from the launch extras in onCreate; both the detail request and the cancel request use
     * this code.
     */
    String mOrderCode;
    OrderRequest mOrderRequest = new OrderRequest();
    /**
     * Assigned only in the success branch of refresh(), and replaced by each later successful
     * refresh; onClick reads all its navigation arguments from here.
     */
    Order mOrderData;
    LinearLayout mPayLayout;
    RelativeLayout mPriceLayout;
    RelativeLayout mPaidLayout;
    TextView mPayTimeView;
    TextView mPayPriceView;
    RelativeLayout mAdLayout;
    TextView mAdView;
    /**
     * The running countdown, cancelled when a refresh starts another one and at destroy.
     */
    CountDownTimer mCountDownTimer;
    /**
     * The screen's marker, replaced by each refresh.
     */
    Marker mMarker;
    /**
     * Stores the code under "orderCode", the same key onCreate reads, so the two must change
     * together.
     */
    public static void launch(Context pCtx,String orderCode){
        Bundle pBundle = new Bundle();
        pBundle.putString("orderCode",orderCode);
        ActivityHelper.changeActivity(pCtx,pBundle,OrderDetailActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        mOrderCode = getIntent().getExtras().getString("orderCode");
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Shown in the cancel success path while the activity waits to finish.
        progressDialog.setMessage("正在提交数据...");
        mActionBarLayout = new ActionBarLayout(this,"订单详情");
        mActionBarLayout.setClickMenuListener(this);
        mRemainTimeView = findViewById(R.id.remainTime);
        mNameView = findViewById(R.id.name);
        mNameView.setOnClickListener(this);
        mOrderNumView = findViewById(R.id.orderNumber);
        mNumberView  = findViewById(R.id.number);
        mTimeView = findViewById(R.id.time);
        mMapView = findViewById(R.id.map);
        // The map view receives the saved state here, before getMap() and initLocation() use the
        // map.
        mMapView.onCreate(savedInstanceState);
        mAMap =mMapView.getMap();
        initLocation();
        mBeginView = findViewById(R.id.begin);
        mTotalDayView = findViewById(R.id.totalDay);
        mEndView = findViewById(R.id.end);
        mCountView = findViewById(R.id.count);
        mMaterialView = findViewById(R.id.materialStatus);
        mMaterialView.setOnClickListener(this);
        mPriceLayout = findViewById(R.id.priceLayout);
        mPriceView = findViewById(R.id.price);
        mPayLayout = findViewById(R.id.payLayout);
        mRealPriceView = findViewById(R.id.realPrice);
        mOfflineView = findViewById(R.id.offline);
        mPayView = findViewById(R.id.pay);
        mOfflineView.setOnClickListener(this);
        mPayView.setOnClickListener(this);
        mPaidLayout = findViewById(R.id.paidLayout);
        mPayTimeView = findViewById(R.id.payTime);
        mPayPriceView = findViewById(R.id.payPrice);
        mAdLayout = findViewById(R.id.adLayout);
        mAdView = findViewById(R.id.adStatus);
        // Runs last because its callback writes to every view field assigned above.
        refresh();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the order on return from upload, payment or service screens, so the material and
        // pay states shown match the server.
        refresh();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state alongside the activity's.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Turns on the my-location layer with its button, hides the zoom controls and sets zoom level
     * 15; the location-change listener does nothing with updates.
     */
    public void initLocation(){
        MyLocationStyle mMyLocationStyle = new MyLocationStyle();
        mAMap.setMyLocationStyle(mMyLocationStyle);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置是否显示定位按钮
        mAMap.setMyLocationEnabled(true);
        mMyLocationStyle.showMyLocation(false);
        mMyLocationStyle.myLocationType(1);
        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {

            @Override
            public void onMyLocationChange(Location location) {
            }
        });
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // Zoom is fixed here before the order arrives; refresh() later only changes the camera
        // centre, so this zoom level is kept.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }
    public void refresh(){
        // The request is asynchronous; onSuccess still checks isSuccess() because the server can
        // answer with a failure and a message.
        mOrderRequest.getOrder(mOrderCode,new IGsonResponse<OrderDetailWrapper>() {
            @Override
            public void onSuccess(OrderDetailWrapper model, ArrayList<OrderDetailWrapper> data,String message) {
                if(model.isSuccess()){
                    mOrderData = model.getData();
                    mNameView.setText(mOrderData.getScreenName());
                    mNumberView.setText("广告牌编号    "+mOrderData.getScreenCode());
                    mOrderNumView.setText("订单生成编号    "+mOrderData.getCode());
                    mTimeView.setText("生成时间    "+mOrderData.getCreatedAt());
                    mBeginView.setText(mOrderData.getAdvertBeginTime()+"  "+mOrderData.getAdvertBeginDay());
                    mEndView.setText(mOrderData.getAdvertEndTime()+"  "+mOrderData.getAdvertEndDay());
                    mTotalDayView.setText("共"+mOrderData.getAdvertTotalDay()+"天");
                    mCountView.setText(mOrderData.getAdvertNum()+"份");
                    // With no screen location the map is hidden and no marker is placed.
                    if(mOrderData.getScreenLocation()==null){
                        mMapView.setVisibility(View.GONE);
                    }else{
                        mMapView.setVisibility(View.VISIBLE);
                        // The server's coordinates are converted from BD-09 to GCJ-02 for the AMap
                        // map; the converter takes longitude first, while LatLng takes latitude
                        // first.
                        MapLocationUtils.Gps gps = MapLocationUtils.bd09_To_Gcj02(mOrderData.getScreenLocation().getLon(),mOrderData.getScreenLocation().getLat());
                        LatLng point = new LatLng(gps.lat,gps.lon);
                        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(point));
                        if (mMarker != null) {
                            mMarker.remove();
                        }
                        mMarker = mAMap.addMarker(new MarkerOptions().position(point));
                    }
                    // Material status values map to labels; SUCCESS also makes the view
                    // unclickable, and any other value leaves the text unchanged.
                    String materialStatus = mOrderData.getMaterialStatus();
                    if(materialStatus.equals("TO_UPLOAD")){
                        mMaterialView.setText("待上传");
                    }else if(materialStatus.equals("TO_CHECK")){
                        mMaterialView.setText("待审核");
                    }else if(materialStatus.equals("NOT_PASS")){
                        mMaterialView.setText("未通过");
                    }else if(materialStatus.equals("SUCCESS")){
                        mMaterialView.setText("已审核");
                        mMaterialView.setClickable(false);
                    }
                    //WAIT_PAY,PAID,NOT_PAY
                    String status = model.getData().getPayStatus();
                    String curTime = mOrderData.getSysCurrentDate();
                    String closeTime = mOrderData.getOrderCloseDate();
                    // Both times are parsed with one pattern so their difference is the time left;
                    // for example current 10:00:00 and close 10:30:00 give 1,800,000 ms, a
                    // 30-minute countdown.
                    long curTimeMill = DateHelper.stringToLong(curTime,"yyyy-MM-dd HH:mm:ss");
                    long closeTimeMill = DateHelper.stringToLong(closeTime,"yyyy-MM-dd HH:mm:ss");
                    if(status.equals("WAIT_PAY")){
                        mRemainTimeView.setVisibility(View.VISIBLE);
                        // A close time at or before the server's current time means the payment
                        // window has ended, so the price block is hidden and the cancel menu is
                        // not labelled.
                        if(closeTimeMill<=curTimeMill){
                            mRemainTimeView.setText("订单已关闭");
                            mPriceLayout.setVisibility(View.GONE);
                        }else {
                            // The menu is labelled for cancelling only in this branch, an unpaid
                            // order that is still open.
                            mActionBarLayout.setMenuText("取消");
                            // Uses server time on both sides, so a wrong device clock does not
                            // change the countdown length.
                            startCountTimeDown(closeTimeMill - curTimeMill);
                            mPriceLayout.setVisibility(View.VISIBLE);
                            mPriceView.setText("￥"+mOrderData.getTotalPrice());
                            mPayLayout.setVisibility(View.VISIBLE);
                            mRealPriceView.setText("实付金额\n"+mOrderData.getTotalPrice()+"元");
                        }
                    }else if(status.equals("PAID")){
                        mRemainTimeView.setVisibility(View.GONE);
                        mPaidLayout.setVisibility(View.VISIBLE);
                        mPayTimeView.setText(mOrderData.getPayTime());
                        mPayPriceView.setText(mOrderData.getPayPrice()+"元");
                        mPriceView.setText("￥"+mOrderData.getTotalPrice());
                        mAdLayout.setVisibility(View.VISIBLE);
                        // Placement status labels the ad view; values other than the four listed
                        // leave its text unchanged.
                        String adstatus = mOrderData.getStatus();
                        mPayLayout.setVisibility(View.GONE);
                        if(adstatus.equals("WAITING_SERVE")){
                            mAdView.setText("待投放");
                        }else if(adstatus.equals("IN_SERVE")){
                            mAdView.setText("投放中");
                        }else if(adstatus.equals("TRADE_CANCELLED")){
                            mAdView.setText("已取消");
                        }else if(adstatus.equals("TRADE_FINISHED")){
                            mAdView.setText("已完成");
                        }
                    }else if(status.equals("NOT_PAY")){
                        mRemainTimeView.setVisibility(View.GONE);
                        mPaidLayout.setVisibility(View.GONE);
                        mPayLayout.setVisibility(View.GONE);
                        mPayTimeView.setText(mOrderData.getPayTime());
                        mPayPriceView.setText(mOrderData.getPayPrice()+"元");
                        mPriceView.setText("￥"+mOrderData.getTotalPrice());
                        mAdLayout.setVisibility(View.VISIBLE);
                        mAdView.setText("已取消");
                        mMaterialView.setClickable(false);
                    }

                }else{
                    // On a server-side failure the server's own message is toasted and no view
                    // changes.
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String pResult) {
                ToastHelper.showNetWarn();
            }
        });
    }

    /**
     * 开始倒计时，每秒显示一次剩余时间
     * @param millisInFuture 预计时间，以毫秒为单位
     */
    public void startCountTimeDown(long millisInFuture){
        // Ticks once a second; for 5,000 ms left, onTick runs at about 5,000, 4,000, 3,000, 2,000
        // and 1,000 ms, then onFinish shows the auto-cancel text.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millsLeft) {
                // Only positive remaining times are formatted into the countdown text.
                if(millsLeft>0){
                    mRemainTimeView.setText(TimeHelper.getRemainingRealTime(millsLeft)+"后订单自动取消");
                }
            }
            @Override
            public void onFinish() {
                mRemainTimeView.setText("订单已自动取消");
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onClickMenu() {
        // The dialog is kept in a field so the callback below can dismiss it after either choice.
        commonDialog = new CommonDialog(this, "确定取消此订单吗？", "确定", new CommonDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // The cancel request is sent only when the user confirms; the dialog is
                    // dismissed in both cases.
                    mOrderRequest.cancelOrder(mOrderCode, new IGsonResponse<BaseStatus>() {
                        @Override
                        public void onSuccess(BaseStatus model, ArrayList<BaseStatus> data, String message) {
                            if(model.isSuccess()){
                                // After a successful cancel the progress dialog stays up for 1,800
                                // ms, then a toast is shown and the activity finishes, returning
                                // to the previous screen.
                                progressDialog.show();
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable(){
                                    public void run() {
                                        ToastHelper.showToast("订单已取消");
                                        progressDialog.dismiss();
                                        finish();
                                    }
                                }, 1800);
                            }else{
                                // A failed cancel shows the error field rather than the message
                                // field used by refresh().
                                ToastHelper.showToast(model.getError());
                            }
                        }
                        @Override
                        public void onError(String pResult) {
                            ToastHelper.showNetWarn();
                        }
                    });
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Until refresh has loaded the order there is nothing to open; the offline and pay views
        // stay hidden until then.
        if (mOrderData == null) {
            return;
        }
        switch (view.getId()){
            case R.id.name:
                // Opens the screen detail with the screen's self code and name taken from the
                // loaded order.
                ScreenDetailActivity.launch(mOrderData.getScreenSelfCode(),mOrderData.getScreenName(),this);
                break;
            case R.id.materialStatus:
                String status = mOrderData.getMaterialStatus();
                // Copied into final locals so the anonymous list-dialog listener can capture them.
                final String orderCode = mOrderData.getCode();
                final String screenNum = mOrderData.getScreenSelfCode();
                // Once material is approved the tap does nothing, which matches the unclickable
                // state set in refresh().
                if(!status.equals("SUCCESS")){
                    DialogHelper.showListDialog(this, "请选择上传素材类型", new String[]{"视频", "图片", "文字", "联系客服上传"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The which index follows the option array order: 0 video, 1 image, 2
                            // text, 3 opens customer service instead of an upload screen.
                            if(which==0)
                                UploadMaterialActivity.launch(UploadMaterialActivity.VIDEO,OrderDetailActivity.this,orderCode,screenNum);
                            else if(which==1)
                                UploadMaterialActivity.launch(UploadMaterialActivity.IMG,OrderDetailActivity.this,orderCode,screenNum);
                            else if(which==2)
                                UploadMaterialActivity.launch(UploadMaterialActivity.TXT,OrderDetailActivity.this,orderCode,screenNum);
                            else if(which==3) ServiceActivity.launch(OrderDetailActivity.this);
                        }
                    });
                }
                break;
            case R.id.offline:
                // This local dialog shadows the commonDialog field, so its callback dismisses
                // through the dialog parameter instead.
                final CommonDialog commonDialog = new CommonDialog(this,"客服电话：13800000000","联系客服", new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if(confirm){
                            ServiceActivity.launch(OrderDetailActivity.this);
                        }
                        dialog.dismiss();
                    }
                });
                commonDialog.show();
                break;
            case R.id.pay:
                // Payment opens with the order's total price and code; the new pay status appears
                // through the onRestart refresh when the user returns.
                PayActivity.launch(this,mOrderData.getTotalPrice(),mOrderData.getCode());
                break;
        }
    }
}
