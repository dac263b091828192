/*
 * Keeps a process-wide list of activities, starts screens by Intent and implements
 * press-twice-to-exit. Activities join with addActivity and leave with removeActivity, and exitApp
 * finishes only what is in that list before ending the process. The changeActivity overloads build
 * an Intent to a target class, copy an optional Bundle into its extras and may set flags. The
 * ForResult forms launch from an Activity or a support Fragment with a request code, and
 * needLoginChange chooses between them based on the stored login state.
 */
package cn.ralrovo.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * activity管理类
 *
 */
public class ActivityHelper
{

    /**
     * Holds activities added and not yet removed. An activity added twice is listed twice, and
     * remove drops only its first copy.
     */
    public static List<Activity> sActivities = new ArrayList<Activity>();

    public static void addActivity(Activity activity)
    {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity)
    {
        sActivities.remove(activity);
    }

    /**
     * Time in ms of the last press that showed the exit hint. It starts at 0, so the first press
     * never exits.
     */
    private static long mExitTime;

    public static void exitApp()
    {

        // A press more than 2000 ms after the last hint only shows the hint again and restarts the
        // window. With a hint at 10000, a press at 11500 exits, while a press at 12500 would hint
        // again.
        if((System.currentTimeMillis() - mExitTime) > 2000)
        {
            ToastHelper.showToast("再按一次退出app");
            mExitTime = System.currentTimeMillis();
        }
        else
        {
            for(Activity item : sActivities)
            {
                if(!item.isFinishing())
                    item.finish();
            }
            System.exit(0);
        }
    }

    /**
     * 页面转场
     *
     */
    public static void changeActivity(Context fromActivity, Bundle bundle,
                                      Class<?> className)
    {
        // -1 means no flags; see the non-negative check below.
        changeActivity(fromActivity, bundle, className, -1);
    }

    public static void changeActivity(Context fromActivity, Bundle bundle,
                                      Class<?> className, int flag)
    {
        Intent intent = new Intent(fromActivity, className);
        if(null != bundle)
            intent.putExtras(bundle);
        // setFlags replaces any existing flags rather than adding to them.
        if(flag >= 0)
            intent.setFlags(flag);
        fromActivity.startActivity(intent);
    }

    /**
     * 页面转场
     *
     * @param requestCode 请求码
     */
    public static void changeActivityForResult(Activity fromActivity,
                                               Bundle bundle, Class<?> className, int requestCode)
    {
        Intent intent = new Intent(fromActivity, className);
        if(null != bundle)
            intent.putExtras(bundle);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    public static void changeActivityForResult(Fragment fromFragment,
                                               Bundle bundle, Class<?> className, int requestCode)
    {
        // The Fragment must be attached so its host activity can supply the context. The result is
        // delivered to the Fragment's onActivityResult.
        Intent intent = new Intent(fromFragment.getActivity(), className);
        if(null != bundle)
            intent.putExtras(bundle);
        fromFragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 需要登录再转到目的页面
     *
     * @param loginActivity 登录类
     * @param targetClass 目的类
     */
    public static void needLoginChange(Class loginActivity, Class targetClass, Activity fromActivity, Bundle bundle, int requestCode)
    {
        // Logged in means a non-empty stored user code. When logged out, the login screen starts
        // for result with the same bundle, and targetClass is not started in that branch.
        if(AppGlobalHelper.getInstance().isLogin()) {
            changeActivity(fromActivity, bundle, targetClass);
        } else
        {
            changeActivityForResult(fromActivity, bundle, loginActivity, requestCode);
        }
    }
}
