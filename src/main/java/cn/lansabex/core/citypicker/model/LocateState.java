/*
 * Defines three distinct int codes for location states, plus a State annotation that is kept only
 * in source and has no members.
 */
package cn.lansabex.core.citypicker.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocateState {
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * 开始定位
     */
    public static final int LOCATING = 123;
    /**
     * 定位失败
     */
    public static final int FAILURE = 321;
    /**
     * 定位成功
     */
    public static final int SUCCESS = 132;
}
