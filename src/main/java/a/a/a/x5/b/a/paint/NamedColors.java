/*
 * Registers a fixed table of color names against long values in a BitFlags.WideFlags base, all
 * inside the constructor, so the table is complete as soon as an instance exists. The lines are
 * sorted by name, not by value. The values run from 1 to 174, each used once, with no entry at 0.
 * They fall into blocks: 1 to 26, then 27 alone, then 28 to 167 in name order, and finally 168 to
 * 174 for a few names placed after that run.
 */
package a.a.a.x5.b.a.paint;

import app.fax.tasks.BitFlags;

// Maps each named color to its numeric value.
final class NamedColors
  extends BitFlags.WideFlags
{
  /**
   * Both class arguments go straight to the superclass, and no other state is kept here; every
   * name and value below is the same for any instance.
   */
  NamedColors(Class enumClass, Class valueType)
  {
    // Java runs the super call first, so each addEntry call below acts on an initialized base.
    super(enumClass, valueType);
    // Values 1 to 26 go to names such as ActiveBorder, Control, Menu, ScrollBar and Window;
    // because the lines are sorted by name, members of that block are scattered through the list.
    addEntry("ActiveBorder", 1L);
    addEntry("ActiveCaption", 2L);
    addEntry("ActiveCaptionText", 3L);
    // AliceBlue opens the run 28 to 167, which rises by one in name order: Black is 35, Blue 37,
    // and YellowGreen closes it at 167.
    addEntry("AliceBlue", 28L);
    addEntry("AntiqueWhite", 29L);
    addEntry("AppWorkspace", 4L);
    addEntry("Aqua", 30L);
    addEntry("Aquamarine", 31L);
    addEntry("Azure", 32L);
    addEntry("Beige", 33L);
    addEntry("Bisque", 34L);
    addEntry("Black", 35L);
    addEntry("BlanchedAlmond", 36L);
    addEntry("Blue", 37L);
    addEntry("BlueViolet", 38L);
    addEntry("Brown", 39L);
    addEntry("BurlyWood", 40L);
    // ButtonFace, ButtonHighlight and ButtonShadow take 168 to 170, past the end of the main run,
    // so the values here jump from BurlyWood at 40 to 168 and back to CadetBlue at 41.
    addEntry("ButtonFace", 168L);
    addEntry("ButtonHighlight", 169L);
    addEntry("ButtonShadow", 170L);
    addEntry("CadetBlue", 41L);
    addEntry("Chartreuse", 42L);
    addEntry("Chocolate", 43L);
    addEntry("Control", 5L);
    addEntry("ControlDark", 6L);
    addEntry("ControlDarkDark", 7L);
    addEntry("ControlLight", 8L);
    addEntry("ControlLightLight", 9L);
    addEntry("ControlText", 10L);
    addEntry("Coral", 44L);
    addEntry("CornflowerBlue", 45L);
    addEntry("Cornsilk", 46L);
    addEntry("Crimson", 47L);
    addEntry("Cyan", 48L);
    addEntry("DarkBlue", 49L);
    addEntry("DarkCyan", 50L);
    addEntry("DarkGoldenrod", 51L);
    addEntry("DarkGray", 52L);
    addEntry("DarkGreen", 53L);
    addEntry("DarkKhaki", 54L);
    addEntry("DarkMagenta", 55L);
    addEntry("DarkOliveGreen", 56L);
    addEntry("DarkOrange", 57L);
    addEntry("DarkOrchid", 58L);
    addEntry("DarkRed", 59L);
    addEntry("DarkSalmon", 60L);
    addEntry("DarkSeaGreen", 61L);
    addEntry("DarkSlateBlue", 62L);
    addEntry("DarkSlateGray", 63L);
    addEntry("DarkTurquoise", 64L);
    addEntry("DarkViolet", 65L);
    addEntry("DeepPink", 66L);
    addEntry("DeepSkyBlue", 67L);
    addEntry("Desktop", 11L);
    addEntry("DimGray", 68L);
    addEntry("DodgerBlue", 69L);
    addEntry("Firebrick", 70L);
    addEntry("FloralWhite", 71L);
    addEntry("ForestGreen", 72L);
    addEntry("Fuchsia", 73L);
    addEntry("Gainsboro", 74L);
    addEntry("GhostWhite", 75L);
    addEntry("Gold", 76L);
    addEntry("Goldenrod", 77L);
    // The two Gradient names continue the late block with 171 and 172.
    addEntry("GradientActiveCaption", 171L);
    addEntry("GradientInactiveCaption", 172L);
    addEntry("Gray", 78L);
    addEntry("GrayText", 12L);
    addEntry("Green", 79L);
    addEntry("GreenYellow", 80L);
    addEntry("Highlight", 13L);
    addEntry("HighlightText", 14L);
    addEntry("Honeydew", 81L);
    addEntry("HotPink", 82L);
    addEntry("HotTrack", 15L);
    addEntry("InactiveBorder", 16L);
    addEntry("InactiveCaption", 17L);
    addEntry("InactiveCaptionText", 18L);
    addEntry("IndianRed", 83L);
    addEntry("Indigo", 84L);
    addEntry("Info", 19L);
    addEntry("InfoText", 20L);
    addEntry("Ivory", 85L);
    addEntry("Khaki", 86L);
    addEntry("Lavender", 87L);
    addEntry("LavenderBlush", 88L);
    addEntry("LawnGreen", 89L);
    addEntry("LemonChiffon", 90L);
    addEntry("LightBlue", 91L);
    addEntry("LightCoral", 92L);
    addEntry("LightCyan", 93L);
    addEntry("LightGoldenrodYellow", 94L);
    addEntry("LightGray", 95L);
    addEntry("LightGreen", 96L);
    addEntry("LightPink", 97L);
    addEntry("LightSalmon", 98L);
    addEntry("LightSeaGreen", 99L);
    addEntry("LightSkyBlue", 100L);
    addEntry("LightSlateGray", 101L);
    addEntry("LightSteelBlue", 102L);
    addEntry("LightYellow", 103L);
    addEntry("Lime", 104L);
    addEntry("LimeGreen", 105L);
    addEntry("Linen", 106L);
    addEntry("Magenta", 107L);
    addEntry("Maroon", 108L);
    addEntry("MediumAquamarine", 109L);
    addEntry("MediumBlue", 110L);
    addEntry("MediumOrchid", 111L);
    addEntry("MediumPurple", 112L);
    addEntry("MediumSeaGreen", 113L);
    addEntry("MediumSlateBlue", 114L);
    addEntry("MediumSpringGreen", 115L);
    addEntry("MediumTurquoise", 116L);
    addEntry("MediumVioletRed", 117L);
    addEntry("Menu", 21L);
    // MenuBar (173) and MenuHighlight (174) hold the largest values, so 175 is the first value not
    // yet used.
    addEntry("MenuBar", 173L);
    addEntry("MenuHighlight", 174L);
    addEntry("MenuText", 22L);
    addEntry("MidnightBlue", 118L);
    addEntry("MintCream", 119L);
    addEntry("MistyRose", 120L);
    addEntry("Moccasin", 121L);
    addEntry("NavajoWhite", 122L);
    addEntry("Navy", 123L);
    addEntry("OldLace", 124L);
    addEntry("Olive", 125L);
    addEntry("OliveDrab", 126L);
    addEntry("Orange", 127L);
    addEntry("OrangeRed", 128L);
    addEntry("Orchid", 129L);
    addEntry("PaleGoldenrod", 130L);
    addEntry("PaleGreen", 131L);
    addEntry("PaleTurquoise", 132L);
    addEntry("PaleVioletRed", 133L);
    addEntry("PapayaWhip", 134L);
    addEntry("PeachPuff", 135L);
    addEntry("Peru", 136L);
    addEntry("Pink", 137L);
    addEntry("Plum", 138L);
    addEntry("PowderBlue", 139L);
    addEntry("Purple", 140L);
    addEntry("Red", 141L);
    addEntry("RosyBrown", 142L);
    addEntry("RoyalBlue", 143L);
    addEntry("SaddleBrown", 144L);
    addEntry("Salmon", 145L);
    addEntry("SandyBrown", 146L);
    addEntry("ScrollBar", 23L);
    addEntry("SeaGreen", 147L);
    addEntry("SeaShell", 148L);
    addEntry("Sienna", 149L);
    addEntry("Silver", 150L);
    addEntry("SkyBlue", 151L);
    addEntry("SlateBlue", 152L);
    addEntry("SlateGray", 153L);
    addEntry("Snow", 154L);
    addEntry("SpringGreen", 155L);
    addEntry("SteelBlue", 156L);
    addEntry("Tan", 157L);
    addEntry("Teal", 158L);
    addEntry("Thistle", 159L);
    addEntry("Tomato", 160L);
    // Transparent alone holds 27, between the 1 to 26 block and AliceBlue at 28.
    addEntry("Transparent", 27L);
    addEntry("Turquoise", 161L);
    addEntry("Violet", 162L);
    addEntry("Wheat", 163L);
    addEntry("White", 164L);
    addEntry("WhiteSmoke", 165L);
    addEntry("Window", 24L);
    addEntry("WindowFrame", 25L);
    addEntry("WindowText", 26L);
    addEntry("Yellow", 166L);
    addEntry("YellowGreen", 167L);
  }
}
