/*
 * Converts between descriptor trees (SequenceValue objects holding keyed ResourceEntry values) and
 * the settings of Panel, Composite2 and Group nodes. KEY_TABLE turns each entry's string key into
 * a position, and every read and write method switches on that position. applyEffectList,
 * applyEffect and readEffects read entries into nodes. writeEffectProps, updateEffects and
 * fillColorFrom write node values back into entries that already exist, so a descriptor must
 * already have the expected shape before it is written. blendModeKey and blendKeyToName map
 * blend-mode names to 32-bit keys and back, and parseColor decodes RGB or CMYK color sequences.
 */
package app.image.psd;

import a.a.a.x5.values.BooleanValue;
import a.a.a.x5.values.DoubleValue;
import a.a.a.x5.values.EnumeratedValue;
import a.a.a.x5.values.RealValue;
import a.a.a.x5.values.SequenceValue;
import a.a.a.x5.values.Utf8StringValue;
import app.imaging.Color2;
import app.error.ApplicationException;
import a.a.a.x5.b.a.render2.ColorConverter;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.effects.EffectSettings;
import a.a.a.x5.b.a.effects.GradientData;
import a.a.a.x5.b.a.effects.LabelEntryReader;
import a.a.a.x5.b.a.effects.LayerColorSettings;
import a.a.a.x5.b.a.effects.OffsetSettings;
import app.convert.ArgumentOutOfRangeException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.scene.node.Composite2;
import app.scene.node.Group;
import app.scene.node.Panel;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

/** 
 * Descriptor utility methods and tables (field/color/effect/blend-mode mapping).
 */
public final class DescriptorUtils {

    /**
     * The case numbers in every switch below are positions in this list, counted from zero: for
     * example "Clr " is 0, "Ofst" is 7, "Ptrn" is 9 and "Idnt" is 14. Inserting or reordering an
     * entry rebinds those cases without any error. Some keys carry trailing spaces ("Scl " has
     * one, "Nm  " has two), and these must match the descriptor keys exactly.
     */
    public static final StringIndexMap KEY_TABLE;

    static {
		KEY_TABLE = new StringIndexMap(
                "Clr ", "Grad", "Angl", "Type", "Rvrs", "Dthr",
                "Algn", "Ofst", "PntT", "Ptrn", "Scl ", "Lnkd",
                "phase", "Nm  ", "Idnt");
    }

