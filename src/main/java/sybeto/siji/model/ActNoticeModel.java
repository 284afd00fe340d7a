/*
 * Read-only notice record: is_have and type are ints that default to 0, and the image and url are
 * strings.
 */
package sybeto.siji.model;

public class ActNoticeModel {

    private int is_have;
    private String img;
    private int type;
    private String url;

    public int getIs_have() {
        return is_have;
    }

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
