// Replacement for ImageSelector's ImageConfig: the picker's settings, made with ImageConfig.Builder.
package com.yancy.imageselector;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Picker settings copied once from the Builder, whose defaults are multi-select, at most nine
 * images, no camera, crop values of zero and the listed colors; pathList keeps the caller's list
 * object rather than a copy.
 */
public class ImageConfig {
    final ImageLoader loader;
    final boolean mutiSelect;
    final int maxSize;
    final boolean showCamera;
    final ArrayList<String> pathList;
    final String filePath;
    final int aspectX, aspectY, outputX, outputY;
    final int steepToolBarColor, titleBgColor, titleTextColor, titleSubmitTextColor;

    private ImageConfig(Builder b) {
        loader = b.loader;
        mutiSelect = b.mutiSelect;
        maxSize = b.maxSize;
        showCamera = b.showCamera;
        pathList = b.pathList;
        filePath = b.filePath;
        aspectX = b.aspectX;
        aspectY = b.aspectY;
        outputX = b.outputX;
        outputY = b.outputY;
        steepToolBarColor = b.steepToolBarColor;
        titleBgColor = b.titleBgColor;
        titleTextColor = b.titleTextColor;
        titleSubmitTextColor = b.titleSubmitTextColor;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean mutiSelect = true;
        private int maxSize = 9;
        private boolean showCamera;
        private ArrayList<String> pathList = new ArrayList<>();
        private String filePath = "/ImageSelector/Pictures";
        private int aspectX, aspectY, outputX, outputY;
        private int steepToolBarColor = Color.BLACK, titleBgColor = 0xff333333, titleTextColor = Color.WHITE, titleSubmitTextColor = Color.WHITE;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder mutiSelect() { mutiSelect = true; return this; }
        public Builder singleSelect() { mutiSelect = false; return this; }
        public Builder mutiSelectMaxSize(int maxSize) { this.maxSize = maxSize; return this; }
        public Builder showCamera() { showCamera = true; return this; }
        public Builder pathList(ArrayList<String> pathList) { this.pathList = pathList; return this; }
        public Builder filePath(String filePath) { this.filePath = filePath; return this; }
        public Builder steepToolBarColor(int color) { steepToolBarColor = color; return this; }
        public Builder titleBgColor(int color) { titleBgColor = color; return this; }
        public Builder titleTextColor(int color) { titleTextColor = color; return this; }
        public Builder titleSubmitTextColor(int color) { titleSubmitTextColor = color; return this; }

        /** Crops a single chosen image to aspectX:aspectY and writes it outputX x outputY. */
        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