    /** 
     * Maps a blend mode enum value to its 32-bit key; unknown modes map to normal.
     * 
     * @param blendMode blend mode enum value 
     * @return 32-bit descriptor key for serialization 
     */ 
    public static long blendModeKey(EnumeratedValue blendMode) {
        // Each name maps to a fixed key, and blendKeyToName holds the reverse mapping. The two
        // methods must be changed together or round trips stop matching.
        String s = blendMode.getEnumName().asString();
        int key;
        // Matching is on the exact padded string, so "H   " needs its three trailing spaces and
        // "Clr " its one.
        if (StringUtil.equalsNullSafe(s, "Dslv")) {
            key = 1684632435;
        } else if (StringUtil.equalsNullSafe(s, "Drkn")) {
            key = 1684107883;
        } else if (StringUtil.equalsNullSafe(s, "Mltp")) {
            key = 1836411936;
        } else if (StringUtil.equalsNullSafe(s, "CBrn")) {
            key = 1768188278;
        } else if (StringUtil.equalsNullSafe(s, "linearBurn")) {
            key = 1818391150;
        } else if (StringUtil.equalsNullSafe(s, "darkerColor")) {
            key = 1684751212;
        } else if (StringUtil.equalsNullSafe(s, "Lghn")) {
            key = 1818850405;
        } else if (StringUtil.equalsNullSafe(s, "Scrn")) {
            key = 1935897198;
        } else if (StringUtil.equalsNullSafe(s, "CDdg")) {
            key = 1684633120;
        } else if (StringUtil.equalsNullSafe(s, "linearDodge")) {
            key = 1818518631;
        } else if (StringUtil.equalsNullSafe(s, "lighterColor")) {
            key = 1818706796;
        } else if (StringUtil.equalsNullSafe(s, "Ovrl")) {
            key = 1870030194;
        } else if (StringUtil.equalsNullSafe(s, "SftL")) {
            key = 1934387572;
        } else if (StringUtil.equalsNullSafe(s, "HrdL")) {
            key = 1749838196;
        } else if (StringUtil.equalsNullSafe(s, "vividLight")) {
            key = 1984719220;
        } else if (StringUtil.equalsNullSafe(s, "linearLight")) {
            key = 1816947060;
        } else if (StringUtil.equalsNullSafe(s, "pinLight")) {
            key = 1884055924;
        } else if (StringUtil.equalsNullSafe(s, "hardMix")) {
            key = 1749903736;
        } else if (StringUtil.equalsNullSafe(s, "Dfrn")) {
            key = 1684629094;
        } else if (StringUtil.equalsNullSafe(s, "Xclu")) {
            key = 1936553316;
        } else if (StringUtil.equalsNullSafe(s, "blendSubtraction")) {
            key = 1718842722;
        } else if (StringUtil.equalsNullSafe(s, "blendDivide")) {
            key = 1717856630;
        } else if (StringUtil.equalsNullSafe(s, "H   ")) {
            key = 1752524064;
        } else if (StringUtil.equalsNullSafe(s, "Strt")) {
            key = 1935766560;
        } else if (StringUtil.equalsNullSafe(s, "Clr ")) {
            key = 1668246642;
        } else if (StringUtil.equalsNullSafe(s, "Lmns")) {
            key = 1819634976;
        } else {
            // Any name not listed above, "Nrml" included, gets this fallback key, and
            // blendKeyToName turns it back into "Nrml".
            key = 1852797549;
        }
		// Every key here is a positive int, so widening to long keeps the value unchanged.
		return key;
    }

    /** 
     * Maps a gradient type index to its descriptor identifier.
     * 
     * @param gradType gradient type index 
     * @return ClassIdentifier descriptor 
     */ 
    public static ClassIdentifier gradientTypeDescriptor(int gradType) {
        // An index outside 0 to 5 matches no case and leaves s as StringUtil.EMPTY, so the
        // identifier is built from that fallback instead of an exception being thrown.
        String s = StringUtil.EMPTY;
        // For example, 1 gives "Rdl " and 5 gives "shapeburst". updateEffects passes
        // node.getChildCount() as this index.
        switch(gradType) {
            case 0: { s = "Lnr "; break; }
            case 1: { s = "Rdl "; break; }
            case 2: { s = "Angl"; break; }
            case 3: { s = "Rflc"; break; }
            case 4: { s = "Dmnd"; break; }
            case 5: { s = "shapeburst"; break; }
        }
        return new ClassIdentifier(s);
    }

    /** 
     * sRGB-space descriptor with Rd, Grn and Bl keys. 
     * 
     * @param r red 
     * @param g green 
     * @param b blue 
     * @return SequenceValue 
     */ 
    public static SequenceValue rgbColorDescriptor(byte r, byte g, byte b) {
        // The components go in the order Rd, Grn, Bl. fillColorFrom, updateEffects and
        // writeEffectProps later write colors by array position 0, 1, 2, not by key, so this order
        // has to be kept.
        ResourceEntry[] entries = new ResourceEntry[3];
        DoubleValue comp = new DoubleValue(new ClassIdentifier("Rd  "));
        // Masking turns a signed byte into 0 to 255, so (byte)-56 is stored as 200 rather than
        // -56.
        comp.setValue(r & 255);
        entries[0] = comp;
        comp = new DoubleValue(new ClassIdentifier("Grn "));
        comp.setValue(g & 255);
        entries[1] = comp;
        comp = new DoubleValue(new ClassIdentifier("Bl  "));
        comp.setValue(b & 255);
        entries[2] = comp;
        // The outer key "Clr " is KEY_TABLE position 0, which is the color case in applyEffect,
        // readEffects and the write-back methods.
        return new SequenceValue(new ClassIdentifier("Clr "), 
                new ClassIdentifier("RGBC"), "\0", entries);
    }

