/*
 * Invoice application form for an order: it takes an order string and a total amount from the
 * intent extras and builds labelled rows from one repeated row layout. The user picks the invoice
 * title type with two toggles, which record the choice in selectIndex. The user picks a region
 * with CityPickerView, whose listener stores the province, city and district names and ids in
 * fields and writes them into the area text. On submit, doOk checks the fields in a fixed order
 * and maps selectIndex to a type string. It sends the request only when the user is logged in,
 * then reads the raw JSON reply to decide between finishing and showing the error with its status
 * code.
 */
package com.sydelio.ghq.sss.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.helpers.InputCheckHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.request.PushBillRequest;

import java.util.ArrayList;

public class PushBillActivity extends MyActivity {

    ActionBarLayout mActionBarLayout;

    //发票抬头类型
    private LinearLayout ln_selset1, ln_selset2;
    private ImageView img_select1, img_select2;


    /**
     * Each of these views is one include of a shared row layout, so its inner EditText or TextView
     * has the same id in every row; lookups must be scoped to the row view, not the activity.
     */
    private View view_billName, view_billNumber, view_billContent, view_billMoney;
    private EditText et_billName;
    private EditText et_billNumber;
    private TextView tv_billNumberTitle;
    private TextView tv_billContent, tv_billContentTitle;
    private TextView tv_billMoney, tv_billMoneyTitle;

    //发票附加信息
    private View view_billMoreMessage;
    private EditText et_billMoreMessage;
    private TextView tv_billMoreMessageTitle;

    //收件人信息
    private View view_billReciver, view_billReciverNumber, view_billReciverArea, view_billReciverMoreMessage;
    private EditText et_billReciver, et_billReciverNumber;
    private TextView tv_billReciverTitle, tv_billReciverNumberTitle, tv_billReciveAreaTitle;
    private TextView tv_billReciveArea;
    private EditText et_billReciverMoreMessage;
    private TextView tv_billReciverMoreMessageTitle;


    private Button bt_ok;


    /**
     * initView sets this picker up in a fixed order: init with the activity, build mCityConfig,
     * apply it, then attach the listener.
     */
    private CityPickerView mCityPickerView = new CityPickerView();
    private CityConfig mCityConfig;
    private MyOnCityItemClickListener mMyOnCityItemClickListener = new MyOnCityItemClickListener();

