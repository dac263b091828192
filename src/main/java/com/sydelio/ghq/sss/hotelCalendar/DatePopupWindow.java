/*
 * Builds one DateInfo per month in mList and, alongside it, a parallel list of TextView cells in
 * mCells. A day is addressed by a (group, child) pair, where group is the month index and child is
 * the cell index within that month. The constructor builds the months, then locates the default
 * begin and end days, then renders. Each day click updates the four position fields and repaints
 * every cell. The sure button reports those positions, together with the remaining counts, to the
 * listener.
 */
package com.sydelio.ghq.sss.hotelCalendar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralrovo.helpers.MeasureHelper;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.data.ScreenPriceDate;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择投放日期的日历弹窗：按月列出有价格的日子（每天的价格和剩余份数），
 * 点第一下选开始日，再点选结束日，确定后把选择交给 DateOnClickListener。
 * 打开时默认选中 beginTime 到 endTime。
 */
public class DatePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * COLOR_SELECT fills the start and end cells, which also get white text. COLOR_RANGE fills
     * only the cells strictly between them.
     */
    private static final int COLOR_SELECT = Color.parseColor("#E8413B");
    private static final int COLOR_RANGE = Color.parseColor("#FBE3E2");

    /**
     * Months are stored in display order. The index of a month in this list is its group position.
     */
    private List<DateInfo> mList = new ArrayList<>();
    /**
     * This list runs parallel to mList, so mCells.get(g).get(c) is the view for
     * mList.get(g).getList().get(c). Padding cells that complete the last row are left out so the
     * two indices stay aligned.
     */
    private List<List<TextView>> mCells = new ArrayList<>();
    /**
     * A value of -1 means unset. The end is set only after a start exists and is never placed
     * before it.
     */
    private int mStartGroup = -1, mStartChild = -1, mEndGroup = -1, mEndChild = -1;
    private DateOnClickListener mDateOnClickListener;
    private TextView mSelectView;

    public DatePopupWindow(Activity activity, String beginTime, String endTime, List<ScreenPriceDate> priceDates) {
        super(activity);
        // Both dates are normalized to yyyy-MM-dd so they match the price-map keys and the dates
        // stored in DayInfo.
        String begin = CalendarUtil.FormatDate(beginTime);
        String end = CalendarUtil.FormatDate(endTime);
        Map<String, ScreenPriceDate> prices = new HashMap<>();
        String first = begin;
        String last = end;
        // Each priced day is keyed by its normalized date, and first and last are widened to cover
        // it. Zero-padded dates compare correctly as strings. For example, begin 2019-05-08 and
        // end 2019-05-10 with priced days running from 2019-04-30 to 2019-06-02 give first
        // 2019-04-30 and last 2019-06-02, which shows April through June.
        for (ScreenPriceDate item : priceDates) {
            String day = CalendarUtil.FormatDate(item.getScreenAdvertDay());
            prices.put(day, item);
            first = first == null || day.compareTo(first) < 0 ? day : first;
            last = last == null || day.compareTo(last) > 0 ? day : last;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_date_window, null);
        mSelectView = view.findViewById(R.id.dateSelect);
        view.findViewById(R.id.dateCancel).setOnClickListener(this);
        view.findViewById(R.id.dateSure).setOnClickListener(this);
        LinearLayout monthLayout = view.findViewById(R.id.dateMonthLayout);
        // When there is neither a begin date nor any priced day, no months are built, mList stays
        // empty and nothing can be picked.
        if (first != null) {
            buildMonths(activity, monthLayout, first, last, prices);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(MeasureHelper.getScreenHeight() * 2 / 3);
        // The window is focusable and accepts outside touches, so a tap outside it dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // This must run after buildMonths because find searches mList. The default range is
        // applied only when both begin and end fall on enabled days. Otherwise the popup opens
        // with nothing selected.
        int[] beginPosition = find(begin);
        int[] endPosition = find(end);
        if (beginPosition != null && endPosition != null) {
            mStartGroup = beginPosition[0];
            mStartChild = beginPosition[1];
            mEndGroup = endPosition[0];
            mEndChild = endPosition[1];
        }
        // Rendering needs mSelectView and the position fields to be set already, which is why it
        // runs last.
        render();
    }

    private void buildMonths(Activity activity, LinearLayout monthLayout, String first, String last, Map<String, ScreenPriceDate> prices) {
        SimpleDateFormat format = new SimpleDateFormat(CalendarUtil.PATTERN);
        Calendar calendar = Calendar.getInstance();
        try {
            // If first cannot be parsed, the method returns with no months built.
            calendar.setTime(CalendarUtil.parse(first));
        } catch (Exception e) {
            return;
        }
        // Counting starts from the first day of the month that contains first.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The first seven characters of a yyyy-MM-dd string are its yyyy-MM month key.
        String lastMonth = last.substring(0, 7);
        // The loop stops once the current month passes the month of last. The inner day loop
        // leaves the calendar on the 1st of the next month, and that is what moves this loop
        // forward.
        while (format.format(calendar.getTime()).substring(0, 7).compareTo(lastMonth) <= 0) {
            List<DayInfo> days = new ArrayList<>();
            // Leading blanks equal DAY_OF_WEEK of the 1st minus one, which gives a Sunday-first
            // grid. For example, a month starting on Wednesday (value 4) gets 3 blanks.
            for (int i = 1; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
                // A blank cell has an empty date and day 0, and it is disabled.
                days.add(new DayInfo("", 0, 0, 0, false));
            }
            int month = calendar.get(Calendar.MONTH);
            String title = calendar.get(Calendar.YEAR) + "年" + (month + 1) + "月";
            while (calendar.get(Calendar.MONTH) == month) {
                String date = format.format(calendar.getTime());
                ScreenPriceDate price = prices.get(date);
                // A day is enabled only when it has a price and at least one remaining slot. A day
                // with no price gets price 0 and a remaining count of 0.
                days.add(price == null ? new DayInfo(date, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, false)
                        : new DayInfo(date, calendar.get(Calendar.DAY_OF_MONTH), price.getScreenAdvertPrice(),
                        price.getScreenLastNum(), price.getScreenLastNum() > 0));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // The view is added before mList.add because addMonthView tags cells with mList.size()
            // as this month's group index.
            addMonthView(activity, monthLayout, title, days);
            mList.add(new DateInfo(title, days));
        }
    }

    private void addMonthView(Activity activity, LinearLayout monthLayout, String title, List<DayInfo> days) {
        View monthView = LayoutInflater.from(activity).inflate(R.layout.item_date_month, monthLayout, false);
        ((TextView) monthView.findViewById(R.id.title)).setText(title);
        LinearLayout weeks = monthView.findViewById(R.id.weeks);
        List<TextView> cells = new ArrayList<>();
        LinearLayout row = null;
        // The loop keeps going past the end of days until the row is full. For example, 3 blanks
        // plus 31 days is 34 cells, so one extra empty cell is added to reach 35.
        for (int i = 0; i < days.size() || i % 7 != 0; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(activity);
                weeks.addView(row);
            }
            TextView cell = new TextView(activity);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(11);
            // Width 0 with weight 1 splits each row into seven equal columns, each 56dp high.
            row.addView(cell, new LinearLayout.LayoutParams(0, MeasureHelper.dip2px(56), 1));
            // A padding cell only fills layout space and is never added to cells.
            if (i >= days.size()) {
                continue;
            }
            DayInfo day = days.get(i);
            // Leading blank cells (day 0) get no text, but they are still added to cells so the
            // indices stay aligned with days.
            if (day.getDay() > 0) {
                String text = String.valueOf(day.getDay());
                if (day.getScreenLastNum() > 0) {
                    // The price goes through BigDecimal of its string form so trailing zeros are
                    // dropped. For example, 120.0 shows as ￥120 and 99.50 shows as ￥99.5, followed
                    // by the remaining count.
                    text += "\n￥" + new BigDecimal(String.valueOf(day.getPrice())).stripTrailingZeros().toPlainString()
                            + "\n余" + day.getScreenLastNum();
                } else if (day.getPrice() > 0) {
                    text += "\n已满";
                }
                cell.setText(text);
                cell.setContentDescription(day.getDate());
                if (day.isEnable()) {
                    // Only enabled days get a tag and a click listener. The tag holds this cell's
                    // {group, child} pair.
                    cell.setTag(new int[]{mList.size(), i});
                    cell.setOnClickListener(this);
                }
            }
            cells.add(cell);
        }
        mCells.add(cells);
        monthLayout.addView(monthView);
    }

    /**
     * This is a linear search that matches enabled days only, so blank or sold-out dates return
     * null.
     */
    private int[] find(String date) {
        for (int i = 0; i < mList.size(); i++) {
            for (int j = 0; j < mList.get(i).getList().size(); j++) {
                DayInfo day = mList.get(i).getList().get(j);
                if (day.isEnable() && day.getDate().equals(date)) {
                    return new int[]{i, j};
                }
            }
        }
        return null;
    }

    /**
     * Only the sign of the result matters. It orders positions by month first and then by cell.
     * For example, (0,30) against (1,2) gives -1.
     */
    private int compare(int group, int child, int otherGroup, int otherChild) {
        return group != otherGroup ? group - otherGroup : child - otherChild;
    }

    /**
     * Every cell is repainted from scratch on each call, so cells that drop out of a previous
     * range go back to white.
     */
    private void render() {
        for (int i = 0; i < mCells.size(); i++) {
            for (int j = 0; j < mCells.get(i).size(); j++) {
                DayInfo day = mList.get(i).getList().get(j);
                TextView cell = mCells.get(i).get(j);
                boolean edge = (i == mStartGroup && j == mStartChild) || (i == mEndGroup && j == mEndChild);
                // The range is strict and requires both ends to be set. With only a start chosen,
                // nothing is shaded.
                boolean inRange = mStartGroup >= 0 && mEndGroup >= 0 && compare(i, j, mStartGroup, mStartChild) > 0
                        && compare(i, j, mEndGroup, mEndChild) < 0;
                cell.setBackgroundColor(edge ? COLOR_SELECT : inRange ? COLOR_RANGE : Color.WHITE);
                // The text is white on an edge cell. Otherwise it is dark when the day is enabled
                // and grey when it is disabled or blank.
                cell.setTextColor(edge ? Color.WHITE : day.isEnable() ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
            }
        }
        // The prompt has three states: no start, a start only, and a full range. Each state is
        // built from the stored DayInfo dates.
        if (mStartGroup < 0) {
            mSelectView.setText("请选择开始日期");
        } else if (mEndGroup < 0) {
            mSelectView.setText("开始：" + day(mStartGroup, mStartChild).getDate() + "，请选择结束日期");
        } else {
            mSelectView.setText(day(mStartGroup, mStartChild).getDate() + " 至 " + day(mEndGroup, mEndChild).getDate());
        }
    }

    /**
     * There is no bounds check, so group and child must come from a valid selection.
     */
    private DayInfo day(int group, int child) {
        return mList.get(group).getList().get(child);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dateCancel) {
            dismiss();
        } else if (v.getId() == R.id.dateSure) {
            if (mDateOnClickListener != null) {
                mDateOnClickListener.getDate(mList, mStartGroup, mStartChild, mEndGroup, mEndChild,
                        mStartGroup < 0 ? 0 : day(mStartGroup, mStartChild).getScreenLastNum(),
                        mEndGroup < 0 ? 0 : day(mEndGroup, mEndChild).getScreenLastNum());
            }
        } else {
            // Only enabled day cells carry a tag, so any other click reaching this point comes
            // from one of them.
            int[] position = (int[]) v.getTag();
            // A tap starts a new selection when nothing is chosen yet, when a range is already
            // complete, or when the tap falls before the start. Otherwise it sets the end. Tapping
            // the start cell again makes the end equal to the start, giving a one-day range.
            if (mStartGroup < 0 || mEndGroup >= 0 || compare(position[0], position[1], mStartGroup, mStartChild) < 0) {
                mStartGroup = position[0];
                mStartChild = position[1];
                mEndGroup = -1;
                mEndChild = -1;
            } else {
                mEndGroup = position[0];
                mEndChild = position[1];
            }
            render();
        }
    }

    public void setDateOnClickListener(DateOnClickListener dateOnClickListener) {
        mDateOnClickListener = dateOnClickListener;
    }

    /**
     * 在anchor所在窗口底部弹出
     */
    public void create(View anchor) {
        // The window is shown at the bottom of the window that anchor belongs to, with no offset.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public interface DateOnClickListener {
        /**
         * 未选择的位置为-1，startCount/endCount为开始日/结束日的剩余份数
         */
        void getDate(List<DateInfo> list, int startGroupPosition, int startChildPosition, int endGroupPosition,
                     int endChildPosition, int startCount, int endCount);
    }
}