    /** 
     * Build pattern reference descriptor ({Nm, Idnt}). 
     * 
     * @param name pattern display name 
     * @param pattern pattern id string 
     * @return SequenceValue 
     */ 
    public static SequenceValue patternDescriptor(String name, String pattern) {
        // The keys "Nm  " and "Idnt" are KEY_TABLE positions 13 and 14, the only ones
        // applyStringProperties and the case 9 branch of writeEffectProps react to.
        ResourceEntry[] entries = new ResourceEntry[2];
        entries[0] = Utf8StringValue.create(new ClassIdentifier("Nm  "), name);
        entries[1] = Utf8StringValue.create(new ClassIdentifier("Idnt"), pattern);
        // The key "Ptrn" is KEY_TABLE position 9, so applyEffect routes this descriptor into
        // applyStringProperties.
        return new SequenceValue(new ClassIdentifier("Ptrn"), 
                new ClassIdentifier("Ptrn"), 
                "\0", entries);
    }

    /** 
     * Reverse of blendModeKey: descriptor integer key -> PSD blend-mode String. 
     * 
     * @param blendKey 32-bit descriptor blend-mode key 
     * @return PSD blend-mode String 
     */ 
    public static String blendKeyToName(long blendKey) {
        String s;
        // Narrowing to int loses nothing, because every case constant fits in a positive int.
        switch((int)blendKey) {
            // Two different keys both give "Nrml". The second key, 1885434739, therefore does not
            // survive a round trip: blendModeKey("Nrml") returns 1852797549.
            case 1852797549: {
                s = "Nrml";
                break;
            }
            case 1885434739: {
                s = "Nrml";
                break;
            }
            case 1684632435: {
                s = "Dslv";
                break;
            }
            case 1684107883: {
                s = "Drkn";
                break;
            }
            case 1836411936: {
                s = "Mltp";
                break;
            }
            case 1768188278: {
                s = "CBrn";
                break;
            }
            case 1818391150: {
                s = "linearBurn";
                break;
            }
            case 1684751212: {
                s = "darkerColor";
                break;
            }
            case 1818850405: {
                s = "Lghn";
                break;
            }
            case 1935897198: {
                s = "Scrn";
                break;
            }
            case 1684633120: {
                s = "CDdg";
                break;
            }
            case 1818518631: {
                s = "linearDodge";
                break;
            }
            case 1818706796: {
                s = "lighterColor";
                break;
            }
            case 1870030194: {
                s = "Ovrl";
                break;
            }
            case 1934387572: {
                s = "SftL";
                break;
            }
            case 1749838196: {
                s = "HrdL";
                break;
            }
            case 1984719220: {
                s = "vividLight";
                break;
            }
            case 1816947060: {
                s = "linearLight";
                break;
            }
            case 1884055924: {
                s = "pinLight";
                break;
            }
            case 1749903736: {
                s = "hardMix";
                break;
            }
            case 1684629094: {
                s = "Dfrn";
                break;
            }
            case 1936553316: {
                s = "Xclu";
                break;
            }
            case 1718842722: {
                s = "blendSubtraction";
                break;
            }
            case 1717856630: {
                s = "blendDivide";
                break;
            }
            case 1752524064: {
                s = "H   ";
                break;
            }
            case 1935766560: {
                s = "Strt";
                break;
            }
            case 1668246642: {
                s = "Clr ";
                break;
            }
            case 1819634976: {
                s = "Lmns";
                break;
            }
            default: {
                // Unlike blendModeKey, which falls back to a default, an unknown key here throws.
                throw new ArgumentOutOfRangeException("Unsupported Blend mode");
            }
        }
        return s;
    }

