/*
 * A minus and plus stepper with an editable number field, bounded by a minimum and maximum read
 * from XML attributes or set later. The count lives both in mCount and in the EditText text:
 * button clicks change mCount and write it to the field, while afterTextChanged parses every edit
 * back into mCount, clamps it into range and notifies the OnCountChangeListener. Losing focus with
 * an empty field restores the minimum, and getCount reads the field rather than mCount.
 */
package cn.ralrovo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ralrovo.R;
import cn.ralrovo.helpers.TextHelper;

public class CountSelector extends LinearLayout implements View.OnClickListener,TextWatcher,View.OnFocusChangeListener {

    private int mCount;
    private int mMinCount = 1;
    private int mMaxCount = Integer.MAX_VALUE;
    /**
     * Applied only when the XML sets the CountSelector_textColor attribute; -1 is just the
     * fallback handed to getColor.
     */
    private int mTextColor = -1;

    private EditText mEditText;
    private Button mReduceBtn;
    private Button mAddBtn;

    private Context mContext;
    private OnCountChangeListener mOnCountChangeListener;

    public CountSelector(Context context) {
        this(context, null);
    }

    public CountSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.count_selector, this);
        mEditText = findViewById(R.id.count_selector_edit);
        mEditText.addTextChangedListener(this);
        mEditText.setOnFocusChangeListener(this);
        mReduceBtn = findViewById(R.id.count_selector_reduce);
        mReduceBtn.setOnClickListener(this);
        mAddBtn = findViewById(R.id.count_selector_add);
        mAddBtn.setOnClickListener(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountSelector);

        mMinCount = typedArray.getInt(R.styleable.CountSelector_CountSelector_minCount, mMinCount);
        mMaxCount = typedArray.getInt(R.styleable.CountSelector_CountSelector_maxCount, mMaxCount);
        mTextColor = typedArray.getColor(R.styleable.CountSelector_CountSelector_textColor, mTextColor);
        boolean hasColor = typedArray.hasValue(R.styleable.CountSelector_CountSelector_textColor);

        typedArray.recycle();

        // The text listener is already registered, so this setText runs afterTextChanged, which
        // stores the minimum in mCount; the parse below yields the same value.
        mEditText.setText(mMinCount +"");
        if (hasColor) {
            setCountColor(mTextColor);
        }

        mCount = Integer.parseInt(mEditText.getText().toString());
    }

    public void setMaxCount(int maxCount) {
        // Does not clamp the current count; a count above the new maximum is corrected only on the
        // next text change.
        this.mMaxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.mMinCount = minCount;
        // Resets the shown count to the new minimum, which afterTextChanged then stores in mCount.
        mEditText.setText(mMinCount +"");
    }

    public void setCountColor(int color){
        mEditText.setTextColor(color);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.count_selector_reduce){
            if(mCount > mMinCount){
                mCount--;
                mEditText.setText(mCount+"");
            }
        }else if(view.getId() == R.id.count_selector_add ){
            if (mCount < mMaxCount) {
                mCount++;
                mEditText.setText(mCount+"");
            }
        }
        // Runs after every click, even one at a bound that changed nothing; when the count did
        // change, the setText above has already notified the listener once through
        // afterTextChanged.
        if (mOnCountChangeListener != null) {
            mOnCountChangeListener.onCountChange(mCount);
        }
        mEditText.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(TextUtils.isEmpty(s)){
            mEditText.clearFocus();
        }else{
            // Each setText below starts this method again with the clamped text, which then lies
            // in range and passes straight through. Example with min 1 and max 10: typing 25 sets
            // mCount to 10 and rewrites the field to 10; the nested call and then this one both
            // notify with 10.
            mCount = Integer.valueOf(s.toString());
            if(mCount > mMaxCount){
                mCount = mMaxCount;
                mEditText.setText(mMaxCount+"");
                TextHelper.setSelectionInLast(mEditText);
            }
            if(mCount < mMinCount){
                mCount = mMinCount;
                mEditText.setText(mMinCount+"");
                TextHelper.setSelectionInLast(mEditText);
            }
            if (mOnCountChangeListener != null) {
                mOnCountChangeListener.onCountChange(mCount);
            }
        }
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.mOnCountChangeListener = onCountChangeListener;
    }

    public interface OnCountChangeListener{
        void onCountChange(int count);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // An emptied field stays empty while being edited and is refilled with the minimum only
        // when focus leaves.
        if (!hasFocus && TextUtils.isEmpty(mEditText.getText())) {
            mEditText.setText(mMinCount+"");
        }
    }

    public int getCount() {
        String s = String.valueOf(mEditText.getText());
        // the field may be empty while the user is editing it
        if (TextUtils.isEmpty(s)) {
            return mMinCount;
        }
        Integer count = Integer.valueOf(s);
        return count == null ? mMinCount:count;
    }

    public void setCount(String count) {
        // A non-numeric string makes Integer.valueOf throw NumberFormatException before anything
        // changes; otherwise setText runs afterTextChanged, which clamps the value into the
        // bounds.
        mCount = Integer.valueOf(count);
        mEditText.setText(mCount+"");
    }
}
