/*
 * Holds the SharedPreferences table name and the key constants shared across the app, so every
 * read and write of one setting uses the same string. Each constant's value equals its own name.
 */
package cn.ralrovo.base;

/**
 * Description：prefence基类,同意管理sharedPreferences
 */
public class BaseSharedPreferences {

    /*
    配置项 公共的 KEY 定义
*/
    public static final String SharedPreferencesGlobalTable = "SharedPreferencesGlobalTable";

    //是否已经启动过
    public static final String SharedPreferencesHasLaunchKey = "SharedPreferencesHasLaunchKey";

    //历史搜索词
    public static final String SharedPreferencesHistorySearchKey = "SharedPreferencesHistorySearchKey";

    //用户id
    public static final String SharedPreferencesUserIdKey = "SharedPreferencesUserIdKey";

    //用户名称
    public static final String SharedPreferencesUserNameKey = "SharedPreferencesUserNameKey";

    //手机号
    public static final String SharedPreferencesUserPhoneKey = "SharedPreferencesUserPhoneKey";

    //用户code
    public static final String SharedPreferencesUserCodeKey = "SharedPreferencesUserCodeKey";

    /**
     * These three keys use the prefix SharePreferences rather than SharedPreferences, in both name
     * and value. Lookups must use them exactly as spelled.
     */
    public static final String SharePreferencesUserFaceKey = "SharePreferencesUserFaceKey";

    public static final String SharePreferencesUserGenderKey = "SharePreferencesUserGenderKey";


    public static final String SharePreferencesUserIMPasswordKey = "SharePreferencesUserIMPasswordKey";

}
