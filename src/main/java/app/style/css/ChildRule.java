/*
 * Declaration block tied to an at-rule, built with the context of that rule's owner.
 */
package app.style.css;

final class ChildRule extends Declarations {
    private AtRule owner;

    public ChildRule(AtRule owner) {
        super(owner.getOwner().getContext());
        this.owner = owner;
    }
}
