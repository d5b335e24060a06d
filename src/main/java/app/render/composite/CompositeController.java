/*
 * Keeps a rule and an alpha value and pushes the matching AWT Composite onto the Graphics2D of the
 * wrapped GraphicsContext. The constructor and both setters call applyComposite, so after each of
 * them the graphics holds the composite for the current pair.
 */
package app.render.composite;

import a.a.a.x5.b.a.paint.GraphicsContext;

import java.awt.AlphaComposite;
import java.awt.Composite;

public class CompositeController {
    /**
     * Both fields start at 0, which the constructor applies as SrcOver with no wrapper.
     */
    private int rule = 0;
    private int alpha = 0;
    private GraphicsContext graphics;

    public CompositeController(GraphicsContext graphics) {
        this.graphics = graphics;
        applyComposite(rule, alpha);
    }

    private void applyComposite(int rule, int alpha) {
        Composite composite;
        composite = toComposite(rule);
        // Alpha values 2 and 3 wrap the composite in CompositeWrapper; any other alpha passes the
        // plain composite through.
        if (alpha == 3 || alpha == 2) {
            composite = new CompositeWrapper(composite);
        }
        graphics.getGraphics2D().setComposite(composite);
    }

    static private Composite toComposite(int rule) {
        Composite composite;
        // Only AlphaComposite.CLEAR selects Src; every other rule, including the initial 0, falls
        // back to SrcOver.
        if (rule == AlphaComposite.CLEAR) {
            composite = AlphaComposite.Src;
        } else {
            composite = AlphaComposite.SrcOver;
        }
        return composite;
    }

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
        applyComposite(rule, alpha);
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        applyComposite(rule, alpha);
    }

}
