/*
 * Serializable holder of a colour code string and a checked flag, with getColorStr turning the
 * code into a Chinese colour label.
 */
package sybeto.siji.model;

import java.io.Serializable;

public class ChePaiModel implements Serializable{

    private String color;

    /**
     * Package-private and false by default, so a new instance starts unchecked.
     */
    boolean isChecked;

    public ChePaiModel(String color) {
        this.color = color;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Matches exact strings: codes "1" to "5" and "91" to "94" get named labels, anything else
     * such as "6" or "01" gives "其他"; a null color throws NullPointerException.
     */
    public String getColorStr() {
        if (color.equals("1")){
            return "蓝色";
        } else if (color.equals("2")){
            return "黄色";
        } else if (color.equals("3")){
            return "黑色";
        } else if (color.equals("4")){
            return "白色";
        } else if (color.equals("5")){
            return "绿色";
        } else if (color.equals("91")){
            return "农黄色";
        } else if (color.equals("92")){
            return "农绿色";
        } else if (color.equals("93")){
            return "黄绿色";
        } else if (color.equals("94")){
            return "渐变绿";
        } else {
            return "其他";
        }
    }
}
