/*
 * Shows a city picker fed by two server requests and returns the chosen city's name and code to
 * the caller. onCreate copies any location already stored in AppConfig into the inherited
 * located-city fields. refresh then asks for hot cities and for the full list grouped by first
 * letter. Both callbacks write into lists inherited from BaseCityPickerActivity; the full-list
 * callback pushes the lists and the location state to the adapter, and the hot-city callback has
 * the adapter redraw the hot cities it shares. A tap reaches
 * dismiss, which packs the name and code into a result Intent and finishes; a relocate request
 * re-reads the stored location after a delay.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import cn.ralrovo.cityPickerList.BaseCityPickerActivity;
import cn.ralrovo.cityPickerList.model.City;
import cn.ralrovo.cityPickerList.model.HotCity;
import cn.ralrovo.cityPickerList.model.LocateState;
import cn.ralrovo.cityPickerList.model.LocatedCity;
import cn.ralrovo.helpers.ListHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.CityData;
import com.sydelio.ghq.sss.data.CityWrapper;
import com.sydelio.ghq.sss.data.HotCityWrapper;
import com.sydelio.ghq.sss.request.AreaRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * （区域城市 列表）
 */
public class AreaListActivity extends BaseCityPickerActivity {

    /**
     * Shared by both requests in refresh, whose callbacks may arrive in either order.
     */
    AreaRequest mAreaRequest = new AreaRequest();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before refresh so that mLocatedCity and locateState already hold any stored
        // location when the city-list callback hands locateState to the adapter. setLocatedCity
        // never reads its argument, so null is passed.
        setLocatedCity(null);
        refresh();
    }

    /**
     * 点击城市 回调
     *
     * @param position
     * @param data     选中的城市数据
     */
    @Override
    public void dismiss(int position, City data, boolean haveCode) {
        // A null city does nothing and the picker stays open. When haveCode is true the code comes
        // from the city itself; otherwise only the name is taken from it and the code is looked up
        // among mHotCities.
        if (data != null) {
            Intent intent = new Intent();
            if (haveCode) {
                intent.putExtra("name", data.getName());
                intent.putExtra("code", data.getCode());
            } else {
                intent.putExtra("name", data.getName());
                // Linear scan by exact name where every match overwrites the extra. Two hot cities
                // with the same name return the later one's code, and no match leaves the Intent
                // with a name but no "code" extra.
                for (HotCity item: mHotCities) {
                    if (item.getName().equals(data.getName())) {
                        intent.putExtra("code", item.getCode());
                    }
                }
            }
            // RESULT_OK with this Intent goes back to the activity that started this one for a
            // result, and finish closes the picker right after a non-null pick.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 重新定位 回调
     */
    @Override
    public void locate() {
        // No new fix is requested. After 2000 ms on a Handler bound to the calling thread's
        // looper, AppConfig.sAMapLocation is re-read through setLocatedCity and the outcome is
        // reported. If the stored location is still null, locationChanged receives the previous
        // mLocatedCity and locateState unchanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setLocatedCity(null);
                locationChanged(mLocatedCity, locateState);
            }
        }, 2000);
    }

    /**
     * 定位完成 回调
     *
     * @param location
     */
    @Override
    public void setLocatedCity(LocatedCity location) {
        // The located city is built from the city and province of AppConfig.sAMapLocation, with
        // the code fixed to "-1". When that location is null nothing is assigned, so earlier
        // values of mLocatedCity and locateState stay as they were.
        if (AppConfig.sAMapLocation != null)
        {
            mLocatedCity = new LocatedCity(AppConfig.sAMapLocation.getCity(),AppConfig.sAMapLocation.getProvince(), "-1");
            // 定位成功
            locateState = LocateState.SUCCESS;
        }
    }

    /**
     * 热门城市 回调
     *
     * @param data
     */
    @Override
    public void setHotCities(List<HotCity> data) {
        // Plain assignment. refresh passes mHotCities itself, so the reference does not change; the
        // hot-city callback redraws the adapter afterwards.
        mHotCities = data;
    }

    /**
     * 城市列表 回调
     *
     * @param data
     */
    @Override
    public void setListCities(List<City> data) {
        // Same as setHotCities: refresh passes mListCities itself.
        mListCities = data;
    }

    /**
     * 刷新城市数据
     */
    @Override
    public void refresh() {
        // The hot-city callback refills mHotCities in place, the list the adapter already holds,
        // and then redraws the adapter, so the hot cities show in whatever order the two answers
        // arrive. mAdapter.updateData in the city-list callback below also shows whatever
        // mHotCities holds at that moment.
        mAreaRequest.getHotCity(new IGsonResponse<HotCityWrapper>() //加载热门城市
        {
            @Override
            public void onSuccess(HotCityWrapper model, ArrayList<HotCityWrapper> list, String string)
            {
                // The list is cleared before the validity check, so a successful response with an
                // empty or invalid data list leaves mHotCities empty, and either way the adapter
                // redraws. A failed response keeps the old entries and shows the server message.
                if (model.isSuccess())
                {
                    mHotCities.clear();
                    if (ListHelper.isValidList(model.getData())) {
                        for (com.sydelio.ghq.sss.data.City item: model.getData()) {
                            // Each server item becomes a HotCity built from item_name and
                            // item_code.
                            mHotCities.add(new HotCity(item.getItem_name(), "", item.getItem_code()));
                        }
                        setHotCities(mHotCities);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            // A network failure here shows nothing and leaves mHotCities as it was.
            @Override
            public void onError(String string) {

            }
        });

        mAreaRequest.getCityList(new IGsonResponse<CityWrapper>() //加载首字母区域列表
        {
            @Override
            public void onSuccess(CityWrapper model, ArrayList<CityWrapper> list, String string)
            {
                // Only a successful response clears mListCities, so a rebuild never stacks on top
                // of earlier entries.
                if (model.isSuccess())
                {
                    mListCities.clear();
                    // CityData holds one list per initial letter. The blocks below append the
                    // letters in fixed order A to Z, keep server order inside each letter and skip
                    // any letter whose list fails ListHelper.isValidList. Example: A holding [a1,
                    // a2], B invalid and C holding [c1] yields [a1, a2, c1].
                    CityData data = model.getData();
                    if (ListHelper.isValidList(data.getA())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getA()) {
                            // Every letter block uses this same mapping. The code stored here is
                            // what dismiss reads through getCode when haveCode is true.
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getB())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getB()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getC())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getC()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getD())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getD()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getE())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getE()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getF())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getF()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getG())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getG()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getH())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getH()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getI())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getI()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getJ())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getJ()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getK())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getK()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getL())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getL()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getM())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getM()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getN())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getN()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getO())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getO()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getP())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getP()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getQ())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getQ()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getR())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getR()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getS())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getS()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getT())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getT()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getU())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getU()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getV())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getV()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getW())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getW()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getX())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getX()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getY())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getY()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    if (ListHelper.isValidList(data.getZ())) {
                        for (com.sydelio.ghq.sss.data.City item: data.getZ()) {
                            mListCities.add(new City(item.getItem_name(), "", item.getItem_first_spell(), item.getItem_code()));
                        }
                    }
                    // Passes the same list back. setAllCities runs before updateData, which reads
                    // mAllCities, so the adapter gets the rebuilt list together with the current
                    // mHotCities and the locateState set by setLocatedCity.
                    setListCities(mListCities);
                    setAllCities();
                    mAdapter.updateData(mAllCities, mHotCities, locateState);
                }
                else
                {
                    // On a failed response the previous mListCities is kept, the adapter is not
                    // updated, and the server message is shown.
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String string) {
                // Shows the shared network warning and leaves all lists and the adapter unchanged.
                ToastHelper.showNetWarn();
            }
        });
    }
}
