package sybeto.siji.model;

import android.graphics.Bitmap;

/**
 * A chat partner's name and head picture; bitmap is the downloaded picture, not from JSON.
 */
public class UserNikeName {

    private String name;
    private String head_img;
    private transient Bitmap bitmap;

    public UserNikeName(String name, String head_img) {
        this.name = name;
        this.head_img = head_img;
    }

    public String getName() {
        return name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
