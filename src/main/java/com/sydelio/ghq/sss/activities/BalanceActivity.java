/*
 * Shows a balance screen built from three amounts passed in the launch Intent, with links to a
 * detail list and to recharging. launch packs the balance, recharge and present amounts under
 * fixed keys. onCreate reads them back with the same keys, defaulting each to 0, and writes them
 * into three text views.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.request.OrderRequest;

public class BalanceActivity extends MyActivity {
    TextView tv_balance;
    TextView tv_recharge;
    TextView tv_giveFee;
    TextView tv_submit;
    OrderRequest mOrderRequest = new OrderRequest();

    double mblance = 0;
    double mRechargeFee = 0;
    double mPresentFee = 0;

    /**
     * The keys "balance", "recharge" and "present" must match the reads in onCreate; an activity
     * started any other way shows 0 for all three.
     */
    public static void launch(Context context, double blance, double recharge, double present) {
        Bundle bundle = new Bundle();
        bundle.putDouble("balance", blance);
        bundle.putDouble("recharge", recharge);
        bundle.putDouble("present", present);
        ActivityHelper.changeActivity(context, bundle, BalanceActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        tv_balance = findViewById(R.id.balance);
        tv_recharge = findViewById(R.id.recharge);
        tv_giveFee = findViewById(R.id.give);
        tv_submit = findViewById(R.id.submit);

        mblance = getIntent().getDoubleExtra("balance", 0);
        mRechargeFee = getIntent().getDoubleExtra("recharge", 0);
        mPresentFee = getIntent().getDoubleExtra("present", 0);

        // Concatenation uses Java's double formatting, so 10 shows as "10.0" and 12.5 as "12.5".
        // The two lower views add a label on a second line.
        tv_balance.setText("" + mblance);
        tv_recharge.setText("" + mRechargeFee + "\n充值余额（元）");
        tv_giveFee.setText("" + mPresentFee + "\n赠送余额(元)");

        ActionBarLayout actionBarLayout = new ActionBarLayout(this, findViewById(R.id.include_action_bar), "余额", false,
                new ActionBarLayout.OnClickMenuListener() {
                    @Override
                    public void onClickMenu() {
                        // The 明细 menu opens the balance detail screen with argument 1.
                        BlanceDetailActivity.launch(BalanceActivity.this, 1);
                    }
                });
        actionBarLayout.setMenuText("明细");
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RechargeActivity.launch(BalanceActivity.this);
            }
        });
    }

    public void refresh() {

    }
}
