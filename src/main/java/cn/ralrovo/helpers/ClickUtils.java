/*
 * Rate-limits clicks with one static timestamp shared by every caller.
 */
package cn.ralrovo.helpers;

/**
 * 捕获重复点击事件工具，目前用于限制按钮快速点击时间
 */
public class ClickUtils
{
    private static long lastClickTime = 0;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * @return true：可以点击；false相反
     */
    public static boolean notFastClick()
    {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME)
        {
            flag = true;
        }
        // Updated even for a rejected click, so taps 800 ms apart keep failing until a full 1000
        // ms gap occurs.
        lastClickTime = curClickTime;
        return flag;
    }
}
