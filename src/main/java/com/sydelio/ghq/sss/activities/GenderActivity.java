/*
 * One step of a profile setup flow: the user picks boy or girl, and the choice is written as
 * "gender" into a bundle passed along to BirthdayActivity. The bundle is a static field set by
 * launch and mutated in onClick; when the process was killed in between, onCreate takes it back
 * from the intent's extras. Boy is preselected on screen and in the gender field. Skipping always
 * records "0".
 */
package com.sydelio.ghq.sss.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;

public class GenderActivity extends MyActivity implements View.OnClickListener {
    public static Activity instance;

    /**
     * Holds the same Bundle object that launch received, so the "gender" key written here is added
     * to that bundle and then forwarded. After the process was killed it holds the intent's extras.
     */
    private static Bundle mbundle;

    ImageView mBoyAvatarImage;
    ImageView mGirlAvatarImage;

    ImageView mGenderImage;

    ImageView mNextImage;

    ImageView mJump;

    /**
     * Coded as "0" for boy and "1" for girl. It starts at "0" to match the boy avatar activated in
     * onCreate.
     */
    String gender = "0";

    public static void launch(Context context, Bundle bundle) {
        mbundle = bundle;
        ActivityHelper.changeActivity(context, bundle, GenderActivity.class);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gender);
        instance = this;
        if (mbundle == null) {
            mbundle = getIntent().getExtras();
        }
        new ActionBarLayout(this, findViewById(R.id.include_action_bar), "个人信息");

        mBoyAvatarImage = findViewById(R.id.boy);
        mBoyAvatarImage.setActivated(true);
        mBoyAvatarImage.setOnClickListener(this);
        mGirlAvatarImage = findViewById(R.id.girl);
        mGirlAvatarImage.setOnClickListener(this);

        mGenderImage = findViewById(R.id.genderImage);

        mNextImage = findViewById(R.id.btn_next);
        mNextImage.setOnClickListener(this);


        mJump = findViewById(R.id.btn_cancel);
        mJump.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boy:
                clickBoy();
                break;
            case R.id.girl:
                clickGirl();
                break;
            case R.id.btn_next:
                // Forwards whichever choice is current. Without any tap, the default "0" is sent.
                mbundle.putString("gender", gender);
                BirthdayActivity.launch(this, mbundle);
                break;
            case R.id.btn_cancel:
                // Skipping ignores any selection and always records "0", the same value as boy.
                mbundle.putString("gender", "0");
                BirthdayActivity.launch(this, mbundle);
                break;

        }
    }

    /**
     * Clears both avatars so that the click handlers can then activate exactly one of them.
     */
    public void initGender() {
        mBoyAvatarImage.setActivated(false);
        mGirlAvatarImage.setActivated(false);
    }

    public void clickBoy() {
        initGender();
        gender = "0";
        mBoyAvatarImage.setActivated(true);
        mGenderImage.setImageResource(R.drawable.image_boy);
    }

    public void clickGirl() {
        initGender();
        gender = "1";
        mGirlAvatarImage.setActivated(true);
        mGenderImage.setImageResource(R.drawable.image_girl);
    }

}
