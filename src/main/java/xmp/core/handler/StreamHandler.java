package xmp.core.handler;

import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint.IntSize;
import a.a.a.x5.b.a.scene.ContainerElement;
import app.svg.style.StyledNode;

/**
 * Callback given a styled parent, a container element, a source size and a FloatSize array, which
 * the callee can write into.
 */
public interface StreamHandler {
	void handle(StyledNode parent, ContainerElement input, IntSize sourceSize, FloatSize[] inOutDeviceSize);
}
