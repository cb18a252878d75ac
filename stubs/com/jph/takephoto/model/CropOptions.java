// Stand-in for the TakePhoto library's CropOptions: only the members this app calls. The crop
// frame's aspect ratio (aspectX:aspectY, 0 = free). Whether the library's own crop screen is
// wanted is accepted and ignored: this stand-in has none and always uses the system crop.
package com.jph.takephoto.model;

public class CropOptions {

    private int aspectX;
    private int aspectY;

    private CropOptions() {
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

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
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
