/*
 * Sorts a list in place by comparing, as strings, what a getter returns. The getter's name is
 * built from a field name: "first_letter" loses its first word character, then gets "get" plus
 * that character uppercased in front, giving getFirst_letter.
 */
package cn.lansabex.core.citypicker.model;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListSortUtil<T> {
    public void sort(List<T> list, final String method, final String sort) {
        Collections.sort(list, new Comparator() {
            public int compare(Object a, Object b) {
                int ret = 0;
                try {
                    Method m1 = ((T) a).getClass().getMethod("get" + method.substring(0, 1).toUpperCase() + method.replaceFirst("\\w", ""));
                    Method m2 = ((T) b).getClass().getMethod("get" + method.substring(0, 1).toUpperCase() + method.replaceFirst("\\w", ""));
                    // Only "desc" reverses the order, by swapping the operands. Null or any other
                    // value sorts ascending.
                    if (sort != null && "desc".equals(sort)) {//倒序
                        ret = m2.invoke(((T) b)).toString().compareTo(m1.invoke(((T) a)).toString());
                    } else {//正序
                        ret = m1.invoke(((T) a)).toString().compareTo(m2.invoke(((T) b)).toString());
                    }
                } catch (Exception e) {
                    // A missing getter, a failed invocation or a null getter result ends the sort
                    // with this unchecked exception.
                    throw new RuntimeException();
                }
                return ret;
            }
        });
    }
}
