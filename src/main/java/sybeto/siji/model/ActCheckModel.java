/*
 * Read-only record of a sticker check: an agreement flag, a name, a mobile, two pictures and a
 * time, all kept as strings with getters only. Because it is Serializable, it can travel whole
 * between pages.
 */
package sybeto.siji.model;

import java.io.Serializable;

/**
 * Spread (car sticker) check state; handed to SpreadActivity as the "data" extra.
 */
public class ActCheckModel implements Serializable {

    private String is_agree;
    private String name;
    private String mobile;
    private String firstPic;
    private String secondPic;
    private String time;

    public String getIs_agree() {
        return is_agree;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public String getSecondPic() {
        return secondPic;
    }

    public String getTime() {
        return time;
    }
}
