/*
 * Subclasses supply only a layout and the window geometry. onCreate calls init, which inflates the
 * layout and applies the width, height, gravity and y offset from the getters below, each of which
 * can be overridden.
 */
package cn.ralrovo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义布局的对话框基类：子类给出布局和窗口的宽、高、位置。
 * init() 在 onCreate 中执行（第一次 show 时），此时子类构造函数里设置的数据已经就绪。
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;
    protected View mView;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        // The layout is inflated without a parent, so the root's own width and height attributes
        // are dropped and the window attributes set below decide the size.
        mView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(mView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getWidth();
            params.height = getHeight();
            params.gravity = getGravity();
            // y shifts the window from where the gravity places it. The defaults are full width,
            // content height, centred, and no shift.
            params.y = getY();
            window.setAttributes(params);
        }
    }

    public abstract int getLayoutId();

    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getY() {
        return 0;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }
}
