/*
 * Read-only holder of one picture value for sharing.
 */
package cn.lansabex.core.model;

/**
 * 分享图片
 */
public class ShareModel {

    private String pic;

    public String getPic() {
        return pic;
    }
}
