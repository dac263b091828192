/*
 * Binds an already inflated input row, setting its logo image from a resource id and its hint from
 * the given title, then hands out the EditText or its current text.
 */
package cn.ralrovo.widget;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ralrovo.R;

public class InputboxLayout {

    Activity mActivity;
    View mRootView;

    ImageView mLogoImage;
    EditText mInputEdit;

    public InputboxLayout(Activity activity, View rootView, String title, int resId) {
        mActivity = activity;
        mRootView = rootView;
        mLogoImage = mRootView.findViewById(R.id.logo);
        mInputEdit = mRootView.findViewById(R.id.input);
        mLogoImage.setImageResource(resId);
        mInputEdit.setHint(title);
    }

    public String getInputText(){
        return mInputEdit.getText().toString();
    }

    public EditText getInputEdit(){
        return mInputEdit;
    }

    public void setPassword() {
        // Combines the text class with the password variation so typed characters are masked.
        getInputEdit().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
    }
}
