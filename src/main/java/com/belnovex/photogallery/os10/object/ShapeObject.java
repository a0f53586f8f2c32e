/*
 * Holds two int values, shapeDrawable and shapeView, each 0 unless a constructor or setter fills
 * it. The colour lists in Ultil use the one-argument constructor, so each entry holds a colour
 * resource ID in shapeDrawable and leaves shapeView at 0.
 */
package com.belnovex.photogallery.os10.object;

public class ShapeObject {

    private int shapeDrawable;
    private int shapeView;

    public ShapeObject() {
    }

    public ShapeObject(int shapeDrawable) {
        this.shapeDrawable = shapeDrawable;
    }

    public int getShapeDrawable() {
        return shapeDrawable;
    }

    public ShapeObject(int shapeDrawable, int shapeView) {
        this.shapeDrawable = shapeDrawable;
        this.shapeView = shapeView;
    }

    public int getShapeView() {
        return shapeView;
    }

    public void setShapeView(int shapeView) {
        this.shapeView = shapeView;
    }

    public void setShapeDrawable(int shapeDrawable) {
        this.shapeDrawable = shapeDrawable;
    }
}
