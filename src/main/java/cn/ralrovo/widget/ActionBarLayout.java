/*
 * Wraps an already inflated action bar view so an Activity can set its title, back button, divider
 * line, background color and a menu made of an image and a text. Constructors chain down to the
 * five-argument one, which looks up the child views under the given root and registers this object
 * as click handler for back and both menu views. Clicks then go through onClick: back finishes the
 * Activity, and either menu view calls the optional OnClickMenuListener.
 */
package cn.ralrovo.widget;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.R;

public class ActionBarLayout implements View.OnClickListener {

    Activity mActivity;
    View mRootView;
    RelativeLayout mBarLayout;
    TextView mTitleView;
    ImageView mBackImage;
    ImageView mMenuImage;
    TextView mMenuTextView;
    View mLineView;
    /**
     * Null until set by setClickMenuListener or the five-argument constructor; menu clicks do
     * nothing while it is null.
     */
    OnClickMenuListener mClickMenuListener;

    public void setClickMenuListener(OnClickMenuListener clickMenuListener) {
        mClickMenuListener = clickMenuListener;
    }

    public ActionBarLayout(Activity activity, String title){
        // Uses the include_action_bar view found in the Activity as root; the five-argument
        // constructor then looks up include_action_bar again under that root, and
        // View.findViewById matches the root itself, so mBarLayout is that same view.
        this(activity, activity.findViewById(R.id.include_action_bar), title);
    }

    public ActionBarLayout(Activity activity, View rootView, String title){
        this(activity, rootView, title, false);
    }

    public ActionBarLayout(Activity activity, View rootView, String title, boolean showMenu) {
        this(activity, rootView, title, showMenu, null);
    }

    public ActionBarLayout(Activity activity, View rootView, String title, boolean showMenu, OnClickMenuListener clickMenuListener) {
        mActivity = activity;
        mRootView = rootView;
        mBarLayout = mRootView.findViewById(R.id.include_action_bar);
        mTitleView = mRootView.findViewById(R.id.title);
        mBackImage = mRootView.findViewById(R.id.back);
        mMenuImage = mRootView.findViewById(R.id.menuImage);
        mMenuTextView = mRootView.findViewById(R.id.menuText);
        mMenuTextView.setOnClickListener(this);
        mMenuImage.setOnClickListener(this);
        mLineView = mRootView.findViewById(R.id.line);

        // A null or empty title keeps whatever text the layout already holds.
        if(!TextUtils.isEmpty(title)){
            mTitleView.setText(title);
        }

        mBackImage.setOnClickListener(this);
        // With showMenu false the menu image keeps the visibility set in the layout.
        if (showMenu) {
            mMenuImage.setVisibility(View.VISIBLE);
        }
        mClickMenuListener = clickMenuListener;
    }

    public void hideBack(){
        mBackImage.setVisibility(View.GONE);
    }

    public void hideLine() {
        mLineView.setVisibility(View.GONE);
    }

    public void setMenuImage(int redId) {
        mMenuImage.setImageResource(redId);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setBackColor(int color){
        mBarLayout.setBackgroundColor(color);
    }

    public void setMaxTitleLenth(int lenth) {
        // Replaces any filters already on the title view with a single length cap.
        mTitleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lenth)});
    }

    public void setMenuText(String menu) {
        mMenuTextView.setText(menu);
    }

    public interface OnClickMenuListener {
        public void onClickMenu();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            mActivity.finish();
        } else if (v.getId() == R.id.menuImage || v.getId() == R.id.menuText) {
            if (mClickMenuListener != null) {
                mClickMenuListener.onClickMenu();
            }
        }
    }
}