    /** 
     * Applies every entry of an effect descriptor to the panel.
     * 
     * @param panel target settings 
     * @param effectList effect descriptor 
     */ 
    public static void applyEffectList(Panel panel, ResourceEntry effectList) {
        // The cast throws ClassCastException if the entry is not a SequenceValue.
        SequenceValue sequenceValue = (SequenceValue) effectList;
        ResourceEntry[] elements = sequenceValue.getElements();
        int i = 0;
        // Entries are applied in descriptor order, so when two entries set the same panel
        // property, the later one wins.
        for (int n = elements.length; i < n; ++i) {
            applyEffect(panel, elements[i]);
        }
    }

    /** 
     * Applies the Nm and Idnt entries of a pattern descriptor to the panel.
     * 
     * @param panel target settings 
     * @param textList pattern descriptor 
     */ 
    public static void applyStringProperties(Panel panel, SequenceValue textList) {
        // The entries come from a "Ptrn" sequence of the shape patternDescriptor builds.
        ResourceEntry[] elements = textList.getElements();
        int i = 0;
        for (int n = elements.length; i < n; ++i) {
            ResourceEntry maybePsFontName = elements[i];
            String s = maybePsFontName.getKey().asString();
            // Only positions 13 ("Nm  ") and 14 ("Idnt") act. Every other key matches no case and
            // is skipped. Both entries must be Utf8StringValue, or the cast throws.
            switch(KEY_TABLE.indexOf(s)) {
                case 13: {
                    panel.setFontName(((Utf8StringValue) maybePsFontName).getValue());
                    break;
                }
                case 14: { 
                    panel.setFontStyle(((Utf8StringValue) maybePsFontName).getValue());
                    break;
                }                
            }
        }
    }

    /** 
     * Writes the group's color into the color entry of the descriptor.
     * 
     * @param group source settings 
     * @param sequenceValue descriptor 
     */ 
    public static void fillColorFrom(Group group, SequenceValue sequenceValue) {
        // Only the entry keyed "Clr " (position 0) is changed. Every other element is left as it
        // is.
        ResourceEntry[] elements = sequenceValue.getElements();
        int i = 0;
        for (int n = elements.length; i < n; ++i) {
            ResourceEntry elem = elements[i];
            String s = elem.getKey().asString();
            if (0 == KEY_TABLE.indexOf(s)) {
                // The first three components are overwritten by position, not by key, so the
                // sequence must hold DoubleValue red, green and blue at indexes 0 to 2, as
                // rgbColorDescriptor builds it. Fewer than three components throws.
                ResourceEntry[] colorElements = ((SequenceValue)elem).getElements();
                // Masking with 255 keeps each stored component in 0 to 255, whatever the sign of
                // the channel value.
                Color2 fc = group.getTransform();
                ((DoubleValue)colorElements[0]).setValue(fc.getRed() & 255);
                ((DoubleValue)colorElements[1]).setValue(fc.getGreen() & 255);
                ((DoubleValue)colorElements[2]).setValue(fc.getBlue() & 255);                
            }
        }
    }

