/*
 * Defines how a custom line cap is drawn into a path sink for one segment. Implementers write only
 * the two paint methods. The default methods send the start of a line to paintNegative and its end
 * to paintPositive, so callers never pick a direction themselves.
 */
package app.caps;

import a.a.a.x5.b.a.path.MarginData;
import geometry.CurveFactory.CurveSegment;
import geometry.path.PathSink;

/**
 * Draws a pen's custom line cap at one end of a stroked segment: paintPositive along the
 * segment's direction (the end cap), paintNegative turned by half a turn (the start cap).
 */
public interface CapPainter {
    void paintPositive(PathSink sink, MarginData marginData, CurveSegment startSegment);

    void paintNegative(PathSink sink, MarginData marginData, CurveSegment startSegment);

    /** The cap at the start of a line: drawn facing back along it. */
    default void drawStartCap(PathSink sink, MarginData marginData, CurveSegment startSegment) {
        paintNegative(sink, marginData, startSegment);
    }

    /** The cap at the end of a line: drawn facing along it. */
    default void drawEndCap(PathSink sink, MarginData marginData, CurveSegment startSegment) {
        paintPositive(sink, marginData, startSegment);
    }
}
