/*
 * Small working replacement (stubs/) for the city picker: a dialog at the bottom of the screen
 * with a province list, the picked province's cities and the picked city's districts (from the
 * Regions data), opened on the config's default region. 确定 hands the three picks to the
 * OnCityItemClickListener, 取消 or back calls its onCancel.
 */
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.Collections;
import java.util.List;

public class CityPickerView {
    private Context mContext;
    private CityConfig mConfig = new CityConfig.Builder().build();
    private OnCityItemClickListener mListener;

    private ListView mProvinceList, mCityList, mDistrictList;
    private ProvinceBean mProvince;
    private CityBean mCity;
    private DistrictBean mDistrict;

    public void init(Context context) {
        mContext = context;
    }

    public void setConfig(CityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker() {
        // This stub shows a plain Dialog with three ListViews, unlike the library's popup of
        // wheels, so a province, city or district changes only when its row is tapped, not when it
        // is scrolled to the centre.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        TextView cancel = barText("取消", Color.GRAY);
        TextView title = barText(mConfig.getTitle(), Color.BLACK);
        TextView confirm = barText("确定", Color.parseColor(mConfig.getConfirmTextColor()));
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout lists = new LinearLayout(mContext);
        mProvinceList = addList(lists);
        mCityList = addList(lists);
        mDistrictList = addList(lists);
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(44) * mConfig.getVisibleItems()));

        List<ProvinceBean> provinces = Regions.load();
        showList(mProvinceList, provinces, indexOf(provinces, mConfig.getDefaultProvinceName()));
        mProvinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickProvince((ProvinceBean) parent.getItemAtPosition(position), null, null);
            }
        });
        mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickCity((CityBean) parent.getItemAtPosition(position), null);
            }
        });
        mDistrictList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDistrict = (DistrictBean) parent.getItemAtPosition(position);
            }
        });
        pickProvince(provinces.get(Math.max(0, indexOf(provinces, mConfig.getDefaultProvinceName()))),
                mConfig.getDefaultCityName(), mConfig.getDefaultDistrict());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onSelected(mProvince, mCity, mDistrict);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private void pickProvince(ProvinceBean province, String cityName, String districtName) {
        mProvince = province;
        List<CityBean> cities = province.getCityList();
        int index = Math.max(0, indexOf(cities, cityName));
        showList(mCityList, cities, index);
        pickCity(cities.get(index), districtName);
    }

    private void pickCity(CityBean city, String districtName) {
        mCity = city;
        List<DistrictBean> districts = city.getDistrictList() == null
                ? Collections.<DistrictBean>emptyList() : city.getDistrictList();
        int index = Math.max(0, indexOf(districts, districtName));
        showList(mDistrictList, districts, index);
        mDistrict = districts.isEmpty() ? null : districts.get(index);
    }

    private static int indexOf(List<?> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private void showList(ListView list, List<?> items, int checked) {
        list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_activated_1, items));
        if (checked >= 0 && checked < items.size()) {
            list.setItemChecked(checked, true);
            list.setSelection(checked);
        }
    }

    private ListView addList(LinearLayout parent) {
        ListView list = new ListView(mContext);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        parent.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return list;
    }

    private TextView barText(String text, int color) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
