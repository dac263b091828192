/*
 * Presents a category filter as a full-width dialog, with titles in the left list and the entries
 * of the selected title in the right list. Categories arrive through the constructor, and
 * notifyChangeTitle copies each category's entry list into mCategorySubList, which backs the right
 * list. Choosing a title tells the content adapter which index to show. clear unselects all
 * entries, sure passes CategoryListActivity.STR_FILTER to the listener and dismisses, and
 * getFilterStr lists the chosen entry names.
 */
package com.sydelio.ghq.sss.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.ralrovo.helpers.AppConfigHelper;
import cn.ralrovo.helpers.ListHelper;
import cn.ralrovo.helpers.MeasureHelper;
import cn.ralrovo.widget.BaseDialog;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.CategoryListActivity;
import com.sydelio.ghq.sss.adapter.FilterContentAdapter;
import com.sydelio.ghq.sss.adapter.FilterTitleAdapter;
import com.sydelio.ghq.sss.data.Category;

import java.util.ArrayList;

public class CategoryFilterDialog extends BaseDialog implements View.OnClickListener, FilterTitleAdapter.OnIndexSelectListener {

    RecyclerView mLeftRecycler;
    RecyclerView mRightRecycler;
    TextView mCancelView;
    TextView mSureView;
    View mExtraView;

    /**
     * Holds one entry list per category, in the same order; the content adapter keeps this very
     * object, so updates clear and refill it.
     */
    ArrayList<ArrayList<Category.CategoryListEntity>> mCategorySubList = new ArrayList<>();
    /**
     * Must be supplied by the list constructor before init, because the title adapter is built
     * from it.
     */
    ArrayList<Category> mCategories;

    FilterContentAdapter mContentAdapter;
    FilterTitleAdapter mTitleAdapter;

    public CategoryFilterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    OnSureListener mOnSureListener;

    public void setOnSureListener(OnSureListener onSureListener) {
        mOnSureListener = onSureListener;
    }

    public CategoryFilterDialog(Context context, ArrayList<Category> categories) {
        this(context);
        mCategories = categories;
    }

    public CategoryFilterDialog(Context context) {
        this(context, R.style.StyleFilterDialog);
    }

    @Override
    public void init() {
        super.init();
        mLeftRecycler = mView.findViewById(R.id.leftRecycler);
        mRightRecycler = mView.findViewById(R.id.rightRecycler);

        mCancelView = mView.findViewById(R.id.clear);
        mCancelView.setOnClickListener(this);
        mSureView = mView.findViewById(R.id.sure);
        mSureView.setOnClickListener(this);
        mExtraView = mView.findViewById(R.id.extraView);
        mExtraView.setOnClickListener(this);

        // The title adapter only sees the categories; entries reach the right list through
        // mCategorySubList.
        mTitleAdapter = new FilterTitleAdapter(mCategories, mContext);
        mTitleAdapter.setOnIndexSelectListener(this);
        mLeftRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mLeftRecycler.setAdapter(mTitleAdapter);

        mContentAdapter = new FilterContentAdapter(mCategorySubList, mContext, 0);
        mRightRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mRightRecycler.setAdapter(mContentAdapter);
    }

    public void notifyChangeContent(int position) {
        mContentAdapter.notifyChange(position);
    }

    /**
     * Always rebuilds the sub lists from mCategories, and when no title is selected it first marks
     * the first one, which fails on an empty list. The title list is then redrawn.
     */
    public void notifyChangeTitle() {
        if (!hasSelectTitle()) {
            mCategories.get(0).setSelect(true);
            mCategorySubList.clear();
            for (Category item : mCategories) {
                mCategorySubList.add(item.getCategoryList());
            }
        } else {
            mCategorySubList.clear();
            for (Category item : mCategories) {
                mCategorySubList.add(item.getCategoryList());
            }
        }
        mTitleAdapter.notifyDataSetChanged();
    }

    /**
     * Returns false when ListHelper.isValidList rejects mCategories, otherwise true as soon as one
     * title is selected.
     */
    public boolean hasSelectTitle() {
        boolean hasSelect = false;
        if (ListHelper.isValidList(mCategories)) {
            for (Category item : mCategories) {
                if (item.isSelect()) {
                    hasSelect = true;
                    break;
                }
            }
        }
        return hasSelect;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_category_filter;
    }

    @Override
    public int getWidth() {
        return MeasureHelper.getScreenWidth();
    }

    @Override
    public int getHeight() {
        // Subtracts the same 84dp-plus-status-bar amount that getY returns, so the height covers
        // the screen from that offset down.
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
                sure(CategoryListActivity.STR_FILTER);
                break;
            case R.id.extraView:
                dismiss();
                break;
        }
    }

    /**
     * Clears entry selections only; title selection and the open dialog are untouched.
     */
    public void clear() {
        for (Category category : mCategories) {
            for (Category.CategoryListEntity content : category.getCategoryList()) {
                content.setSelect(false);
            }
        }
        notifyChangeTitle();
    }

    /**
     * Dismisses even without a listener, and the int the listener returns is not used.
     */
    public void sure(String filterStyle) {
        if (mOnSureListener != null) {
            mOnSureListener.onSure(filterStyle);
        }
        dismiss();
    }

    public String getFilterStr() {
        String filterStr = "";
        for (Category category : mCategories) {
            for (Category.CategoryListEntity content : category.getCategoryList()) {
                if (content.isSelect()) {
                    filterStr += content.getCategoryName() + ",";
                }
            }
        }
        // Strips the last comma, e.g. selected X and Y give "X,Y," then "X,Y"; no selection gives
        // an empty string.
        if (!TextUtils.isEmpty(filterStr)) {
            filterStr = filterStr.substring(0, filterStr.length() - 1);
        }
        return filterStr;
    }

    /**
     * Registered on the title adapter in init; forwards the index to the content adapter.
     */
    @Override
    public void onIndexSelect(int index) {
        notifyChangeContent(index);
    }

    public interface OnSureListener {
        int onSure(String filterStyle);
    }
}
