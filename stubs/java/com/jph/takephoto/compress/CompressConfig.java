// Stand-in for TakePhoto (com.jph.takephoto.compress.CompressConfig): largest file size and side of a compressed photo, and
// whether the raw photo is kept.
package com.jph.takephoto.compress;

import java.io.Serializable;

public class CompressConfig implements Serializable {

    public int maxSize = 100 * 1024;
    public int maxPixel = 1200;
    public boolean reserveRaw = true;

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
