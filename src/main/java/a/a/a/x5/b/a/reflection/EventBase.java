/*
 * Fixes the member kind at 2 and adds nothing else to MemberBase.
 */
package a.a.a.x5.b.a.reflection;

/**
 * An event member of a type; the runtime types list none.
 */
public abstract class EventBase extends MemberBase {
    /** The member kind of an event. */
    @Override
    public int getKind() {
        return 2;
    }
}
