// Stand-in for TakePhoto (com.jph.takephoto.model.TakePhotoOptions): whether to turn photos upright from their EXIF
// orientation. Short names as the app calls them: TakePhotoOptions.a = Builder, b(boolean) = setCorrectImage, a() = create.
package com.jph.takephoto.model;

import java.io.Serializable;

public class TakePhotoOptions implements Serializable {

    public boolean correctImage;

    public static class a {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public a b(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions a() {
            return options;
        }
    }
}