    /** 
     * Reads the entries of an effect descriptor into the node.
     * 
     * @param node target settings 
     * @param effectList effects descriptor 
     */ 
    public static void readEffects(Composite2 node, ResourceEntry effectList) {
        // Reads the keys at positions 0 to 7. Any other position, keys missing from the table
        // included, matches no case and is skipped.
        SequenceValue sequenceValue = (SequenceValue) effectList;
        ResourceEntry[] elements = sequenceValue.getElements();
        int i = 0;
        for (int n = elements.length; i < n; ++i) {
            ResourceEntry e = elements[i];
            String key = e.getKey().asString();
            SequenceValue sq;
            EnumeratedValue av;
            switch(KEY_TABLE.indexOf(key)) {
                // parseColor accepts either 3 RGB components or 4 CMYK components. It throws for
                // any other count.
                case 0: { 
                    sq = (SequenceValue)e;
                    Color2 size = parseColor(sq);
                    node.setTransform(size.copy65());
                    break;
                }                
                // The horizontal value of the "Ofst" sequence becomes the scale and the vertical
                // value becomes the weight.
                case 7: {
                    sq = (SequenceValue)e;
                    OffsetSettings off = OffsetSettings.fromDescriptor(sq);
                    node.setScale(off.getHorizontal());
                    node.setWeight(off.getVertical());
                    break;
                }
                case 2:
                    node.setRotation(((RealValue) e).getFraction());
                    break;
                // The gradient's color stops and transparency stops are copied into new arrays. An
                // empty stop list yields an empty array, not null.
                case 1: { 
                    sq = (SequenceValue)e;
                    GradientData gradientData = GradientData.fromDescriptor(sq);
                    node.setChildren(gradientData.getColorStops().toArray(new LayerColorSettings[0]));
                    node.setPlaceables(gradientData.getTransparencyStops().toArray(new EffectSettings[0]));
                    node.setName(gradientData.getName());
                    break;
                }
                case 4: {
                    node.setLocked(((BooleanValue)e).getValue());
                    break;
                }
                case 5: {
                    node.setClipped(((BooleanValue)e).getValue());
                    break;
                }
                case 6: {
                    node.setVisible(((BooleanValue)e).getValue());
                    break;
                }
                // The "Type" enum is decoded by LabelEntryReader.read.
                case 3: {
                    av = (EnumeratedValue)e;
                    node.setLayer(LabelEntryReader.read(av));
                    break;
                }
            }
        }
    }
    
    /** 
     * Writes the node's settings back into the descriptor entries.
     * 
     * @param node source settings 
     * @param descriptor descriptor to update 
     */     
    public static void updateEffects(Composite2 node, SequenceValue descriptor) {
        // Walks the same keys as readEffects and writes the node's current values into the
        // existing entries in place.
        ResourceEntry[] elements = descriptor.getElements();
        int i = 0;
        for (int n = elements.length; i < n; ++i) {
            ResourceEntry e = elements[i];
            String key = e.getKey().asString();
            switch(KEY_TABLE.indexOf(key)) {
                case 0: { 
                    SequenceValue sq = (SequenceValue)e;
                    Color2 fc = node.getTransform();
                    ((DoubleValue)sq.getElements()[0]).setValue(fc.getRed() & 255);
                    ((DoubleValue)sq.getElements()[1]).setValue(fc.getGreen() & 255);
                    ((DoubleValue)sq.getElements()[2]).setValue(fc.getBlue() & 255);
                    break;
                }
                // Both the "Grad" and "Ofst" sequences are handed to node.addChild. Nothing inside
                // them is rewritten here.
                case 1:
                case 7: {
                    SequenceValue sq = (SequenceValue)e;
                    node.addChild(sq);
                    break;
                }
                case 2:
                    RealValue rv = (RealValue)e; 
                    rv.setFraction(node.getRotation());
                    break;
                // The gradient type comes from the node's child count. For example, 2 children
                // give "Angl", and a count above 5 gives the fallback identifier from
                // gradientTypeDescriptor.
                case 3:
                    EnumeratedValue av = (EnumeratedValue)e;
                    av.setEnumName(gradientTypeDescriptor(node.getChildCount()));
                    break;
                // The three boolean keys at positions 4 to 6 are written from isEmpty, isClipped
                // and isSelected.
                case 4: {
                    BooleanValue bv = (BooleanValue)e;
                    bv.setValue(node.isEmpty());
                    break;
                }
                case 5: {
                    BooleanValue bv = (BooleanValue)e;
                    bv.setValue(node.isClipped());
                    break;
                }
                case 6: {
                    BooleanValue bv = (BooleanValue)e;
                    bv.setValue(node.isSelected());
                    break;
                }
            }
        }
    }
    
