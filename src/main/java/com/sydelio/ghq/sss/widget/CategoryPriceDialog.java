/*
 * Lets the user pick a price range either with a two-pin RangeBar or by tapping a preset in a
 * three-column grid, then reports the chosen bounds. notifyChangeData loads the bounds and presets
 * from a ScreenPrice, and both selection paths write mSelectMinPrice, mSelectMaxPrice and the
 * price label. An upper bound of Integer.MAX_VALUE means no limit. sure and clear pass the bounds
 * to the listener, and getPriceStr gives the label text only after sure has reached a listener.
 */
package com.sydelio.ghq.sss.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.ralrovo.helpers.AppConfigHelper;
import cn.ralrovo.helpers.MeasureHelper;
import cn.ralrovo.widget.BaseDialog;

import com.appyvet.materialrangebar.RangeBar;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.adapter.FilterPriceAdapter;
import com.sydelio.ghq.sss.data.ScreenPrice;

import java.util.ArrayList;

public class CategoryPriceDialog extends BaseDialog implements View.OnClickListener, RangeBar.OnRangeBarChangeListener,
        RangeBar.PinTextFormatter, FilterPriceAdapter.OnSelectListener {

    TextView mCancelView;
    TextView mSureView;
    RecyclerView mRecyclerView;
    TextView mPriceView;
    View mExtraView;
    TextView mStartPriceView;
    TextView mEndPriceView;
    RangeBar mRangeBar;

    OnPriceSureListener mOnSureListener;

    FilterPriceAdapter mPriceAdapter;

    /**
     * Backs the preset grid, and notifyChangeData refills it in place because the adapter keeps
     * this list object.
     */
    ArrayList<ScreenPrice.ScreenPriceSearchListEntity> mPriceList = new ArrayList<>();

    //显示的价格范围
    int mMin;
    /**
     * Parsed from the ScreenPrice data; the bar runs to mMax + 10, so the ticks above mMax act as
     * an open-ended top.
     */
    int mMax;

    /**
     * Stay -1 until a pin move or preset sets them, and are passed as they are to the listener.
     */
    int mSelectMinPrice = -1;
    int mSelectMaxPrice = -1;

    /**
     * Set when sure reaches a listener and reset by clear; it gates getPriceStr.
     */
    boolean isShowPrice = false;

    ScreenPrice mScreenPriceData;

    public CategoryPriceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnSureListener(OnPriceSureListener onSureListener) {
        mOnSureListener = onSureListener;
    }

    /**
     * The data is applied in init, once the views exist.
     */
    public CategoryPriceDialog(Context context, ScreenPrice screenPrice) {
        this(context);
        mScreenPriceData = screenPrice;
    }

    public CategoryPriceDialog(Context context) {
        this(context, R.style.StyleFilterDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_category_price;
    }

    @Override
    public void init() {
        super.init();

        mExtraView = mView.findViewById(R.id.extraView);
        mExtraView.setOnClickListener(this);
        mCancelView = mView.findViewById(R.id.clear);
        mCancelView.setOnClickListener(this);
        mSureView = mView.findViewById(R.id.sure);
        mSureView.setOnClickListener(this);

        mPriceView = mView.findViewById(R.id.price);
        mStartPriceView = mView.findViewById(R.id.startPrice);
        mEndPriceView = mView.findViewById(R.id.endPrice);
        mRangeBar = mView.findViewById(R.id.rangeBar);
        mRecyclerView = mView.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mPriceAdapter = new FilterPriceAdapter(mPriceList, mContext);
        mRecyclerView.setAdapter(mPriceAdapter);
        mPriceAdapter.setOnSelectListener(this);
        //设置Rang监听
        mRangeBar.setOnRangeBarChangeListener(this);
        mRangeBar.setPinTextFormatter(this);

        if (mScreenPriceData != null) {
            notifyChangeData(mScreenPriceData);
        }
    }

    public void notifyChangeData(ScreenPrice screenPrice) {
        mScreenPriceData = screenPrice;
        // Both prices must be integer strings, otherwise parseInt throws NumberFormatException.
        mMin = Integer.parseInt(mScreenPriceData.getMinPrice());
        mMax = Integer.parseInt(mScreenPriceData.getMaxPrice());
        mStartPriceView.setText("￥" + mMin);
        mEndPriceView.setText("￥" + mMax + "+");
        mPriceList.clear();
        mPriceList.addAll(mScreenPriceData.getScreenPriceSearchList());
        mPriceAdapter.notifyDataSetChanged();
        mRangeBar.setTickStart(mMin);
        // E.g. min 0, max 500: the bar spans 0 to 510 and the end text view shows ￥500+.
        mRangeBar.setTickEnd(mMax + 10);
    }

    @Override
    public int getWidth() {
        return MeasureHelper.getScreenWidth();
    }

    @Override
    public int getHeight() {
        return MeasureHelper.getScreenHeight() - MeasureHelper.dip2px(84) - AppConfigHelper.getStatusBarHeight();
    }

    @Override
    public int getY() {
        return MeasureHelper.dip2px(84) + AppConfigHelper.getStatusBarHeight();
    }

    @Override
    public int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                clear();
                break;
            case R.id.sure:
                // isShowPrice is only set when a listener exists, and the dialog closes either
                // way.
                if (mOnSureListener != null) {
                    isShowPrice = true;
                    mOnSureListener.onPriceSure(mSelectMinPrice, mSelectMaxPrice);
                }
                dismiss();
                break;
            case R.id.extraView:
                dismiss();
                break;
        }
    }

    /**
     * Needs mScreenPriceData set; mPriceList holds the same entry objects, so unselecting them
     * here shows in the grid once notified.
     */
    public void clear() {
        mPriceView.setText("价格");
        mRangeBar.setRangePinsByValue(mMin, mMax + 10);
        for (ScreenPrice.ScreenPriceSearchListEntity content : mScreenPriceData.getScreenPriceSearchList()) {
            if (content.isSelect()) {
                content.setSelect(false);
            }
        }
        mPriceAdapter.notifyDataSetChanged();
        isShowPrice = false;
        // Reports mSelectMinPrice and mSelectMaxPrice as they stand, then closes the dialog.
        if (mOnSureListener != null) {
            mOnSureListener.onPriceSure(mSelectMinPrice, mSelectMaxPrice);
        }
        dismiss();
    }

    public String getPriceStr() {
        // E.g. a label of 价格：￥100 - 200 gives ￥100 - 200.
        return isShowPrice ? mPriceView.getText().toString().replace("价格：", "") : "";
    }

    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex,
                                      int rightPinIndex, String leftPinValue, String rightPinValue) {
        // When both pins sit on one tick, a '+' value means from mMax with no upper limit,
        // otherwise the single price is both bounds.
        if (leftPinValue.equals(rightPinValue)) {
            mPriceView.setText("价格：￥" + rightPinValue);
            if (rightPinValue.contains("+")) {
                mSelectMinPrice = mMax;
                mSelectMaxPrice = Integer.MAX_VALUE;
            } else {
                mSelectMinPrice = mSelectMaxPrice = Integer.parseInt(rightPinValue);
            }
        } else {
            mPriceView.setText("价格：￥" + leftPinValue + " - " + rightPinValue);
            mSelectMinPrice = Integer.parseInt(leftPinValue);
            // A '+' on the right pin lifts the upper bound to Integer.MAX_VALUE.
            if (rightPinValue.contains("+")) {
                mSelectMaxPrice = Integer.MAX_VALUE;
            } else {
                mSelectMaxPrice = Integer.parseInt(rightPinValue);
            }
        }
    }

    @Override
    public String getText(String text) {
        // Formats pin labels: with mMax 500, tick 510 shows 500+ and tick 300 shows 300.
        int number = Integer.parseInt(text);
        return number > mMax ? mMax + "+" : text;
    }

    @Override
    public void onSelect(ScreenPrice.ScreenPriceSearchListEntity price) {
        int min = price.getMinPrice();
        int max = price.getMaxPrice();
        mSelectMinPrice = min;
        // A preset whose max is below its min is treated as open-ended: e.g. min 500, max 0
        // selects 500 and up and moves the right pin to the bar's end.
        if (max < min) {
            mSelectMaxPrice = Integer.MAX_VALUE;
            mRangeBar.setRangePinsByValue(min, mMax + 10);
        } else {
            mSelectMaxPrice = max;
            mRangeBar.setRangePinsByValue(min, max);
        }
        // The label uses the preset's own display text rather than the pin values.
        mPriceView.setText("价格：" + price.getShowValue());
    }

    public interface OnPriceSureListener {
        void onPriceSure(int min, int max);
    }
}
