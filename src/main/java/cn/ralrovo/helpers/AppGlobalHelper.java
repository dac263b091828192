/*
 * Persists session fields, a first-launch flag and search history in one private SharedPreferences
 * file, behind a singleton. The instance is built when the class loads, from BaseApplication's
 * context, so that context must exist before getInstance is first called. Every getter reads the
 * file afresh and every setter or clear commits synchronously, so other callers see new values at
 * once. Login state is derived, not stored: isLogin is true only while a non-empty user code is
 * saved. saveUserBaseInfo writes that code and clearUserBaseInfo removes it.
 */
package cn.ralrovo.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralrovo.base.BaseApplication;

/**
 * 用于整个应用的持久化存储
 * <p/>
 *
 */
public class AppGlobalHelper
{

    /**
     * Built during class initialisation, before any caller can run.
     */
    private static AppGlobalHelper ourInstance = new AppGlobalHelper(BaseApplication.getContext());

    /**
     * Context used only to open the preferences file.
     */
    private Context mContext;

    public static AppGlobalHelper getInstance()
    {
        return ourInstance;
    }

    private AppGlobalHelper(Context context)
    {
        mContext = context;
    }

    /**
     * 获取当前用户id
     */
    public String getUserId()
    {
        // Empty string when no id has been saved, or after cleanUserId.
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        return sp.getString("SharedPreferencesUserIdKey", "");
    }

