/*
 * The no-argument form passes no groups, so its name list is empty; subclasses pass their own
 * groups.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** An element the factory does not know ("default-element"): no property applies to it. */
public class BaseSvgElement extends SvgNode {
    public BaseSvgElement() {
        super();
    }

    protected BaseSvgElement(String[]... groups) {
        super(groups);
    }
}
