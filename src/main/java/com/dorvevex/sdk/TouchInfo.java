/*
 * Holds one touch on an ad: the down and up coordinates and the view's width and height. Each
 * value is set and read through its own accessor, and any value never set stays 0.
 */
package com.dorvevex.sdk;

/** Where the user touched an ad (down and up points) and the size of the view. */
public class TouchInfo {
    /**
     * All six values are plain ints in whatever units the caller records. Nothing here checks that
     * the points lie inside width and height.
     */
    private int downX, downY, upX, upY, width, height;

    public int getDownX() { return downX; }
    public void setDownX(int downX) { this.downX = downX; }
    public int getDownY() { return downY; }
    public void setDownY(int downY) { this.downY = downY; }
    public int getUpX() { return upX; }
    public void setUpX(int upX) { this.upX = upX; }
    public int getUpY() { return upY; }
    public void setUpY(int upY) { this.upY = upY; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
