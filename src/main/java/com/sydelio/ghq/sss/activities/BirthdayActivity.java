/*
 * Collects an optional birthday and adds it to a shared bundle before moving on to AreaActivity.
 * Tapping the image or the text opens a date picker preset to 1 January 1990. The chosen date is
 * shown as year/month/day text and stored separately as yyyy-MM-dd. Next requires a date to have
 * been picked, while cancel stores null under "birthday". The bundle lives in a static field that
 * launch sets; when the process was killed in between, onCreate takes it back from the intent's
 * extras.
 */
package com.sydelio.ghq.sss.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BirthdayActivity extends MyActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public static Activity instance;

    public static void launch(Context context, Bundle bundle) {
        // onClick later writes "birthday" into this same bundle and passes it on, so it must be
        // set before the activity is created.
        mbundle = bundle;
        ActivityHelper.changeActivity(context, bundle, BirthdayActivity.class);
    }

    private static Bundle mbundle;

    ImageView mBirthdayImage;
    TextView mBirthdayView;
    /**
     * Holds the normalized yyyy-MM-dd value, written only by onDateSet; stays "" until a date
     * parses.
     */
    String birthday="";
    ImageView mNextImage;
    ImageView mJump;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthay);
        instance = this;
        if (mbundle == null) {
            mbundle = getIntent().getExtras();
        }
        mBirthdayImage = findViewById(R.id.birthdayImage);
        mBirthdayImage.setOnClickListener(this);
        new ActionBarLayout(this, findViewById(R.id.include_action_bar), "个人信息");


        mBirthdayView = findViewById(R.id.birthdayText);
        mBirthdayView.setOnClickListener(this);


        mNextImage = findViewById(R.id.btn_next);
        mNextImage.setOnClickListener(this);

        mJump = findViewById(R.id.btn_cancel);
        mJump.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Checks the displayed text rather than birthday; that text is filled only through
                // showBirthday after a date is set.
                if(TextUtils.isEmpty(mBirthdayView.getText().toString())){
                    ToastHelper.showToast("请选择出生日期");
                }else {
                    mbundle.putString("birthday",birthday);
                    AreaActivity.launch(this, mbundle);
                }
                break;
            case R.id.birthdayImage:
            case R.id.birthdayText:
                // DatePickerDialog months are zero-based, so 1990, 0, 1 presets 1 January 1990.
                DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert, this, 1990, 0, 1);
                dialog.show();
                break;
            case R.id.btn_cancel:
                // Skipping still forwards the bundle, with a null birthday, so AreaActivity is
                // reached either way.
                mbundle.putString("birthday",null);
                AreaActivity.launch(this, mbundle);
                break;
        }
    }

    public void showBirthday(String s) {
        mBirthdayView.setVisibility(View.VISIBLE);
        mBirthdayImage.setVisibility(View.INVISIBLE);
        mBirthdayView.setText(s);
    }

    public void hideBirthday() {
        mBirthdayView.setVisibility(View.GONE);
        mBirthdayImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        ToastHelper.showToast(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
        String showBirthday=year + "年" + (month + 1) + "月" + dayOfMonth + "日";
        // month + 1 undoes the zero-based month; for 1990, month 4, day 7 this gives "1990-5-7",
        // which parse then format turns into the padded "1990-05-07".
        String beforFomat=year + "-" + (month + 1) + "-" + dayOfMonth;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date temp_date;
        try {
            temp_date=format.parse(beforFomat);
            birthday=format.format(temp_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        showBirthday(showBirthday);
    }
}
