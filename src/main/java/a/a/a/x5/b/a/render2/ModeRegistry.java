/*
 * Maps blend mode keys to blend mode instances, filled once in a static initializer. lookup
 * returns the registered instance, so every caller with the same key gets the same object. For a
 * key that is not registered, lookup throws InvalidValueException, with the key formatted through
 * LongDescriptorType flags in the message.
 */
package a.a.a.x5.b.a.render2;

import app.convert.InvalidValueException;
import a.a.a.x5.collections.HashDictionary;
import app.blend.modes.Color2;
import app.blend.modes.ColorBurn;
import app.blend.modes.ColorDodge;
import app.blend.modes.BlendMode;
import app.blend.modes.Darken;
import app.blend.modes.DarkerColor;
import app.blend.modes.Difference;
import app.blend.modes.Dissolve;
import app.blend.modes.Divide;
import app.blend.modes.Exclusion;
import app.blend.modes.HardLight;
import app.blend.modes.HardMix;
import app.blend.modes.Hue;
import app.blend.modes.Lighten;
import app.blend.modes.LighterColor;
import app.blend.modes.LinearBurn;
import app.blend.modes.LinearDodge;
import app.blend.modes.LinearLight;
import app.blend.modes.Luminosity;
import app.blend.modes.Multiply;
import app.blend.modes.Normal;
import app.blend.modes.Overlay;
import app.blend.modes.PinLight;
import app.blend.modes.Saturation;
import app.blend.modes.Screen;
import app.blend.modes.SoftLight;
import app.blend.modes.Subtract;
import app.blend.modes.VividLight;
import app.fax.tasks.BitFlags;
import app.format.blocks.LongDescriptorType;

public final class ModeRegistry {
    /**
     * This field initializer runs before the static block below, because static initializers run
     * in textual order, so the map exists when the block adds to it.
     */
    private static final HashDictionary<Long, BlendMode> modeHandlers = new HashDictionary<Long, BlendMode>();

    public static BlendMode lookup(long mode) {
        // Checking containsKey first means an unknown key fails here, with a readable message,
        // instead of reaching get.
        if (!modeHandlers.containsKey(mode)) {
            throw new InvalidValueException("mode : " + BitFlags.formatFlags(LongDescriptorType.class, mode));
        }

        return modeHandlers.get(mode);
    }

    // keys are the four-character blend mode codes
    static {
        // Twenty-seven modes are registered, and lookup rejects any key not listed here, so each
        // new mode needs its own entry.
        modeHandlers.add(1852797549L, new Normal());
        modeHandlers.add(1684632435L, new Dissolve());
        modeHandlers.add(1768188278L, new ColorBurn());
        modeHandlers.add(1684633120L, new ColorDodge());
        modeHandlers.add(1684107883L, new Darken());
        modeHandlers.add(1684629094L, new Difference());
        modeHandlers.add(1936553316L, new Exclusion());
        modeHandlers.add(1718842722L, new Subtract());
        modeHandlers.add(1717856630L, new Divide());
        modeHandlers.add(1749838196L, new HardLight());
        modeHandlers.add(1749903736L, new HardMix());
        modeHandlers.add(1818850405L, new Lighten());
        modeHandlers.add(1818391150L, new LinearBurn());
        modeHandlers.add(1684751212L, new DarkerColor());
        modeHandlers.add(1818518631L, new LinearDodge());
        modeHandlers.add(1818706796L, new LighterColor());
        modeHandlers.add(1816947060L, new LinearLight());
        modeHandlers.add(1836411936L, new Multiply());
        modeHandlers.add(1870030194L, new Overlay());
        modeHandlers.add(1884055924L, new PinLight());
        modeHandlers.add(1935897198L, new Screen());
        modeHandlers.add(1934387572L, new SoftLight());
        modeHandlers.add(1984719220L, new VividLight());
        modeHandlers.add(1752524064L, new Hue());
        modeHandlers.add(1935766560L, new Saturation());
        modeHandlers.add(1668246642L, new Color2());
        modeHandlers.add(1819634976L, new Luminosity());
    }
}
