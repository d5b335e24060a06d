/*
 * Registers one formatter with EnumHelper that gives ColorTable a name for each of its integer
 * values. Color names are paired with numbers running from 1 through 174, each used exactly once.
 * The names are added in alphabetical order, but the numbers form bands: 1 to 26 for window and
 * control roles, 27 for Transparent, 28 to 167 for the named colors in alphabetical order, and 168
 * to 174 for a few extra roles. The class has no members of its own, so the table exists only
 * after something initialises the class.
 */
package a.a.a.x5.c.a.bitmap;

import app.convert.EnumHelper;

/**
 * Acts only as the key under which the names are registered. The class cannot be subclassed, and
 * it exposes no fields or methods.
 */
public final class ColorTable {
    static {
        // Runs once, when the JVM initialises the class. The formatter is an anonymous subclass
        // whose instance initializer makes every addName call, so the full table exists before
        // register receives it. It is declared over Integer, while each value is passed as a long
        // literal.
        EnumHelper.register(new EnumHelper.EnumFormatter(ColorTable.class, Integer.class) {
            {
                // The first band runs from 1 to 26 and is interleaved alphabetically with the
                // named colors, so a new entry must be checked against its number rather than its
                // neighbours.
                addName("ActiveBorder", 1L);
                addName("ActiveCaption", 2L);
                addName("ActiveCaptionText", 3L);
                // The named colors begin at 28 and rise by one per name in alphabetical order, up
                // to YellowGreen at 167.
                addName("AliceBlue", 28L);
                addName("AntiqueWhite", 29L);
                addName("AppWorkspace", 4L);
                addName("Aqua", 30L);
                addName("Aquamarine", 31L);
                addName("Azure", 32L);
                addName("Beige", 33L);
                addName("Bisque", 34L);
                addName("Black", 35L);
                addName("BlanchedAlmond", 36L);
                addName("Blue", 37L);
                addName("BlueViolet", 38L);
                addName("Brown", 39L);
                addName("BurlyWood", 40L);
                // 0xa8 to 0xaa are 168 to 170 written in hex. They continue the sequence after 167
                // rather than the 1 to 26 band.
                addName("ButtonFace", 0xa8L);
                addName("ButtonHighlight", 0xa9L);
                addName("ButtonShadow", 0xaaL);
                addName("CadetBlue", 41L);
                addName("Chartreuse", 42L);
                addName("Chocolate", 43L);
                addName("Control", 5L);
                addName("ControlDark", 6L);
                addName("ControlDarkDark", 7L);
                addName("ControlLight", 8L);
                addName("ControlLightLight", 9L);
                addName("ControlText", 10L);
                addName("Coral", 44L);
                addName("CornflowerBlue", 45L);
                addName("Cornsilk", 46L);
                addName("Crimson", 47L);
                addName("Cyan", 48L);
                addName("DarkBlue", 49L);
                addName("DarkCyan", 50L);
                addName("DarkGoldenrod", 51L);
                addName("DarkGray", 52L);
                addName("DarkGreen", 53L);
                addName("DarkKhaki", 54L);
                addName("DarkMagenta", 55L);
                addName("DarkOliveGreen", 56L);
                addName("DarkOrange", 57L);
                addName("DarkOrchid", 58L);
                addName("DarkRed", 59L);
                addName("DarkSalmon", 60L);
                addName("DarkSeaGreen", 61L);
                addName("DarkSlateBlue", 62L);
                addName("DarkSlateGray", 63L);
                addName("DarkTurquoise", 64L);
                addName("DarkViolet", 65L);
                addName("DeepPink", 66L);
                addName("DeepSkyBlue", 67L);
                addName("Desktop", 11L);
                addName("DimGray", 68L);
                addName("DodgerBlue", 69L);
                addName("Firebrick", 70L);
                addName("FloralWhite", 71L);
                addName("ForestGreen", 72L);
                addName("Fuchsia", 73L);
                addName("Gainsboro", 74L);
                addName("GhostWhite", 75L);
                addName("Gold", 76L);
                addName("Goldenrod", 77L);
                // 0xab and 0xac are 171 and 172, in the same later band as the button entries.
                addName("GradientActiveCaption", 0xabL);
                addName("GradientInactiveCaption", 0xacL);
                addName("Gray", 78L);
                addName("GrayText", 12L);
                addName("Green", 79L);
                addName("GreenYellow", 80L);
                addName("Highlight", 13L);
                addName("HighlightText", 14L);
                addName("Honeydew", 81L);
                addName("HotPink", 82L);
                addName("HotTrack", 15L);
                addName("InactiveBorder", 16L);
                addName("InactiveCaption", 17L);
                addName("InactiveCaptionText", 18L);
                addName("IndianRed", 83L);
                addName("Indigo", 84L);
                addName("Info", 19L);
                addName("InfoText", 20L);
                addName("Ivory", 85L);
                addName("Khaki", 86L);
                addName("Lavender", 87L);
                addName("LavenderBlush", 88L);
                addName("LawnGreen", 89L);
                addName("LemonChiffon", 90L);
                addName("LightBlue", 91L);
                addName("LightCoral", 92L);
                addName("LightCyan", 93L);
                addName("LightGoldenrodYellow", 94L);
                addName("LightGray", 95L);
                addName("LightGreen", 96L);
                addName("LightPink", 97L);
                addName("LightSalmon", 98L);
                addName("LightSeaGreen", 99L);
                addName("LightSkyBlue", 100L);
                addName("LightSlateGray", 101L);
                addName("LightSteelBlue", 102L);
                addName("LightYellow", 103L);
                addName("Lime", 104L);
                addName("LimeGreen", 105L);
                addName("Linen", 106L);
                addName("Magenta", 107L);
                addName("Maroon", 108L);
                addName("MediumAquamarine", 109L);
                addName("MediumBlue", 110L);
                addName("MediumOrchid", 111L);
                addName("MediumPurple", 112L);
                addName("MediumSeaGreen", 113L);
                addName("MediumSlateBlue", 114L);
                addName("MediumSpringGreen", 115L);
                addName("MediumTurquoise", 116L);
                addName("MediumVioletRed", 117L);
                addName("Menu", 21L);
                // 0xad and 0xae are 173 and 174, the highest values in the table.
                addName("MenuBar", 0xadL);
                addName("MenuHighlight", 0xaeL);
                addName("MenuText", 22L);
                addName("MidnightBlue", 118L);
                addName("MintCream", 119L);
                addName("MistyRose", 120L);
                addName("Moccasin", 121L);
                addName("NavajoWhite", 122L);
                addName("Navy", 123L);
                addName("OldLace", 124L);
                addName("Olive", 125L);
                addName("OliveDrab", 126L);
                addName("Orange", 127L);
                addName("OrangeRed", 128L);
                addName("Orchid", 129L);
                addName("PaleGoldenrod", 130L);
                addName("PaleGreen", 131L);
                addName("PaleTurquoise", 132L);
                addName("PaleVioletRed", 133L);
                addName("PapayaWhip", 134L);
                addName("PeachPuff", 135L);
                addName("Peru", 136L);
                addName("Pink", 137L);
                addName("Plum", 138L);
                addName("PowderBlue", 139L);
                addName("Purple", 140L);
                addName("Red", 141L);
                addName("RosyBrown", 142L);
                addName("RoyalBlue", 143L);
                addName("SaddleBrown", 144L);
                addName("Salmon", 145L);
                addName("SandyBrown", 146L);
                addName("ScrollBar", 23L);
                addName("SeaGreen", 147L);
                addName("SeaShell", 148L);
                addName("Sienna", 149L);
                addName("Silver", 150L);
                addName("SkyBlue", 151L);
                addName("SlateBlue", 152L);
                addName("SlateGray", 153L);
                addName("Snow", 154L);
                addName("SpringGreen", 155L);
                addName("SteelBlue", 156L);
                addName("Tan", 157L);
                addName("Teal", 158L);
                addName("Thistle", 159L);
                addName("Tomato", 160L);
                // 27 sits between the first band and the named colors, even though the name is
                // listed alphabetically among the T colors.
                addName("Transparent", 27L);
                addName("Turquoise", 161L);
                addName("Violet", 162L);
                addName("Wheat", 163L);
                addName("White", 164L);
                addName("WhiteSmoke", 165L);
                // These close the first band at 24, 25 and 26.
                addName("Window", 24L);
                addName("WindowFrame", 25L);
                addName("WindowText", 26L);
                addName("Yellow", 166L);
                // The last named color; a new value added after it should start at 175 to avoid
                // reusing a number.
                addName("YellowGreen", 167L);
            }
        });
    }
}
