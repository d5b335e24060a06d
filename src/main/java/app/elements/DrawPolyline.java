/*
 * Inherits the points field and its accessors unchanged from DrawPolygon.
 */
package app.elements;

import app.image.composite.FrameNode;

/**
 * An open polyline (draw:polyline); read like a polygon.
 */
public class DrawPolyline extends DrawPolygon {

    public DrawPolyline(FrameNode parent) {
        super(parent);
    }
}
