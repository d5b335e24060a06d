/*
 * Fills a WideFlags table with 28 fixed pairs, each a blend mode name and a 32-bit code held in a
 * long. The constructor does all the work and passes its two type arguments to the base unchanged.
 */
package app.format.blocks;

import app.fax.tasks.BitFlags.WideFlags;

final class BlendModeMap extends WideFlags {

    BlendModeMap(Class groupType, Class valueBaseType) {
        super(groupType, valueBaseType);

        // Each addEntry call adds one name-code pair, so a new mode needs only another call here.
        addEntry("Normal", 0x6E6F726DL);
        addEntry("Darken", 0x6461726BL);
        addEntry("Lighten", 0x6C697465L);
        addEntry("Hue", 0x68756520L);
        addEntry("Saturation", 0x73617420L);
        addEntry("Color", 0x636F6C72L);
        addEntry("Luminosity", 0x6C756D20L);
        addEntry("Multiply", 0x6D756C20L);
        addEntry("Screen", 0x7363726EL);
        addEntry("Dissolve", 0x64697373L);
        addEntry("Overlay", 0x6F766572L);
        addEntry("HardLight", 0x684C6974L);
        addEntry("SoftLight", 0x734C6974L);
        addEntry("Difference", 0x64696666L);
        addEntry("Exclusion", 0x736D7564L);
        addEntry("ColorDodge", 0x64697620L);
        addEntry("ColorBurn", 0x69646976L);
        addEntry("LinearBurn", 0x6C62726EL);
        addEntry("LinearDodge", 0x6C646467L);
        addEntry("VividLight", 0x764C6974L);
        addEntry("LinearLight", 0x6C4C6974L);
        addEntry("PinLight", 0x704C6974L);
        addEntry("HardMix", 0x684D6978L);
        addEntry("PassThrough", 0x70617373L);
        addEntry("DarkerColor", 0x646B436CL);
        addEntry("LighterColor", 0x6C67436CL);
        addEntry("Subtract", 0x66737562L);
        addEntry("Divide", 0x66646976L);
    }
}
