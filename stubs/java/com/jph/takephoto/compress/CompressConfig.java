// Stand-in for TakePhoto (com.jph.takephoto.compress.CompressConfig): largest file size and side of a compressed photo, and
// whether the raw photo is kept. Short names as the app calls them: CompressConfig.a = Builder, a(int) = setMaxSize,
// c(boolean) = enableReserveRaw, a() = create.
package com.jph.takephoto.compress;

import java.io.Serializable;

public class CompressConfig implements Serializable {

    public int maxSize = 100 * 1024;
    public int maxPixel = 1200;
    public boolean reserveRaw = true;

    public static class a {
        private final CompressConfig config = new CompressConfig();

        public a a(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public a c(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig a() {
            return config;
        }
    }
}
