/*
 * The app's main screen: the bottom bar switches between the home, near, order and mine tabs
 * (each added once, then shown or hidden), its centre button opens IPushNumberActivity, and the
 * order and mine tabs need a logged-in user (after a logout it comes back on the home tab). Once the home tab's view exists it asks AMap for the
 * location and hands a fix on to AppConfig and to the home tab's "sAMapLocation" broadcast.
 */
package com.sydelio.ghq.sss;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.helpers.PermissionHelper;
import cn.ralrovo.helpers.ToastHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.sydelio.ghq.sss.activities.IPushNumberActivity;
import com.sydelio.ghq.sss.activities.LoginActivity;
import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.fragments.FragmentHome;
import com.sydelio.ghq.sss.fragments.FragmentMine;
import com.sydelio.ghq.sss.fragments.FragmentNear;
import com.sydelio.ghq.sss.fragments.FragmentOrder;
import com.sydelio.ghq.sss.helpers.AMapHelper;
import com.sydelio.ghq.sss.widget.BottomNavLayout;

public class MainActivity extends MyActivity implements BottomNavLayout.OnItemSelectListener, AMapLocationListener {
    /**
     * Request code passed to PermissionHelper and checked again in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_LOCATION = 1;
    /**
     * Fragment tags are the bottom-bar positions as strings. There is no "2" because that position
     * opens IPushNumberActivity instead of showing a tab.
     */
    static final String[] TABS = {"0", "1", "3", "4"};

    public BottomNavLayout mBottomNavLayout;
    /**
     * The tab shown last. Position 2 is never stored here, and a refused 3 or 4 leaves the
     * previous value in place.
     */
    int mCurrentPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mBottomNavLayout = new BottomNavLayout(findViewById(R.id.bottomNav));
        mBottomNavLayout.setOnItemSelectListener(this);
        mBottomNavLayout.clickMenu(0);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 首页的视图已建好（它注册了定位广播），再开始定位
        if (!PermissionHelper.needPermission(this, PermissionHelper.PERMISSION_ACCESS_FINE_LOCATION, REQUEST_PERMISSION_LOCATION)) {
            // If permission is still needed, location instead starts from
            // onRequestPermissionsResult once the permission is granted.
            AMapHelper.getLocationChanged(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 退出登录后回到首页，不停留在需要登录的页面
        if (mCurrentPosition > 2 && !AppGlobalHelper.getInstance().isLogin()) {
            // The only positions above 2 are 3 and 4, the two tabs that need a login.
            mBottomNavLayout.clickMenu(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            if (PermissionHelper.isGrant(grantResults)) {
                AMapHelper.getLocationChanged(this);
            } else {
                // When permission is refused, the home tab is refreshed without a fix, the same as
                // after a failed fix.
                getHome().refresh();
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix counts only when it is non-null and its error code is LOCATION_SUCCESS. It is then
        // stored in AppConfig's static fields.
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            AppConfig.sAMapLocation = aMapLocation;
            AppConfig.sLat = aMapLocation.getLatitude();
            AppConfig.sLon = aMapLocation.getLongitude();
            // The action and the extra key are both "sAMapLocation", so a receiver must register
            // for that action to get the fix.
            Intent intent = new Intent("sAMapLocation");
            intent.putExtra("sAMapLocation", aMapLocation);
            sendBroadcast(intent);
        } else {
            // 定位失败，首页按已有的城市加载
            getHome().refresh();
        }
    }

    @Override
    public void onItemSelect(int position) {
        if (position == 2) {
            ActivityHelper.changeActivity(this, null, IPushNumberActivity.class);
            return;
        }
        if ((position == 3 || position == 4) && !AppGlobalHelper.getInstance().isLogin()) {
            LoginActivity.launch(this);
            ToastHelper.showToast("请先登录");
            // Asks the bar to select the tab that was showing before; mCurrentPosition is left
            // unchanged.
            mBottomNavLayout.clickMenu(mCurrentPosition);
            return;
        }
        mCurrentPosition = position;
        showTab(position);
    }

    /**
     * 显示该位置的页面（第一次显示时添加），隐藏其余页面
     */
    void showTab(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Tags are String.valueOf(position), the same strings as in TABS, so a fragment added once
        // is found again here.
        Fragment fragment = manager.findFragmentByTag(String.valueOf(position));
        for (String tag : TABS) {
            Fragment item = manager.findFragmentByTag(tag);
            // Every other added tab is hidden rather than removed, so its state survives a switch.
            if (item != null && item != fragment) transaction.hide(item);
        }
        if (fragment == null) {
            // Position 4, or any value other than 0, 1 and 3, falls through to FragmentMine.
            if (position == 0) fragment = FragmentHome.newInstance();
            else if (position == 1) fragment = FragmentNear.newInstance();
            else if (position == 3) fragment = FragmentOrder.newInstance(false);
            else fragment = FragmentMine.newInstance();
            transaction.add(R.id.container, fragment, String.valueOf(position));
        } else {
            transaction.show(fragment);
        }
        // The transaction runs at once, so a findFragmentByTag call right after it sees the
        // result, and it does not throw if the state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    FragmentHome getHome() {
        // Returns null until tab 0 has been added.
        return (FragmentHome) getSupportFragmentManager().findFragmentByTag("0");
    }

    @Override
    public void onBackPressed() {
        // Back never steps between tabs; it goes straight to ActivityHelper.exitApp.
        ActivityHelper.exitApp();
    }
}