    /**
     * 保存用户id
     */
    public void saveUserId(String userId)
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SharedPreferencesUserIdKey", userId);
        // commit writes on the calling thread and returns only after the write finishes.
        editor.commit();
    }

    /**
     * 清空用户id
     *
     */
    public void cleanUserId()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("SharedPreferencesUserIdKey");
        editor.commit();
    }

    /**
     * 获取当前用户code
     */
    public String getUserCode()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        return sp.getString("SharedPreferencesUserCodeKey", "");
    }

    /**
     * 保存用户code
     */
    public void saveUserCode(String code)
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SharedPreferencesUserCodeKey", code);
        editor.commit();
    }

    /**
     * 清空用户code
     *
     */
    public void cleanUserCode()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("SharedPreferencesUserCodeKey");
        // Removing the code is what makes isLogin return false.
        editor.commit();
    }

    /**
     * 获取当前用户im密码
     */
    public String getUserIMPassword()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        // This key, like the face and gender keys, begins with SharePreferences rather than
        // SharedPreferences. Getter, setter and clear must use the identical literal.
        return sp.getString("SharePreferencesUserIMPasswordKey", "");
    }

    /**
     * 保存用户im密码
     */
    public void saveUserIMPassword(String imPassword)
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SharePreferencesUserIMPasswordKey", imPassword);
        editor.commit();
    }

    /**
     * 清空用户im密码
     *
     */
    public void cleanUserIMPassword()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("SharePreferencesUserIMPasswordKey");
        editor.commit();
    }

    /**
     * 是否已登录
     */
    public boolean isLogin()
    {
        // Checks only the user code. Saving an id, name or face alone does not count as logged in.
        return !TextUtils.isEmpty(getUserCode());
    }

    /**
     * 保存用户头像
     */
    public void saveUserFace(String face)
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SharePreferencesUserFaceKey", face);
        editor.commit();
    }

    /**
     * 获取用户头像
     */
    public String getUserFace()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        return sp.getString("SharePreferencesUserFaceKey", "");
    }

    /**
     * 清空用户头像
     *
     */
    public void cleanUserFace()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("SharePreferencesUserFaceKey");
        editor.commit();
    }

    /**
     * 保存用户名称
     */
    public void saveUserName(String name)
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("SharedPreferencesUserNameKey", name);
        ed.commit();
    }

    /**
     * 获取用户名称
     */
    public String getUserName()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        return sp.getString("SharedPreferencesUserNameKey", "");
    }

    /**
     * 清空用户名称
     *
     */
    public void cleanUserName()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("SharedPreferencesUserNameKey");
        editor.commit();
    }

    /**
     * 保存用户手机号
     */
    public void saveUserPhone(String phone)
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("SharedPreferencesUserPhoneKey", phone);
        ed.commit();
    }

    /**
     * 清空手机号码
     *
     */
    public void clearUserPhone()
    {
        // Context.MODE_PRIVATE and Activity.MODE_PRIVATE are the same inherited constant, so every
        // method opens the same file.
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.remove("SharedPreferencesUserPhoneKey");
        ed.commit();
    }

    /**
     * 获取用户手机号
     */
    public String getUserPhone()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable",
                Context.MODE_PRIVATE);
        return sp.getString("SharedPreferencesUserPhoneKey", "");
    }

    /**
     * 是否第一次启动
     */
    public boolean isFirstLaunch()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable",
                Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reports a first launch until saveLaunchStatus
        // stores a value.
        return sp.getBoolean("SharedPreferencesHasLaunchKey", true);
    }

    /**
     * 保存启动状态
     */
    public void saveLaunchStatus(boolean firstLaunch)
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The stored value is exactly what isFirstLaunch returns from then on, so passing false
        // ends first-launch reporting.
        editor.putBoolean("SharedPreferencesHasLaunchKey", firstLaunch);
        editor.commit();
    }

    /**
     * 保存历史搜索
     *
     */
    public void saveHistorySearch(String keyword)
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Context.MODE_PRIVATE);
        // History is a comma-terminated list with the newest entry first, such as "a,b,".
        String historyStr = sp.getString("SharedPreferencesHistorySearchKey", "");
        // 前置逗号，只匹配完整的关键词条目
        String wrapped = "," + historyStr;
        // A keyword already present is cut out so it moves to the front. With history "b,a," and
        // keyword "a", wrapped ",b,a," becomes ",b,", substring(1) gives "b,", and the insert
        // below makes "a,b,". replace removes every match, so repeated entries collapse too.
        if(wrapped.contains("," + keyword + ","))
        {
            historyStr = wrapped.replace("," + keyword + ",", ",").substring(1);
        }
        StringBuffer sb = new StringBuffer(historyStr);
        // A new keyword is simply prepended, so an empty history becomes "x,".
        sb.insert(0, keyword + ",");
        sp.edit().putString("SharedPreferencesHistorySearchKey", sb.toString()).commit();
    }

    /**
     * 获取历史搜索
     */
    public String getHistorySearch()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Context.MODE_PRIVATE);
        // Callers get the raw comma-terminated string, trailing comma included.
        return sp.getString("SharedPreferencesHistorySearchKey", "");
    }

    /**
     * 清空历史搜索
     *
     */
    public void clearHistorySearch()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Afterwards getHistorySearch returns its empty default.
        editor.remove("SharedPreferencesHistorySearchKey");
        editor.commit();
    }


    /**
     * 保存用户登录状态信息
     */
    public void savaUserLoginStatus(String userId, String userName, String userFace)
    {
        // Writes no user code, so it does not change what isLogin returns.
        saveUserId(userId);
        saveUserName(userName);
        saveUserFace(userFace);
    }

    /**
     * 保存用户性别
     *
     */
    public void saveUserGender(int gender)
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("SharePreferencesUserGenderKey", gender);
        editor.commit();
    }

    /**
     * 获取用户性别
     */
    public int getGender()
    {
        SharedPreferences sp = mContext.getSharedPreferences("SharedPreferencesGlobalTable", Context.MODE_PRIVATE);
        // 0 when no gender has been saved.
        return sp.getInt("SharePreferencesUserGenderKey", 0);
    }

    /**
     * 保存用户基本信息
     */
    public void saveUserBaseInfo(String id, String name, String code, String phone, String imPassword)
    {
        // Includes the code, so a non-empty code here makes isLogin true.
        saveUserId(id);
        saveUserName(name);
        saveUserCode(code);
        saveUserPhone(phone);
        saveUserIMPassword(imPassword);
    }

    /**
     * 清空用户基本信息
     *
     */
    public void clearUserBaseInfo()
    {
        // Face, gender, the launch flag and search history are left in place.
        cleanUserId();
        cleanUserName();
        cleanUserCode();
        clearUserPhone();
        cleanUserIMPassword();
    }
}
