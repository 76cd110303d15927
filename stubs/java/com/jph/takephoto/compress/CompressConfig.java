// Stand-in for TakePhoto's CompressConfig (com.jph.takephoto): the longest side a picture keeps.
package com.jph.takephoto.compress;

public class CompressConfig {
    private int maxPixel = 1200;

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
