/*
 * Drives a countdown label, and start must be called on it as with any CountDownTimer. While
 * ticking, the view is unclickable and shows the remaining seconds in one color. On finish it
 * becomes clickable again, with a retry label in another color.
 */
package cn.ralrovo.helpers;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class CountDownHelper extends CountDownTimer{
    private TextView mButton;
    private Context mContext;
    /**
     * Color resource ids, resolved through the context on every update.
     */
    private int mTickColorId,mFinishColorId;

    public CountDownHelper(Context context, long millisInFuture, long countDownInterval, View view, int tickColorId, int finishColorId) {
        super(millisInFuture, countDownInterval);
        // The view must be a TextView, or this cast throws ClassCastException.
        this.mButton = (TextView) view;
        mContext = context;
        mTickColorId = tickColorId;
        mFinishColorId = finishColorId;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        // Whole seconds by integer division, so 59999 ms remaining shows "( 59 )".
        mButton.setText("( " + millisUntilFinished/1000 +" )");
        mButton.setTextColor(mContext.getResources().getColor(mTickColorId));
    }

    @Override
    public void onFinish() {
        mButton.setClickable(true);
        mButton.setText("重新获取");
        mButton.setTextColor(mContext.getResources().getColor(mFinishColorId));
    }
}