    /**
     * The names seed the picker's initial and default selection. The codes stay empty until the
     * listener receives a selection, and those codes are what pushBill sends.
     */
    private String mProvince = "北京市";
    private String mCity = "北京市";
    private String mDistrict = "东城区";
    private String mProvinceCode = "";
    private String mCityCode = "";
    private String mDistrictCode = "";
    /**
     * 1 means company title and 2 means personal title; only doOk reads it, to choose billType.
     */
    private int selectIndex = 1;
    /**
     * orderString and totalMoney come from the extras and are sent unchanged; billType is filled
     * in doOk just before the request.
     */
    private String orderString = "", totalMoney = "", billType = "";
    PushBillRequest pushBillRequest = new PushBillRequest();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushbill);
        mActionBarLayout = new ActionBarLayout(this, "发票信息");
        // Expects extras under "ORDER" and "TOTALMONEY"; the amount is shown in the money row and
        // also submitted as is.
        Bundle bundle = getIntent().getExtras();
        orderString = bundle.getString("ORDER");
        totalMoney = bundle.getString("TOTALMONEY");
        initView();


    }

    private void initView() {
        ln_selset1 = findViewById(R.id.pushbill_ln_select1);
        ln_selset2 = findViewById(R.id.pushbill_ln_select2);
        img_select1 = findViewById(R.id.pushbill_img_select1);
        img_select2 = findViewById(R.id.pushbill_img_select2);


        //发票抬头
        view_billName = findViewById(R.id.pushbill_view_billName);
        et_billName = view_billName.findViewById(R.id.pushbill_et);

        //纳税识别号
        view_billNumber = findViewById(R.id.pushbill_view_billNumber);
        et_billNumber = view_billNumber.findViewById(R.id.pushbill_et);
        tv_billNumberTitle = view_billNumber.findViewById(R.id.pushbill_et_title);
        tv_billNumberTitle.setText("税号");
        et_billNumber.setHint("填写纳税人识别号");

        //发票内容
        view_billContent = findViewById(R.id.pushbill_view_billContent);
        tv_billContent = view_billContent.findViewById(R.id.pushbill_tv);
        tv_billContentTitle = view_billContent.findViewById(R.id.pushbill_tv_title);
        tv_billContentTitle.setText("发票内容");
        tv_billContent.setText("广告服务费");
        //发票金额
        view_billMoney = findViewById(R.id.pushbill_view_billMoney);
        tv_billMoney = view_billMoney.findViewById(R.id.pushbill_tv);
        tv_billMoneyTitle = view_billMoney.findViewById(R.id.pushbill_tv_title);
        tv_billMoney.setTextColor(ContextCompat.getColor(this,R.color.text_red));
        tv_billMoneyTitle.setText("发票金额");
        tv_billMoney.setText(totalMoney + "元");

        //附加信息
        view_billMoreMessage = findViewById(R.id.pushbill_view_billMoreMessage);
        et_billMoreMessage = view_billMoreMessage.findViewById(R.id.pushbill_et);
        tv_billMoreMessageTitle = view_billMoreMessage.findViewById(R.id.pushbill_et_title);
        tv_billMoreMessageTitle.setText("更多信息");
        et_billMoreMessage.setHint("填写备注");

        //收件人
        view_billReciver = findViewById(R.id.pushbill_view_billReceive);
        et_billReciver = view_billReciver.findViewById(R.id.pushbill_et);
        tv_billReciverTitle = view_billReciver.findViewById(R.id.pushbill_et_title);
        tv_billReciverTitle.setText("收件人");
        et_billReciver.setHint("填写收件人");

        //联系电话
        view_billReciverNumber = findViewById(R.id.pushbill_view_billReceiveNumber);
        et_billReciverNumber = view_billReciverNumber.findViewById(R.id.pushbill_et);
        tv_billReciverNumberTitle = view_billReciverNumber.findViewById(R.id.pushbill_et_title);
        tv_billReciverNumberTitle.setText("联系电话");
        et_billReciverNumber.setHint("填写联系电话");

        //所在地区
        view_billReciverArea = findViewById(R.id.pushbill_view_billReceiveArea);
        tv_billReciveArea = view_billReciverArea.findViewById(R.id.pushbill_tv);
        tv_billReciveAreaTitle = view_billReciverArea.findViewById(R.id.pushbill_tv_title);
        tv_billReciveArea.setHint("选择所在地区");
        // The area text starts empty so the hint shows. doOk's "select region" check passes only
        // after showHasSelectLayout has written a selection here.
        tv_billReciveArea.setText("");
        tv_billReciveArea.setHintTextColor(ContextCompat.getColor(this,R.color.text_unimportant));
        tv_billReciveAreaTitle.setText("所在地区");

        //详细地址
        view_billReciverMoreMessage = findViewById(R.id.pushbill_view_billReceiveMorMessage);
        et_billReciverMoreMessage = view_billReciverMoreMessage.findViewById(R.id.pushbill_et);
        tv_billReciverMoreMessageTitle = view_billReciverMoreMessage.findViewById(R.id.pushbill_et_title);
        tv_billReciverMoreMessageTitle.setText("详细地址");
        et_billReciverMoreMessage.setHint("填写详细地址");


        bt_ok = findViewById(R.id.pushbill_bt_ok);


        mCityPickerView.init(this);
        initCityConfig();
        mCityPickerView.setConfig(mCityConfig);
        mCityPickerView.setOnCityItemClickListener(mMyOnCityItemClickListener);


        // Each toggle sets selectIndex and swaps the two drawables so exactly one shows as
        // selected.
        ln_selset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex = 1;
                img_select1.setImageDrawable(ContextCompat.getDrawable(PushBillActivity.this, R.drawable.fp_xz));
                img_select2.setImageDrawable(ContextCompat.getDrawable(PushBillActivity.this, R.drawable.fp_xzw));
            }
        });

        ln_selset2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex = 2;
                img_select1.setImageDrawable(ContextCompat.getDrawable(PushBillActivity.this, R.drawable.fp_xzw));
                img_select2.setImageDrawable(ContextCompat.getDrawable(PushBillActivity.this, R.drawable.fp_xz));

            }
        });
        // Before each opening, the current names are written into the config defaults so the
        // picker reopens on the last chosen region.
        tv_billReciveArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择地区,更新城市列表
                mCityConfig.setDefaultProvinceName(mProvince);
                mCityConfig.setDefaultCityName(mCity);
                mCityConfig.setDefaultDistrict(mDistrict);
                mCityPickerView.showCityPicker();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doOk();
            }
        });
    }

    /**
     * 发票提交按钮逻辑部分
     */
    private void doOk() {
        // Checks run top to bottom and only the first failure is toasted. For example, an empty
        // title together with a bad phone number reports only the title. The phone number is
        // checked for emptiness before InputCheckHelper.isMobile validates its format.
        if (TextUtils.isEmpty(et_billName.getText().toString())) {
            ToastHelper.showToast("请填写发票抬头");
        } else if (TextUtils.isEmpty(et_billNumber.getText().toString())) {
            ToastHelper.showToast("请填写纳税人识别号");
        } else if (TextUtils.isEmpty(et_billReciver.getText().toString())) {
            ToastHelper.showToast("请填写收件人");
        } else if (TextUtils.isEmpty(et_billReciverNumber.getText().toString())) {
            ToastHelper.showToast("请填写收件人手机号");
        } else if (!InputCheckHelper.isMobile(et_billReciverNumber.getText().toString())) {
            ToastHelper.showToast("手机号填写有误");
        } else if (TextUtils.isEmpty(tv_billReciveArea.getText().toString())) {
            ToastHelper.showToast("请选择所在地区");
        } else if (TextUtils.isEmpty(et_billReciverMoreMessage.getText().toString())) {
            ToastHelper.showToast("请填写详细地址");
        } else {


            // Any selectIndex other than 1 maps to the personal type.
            if (selectIndex == 1) {
                billType = "INVOICE_TITLE_TYPE_COMPANY";
            } else {
                billType = "INVOICE_TITLE_TYPE_PERSONAL";
            }
            // The optional remark is sent as an empty string when left blank.
            String moreMessage = "";
            if (!TextUtils.isEmpty(et_billMoreMessage.getText().toString())) {
                moreMessage = et_billMoreMessage.getText().toString();
            }

            // When not logged in, the form stays filled and LoginActivity opens. Nothing is sent,
            // so the user must tap submit again after logging in.
            if (!AppGlobalHelper.getInstance().isLogin()) {
                LoginActivity.launch(PushBillActivity.this);
                ToastHelper.showToast("请先登录");
            } else {
                // The arguments are positional and must stay in the order pushBill declares:
                // amount, title, type, orders, receiver, address, then district, city and province
                // codes in that order interleaved with the phone number, followed by the remark
                // and tax number.
                pushBillRequest.pushBill(totalMoney, et_billName.getText().toString(), billType, orderString, et_billReciver.getText().toString(), et_billReciverMoreMessage.getText().toString(), mDistrictCode, mCityCode, et_billReciverNumber.getText().toString(), mProvinceCode, moreMessage, et_billNumber.getText().toString(), new IGsonResponse() {
                    @Override
                    public void onSuccess(Object model, ArrayList list, String json) {

                        // The reply is read from the raw JSON string rather than the typed model.
                        // It must contain a boolean "success"; on false, the "status" integer and
                        // "error" string are combined into the toast.
                        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                        Boolean isSuccess = jsonObject.get("success").getAsBoolean();
                        if (isSuccess) {
                            ToastHelper.showToast("发票申请提交成功");
                            finish();
                        } else {
                            int status = jsonObject.get("status").getAsInt();
                            String err = jsonObject.get("error").getAsString();
                            ToastHelper.showToast(err + "," + "错误码：" + status);
                        }

                    }

                    @Override
                    public void onError(String message) {
                        // Network or request errors show the message text directly, and the form
                        // stays open for another attempt.
                        ToastHelper.showToast(message);
                    }
                });
            }

        }
    }

    /**
     * 初始化城市列表的配置信息,必须调用
     */
    private void initCityConfig() {

        // Built once from the initial names. Later openings only change its default province, city
        // and district through the area click handler.
        mCityConfig = new CityConfig.Builder()
                .title("选择所在地区")
                .confirTextColor("#6dc3ef")
                .province(mProvince)
                .city(mCity)
                .district(mDistrict)
                .setShowGAT(true)
                .provinceCyclic(false)//省份滚轮是否可以循环滚动
                .cityCyclic(false)//城市滚轮是否可以循环滚动
                .districtCyclic(false)//区县滚轮是否循环滚动
                .visibleItemsCount(6)
                .build();
    }

    /**
     * For each non-null bean, the name and id are copied into the fields and the name is appended
     * to location; a null district empties its fields. The area text is refreshed only if at least
     * one part arrived.
     */
    private class MyOnCityItemClickListener extends OnCityItemClickListener {
        @Override
        public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
            super.onSelected(province, city, district);
            String location = "";
            if (null != province) {
                mProvince = province.getName();
                mProvinceCode = province.getId();
                location = location + mProvince;
            }

            if (null != city) {
                mCity = city.getName();
                mCityCode = city.getId();
                location = location + mCity;
            }

            if (null != district) {
                mDistrict = district.getName();
                mDistrictCode = district.getId();
                location = location + mDistrict;
            } else {
                mDistrict = "";
                mDistrictCode = "";
            }

            // showHasSelectLayout concatenates the stored fields, not location. A region with no
            // district clears the stored district name and code, so neither is left from an
            // earlier pick.
            if (!TextUtils.isEmpty(location)) {
                showHasSelectLayout();
            }
        }

        @Override
        public void onCancel() {
            super.onCancel();
        }
    }

    /**
     * 展示用户已经选择了城市的Layout
     */
    private void showHasSelectLayout() {
        // Names are joined with no separator, so a province, city and district appear as one
        // continuous string.
        tv_billReciveArea.setText(mProvince + mCity + mDistrict);
    }
}
