/*
 * Orders ChooseBaseModel items by sort letter, placing "@" first, "#" last and all others in
 * string order.
 */
package sybeto.siji.utils;

import java.util.Comparator;

import sybeto.siji.model.ChooseBaseModel;

/**
 * 字母排序的比较类
 * 思路：先判断是不是"@"，再判断是不是"#"，然后再根据字母顺序排
 */
public class SortLetterComparator implements Comparator<Object> {
    @Override
    public int compare(Object o, Object t1) {
        return compareSortLetters((ChooseBaseModel) o, (ChooseBaseModel) t1);
    }

    /**
     * 比较字母的大小
     */
    public int compareSortLetters(ChooseBaseModel o1, ChooseBaseModel o2) {
        // Equal letters tie before the special checks run, so two "@" give 0. "@" against "#"
        // gives -1 through the first test. Any argument that is not a ChooseBaseModel makes
        // compare throw ClassCastException.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