    /** 
     * Applies a single descriptor entry to the panel.
     * 
     * @param panel target settings 
     * @param descriptor descriptor entry 
     */ 
    public static void applyEffect(Panel panel, ResourceEntry descriptor) {
        String key = descriptor.getKey().asString();
        SequenceValue sq;
        EnumeratedValue av;
        // Handles positions 0, 6, 8, 9, 10, 11 and 12. Other keys, including those readEffects
        // understands such as "Grad", are skipped.
        switch(KEY_TABLE.indexOf(key)) {
            case 0: 
                sq = (SequenceValue)descriptor;
                Color2 size = parseColor(sq);
                panel.setTransform(size.copy65());
                break;

            case 6:
                panel.setEnabled(((BooleanValue)descriptor).getValue());
                break;

            case 8:
                av = (EnumeratedValue)descriptor;
                panel.setText(av.getEnumName().asString());
                break;
            
            // The nested pattern sequence supplies the font name and style through its "Nm  " and
            // "Idnt" entries.
            case 9:
                applyStringProperties(panel, (SequenceValue)descriptor);
                break;

            case 10:
                panel.setOpacity(((RealValue)descriptor).getFraction());
                break;

            case 11:
                panel.setVisible(((BooleanValue)descriptor).getValue());
                break;

            // The "phase" sequence is parsed with the same OffsetSettings reader that readEffects
            // uses for "Ofst".
            case 12:
                sq = (SequenceValue)descriptor;
                panel.setColor(OffsetSettings.fromDescriptor(sq));
                break;
        }
    }
    
    // Reads an RGB (3 components) or CMYK (4 components) color descriptor.
    public static Color2 parseColor(SequenceValue sq) {
        // size is assigned only in the CMYK branch. The RGB branch returns directly from inside
        // its block.
        Color2 size = null;
        // The number of components picks the color model: 3 means RGB, 4 means CMYK, and any other
        // count reaches the final exception.
        if (sq.getElements().length == 3) {
            ResourceEntry[] entries = sq.getElements();
            // Defaults of 255 stay in place for any channel whose key is absent. For example, Rd,
            // Grn and an unrecognised third key give blue 255.
            int red = 255, green = 255, blue = 255;
            if (entries.length != 3) {
                throw new ApplicationException("RGB Color section (DropShadow resource) must contain 3 color components");
            }
            int i = 0;
            for (int n = entries.length; i < n; ++i) {
                // Every component must be a DoubleValue, or the cast throws ClassCastException.
                DoubleValue val = (DoubleValue) entries[i];
                String s0 = val.getKey().asString();
                if (StringUtil.equalsNullSafe(s0, "Rd  ")) {
                    // The converted value is passed on without clamping.
                    red = ValueConverter.doubleToInt(val.getValue());
                } else if (StringUtil.equalsNullSafe(s0, "Grn ")) {
                    green = ValueConverter.doubleToInt(val.getValue());
                } else if (StringUtil.equalsNullSafe(s0, "Bl  ")) {
                    blue = ValueConverter.doubleToInt(val.getValue());
                }
            }
            return Color2.fromArgbComponents(255, red, green, blue);
        } else if (sq.getElements().length == 4) {
            // These are doubles but only ever hold doubleToInt results, and they are cast back to
            // int when passed to the converter.
            double cyan = 255;
            double magenta = 255;
            double yellow = 255;
            double black = 255;

            ResourceEntry[] entries = sq.getElements();
            if (entries.length != 4) {
                throw new ApplicationException("CMYK Color section (DropShadow resource) must contain 4 color components");
            }
            int i = 0;
            for (int n = entries.length; i < n; ++i) { 
                DoubleValue val = (DoubleValue) entries[i];
                if (StringUtil.equalsNullSafe(val.getKey().asString(), "Cyn ")) {
                    cyan = ValueConverter.doubleToInt(val.getValue());
                } else if (StringUtil.equalsNullSafe(val.getKey().asString(), "Mgnt")) {
                    magenta = ValueConverter.doubleToInt(val.getValue());
                } else if (StringUtil.equalsNullSafe(val.getKey().asString(), "Ylw ")) {
                    yellow = ValueConverter.doubleToInt(val.getValue());
                } else if (StringUtil.equalsNullSafe(val.getKey().asString(), "Blck")) {
                    black = ValueConverter.doubleToInt(val.getValue());
                }
            }
            
            // The one-element arrays act as out-parameters that cmykPercentToRgb fills.
            byte[] r = new byte[]{0};
            byte[] g = new byte[]{0};
            byte[] b = new byte[]{0};
            ColorConverter.cmykPercentToRgb((int)cyan, (int)magenta, (int)yellow, (int)black, r, g, b);
            // Masking turns the signed output bytes back into 0 to 255 before the opaque color is
            // built.
            size = Color2.fromArgbComponents(255, r[0] & 0xff, g[0] & 0xff, b[0] & 0xff);
        } 
        else {
            throw new ApplicationException("Color section (DropShadow resource) must contain 3 color components for RGB or 4 color components for CMYK");
        }
        return size;
    }
    
