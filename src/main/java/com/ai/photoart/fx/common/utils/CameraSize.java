/*
 * Immutable value holding a width, height and rotation; the constructor is private, so instances
 * come only from the nested Builder, and the final fields cannot change after building.
 */
package com.ai.photoart.fx.common.utils;

public class CameraSize {
    private final int width;
    private final int height;
    private final int rotation;

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getWidth() {
        return width;
    }

    private CameraSize(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    /**
     * Mutable builder. Any setter that is not called leaves its field at 0. build copies the
     * current values, so one builder can produce several independent instances.
     */
    public static class Builder {
        private int width;
        private int height;
        private int rotation;

        public CameraSize build() {
            return new CameraSize(width, height, rotation);
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
