// Stand-in for TakePhoto (com.jph.takephoto.model.CropOptions): crop aspect and output size. The app knows the builder by its
// short names: CropOptions.a = Builder, a(int)/b(int) = setAspectX/Y, a(boolean) = setWithOwnCrop, a() = create.
package com.jph.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {

    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    /** Crop here rather than in the system's crop screen. */
    public boolean withOwnCrop;

    public static class a {
        private final CropOptions options = new CropOptions();

        public a a(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public a b(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public a a(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions a() {
            return options;
        }
    }
}
