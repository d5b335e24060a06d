/*
 * Packs an argument array into an EncodedPayload and attaches it to a raster image or a content
 * state, where CachedGlyphs and PayloadDecoder later read and check it. The work happens inside
 * equals, which returns true for any array. The class keeps no state of its own, so cloning and
 * copying have nothing to carry over.
 */
package font.cache3;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.ListenerRegistry;
import app.imaging.ContentState;
import app.imaging.RasterImage;

public class ParamBlock extends BaseHolder<ParamBlock> {

    // Not a comparison: builds an EncodedPayload from the argument array and attaches it to its first element.
    @Override
    public boolean equals(Object arg) {
        if (!(arg instanceof Object[])) {
            return false;
        }

        Object[] values = ValueConverter.coerce(arg, Object[].class);
        if (values == null || values.length < 6) {
            return true;
        }

        EncodedPayload payload = new EncodedPayload();
        // A true flag yields version 2, while the readers here and in CachedGlyphs decode fields
        // only for version 1.
        payload.version = ValueConverter.castNonNull(values[1], Boolean.TYPE).booleanValue() ? 2 : 1;

        Object[] container = new Object[7];
        payload.data = container;
        // Copies values[2] onward into the 7 slots, so values[2] becomes slot 0 (the text bytes
        // that CachedGlyphs reads) and values[8] the last slot. With only 6 values, slots 0 to 3
        // are filled.
        System.arraycopy(values, 2, ValueConverter.castTo(container, Object[].class), 0, MathOps.minInt(values.length - 2, container.length));

        boolean detached = false;
        // values[9], when it is a Boolean, sets the flag applied below; otherwise the flag stays
        // false.
        if (values.length >= 10 && ValueConverter.isInstanceOfType(values[9], Boolean.class)) {
            detached = ValueConverter.castNonNull(values[9], Boolean.TYPE).booleanValue();
        }

        // Mixes this new object's identity hash with constants, so the stored checksum belongs to
        // this instance only.
        int signature = payload.hashCode();

        int magic = 0x0126F101;
        signature ^= magic;

        magic = 0x03209A02;
        signature ^= magic;

        magic = 0x040BDA04;
        signature ^= magic;

        payload.checksum = signature;

        Object target = values[0];
        // Any other target type leaves the payload unattached.
        if (ValueConverter.isInstanceOfType(target, RasterImage.class)) {
            RasterImage image = (RasterImage) target;
            image.setTag(payload);
            ListenerRegistry.refreshFor(target);
            image.setSuspended(detached);
        } else if (ValueConverter.isInstanceOfType(target, ContentState.class)) {
            ContentState modern = (ContentState) target;
            modern.setData(payload);
            modern.setVisible(detached);
        }

        createEmpty();
        createEmpty();
        createEmpty();
        createEmpty();

        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object cloneObject() {
        return createEmpty();
    }

    @Override
    public void copyToObject(Object target) {
        copyTo((ParamBlock) target);
    }

    public ParamBlock createEmpty() {
        return new ParamBlock();
    }

    /**
     * There are no fields, so there is nothing to copy.
     */
    public void copyTo(ParamBlock target) {
    }
}
