// Stand-in for TakePhoto (com.jph.takephoto.model.CropOptions): crop aspect and output size.
package com.jph.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {

    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    /** Crop here rather than in the system's crop screen. */
    public boolean withOwnCrop;

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
