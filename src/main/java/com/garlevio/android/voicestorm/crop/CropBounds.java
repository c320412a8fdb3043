package com.garlevio.android.voicestorm.crop;

/**
 * The edges of the crop window, in the coordinates of the crop views. CropOverlayView sets them
 * when it is made.
 */
public enum CropBounds {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }
}
