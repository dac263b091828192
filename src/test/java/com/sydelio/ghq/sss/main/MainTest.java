/*
 * Steps the main-screen tests share: opening the main screen as the app does (after the advert),
 * answering its location request (refused, or a fix as AMap hands it over), reading its tabs and
 * counting the rows of a list.
 */
package com.sydelio.ghq.sss.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.sydelio.ghq.sss.MainActivity;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.testing.AppTest;

public abstract class MainTest extends AppTest {

    protected MainActivity main;

    /** Opens the main screen; the home tab shows and the screen asks for the location permission. */
    protected MainActivity openMain() {
        main = start(MainActivity.class);
        return main;
    }

    /** Opens the main screen, refuses the location permission, and waits for the home tab to load. */
    protected MainActivity openMainWithoutFix() {
        openMainWithoutFixAnswer();
        waitForHome();
        return main;
    }

    protected void openMainWithoutFixAnswer() {
        openMain();
        main.onRequestPermissionsResult(MainActivity.REQUEST_PERMISSION_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    protected void waitForHome() {
        waitFor("the home tab's count", () -> text(main, R.id.near_ad_count).startsWith("附近共有"));
        waitFor("the hot screens", () -> ((RecyclerView) main.findViewById(R.id.ad_recycler)).getAdapter().getItemCount() > 0);
    }

    /** A location as AMap hands it over. */
    protected static AMapLocation fix(String city, double lat, double lon) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(0);
        location.setCity(city);
        location.setProvince(city);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T tab(int position) {
        return (T) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }
}
