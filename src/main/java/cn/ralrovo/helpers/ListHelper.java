/*
 * Static list helpers that treat a null list and an empty list alike; the joining and truncating
 * helpers both return null for such a list.
 */
package cn.ralrovo.helpers;

import android.text.TextUtils;

import java.util.List;

public class ListHelper {

    public static boolean isValidList(List list) {
        return list != null && list.size() > 0;
    }

    public static String listConvertString(String separator, List<String> list) {
        if (!isValidList(list)) {
            return null;
        }
        String[] paths = list.toArray(new String[list.size()]);
        return TextUtils.join(separator, paths);
    }

    /**
     * 输出前end条list元素
     */
    public static List<?> getSubList(int end, List list) {
        if (isValidList(list)) {
            if (list.size() > end) {
                // subList returns a view backed by the original list, so changing either list's
                // structure affects the other.
                return list.subList(0, end);
            }
        } else {
            return null;
        }
        return list;
    }
}
