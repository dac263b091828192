/*
 * Handles the city step of the profile. Gender and birthday arrive as intent extras, the city list
 * is fetched from the server and shown by name, and a tap sends all three to the user update call.
 * The adapter and mListCities are filled in the same order, so a row position is also the index
 * into the city list. On a successful update it closes the login, gender and birthday screens
 * through their static instances, then itself.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ralrovo.cityPickerList.model.City;
import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.CityWrapper;
import com.sydelio.ghq.sss.data.UserWrapper;
import com.sydelio.ghq.sss.helpers.CityList;
import com.sydelio.ghq.sss.request.AreaRequest;
import com.sydelio.ghq.sss.request.UserRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次登录资料的最后一步：选择城市，连同性别、生日一起保存，然后关闭整个资料流程
 */
public class AreaActivity extends MyActivity implements AdapterView.OnItemClickListener {
    ListView mListView;
    ArrayAdapter<String> mAdapter;
    /**
     * Starts empty and is replaced whole by each successful load. Until then the list view has no
     * rows, so onItemClick cannot fire.
     */
    List<City> mListCities = new ArrayList<>();
    AreaRequest mAreaRequest = new AreaRequest();
    UserRequest mUserRequest = new UserRequest();
    /**
     * Read once from the launch extras. Either is null when the caller's bundle did not contain
     * it.
     */
    String mGender, mBirthday;

    public static void launch(Context context, Bundle bundle) {
        ActivityHelper.changeActivity(context, bundle, AreaActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        new ActionBarLayout(this, "个人信息");
        mGender = getIntent().getStringExtra("gender");
        mBirthday = getIntent().getStringExtra("birthday");

        mListView = findViewById(R.id.list);
        // Holds only the names. The City objects stay in mListCities, index for index.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mAreaRequest.getCityList(new IGsonResponse<CityWrapper>() {
            @Override
            public void onSuccess(CityWrapper model, ArrayList<CityWrapper> list, String json) {
                if (model.isSuccess()) {
                    mListCities = CityList.getList(model.getData());
                    // Clearing first makes a repeated load replace the names instead of appending
                    // a second copy.
                    mAdapter.clear();
                    for (City city : mListCities) {
                        mAdapter.add(city.getName());
                    }
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                ToastHelper.showNetWarn();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mListCities directly. The chosen city's name, the birthday and the
        // gender fill three arguments, and the first and fifth are sent as null.
        mUserRequest.update(null, mListCities.get(position).getName(), mBirthday, mGender, null, new IGsonResponse<UserWrapper>() {
            @Override
            public void onSuccess(UserWrapper model, ArrayList<UserWrapper> list, String json) {
                if (model.isSuccess()) {
                    // 资料流程结束，关闭登录、性别、生日页
                    if (LoginActivity.instance != null) {
                        LoginActivity.instance.finish();
                    }
                    // Each screen is null-checked on its own, so a screen that is not open does
                    // not stop the others from closing or this one from finishing.
                    if (GenderActivity.instance != null) {
                        GenderActivity.instance.finish();
                    }
                    if (BirthdayActivity.instance != null) {
                        BirthdayActivity.instance.finish();
                    }
                    finish();
                } else {
                    // A rejected update keeps this screen open so another city can be tapped.
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                ToastHelper.showNetWarn();
            }
        });
    }
}
