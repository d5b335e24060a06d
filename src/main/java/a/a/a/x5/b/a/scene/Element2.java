/*
 * Holds the state shared by the placed form elements, while subclasses supply their box through
 * bounds. A custom appearance replaces the default drawing only while customDraw is set.
 * getLocation and getOrigin return the same point.
 */
package a.a.a.x5.b.a.scene;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;

/**
 * Base of the placed form elements of a scene (text fields, circles, text blocks): a name, an
 * origin, the enabled flag, an action, a rotation and an optional custom-drawn appearance.
 */
public abstract class Element2 extends Node2 {
    private String name;
    /**
     * The origin starts at the default point, so an element never set up still has a location and
     * not null.
     */
    private FloatPoint origin = new FloatPoint();
    /**
     * Elements start enabled; setEnabled(false) must be called to turn one off.
     */
    private boolean enabled = true;
    private String action;
    private float rotateAngle;
    /**
     * Null means the element uses its default appearance; see isUseCustomDraw.
     */
    private ContainerElement customDraw;

    /** The element's box in scene units. */
    public abstract FloatRect bounds();

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public FloatPoint getOrigin() {
        return origin;
    }

    public void setOrigin(FloatPoint value) {
        origin = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String value) {
        action = value;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float value) {
        rotateAngle = value;
    }

    public ContainerElement getCustomDraw() {
        return customDraw;
    }

    public void setCustomDraw(ContainerElement value) {
        customDraw = value;
    }

    /** The custom appearance is used when one is set. */
    public boolean isUseCustomDraw() {
        return customDraw != null;
    }

    public FloatPoint getLocation() {
        // The same object as getOrigin, so a change made through it shows in getOrigin and in
        // subclasses' bounds.
        return origin;
    }
}
