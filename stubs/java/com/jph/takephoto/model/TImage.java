// Stand-in for TakePhoto (com.jph.takephoto.model.TImage): one picked photo, its file and its compressed copy.
package com.jph.takephoto.model;

public class TImage {

    final String originalPath;
    String compressPath;

    TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
