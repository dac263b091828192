/*
 * Three distinct int codes for a locate that is in progress, has failed or has succeeded, plus a
 * marker annotation kept only in source.
 */
package cn.ralrovo.cityPickerList.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：定位状态枚举
 */
public class LocateState {
    public static final int LOCATING = 123;
    public static final int FAILURE = 321;
    public static final int SUCCESS = 132;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
