/*
 * A type 118 record with no fields of its own beyond type and size.
 */
package app.protocol.packets;

/**
 * Record of type 118 (gradient fill) in its plain form: type and size only.
 */
public final class GradientFillRecord extends BaseRecord {

    public GradientFillRecord() {
        super(118);
    }
}