    // Writes the panel's settings back into the descriptor entries.
    public static void writeEffectProps(Panel panel, SequenceValue descriptor) {
        // Writes back the same keys that applyEffect reads, editing the existing entries in place.
        ResourceEntry[] elements = descriptor.getElements();
        int i = 0;
        for (int n = elements.length; i < n; ++i) {
            ResourceEntry e = elements[i];
            String key = e.getKey().asString();
            SequenceValue sq;
            EnumeratedValue av;
            switch(KEY_TABLE.indexOf(key)) {
                // The color is written by position into components 0 to 2, so the sequence must
                // already hold three DoubleValue components there.
                case 0:
                    sq = (SequenceValue)e;
                    ((DoubleValue)sq.getElements()[0]).setValue(panel.getTransform().getRed() & 255);
                    ((DoubleValue)sq.getElements()[1]).setValue(panel.getTransform().getGreen() & 255);
                    ((DoubleValue)sq.getElements()[2]).setValue(panel.getTransform().getBlue() & 255);
                    break;

                case 6:
                    ((BooleanValue)e).setValue(panel.isEnabled());
                    break;

                // The enum name is replaced with an identifier built from the panel text, which is
                // the inverse of case 8 in applyEffect.
                case 8:
                    av = (EnumeratedValue)e;
                    av.setEnumName(new ClassIdentifier(panel.getText()));
                    break;
                    
                // Uses the same position 13 and 14 mapping as applyStringProperties. Other nested
                // keys are left unchanged.
                case 9:
                    for (ResourceEntry q: ((SequenceValue)e).getElements()) {
                        String s = q.getKey().asString();
                        switch(KEY_TABLE.indexOf(s)) {
                            case 13: {
                                ((Utf8StringValue) q).setValue(panel.getFontName());
                                break;
                            }
                            case 14: { 
                                ((Utf8StringValue) q).setValue(panel.getFontStyle());
                                break;
                            }                
                        }
                    }
                    break;

                case 10:
                    ((RealValue)e).setFraction(panel.getOpacity());
                    break;

                case 11:
                    ((BooleanValue)e).setValue(panel.isVisible());
                    break;

                // The entry e itself is not passed here. The write goes through whatever object
                // panel.getColor() returns, by calling its applyToDescriptor method.
                case 12:
                    panel.getColor().applyToDescriptor();
                    break;
            }
        }
    }

}
