/*
 * Draws a header above each row that starts a new group. getItemOffsets reserves mSectionHeight
 * pixels above such rows, and onDraw paints a grey band with the group name in that space. Group
 * starts are found by comparing getSection of neighbouring items in mData. mData must therefore be
 * the same list, in the same order, that the adapter shows, and setData must follow any change to
 * the adapter's list.
 */
package cn.ralrovo.cityPickerList.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import cn.ralrovo.cityPickerList.model.City;

import java.util.List;

/**
 * 分组标题：每组第一个城市上方画出它的分组名（定位城市、热门城市、A-Z）
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
    private List<City> mData;
    private Paint mBgPaint = new Paint();
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSectionHeight;
    private int mTextOffsetX;

    public SectionItemDecoration(Context context, List<City> data) {
        mData = data;
        mBgPaint.setColor(Color.parseColor("#F2F2F2"));
        mTextPaint.setColor(Color.parseColor("#555555"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        mSectionHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
        mTextOffsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }

    public void setData(List<City> data) {
        mData = data;
    }

    /**
     * 该位置是否为一组的第一项；超出本列表的位置不画标题
     */
    private boolean isFirstOfSection(int position) {
        // getChildAdapterPosition can return NO_POSITION (-1) for rows being removed, and this
        // check gives those rows no header.
        if (mData == null || position < 0 || position >= mData.size()) {
            return false;
        }
        return position == 0 || !mData.get(position).getSection().equals(mData.get(position - 1).getSection());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, isFirstOfSection(parent.getChildAdapterPosition(view)) ? mSectionHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isFirstOfSection(position)) {
                int bottom = child.getTop();
                c.drawRect(parent.getPaddingLeft(), bottom - mSectionHeight, parent.getWidth() - parent.getPaddingRight(), bottom, mBgPaint);
                // The baseline sits a third of the text size below the middle of the band, which
                // roughly centres the text. With a 64 px band and 28 px text it lands 32 − 9.3 ≈
                // 22.7 px above the top of the row.
                c.drawText(mData.get(position).getSection(), parent.getPaddingLeft() + mTextOffsetX,
                        bottom - mSectionHeight / 2f + mTextPaint.getTextSize() / 3, mTextPaint);
            }
        }
    }
}
