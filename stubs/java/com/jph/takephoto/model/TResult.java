// Stand-in for TakePhoto (com.jph.takephoto.model.TResult): the photos of one take.
package com.jph.takephoto.model;

import java.util.ArrayList;
import java.util.List;

public class TResult {

    private final ArrayList<TImage> images = new ArrayList<>();

    /** A result over these files, with their compressed copies (null where not compressed). */
    public static TResult of(List<String> originals, List<String> compressed) {
        TResult result = new TResult();
        for (int i = 0; i < originals.size(); i++) {
            TImage image = new TImage(originals.get(i));
            image.compressPath = compressed == null ? null : compressed.get(i);
            result.images.add(image);
        }
        return result;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
