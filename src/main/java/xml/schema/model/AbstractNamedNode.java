/*
 * A LocationStep subclass that adds a label string and a boolean flag, each with a plain getter
 * and setter, plus a nested registration class.
 */
package xml.schema.model;

import app.convert.EnumHelper;

public abstract class AbstractNamedNode extends LocationStep {
    static int maskBits = 0xfff;
    private boolean flagged;
    private String label;

    protected AbstractNamedNode() {
    }

    public String getLabel() {
        return label;
    }

    public void setFlagged(boolean f) {
        this.flagged = f;
    }

    public boolean isFlagged() {
        return flagged;
    }

    int getBaseOffset() {
        return 0;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Loading this class runs its static block once, registering an EnumRegistration that pairs it
     * with Integer; the private constructor blocks instances.
     */
    public static final class TypeRegistration extends EnumHelper {
        static {
            register(new EnumRegistration(TypeRegistration.class, Integer.class));
        }

        private TypeRegistration() {
        }
    }
}
