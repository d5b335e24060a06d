/*
 * Explicit destination of type XYZ, with left, top and zoom stored after the page and type name.
 * create can first map the point into the coordinates of a rotated page. The getters read array
 * slots 2 to 4 and return 0 when reading fails, after logging the exception.
 */
package app.forms;

import a.a.a.v5.pdfobject.ObjectTree;
import app.core.lib.runtime.compat.system.array.StringUtil;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class XyzDestination extends ExplicitDestination {
    private static final Logger LOGGER = Logger.getLogger(XyzDestination.class.getName());

    static {
        // Logged exceptions go only to handlers on this logger itself, not to parent handlers.
        LOGGER.setUseParentHandlers(false);
    }

    /*package*/ XyzDestination(ObjectTree tree) {
        super(tree);
    }

    public XyzDestination(PageContentWriter contentWriter, double x, double y, double zoom) {
        // Type 0 is XYZ in DestinationType, so the array becomes [page, XYZ, x, y, zoom].
        super(contentWriter, 0, x, y, zoom);
    }

    public static XyzDestination create(PageContentWriter content, double x, double y, double zoom, boolean checkRotation) {
        Point2 point = new Point2(x, y);
        if (checkRotation) {
            if (content.getRotation() != 0) {
                // Rotates the page box, then shifts the transform by the rotated box's minimum
                // corner so the box starts at the origin before the point is mapped.
                AffineTransform2 transform = AffineTransform2.rotation(AffineTransform2.rotationAngle(content.getRotation()));
                Rectangle3 rect = transform.transformRect(content.getTransformedBox(true));
                transform.setE(transform.getE() - rect.getMinX());
                transform.setF(transform.getF() - rect.getMinY());
                point = transform.transformPoint(point);
            }
        }
        return new XyzDestination(content, point.getX(), point.getY(), zoom);
    }

    /**
     * The left coordinate of destination area in user space.
     */
    public double getLeft() {
        try {
            // Any runtime exception while reading the slot, such as a null from asNumber, is
            // logged at INFO and 0 is returned.
            return getTree().getObjectAt(2).asNumber().getRealValue();
        } catch (RuntimeException re) {
            LOGGER.log(Level.INFO, "Exception occur", re);
        }
        return 0;
    }

    /**
     * The top coordinate of destination area in user space.
     */
    public double getTop() {
        try {
            return getTree().getObjectAt(3).asNumber().getRealValue();
        } catch (RuntimeException re) {
            LOGGER.log(Level.INFO, "Exception occur", re);
        }
        return 0;
    }

    /**
     * The zoom factor of destination area.
     */
    public double getZoom() {
        try {
            return getTree().getObjectAt(4).asNumber().getRealValue();
        } catch (RuntimeException re) {
            LOGGER.log(Level.INFO, "Exception occur", re);
        }
        return 0;
    }

    @Override
    public String toString() {
        // Formats the page index, left, top and zoom using this destination's culture.
        return StringUtil.format(culture, "{0} XYZ {1} {2} {3}", getIndex(), getLeft(), getTop(), getZoom());
    }
}
