/*
 * Provides a fixed catalogue of ready-built CSS value objects as public static final fields, so
 * other code can reuse one shared instance per number, keyword or color instead of building it
 * each time. Numeric values come from FloatLengthValue.of with a float and a short code, keywords
 * from StringValue.ofQuotedString with their text, and colors from ColorValue.ofRgb with three
 * channel numbers on a 0 to 255 scale. Nothing here branches or computes: every field is filled
 * once, top to bottom, when the class is first initialized. Color names appear twice, first as
 * keyword text and then as COLOR_-prefixed ColorValue objects holding their channels.
 */
package app.css.values;

import css.value.ColorValue;
import css.value.FloatLengthValue;
import css.value.InheritValue;
import css.value.StringValue;

/**
 * Only silences compiler and IDE warnings about members that nothing reads; it has no effect at
 * run time, so removing it changes only the warnings shown, not any behaviour of the constants.
 */
@SuppressWarnings("unused")
public final class CssValues {

    /**
     * Built with InheritValue's no-argument constructor rather than a factory, and declared first
     * because static fields initialize in the order written. As a static final field it is one
     * object shared by every caller, so a reference comparison against EMPTY_VALUE matches only
     * this instance, not some other InheritValue created elsewhere.
     */
    public static final InheritValue EMPTY_VALUE = new InheritValue();

    /**
     * Each NUMBER_ field passes its number as a float and the code (short) 1 as the second
     * argument of FloatLengthValue.of. The cast is required because Java does not narrow an int
     * literal to short when passing a method argument. For example, NUMBER_0 holds 0.0 with code
     * 1, and NUMBER_900 holds 900.0 with the same code.
     */
    public static final FloatLengthValue NUMBER_0 = FloatLengthValue.of(0.0f, (short) 1);

    /**
     * Holds 1.0 with code 1. ONE_UNIT_30 and ONE_UNIT_3 further down carry the same 1.0 but with
     * codes 30 and 3, so when reusing one of these, match on the code as well as the number.
     */
    public static final FloatLengthValue NUMBER_1 = FloatLengthValue.of(1.0f, (short) 1);

    /**
     * Holds 2.0 with code 1. The NUMBER_ fields are not in strict numeric order: NUMBER_255 sits
     * between NUMBER_80 and NUMBER_100. Search by name, not by position, when looking for a value.
     */
    public static final FloatLengthValue NUMBER_2 = FloatLengthValue.of(2.0f, (short) 1);

    /**
     * Holds 8.0 with code 1. Because FloatLengthValue.of takes a float, the number is stored as a
     * binary float, which represents whole numbers of this size exactly, so no rounding creeps
     * into these constants.
     */
    public static final FloatLengthValue NUMBER_8 = FloatLengthValue.of(8.0f, (short) 1);

    /**
     * Holds 50.0 with code 1. PERCENT_50 below has the same 50.0 but code 2, so the two are
     * different constants and must not be swapped even though their numbers match.
     */
    public static final FloatLengthValue NUMBER_50 = FloatLengthValue.of(50.0f, (short) 1);

    /**
     * Holds 80.0 with code 1. It is the last of the small values before the jump to 255 and then
     * the run of hundreds.
     */
    public static final FloatLengthValue NUMBER_80 = FloatLengthValue.of(80.0f, (short) 1);

    /**
     * Holds 255.0 with code 1. The same number is the top channel value in the ColorValue.ofRgb
     * fields further down; for example, COLOR_WHITE passes 255.0 for all three channels.
     */
    public static final FloatLengthValue NUMBER_255 = FloatLengthValue.of(255.0f, (short) 1);

    /**
     * Holds 100.0 with code 1. PERCENT_100 holds the same number with code 2, so the two are not
     * interchangeable.
     */
    public static final FloatLengthValue NUMBER_100 = FloatLengthValue.of(100.0f, (short) 1);

    /**
     * Holds 120.0 with code 1. Together with NUMBER_180 on the next field, it breaks the even
     * hundred steps that follow.
     */
    public static final FloatLengthValue NUMBER_120 = FloatLengthValue.of(120.0f, (short) 1);

    /**
     * Holds 180.0 with code 1. Like NUMBER_120, it is an in-between value outside the step-by-100
     * run that starts with NUMBER_200.
     */
    public static final FloatLengthValue NUMBER_180 = FloatLengthValue.of(180.0f, (short) 1);

    /**
     * From NUMBER_200 through NUMBER_900 the fields step by 100, each with code 1. This gives one
     * shared instance for each of 200, 300, 400, 500, 600, 700, 800 and 900, with no gaps in that
     * range.
     */
    public static final FloatLengthValue NUMBER_200 = FloatLengthValue.of(200.0f, (short) 1);

    public static final FloatLengthValue NUMBER_300 = FloatLengthValue.of(300.0f, (short) 1);

    public static final FloatLengthValue NUMBER_400 = FloatLengthValue.of(400.0f, (short) 1);

    /**
     * Holds 500.0 with code 1. It is the middle of the NUMBER_200 to NUMBER_900 run; as with its
     * neighbours, only the float argument changes from line to line.
     */
    public static final FloatLengthValue NUMBER_500 = FloatLengthValue.of(500.0f, (short) 1);

    public static final FloatLengthValue NUMBER_600 = FloatLengthValue.of(600.0f, (short) 1);

    public static final FloatLengthValue NUMBER_700 = FloatLengthValue.of(700.0f, (short) 1);

    public static final FloatLengthValue NUMBER_800 = FloatLengthValue.of(800.0f, (short) 1);

    /**
     * Holds 900.0 with code 1, the largest number among the NUMBER_ fields. No constant in this
     * class covers a larger value with code 1.
     */
    public static final FloatLengthValue NUMBER_900 = FloatLengthValue.of(900.0f, (short) 1);

    /**
     * The PERCENT_ fields pass (short) 2 instead of 1. PERCENT_0 holds 0.0 with that code, which
     * makes it a different constant from NUMBER_0 and ZERO_UNIT_11, even though all three carry
     * zero.
     */
    public static final FloatLengthValue PERCENT_0 = FloatLengthValue.of(0.0f, (short) 2);

    /**
     * Holds 50.0 with code 2. It differs from NUMBER_50 only in that second argument.
     */
    public static final FloatLengthValue PERCENT_50 = FloatLengthValue.of(50.0f, (short) 2);

    /**
     * Holds 100.0 with code 2. PERCENT_0, PERCENT_50 and this field are the only three constants
     * in the class that use code 2.
     */
    public static final FloatLengthValue PERCENT_100 = FloatLengthValue.of(100.0f, (short) 2);

    /**
     * Holds 0.0 with code 11; the name spells out that code as it stands. It is the only field in
     * the class built with code 11.
     */
    public static final FloatLengthValue ZERO_UNIT_11 = FloatLengthValue.of(0.0f, (short) 11);

    /**
     * Holds 1.0 with code 30. It is the only use of code 30 in this class, and the name records
     * that code directly.
     */
    public static final FloatLengthValue ONE_UNIT_30 = FloatLengthValue.of(1.0f, (short) 30);

    /**
     * Holds 1.0 with code 3. It comes after ONE_UNIT_30 even though its code is smaller, and it is
     * the only use of code 3 here.
     */
    public static final FloatLengthValue ONE_UNIT_3 = FloatLengthValue.of(1.0f, (short) 3);

    // comma
    public static final StringValue COMMA = StringValue.ofQuotedString(",");

    // background attachment
    public static final StringValue SCROLL = StringValue.ofQuotedString("scroll");
    /**
     * Every keyword field wraps its word with StringValue.ofQuotedString. The Java literal holds
     * just the bare word, with no quote characters inside it. FIXED and SCROLL make up the group
     * that the comment above names.
     */
    public static final StringValue FIXED = StringValue.ofQuotedString("fixed");

    /**
     * AUTO, NONE and NORMAL sit outside any grouped section, so every property code that reads
     * them gets the same three instances.
     */
    public static final StringValue AUTO = StringValue.ofQuotedString("auto");
    /**
     * Holds the word none as a StringValue. It is a different object and a different type from
     * EMPTY_VALUE, which is an InheritValue. A test for one will never match the other by
     * reference.
     */
    public static final StringValue NONE = StringValue.ofQuotedString("none");
    /**
     * Holds normal as keyword text. It is the only normal field in the class, so groups further
     * down that would use that word, such as the font stretch keywords, have no separate copy of
     * it.
     */
    public static final StringValue NORMAL = StringValue.ofQuotedString("normal");

    /**
     * azimuth
     */
    public static final StringValue LEFT_SIDE = StringValue.ofQuotedString("left-side");
    /**
     * The fields from LEFT_SIDE to RIGHT_SIDE run left to right across the azimuth group, with
     * BEHIND after them. Placing new entries by position in that sweep keeps the order the group
     * already follows.
     */
    public static final StringValue FAR_LEFT = StringValue.ofQuotedString("far-left");
    /**
     * LEFT is declared under the azimuth heading but holds the plain word left. It is the only
     * left field in the class, so any other property that accepts that word reads this same
     * instance.
     */
    public static final StringValue LEFT = StringValue.ofQuotedString("left");
    public static final StringValue CENTER_LEFT = StringValue.ofQuotedString("center-left");
    /**
     * The only center field in the class. CENTER_LEFT and CENTER_RIGHT are separate hyphenated
     * words, each with its own literal, and are not built from this one.
     */
    public static final StringValue CENTER = StringValue.ofQuotedString("center");
    public static final StringValue CENTER_RIGHT = StringValue.ofQuotedString("center-right");
    /**
     * Like LEFT, this is the only right field in the class, so it serves every property that reads
     * that word, not just azimuth.
     */
    public static final StringValue RIGHT = StringValue.ofQuotedString("right");
    public static final StringValue FAR_RIGHT = StringValue.ofQuotedString("far-right");
    public static final StringValue RIGHT_SIDE = StringValue.ofQuotedString("right-side");
    /**
     * BEHIND closes the azimuth group. It is a single word with no left or right pair among the
     * fields here.
     */
    public static final StringValue BEHIND = StringValue.ofQuotedString("behind");

    /**
     * LEFTWARDS and RIGHTWARDS follow the azimuth group but sit after a blank line, outside its
     * doc comment.
     */
    public static final StringValue LEFTWARDS = StringValue.ofQuotedString("leftwards");
    public static final StringValue RIGHTWARDS = StringValue.ofQuotedString("rightwards");

    /**
     * background-size
     */
    public static final StringValue COVER = StringValue.ofQuotedString("cover");
    /**
     * With COVER above, these are the two keyword fields under the background-size heading.
     * Numeric sizes are not here; they would come from FloatLengthValue values such as the
     * constants at the top.
     */
    public static final StringValue CONTAIN = StringValue.ofQuotedString("contain");


    /**
     * vertical-align
     */
    public static final StringValue BASELINE = StringValue.ofQuotedString("baseline");
    /**
     * SUB and SUPER hold the words sub and super. The field name SUPER is allowed because Java
     * keywords are case sensitive and only lowercase super is reserved.
     */
    public static final StringValue SUB = StringValue.ofQuotedString("sub");
    public static final StringValue SUPER = StringValue.ofQuotedString("super");
    public static final StringValue TOP = StringValue.ofQuotedString("top");
    /**
     * TOP and BOTTOM are the vertical edge words in this group. TEXT_TOP and TEXT_BOTTOM further
     * down are separate literals, not derived from these fields.
     */
    public static final StringValue BOTTOM = StringValue.ofQuotedString("bottom");
    /**
     * STRETCH is placed under the vertical-align heading, but it is the only stretch field in the
     * class, so any property using that word shares it.
     */
    public static final StringValue STRETCH = StringValue.ofQuotedString("stretch");


    /**
     * background repeat
     */
    public static final StringValue REPEAT = StringValue.ofQuotedString("repeat");
    /**
     * ROUND, SPACE and FILL join REPEAT under the background repeat heading. REPEAT_X, REPEAT_Y
     * and NO_REPEAT are declared much later in the long ungrouped run, so look there too when
     * changing repeat handling.
     */
    public static final StringValue ROUND = StringValue.ofQuotedString("round");
    public static final StringValue SPACE = StringValue.ofQuotedString("space");
    /**
     * Holds fill, a different word from FILLED in the text emphasis group further down. The two
     * are separate fields and separate objects.
     */
    public static final StringValue FILL = StringValue.ofQuotedString("fill");


    /**
     * border-width
     */
    public static final StringValue THIN = StringValue.ofQuotedString("thin");
    /**
     * THIN, MEDIUM and THICK are the named border widths. MEDIUM is the only medium field in the
     * class, so the font size and other scales below, which have no medium of their own, share
     * this one.
     */
    public static final StringValue MEDIUM = StringValue.ofQuotedString("medium");
    public static final StringValue THICK = StringValue.ofQuotedString("thick");


    /**
     * vertical align other values
     */
    public static final StringValue CENTRAL = StringValue.ofQuotedString("central");
    /**
     * MIDDLE and CENTRAL are two different words, each with its own field, so code matching one
     * will not accept the other.
     */
    public static final StringValue MIDDLE = StringValue.ofQuotedString("middle");
    /**
     * Names turn each hyphen of the text into an underscore and use upper case. AFTER_EDGE holds
     * after-edge and TEXT_AFTER_EDGE holds text-after-edge.
     */
    public static final StringValue AFTER_EDGE = StringValue.ofQuotedString("after-edge");
    public static final StringValue TEXT_AFTER_EDGE = StringValue.ofQuotedString("text-after-edge");
    public static final StringValue IDEOGRAPHIC = StringValue.ofQuotedString("ideographic");
    public static final StringValue ALPHABETIC = StringValue.ofQuotedString("alphabetic");
    public static final StringValue MATHEMATICAL = StringValue.ofQuotedString("mathematical");

    /**
     * USE_SCRIPT, BEFORE_EDGE and TEXT_BEFORE_EDGE continue the alignment words under the vertical
     * align heading, separated only by a blank line.
     */
    public static final StringValue USE_SCRIPT = StringValue.ofQuotedString("use-script");
    public static final StringValue BEFORE_EDGE = StringValue.ofQuotedString("before-edge");
    public static final StringValue TEXT_BEFORE_EDGE = StringValue.ofQuotedString("text-before-edge");

    public static final StringValue HANGING = StringValue.ofQuotedString("hanging");
    public static final StringValue CAPS_HEIGHT = StringValue.ofQuotedString("caps-height");
    /**
     * Holds the word initial as an ordinary StringValue keyword. It has no link to EMPTY_VALUE at
     * the top, which is an InheritValue, so reference checks against one never match the other.
     */
    public static final StringValue INITIAL = StringValue.ofQuotedString("initial");


    /**
     * elevation
     */
    public static final StringValue BELOW = StringValue.ofQuotedString("below");
    /**
     * BELOW, LEVEL, ABOVE, HIGHER and LOWER make up the elevation group, listed from below to
     * above and then the two relative words.
     */
    public static final StringValue LEVEL = StringValue.ofQuotedString("level");
    public static final StringValue ABOVE = StringValue.ofQuotedString("above");
    public static final StringValue HIGHER = StringValue.ofQuotedString("higher");
    public static final StringValue LOWER = StringValue.ofQuotedString("lower");

    /**
     * font size
     */
    public static final StringValue XX_SMALL = StringValue.ofQuotedString("xx-small");
    /**
     * Font size keywords run from XX_SMALL up to XXX_LARGE in size order, with the relative LARGER
     * and SMALLER after them. The middle word, medium, is not repeated here; the MEDIUM field
     * under border-width is the only one.
     */
    public static final StringValue X_SMALL = StringValue.ofQuotedString("x-small");
    public static final StringValue SMALL = StringValue.ofQuotedString("small");
    public static final StringValue LARGE = StringValue.ofQuotedString("large");
    public static final StringValue X_LARGE = StringValue.ofQuotedString("x-large");
    public static final StringValue XX_LARGE = StringValue.ofQuotedString("xx-large");
    public static final StringValue XXX_LARGE = StringValue.ofQuotedString("xxx-large");
    public static final StringValue LARGER = StringValue.ofQuotedString("larger");
    public static final StringValue SMALLER = StringValue.ofQuotedString("smaller");

    /**
     * X_LOW through X_HIGH, X_SOFT through X_LOUD, X_SLOW through SLOWER, and X_WEAK through
     * X_STRONG form four small scales. Each is set off by blank lines and has no heading comment.
     */
    public static final StringValue X_LOW = StringValue.ofQuotedString("x-low");
    public static final StringValue LOW = StringValue.ofQuotedString("low");
    public static final StringValue HIGH = StringValue.ofQuotedString("high");
    public static final StringValue X_HIGH = StringValue.ofQuotedString("x-high");

    /**
     * This scale also has no medium of its own. Any property needing that word reads the single
     * MEDIUM field declared under border-width.
     */
    public static final StringValue X_SOFT = StringValue.ofQuotedString("x-soft");
    public static final StringValue SOFT = StringValue.ofQuotedString("soft");
    public static final StringValue LOUD = StringValue.ofQuotedString("loud");
    public static final StringValue X_LOUD = StringValue.ofQuotedString("x-loud");

    /**
     * X_SLOW, SLOW, FAST and X_FAST are followed by the relative FASTER and SLOWER, the same
     * absolute-then-relative layout the font size group uses with LARGER and SMALLER.
     */
    public static final StringValue X_SLOW = StringValue.ofQuotedString("x-slow");
    public static final StringValue SLOW = StringValue.ofQuotedString("slow");
    public static final StringValue FAST = StringValue.ofQuotedString("fast");
    public static final StringValue X_FAST = StringValue.ofQuotedString("x-fast");
    public static final StringValue FASTER = StringValue.ofQuotedString("faster");
    public static final StringValue SLOWER = StringValue.ofQuotedString("slower");

    public static final StringValue X_WEAK = StringValue.ofQuotedString("x-weak");
    public static final StringValue WEAK = StringValue.ofQuotedString("weak");
    public static final StringValue STRONG = StringValue.ofQuotedString("strong");
    public static final StringValue X_STRONG = StringValue.ofQuotedString("x-strong");

    /**
     * Starts a long run of keywords with no group heading. They come from many properties, and
     * nothing here records which property a field belongs to; that is only visible where the field
     * is read.
     */
    public static final StringValue HERE = StringValue.ofQuotedString("here");
    /**
     * BOLD is declared here, while BOLDER and LIGHTER come later in the same run, so the font
     * weight words are not grouped together.
     */
    public static final StringValue BOLD = StringValue.ofQuotedString("bold");
    public static final StringValue CURRENT = StringValue.ofQuotedString("current");
    public static final StringValue ROOT = StringValue.ofQuotedString("root");
    public static final StringValue PARENT = StringValue.ofQuotedString("parent");
    /**
     * The field name NEW is allowed because only lowercase new is a Java keyword. The field simply
     * holds the word new.
     */
    public static final StringValue NEW = StringValue.ofQuotedString("new");
    public static final StringValue MODAL = StringValue.ofQuotedString("modal");
    /**
     * Holds all. It is the only all field in the class, so every property that takes that word
     * shares this instance.
     */
    public static final StringValue ALL = StringValue.ofQuotedString("all");
    public static final StringValue TEXT_TOP = StringValue.ofQuotedString("text-top");
    public static final StringValue TEXT_BOTTOM = StringValue.ofQuotedString("text-bottom");
    public static final StringValue MIX = StringValue.ofQuotedString("mix");
    public static final StringValue LAST = StringValue.ofQuotedString("last");
    /**
     * STYLISTIC through ANNOTATION are adjacent and hold hyphenated words where needed, such as
     * HISTORICAL_FORMS for historical-forms and CHARACTER_VARIANT for character-variant.
     */
    public static final StringValue STYLISTIC = StringValue.ofQuotedString("stylistic");
    public static final StringValue HISTORICAL_FORMS = StringValue.ofQuotedString("historical-forms");
    public static final StringValue STYLESET = StringValue.ofQuotedString("styleset");
    public static final StringValue CHARACTER_VARIANT = StringValue.ofQuotedString("character-variant");
    public static final StringValue SWASH = StringValue.ofQuotedString("swash");
    public static final StringValue ORNAMENTS = StringValue.ofQuotedString("ornaments");
    public static final StringValue ANNOTATION = StringValue.ofQuotedString("annotation");
    /**
     * FROM_IMAGE and SNAP follow the font words with no separator. The order in this run does not
     * reflect any grouping by property.
     */
    public static final StringValue FROM_IMAGE = StringValue.ofQuotedString("from-image");
    public static final StringValue SNAP = StringValue.ofQuotedString("snap");
    /**
     * REPEAT_X, REPEAT_Y and NO_REPEAT belong with the background repeat fields near the top,
     * though they are declared here.
     */
    public static final StringValue REPEAT_X = StringValue.ofQuotedString("repeat-x");
    public static final StringValue REPEAT_Y = StringValue.ofQuotedString("repeat-y");
    public static final StringValue NO_REPEAT = StringValue.ofQuotedString("no-repeat");
    /**
     * HIDDEN through OUTSET are the border style words in one block. VISIBLE, the opposite of
     * hidden, appears much later, not next to it.
     */
    public static final StringValue HIDDEN = StringValue.ofQuotedString("hidden");
    public static final StringValue DOTTED = StringValue.ofQuotedString("dotted");
    public static final StringValue DASHED = StringValue.ofQuotedString("dashed");
    public static final StringValue SOLID = StringValue.ofQuotedString("solid");
    /**
     * DOUBLE is a legal field name because Java keywords are case sensitive; the field holds the
     * word double.
     */
    public static final StringValue DOUBLE = StringValue.ofQuotedString("double");
    public static final StringValue GROOVE = StringValue.ofQuotedString("groove");
    public static final StringValue RIDGE = StringValue.ofQuotedString("ridge");
    public static final StringValue INSET = StringValue.ofQuotedString("inset");
    public static final StringValue OUTSET = StringValue.ofQuotedString("outset");
    /**
     * COLLAPSE and SEPARATE are adjacent, forming a two-word pair inside the long run.
     */
    public static final StringValue COLLAPSE = StringValue.ofQuotedString("collapse");
    public static final StringValue SEPARATE = StringValue.ofQuotedString("separate");
    /**
     * STATIC, RELATIVE and ABSOLUTE form a block of position words. The name STATIC is allowed
     * because only lowercase static is reserved.
     */
    public static final StringValue STATIC = StringValue.ofQuotedString("static");
    public static final StringValue RELATIVE = StringValue.ofQuotedString("relative");
    public static final StringValue ABSOLUTE = StringValue.ofQuotedString("absolute");
    public static final StringValue CROSSHAIR = StringValue.ofQuotedString("crosshair");
    /**
     * Holds default. The name DEFAULT is a legal field name for the same case-sensitivity reason
     * as STATIC and NEW.
     */
    public static final StringValue DEFAULT = StringValue.ofQuotedString("default");
    public static final StringValue POINTER = StringValue.ofQuotedString("pointer");
    public static final StringValue MOVE = StringValue.ofQuotedString("move");
    /**
     * The resize keywords are declared as one block. Each field name swaps the hyphen for an
     * underscore; for example, NE_RESIZE holds ne-resize and S_RESIZE holds s-resize.
     */
    public static final StringValue E_RESIZE = StringValue.ofQuotedString("e-resize");
    public static final StringValue NE_RESIZE = StringValue.ofQuotedString("ne-resize");
    public static final StringValue NW_RESIZE = StringValue.ofQuotedString("nw-resize");
    public static final StringValue N_RESIZE = StringValue.ofQuotedString("n-resize");
    public static final StringValue SE_RESIZE = StringValue.ofQuotedString("se-resize");
    public static final StringValue SW_RESIZE = StringValue.ofQuotedString("sw-resize");
    public static final StringValue S_RESIZE = StringValue.ofQuotedString("s-resize");
    public static final StringValue W_RESIZE = StringValue.ofQuotedString("w-resize");
    public static final StringValue TEXT = StringValue.ofQuotedString("text");
    public static final StringValue WAIT = StringValue.ofQuotedString("wait");
    public static final StringValue HELP = StringValue.ofQuotedString("help");
    public static final StringValue PROGRESS = StringValue.ofQuotedString("progress");
    /**
     * INLINE through TABLE_CAPTION are the display words, listed in one block. Compound words keep
     * their hyphen order; for example, TABLE_ROW_GROUP holds table-row-group.
     */
    public static final StringValue INLINE = StringValue.ofQuotedString("inline");
    public static final StringValue BLOCK = StringValue.ofQuotedString("block");
    public static final StringValue LIST_ITEM = StringValue.ofQuotedString("list-item");
    public static final StringValue RUN_IN = StringValue.ofQuotedString("run-in");
    public static final StringValue INLINE_BLOCK = StringValue.ofQuotedString("inline-block");
    public static final StringValue TABLE = StringValue.ofQuotedString("table");
    public static final StringValue INLINE_TABLE = StringValue.ofQuotedString("inline-table");
    /**
     * The table group words differ only in their middle part, row, header, footer or column, so
     * check the exact literal when reusing one.
     */
    public static final StringValue TABLE_ROW_GROUP = StringValue.ofQuotedString("table-row-group");
    public static final StringValue TABLE_HEADER_GROUP = StringValue.ofQuotedString("table-header-group");
    public static final StringValue TABLE_FOOTER_GROUP = StringValue.ofQuotedString("table-footer-group");
    public static final StringValue TABLE_ROW = StringValue.ofQuotedString("table-row");
    public static final StringValue TABLE_COLUMN_GROUP = StringValue.ofQuotedString("table-column-group");
    public static final StringValue TABLE_COLUMN = StringValue.ofQuotedString("table-column");
    public static final StringValue TABLE_CELL = StringValue.ofQuotedString("table-cell");
    public static final StringValue TABLE_CAPTION = StringValue.ofQuotedString("table-caption");
    public static final StringValue BOTH = StringValue.ofQuotedString("both");
    /**
     * VISIBLE sits here, far from HIDDEN earlier in the run. Changes that touch one should look
     * for the other by name.
     */
    public static final StringValue VISIBLE = StringValue.ofQuotedString("visible");
    /**
     * LTR and RTL are the two direction words, kept in lower case in their literals while the
     * names are upper case.
     */
    public static final StringValue LTR = StringValue.ofQuotedString("ltr");
    public static final StringValue RTL = StringValue.ofQuotedString("rtl");
    /**
     * LOOSE and STRICT, then KEEP_ALL and BREAK_ALL, are adjacent pairs of line-breaking words.
     */
    public static final StringValue LOOSE = StringValue.ofQuotedString("loose");
    public static final StringValue STRICT = StringValue.ofQuotedString("strict");
    public static final StringValue KEEP_ALL = StringValue.ofQuotedString("keep-all");
    public static final StringValue BREAK_ALL = StringValue.ofQuotedString("break-all");
    /**
     * SHOW and HIDE close this part of the run before the outline color comment.
     */
    public static final StringValue SHOW = StringValue.ofQuotedString("show");
    public static final StringValue HIDE = StringValue.ofQuotedString("hide");

    // outline color
    public static final StringValue INVERT = StringValue.ofQuotedString("invert");

    /**
     * INSIDE and OUTSIDE follow the outline color comment but are not color words; that comment
     * covers only INVERT.
     */
    public static final StringValue INSIDE = StringValue.ofQuotedString("inside");
    public static final StringValue OUTSIDE = StringValue.ofQuotedString("outside");
    /**
     * DISC through UPPER_ALPHA are the list marker style words. Paired forms such as LOWER_ROMAN
     * and UPPER_ROMAN sit next to each other.
     */
    public static final StringValue DISC = StringValue.ofQuotedString("disc");
    public static final StringValue CIRCLE = StringValue.ofQuotedString("circle");
    public static final StringValue SQUARE = StringValue.ofQuotedString("square");
    public static final StringValue DECIMAL = StringValue.ofQuotedString("decimal");
    public static final StringValue DECIMAL_LEADING_ZERO = StringValue.ofQuotedString("decimal-leading-zero");
    public static final StringValue LOWER_ROMAN = StringValue.ofQuotedString("lower-roman");
    public static final StringValue UPPER_ROMAN = StringValue.ofQuotedString("upper-roman");
    public static final StringValue LOWER_GREEK = StringValue.ofQuotedString("lower-greek");
    public static final StringValue LOWER_LATIN = StringValue.ofQuotedString("lower-latin");
    public static final StringValue UPPER_LATIN = StringValue.ofQuotedString("upper-latin");
    public static final StringValue ARMENIAN = StringValue.ofQuotedString("armenian");
    public static final StringValue GEORGIAN = StringValue.ofQuotedString("georgian");
    public static final StringValue LOWER_ALPHA = StringValue.ofQuotedString("lower-alpha");
    public static final StringValue UPPER_ALPHA = StringValue.ofQuotedString("upper-alpha");
    /**
     * SILENT stands alone between the list marker words and the white-space words that start at
     * PRE.
     */
    public static final StringValue SILENT = StringValue.ofQuotedString("silent");
    /**
     * PRE, NOWRAP, PRE_WRAP and PRE_LINE are adjacent. NOWRAP has no underscore because its text
     * nowrap has no hyphen.
     */
    public static final StringValue PRE = StringValue.ofQuotedString("pre");
    public static final StringValue NOWRAP = StringValue.ofQuotedString("nowrap");
    public static final StringValue PRE_WRAP = StringValue.ofQuotedString("pre-wrap");
    public static final StringValue PRE_LINE = StringValue.ofQuotedString("pre-line");
    public static final StringValue JUSTIFY = StringValue.ofQuotedString("justify");
    /**
     * UNDERLINE through BLINK, then WAVY, are the text decoration words. Unlike the words around
     * them, LINE_THROUGH keeps its hyphen as an underscore.
     */
    public static final StringValue UNDERLINE = StringValue.ofQuotedString("underline");
    public static final StringValue OVERLINE = StringValue.ofQuotedString("overline");
    public static final StringValue LINE_THROUGH = StringValue.ofQuotedString("line-through");
    public static final StringValue BLINK = StringValue.ofQuotedString("blink");
    public static final StringValue WAVY = StringValue.ofQuotedString("wavy");
    /**
     * EMBED and BIDI_OVERRIDE sit together in the run; BIDI_OVERRIDE holds bidi-override.
     */
    public static final StringValue EMBED = StringValue.ofQuotedString("embed");
    public static final StringValue BIDI_OVERRIDE = StringValue.ofQuotedString("bidi-override");
    /**
     * MALE, FEMALE and CHILD are three adjacent words with no heading.
     */
    public static final StringValue MALE = StringValue.ofQuotedString("male");
    public static final StringValue FEMALE = StringValue.ofQuotedString("female");
    public static final StringValue CHILD = StringValue.ofQuotedString("child");
    /**
     * ALWAYS and AVOID are adjacent here. The longer AVOID_PAGE, AVOID_COLUMN and AVOID_REGION are
     * separate fields near the page section, not built from AVOID.
     */
    public static final StringValue ALWAYS = StringValue.ofQuotedString("always");
    public static final StringValue AVOID = StringValue.ofQuotedString("avoid");
    public static final StringValue BOLDER = StringValue.ofQuotedString("bolder");
    public static final StringValue LIGHTER = StringValue.ofQuotedString("lighter");
    /**
     * SMALL_CAPS through TITLING_CAPS are the caps variant words, each holding its hyphenated
     * text, such as all-petite-caps for ALL_PETITE_CAPS.
     */
    public static final StringValue SMALL_CAPS = StringValue.ofQuotedString("small-caps");
    public static final StringValue ALL_SMALL_CAPS = StringValue.ofQuotedString("all-small-caps");
    public static final StringValue PETITE_CAPS = StringValue.ofQuotedString("petite-caps");
    public static final StringValue ALL_PETITE_CAPS = StringValue.ofQuotedString("all-petite-caps");
    public static final StringValue UNICASE = StringValue.ofQuotedString("unicase");
    public static final StringValue TITLING_CAPS = StringValue.ofQuotedString("titling-caps");
    /**
     * JIS78 through TRADITIONAL, with the two width words and RUBY, form an unlabelled block. The
     * digits in the names match the digits in their text.
     */
    public static final StringValue JIS78 = StringValue.ofQuotedString("jis78");
    public static final StringValue JIS83 = StringValue.ofQuotedString("jis83");
    public static final StringValue JIS90 = StringValue.ofQuotedString("jis90");
    public static final StringValue JIS04 = StringValue.ofQuotedString("jis04");
    public static final StringValue SIMPLIFIED = StringValue.ofQuotedString("simplified");
    public static final StringValue TRADITIONAL = StringValue.ofQuotedString("traditional");
    public static final StringValue FULL_WIDTH = StringValue.ofQuotedString("full-width");
    public static final StringValue PROPORTIONAL_WIDTH = StringValue.ofQuotedString("proportional-width");
    public static final StringValue RUBY = StringValue.ofQuotedString("ruby");
    /**
     * Each ligature keyword is followed by its no- form on the next line: common, discretionary,
     * historical and contextual each have a NO_ partner. Adding one side without the other would
     * break that pairing.
     */
    public static final StringValue COMMON_LIGATURES = StringValue.ofQuotedString("common-ligatures");
    public static final StringValue NO_COMMON_LIGATURES = StringValue.ofQuotedString("no-common-ligatures");
    public static final StringValue DISCRETIONARY_LIGATURES = StringValue.ofQuotedString("discretionary-ligatures");
    public static final StringValue NO_DISCRETIONARY_LIGATURES = StringValue.ofQuotedString("no-discretionary-ligatures");
    public static final StringValue HISTORICAL_LIGATURES = StringValue.ofQuotedString("historical-ligatures");
    public static final StringValue NO_HISTORICAL_LIGATURES = StringValue.ofQuotedString("no-historical-ligatures");
    public static final StringValue CONTEXTUAL = StringValue.ofQuotedString("contextual");
    public static final StringValue NO_CONTEXTUAL = StringValue.ofQuotedString("no-contextual");
    /**
     * LINING_NUMS through SLASHED_ZERO are the numeric variant words. Each holds its hyphenated
     * text, such as tabular-nums for TABULAR_NUMS.
     */
    public static final StringValue LINING_NUMS = StringValue.ofQuotedString("lining-nums");
    public static final StringValue OLDSTYLE_NUMS = StringValue.ofQuotedString("oldstyle-nums");
    public static final StringValue PROPORTIONAL_NUMS = StringValue.ofQuotedString("proportional-nums");
    public static final StringValue TABULAR_NUMS = StringValue.ofQuotedString("tabular-nums");
    public static final StringValue DIAGONAL_FRACTIONS = StringValue.ofQuotedString("diagonal-fractions");
    public static final StringValue STACKED_FRACTIONS = StringValue.ofQuotedString("stacked-fractions");
    public static final StringValue ORDINAL = StringValue.ofQuotedString("ordinal");
    public static final StringValue SLASHED_ZERO = StringValue.ofQuotedString("slashed-zero");
    /**
     * ITALIC and OBLIQUE are the two slant words. The upright default is the shared NORMAL field,
     * not a separate one here.
     */
    public static final StringValue ITALIC = StringValue.ofQuotedString("italic");
    public static final StringValue OBLIQUE = StringValue.ofQuotedString("oblique");
    /**
     * ULTRA_CONDENSED through ULTRA_EXPANDED run from narrowest to widest. No stretch-specific
     * normal field appears between SEMI_CONDENSED and SEMI_EXPANDED; NORMAL near the top is the
     * only one.
     */
    public static final StringValue ULTRA_CONDENSED = StringValue.ofQuotedString("ultra-condensed");
    public static final StringValue EXTRA_CONDENSED = StringValue.ofQuotedString("extra-condensed");
    public static final StringValue CONDENSED = StringValue.ofQuotedString("condensed");
    public static final StringValue SEMI_CONDENSED = StringValue.ofQuotedString("semi-condensed");
    public static final StringValue SEMI_EXPANDED = StringValue.ofQuotedString("semi-expanded");
    public static final StringValue EXPANDED = StringValue.ofQuotedString("expanded");
    public static final StringValue EXTRA_EXPANDED = StringValue.ofQuotedString("extra-expanded");
    public static final StringValue ULTRA_EXPANDED = StringValue.ofQuotedString("ultra-expanded");
    public static final StringValue DIGITS = StringValue.ofQuotedString("digits");
    public static final StringValue CONTINUOUS = StringValue.ofQuotedString("continuous");
    /**
     * CAPITALIZE, UPPERCASE and LOWERCASE are adjacent. These words have no hyphen, unlike
     * UPPER_ROMAN and similar fields above.
     */
    public static final StringValue CAPITALIZE = StringValue.ofQuotedString("capitalize");
    public static final StringValue UPPERCASE = StringValue.ofQuotedString("uppercase");
    public static final StringValue LOWERCASE = StringValue.ofQuotedString("lowercase");
    /**
     * OPEN_QUOTE through NO_CLOSE_QUOTE give each quote word a NO_ form, listed as the two plain
     * words followed by the two NO_ words.
     */
    public static final StringValue OPEN_QUOTE = StringValue.ofQuotedString("open-quote");
    public static final StringValue CLOSE_QUOTE = StringValue.ofQuotedString("close-quote");
    public static final StringValue NO_OPEN_QUOTE = StringValue.ofQuotedString("no-open-quote");
    public static final StringValue NO_CLOSE_QUOTE = StringValue.ofQuotedString("no-close-quote");
    public static final StringValue ONCE = StringValue.ofQuotedString("once");
    public static final StringValue SPELL_OUT = StringValue.ofQuotedString("spell-out");
    public static final StringValue CODE = StringValue.ofQuotedString("code");
    /**
     * REPEATING, NUMERIC, SYMBOLIC, ADDITIVE and NON_REPEATING are adjacent. NON_REPEATING holds
     * non-repeating, a separate literal rather than one built from REPEATING.
     */
    public static final StringValue REPEATING = StringValue.ofQuotedString("repeating");
    public static final StringValue NUMERIC = StringValue.ofQuotedString("numeric");
    public static final StringValue SYMBOLIC = StringValue.ofQuotedString("symbolic");
    public static final StringValue ADDITIVE = StringValue.ofQuotedString("additive");
    public static final StringValue NON_REPEATING = StringValue.ofQuotedString("non-repeating");
    /**
     * HORIZONTAL_TB, VERTICAL_RL and VERTICAL_LR are the writing mode words. The suffixes after
     * the underscore match the letters after the hyphen in their text.
     */
    public static final StringValue HORIZONTAL_TB = StringValue.ofQuotedString("horizontal-tb");
    public static final StringValue VERTICAL_RL = StringValue.ofQuotedString("vertical-rl");
    public static final StringValue VERTICAL_LR = StringValue.ofQuotedString("vertical-lr");
    /**
     * OBJECTS through BOX_DECORATION end the long ungrouped run before the text emphasis style
     * comment.
     */
    public static final StringValue OBJECTS = StringValue.ofQuotedString("objects");
    public static final StringValue SPACES = StringValue.ofQuotedString("spaces");
    public static final StringValue INK = StringValue.ofQuotedString("ink");
    public static final StringValue EDGES = StringValue.ofQuotedString("edges");
    public static final StringValue BOX_DECORATION = StringValue.ofQuotedString("box-decoration");

    // text emphasis style
    public static final StringValue FILLED = StringValue.ofQuotedString("filled");
    /**
     * OPEN continues the text emphasis group begun by FILLED on the line above. DOUBLE_CIRCLE
     * holds double-circle, and it is a separate field from both DOUBLE and CIRCLE.
     */
    public static final StringValue OPEN = StringValue.ofQuotedString("open");
    public static final StringValue DOT = StringValue.ofQuotedString("dot");
    public static final StringValue DOUBLE_CIRCLE = StringValue.ofQuotedString("double-circle");
    public static final StringValue TRIANGLE = StringValue.ofQuotedString("triangle");
    public static final StringValue SESAME = StringValue.ofQuotedString("sesame");

    /**
     * OVER and UNDER, then FIRST, ALLOW_END, FORCE_END and BREAK_WORD, sit together with no
     * heading.
     */
    public static final StringValue OVER = StringValue.ofQuotedString("over");
    public static final StringValue UNDER = StringValue.ofQuotedString("under");
    public static final StringValue FIRST = StringValue.ofQuotedString("first");
    public static final StringValue ALLOW_END = StringValue.ofQuotedString("allow-end");
    public static final StringValue FORCE_END = StringValue.ofQuotedString("force-end");
    public static final StringValue BREAK_WORD = StringValue.ofQuotedString("break-word");


    /**
     * PRESERVE and PRESERVE_BREAKS stand alone between blank lines. PRESERVE_BREAKS holds
     * preserve-breaks, a separate literal.
     */
    public static final StringValue PRESERVE = StringValue.ofQuotedString("preserve");
    public static final StringValue PRESERVE_BREAKS = StringValue.ofQuotedString("preserve-breaks");


    /**
     * text orientation
     */
    public static final StringValue MIXED = StringValue.ofQuotedString("mixed");
    /**
     * UPRIGHT and the SIDEWAYS words continue the text orientation group started by MIXED.
     * SIDEWAYS is its own field, not the stem of SIDEWAYS_LEFT or SIDEWAYS_RIGHT.
     */
    public static final StringValue UPRIGHT = StringValue.ofQuotedString("upright");
    public static final StringValue SIDEWAYS_RIGHT = StringValue.ofQuotedString("sideways-right");
    public static final StringValue SIDEWAYS_LEFT = StringValue.ofQuotedString("sideways-left");
    public static final StringValue SIDEWAYS = StringValue.ofQuotedString("sideways");
    public static final StringValue USE_GLYPH_ORIENTATION = StringValue.ofQuotedString("use-glyph-orientation");


    /**
     * START and END hold the logical edge words. They are the only start and end fields in the
     * class.
     */
    public static final StringValue START = StringValue.ofQuotedString("start");
    public static final StringValue END = StringValue.ofQuotedString("end");
    public static final StringValue MANUAL = StringValue.ofQuotedString("manual");
    public static final StringValue INTER_WORD = StringValue.ofQuotedString("inter-word");
    public static final StringValue DISTRIBUTE = StringValue.ofQuotedString("distribute");

    /**
     * LITERAL_PUNCTUATION and NO_PUNCTUATION form a pair set apart by blank lines.
     */
    public static final StringValue LITERAL_PUNCTUATION = StringValue.ofQuotedString("literal-punctuation");
    public static final StringValue NO_PUNCTUATION = StringValue.ofQuotedString("no-punctuation");

    /**
     * DISTRIBUTE_LETTER and DISTRIBUTE_SPACE are separate literals from DISTRIBUTE above, not
     * combinations built from it.
     */
    public static final StringValue DISTRIBUTE_LETTER = StringValue.ofQuotedString("distribute-letter");
    public static final StringValue DISTRIBUTE_SPACE = StringValue.ofQuotedString("distribute-space");
    public static final StringValue LINE_EDGE = StringValue.ofQuotedString("line-edge");

    /**
     * BEFORE and AFTER are a pair. They differ from BEFORE_EDGE and AFTER_EDGE in the alignment
     * group, which hold longer words.
     */
    public static final StringValue BEFORE = StringValue.ofQuotedString("before");
    public static final StringValue AFTER = StringValue.ofQuotedString("after");

    public static final StringValue INTER_CHARACTER = StringValue.ofQuotedString("inter-character");

    /**
     * MEET and SLICE form a two-word pair set apart by blank lines, with no heading.
     */
    public static final StringValue MEET = StringValue.ofQuotedString("meet");
    public static final StringValue SLICE = StringValue.ofQuotedString("slice");

    // orientation
    public static final StringValue LANDSCAPE = StringValue.ofQuotedString("landscape");
    /**
     * LANDSCAPE and PORTRAIT are the two orientation words that the comment above introduces.
     */
    public static final StringValue PORTRAIT = StringValue.ofQuotedString("portrait");

    // page-size
    public static final StringValue PAPER_A5 = StringValue.ofQuotedString("a5");
    /**
     * The PAPER_ prefix exists only in the Java names. The text is the short size word; for
     * example, PAPER_A4 holds a4. LETTER, LEGAL and LEDGER drop the prefix.
     */
    public static final StringValue PAPER_A4 = StringValue.ofQuotedString("a4");
    public static final StringValue PAPER_A3 = StringValue.ofQuotedString("a3");
    public static final StringValue PAPER_B5 = StringValue.ofQuotedString("b5");
    public static final StringValue PAPER_B4 = StringValue.ofQuotedString("b4");
    public static final StringValue LETTER = StringValue.ofQuotedString("letter");
    public static final StringValue LEGAL = StringValue.ofQuotedString("legal");
    public static final StringValue LEDGER = StringValue.ofQuotedString("ledger");

    /**
     * PAGE, RECTO, VERSO, COLUMN and REGION are followed by their AVOID_ forms for page, column
     * and region. Each of these is its own literal.
     */
    public static final StringValue PAGE = StringValue.ofQuotedString("page");
    public static final StringValue RECTO = StringValue.ofQuotedString("recto");
    public static final StringValue VERSO = StringValue.ofQuotedString("verso");
    public static final StringValue COLUMN = StringValue.ofQuotedString("column");
    public static final StringValue REGION = StringValue.ofQuotedString("region");
    public static final StringValue AVOID_PAGE = StringValue.ofQuotedString("avoid-page");
    public static final StringValue AVOID_COLUMN = StringValue.ofQuotedString("avoid-column");
    public static final StringValue AVOID_REGION = StringValue.ofQuotedString("avoid-region");
    // column-fill
    public static final StringValue BALANCE = StringValue.ofQuotedString("balance");

    /**
     * FORWARD through INFINITE are adjacent. INFINITE holds the word infinite as text, and no
     * numeric constant in this class stands for it.
     */
    public static final StringValue FORWARD = StringValue.ofQuotedString("forward");
    public static final StringValue REVERSE = StringValue.ofQuotedString("reverse");
    public static final StringValue SLIDE = StringValue.ofQuotedString("slide");
    public static final StringValue ALTERNATE = StringValue.ofQuotedString("alternate");
    public static final StringValue INFINITE = StringValue.ofQuotedString("infinite");

    /**
     * NO_CHANGE through MAX_SIZE hold keyword text. FONT_SIZE holds font-size as a value word, not
     * as a property name used for lookup.
     */
    public static final StringValue NO_CHANGE = StringValue.ofQuotedString("no-change");
    public static final StringValue RESET_SIZE = StringValue.ofQuotedString("reset-size");
    public static final StringValue FONT_SIZE = StringValue.ofQuotedString("font-size");
    public static final StringValue TEXT_SIZE = StringValue.ofQuotedString("text-size");
    public static final StringValue MAX_SIZE = StringValue.ofQuotedString("max-size");

    /**
     * EXCLUDE_RUBY and INCLUDE_RUBY, then CONSIDER_SHIFTS and DISREGARD_SHIFTS, are two opposing
     * pairs declared together.
     */
    public static final StringValue EXCLUDE_RUBY = StringValue.ofQuotedString("exclude-ruby");
    public static final StringValue INCLUDE_RUBY = StringValue.ofQuotedString("include-ruby");
    public static final StringValue CONSIDER_SHIFTS = StringValue.ofQuotedString("consider-shifts");
    public static final StringValue DISREGARD_SHIFTS = StringValue.ofQuotedString("disregard-shifts");


    /**
     * INLINE_LINE_HEIGHT through GRID_HEIGHT are keyword text. MAX_HEIGHT holds max-height as a
     * value word, in the same way FONT_SIZE does above.
     */
    public static final StringValue INLINE_LINE_HEIGHT = StringValue.ofQuotedString("inline-line-height");
    public static final StringValue BLOCK_LINE_HEIGHT = StringValue.ofQuotedString("block-line-height");
    public static final StringValue MAX_HEIGHT = StringValue.ofQuotedString("max-height");
    public static final StringValue GRID_HEIGHT = StringValue.ofQuotedString("grid-height");

    /**
     * SCALE_DOWN stands alone and holds scale-down.
     */
    public static final StringValue SCALE_DOWN = StringValue.ofQuotedString("scale-down");

    /**
     * Holds window, the same text as the WINDOW field in the system color list below. The two Java
     * names differ so that both can be declared in one class.
     */
    public static final StringValue TARGET_WINDOW = StringValue.ofQuotedString("window");
    public static final StringValue TAB = StringValue.ofQuotedString("tab");
    public static final StringValue FRONT = StringValue.ofQuotedString("front");
    /**
     * TAB, FRONT and BACK follow TARGET_WINDOW with no heading.
     */
    public static final StringValue BACK = StringValue.ofQuotedString("back");

    /**
     * BORDER_BOX, PADDING_BOX and CONTENT_BOX are the three box words, each holding its hyphenated
     * text.
     */
    public static final StringValue BORDER_BOX = StringValue.ofQuotedString("border-box");
    public static final StringValue PADDING_BOX = StringValue.ofQuotedString("padding-box");
    public static final StringValue CONTENT_BOX = StringValue.ofQuotedString("content-box");


    /**
     * system font
     */
    public static final StringValue APP_CAPTION = StringValue.ofQuotedString("caption");
    /**
     * APP_CAPTION above holds caption, and FONT_MENU holds menu. The prefixes exist only in the
     * Java names. FONT_MENU holds the same text as MENU among the system colors further down.
     */
    public static final StringValue ICON = StringValue.ofQuotedString("icon");
    public static final StringValue FONT_MENU = StringValue.ofQuotedString("menu");
    public static final StringValue MESSAGE_BOX = StringValue.ofQuotedString("message-box");
    public static final StringValue SMALL_CAPTION = StringValue.ofQuotedString("small-caption");
    /**
     * STATUS_BAR ends the system font group and holds status-bar.
     */
    public static final StringValue STATUS_BAR = StringValue.ofQuotedString("status-bar");

    // color names
    public static final StringValue ALICEBLUE = StringValue.ofQuotedString("aliceblue");

    /**
     * The named color keywords run alphabetically, and the COLOR_ fields below repeat the same
     * names in the same order. A keyword and its channel values therefore sit at matching
     * positions in the two lists.
     */
    public static final StringValue ANTIQUEWHITE = StringValue.ofQuotedString("antiquewhite");
    public static final StringValue AQUA = StringValue.ofQuotedString("aqua");
    public static final StringValue AQUAMARINE = StringValue.ofQuotedString("aquamarine");
    public static final StringValue AZURE = StringValue.ofQuotedString("azure");
    public static final StringValue BEIGE = StringValue.ofQuotedString("beige");
    public static final StringValue BISQUE = StringValue.ofQuotedString("bisque");
    /**
     * Holds black. Its channel values are in COLOR_BLACK below, which passes 0 for all three
     * channels.
     */
    public static final StringValue BLACK = StringValue.ofQuotedString("black");
    public static final StringValue BLANCHEDALMOND = StringValue.ofQuotedString("blanchedalmond");
    public static final StringValue BLUE = StringValue.ofQuotedString("blue");
    public static final StringValue BLUEVIOLET = StringValue.ofQuotedString("blueviolet");
    public static final StringValue BROWN = StringValue.ofQuotedString("brown");
    public static final StringValue BURLYWOOD = StringValue.ofQuotedString("burlywood");
    public static final StringValue CADETBLUE = StringValue.ofQuotedString("cadetblue");
    public static final StringValue CHARTREUSE = StringValue.ofQuotedString("chartreuse");
    public static final StringValue CHOCOLATE = StringValue.ofQuotedString("chocolate");
    public static final StringValue CORAL = StringValue.ofQuotedString("coral");
    public static final StringValue CORNFLOWERBLUE = StringValue.ofQuotedString("cornflowerblue");
    public static final StringValue CORNSILK = StringValue.ofQuotedString("cornsilk");
    public static final StringValue CRIMSON = StringValue.ofQuotedString("crimson");
    /**
     * CYAN and AQUA are separate keyword fields. Further down, COLOR_CYAN and COLOR_AQUA both pass
     * 0, 255, 255.
     */
    public static final StringValue CYAN = StringValue.ofQuotedString("cyan");
    public static final StringValue DARKBLUE = StringValue.ofQuotedString("darkblue");
    public static final StringValue DARKCYAN = StringValue.ofQuotedString("darkcyan");
    public static final StringValue DARKGOLDENROD = StringValue.ofQuotedString("darkgoldenrod");
    /**
     * Gray and grey spellings each get their own field, for example DARKGRAY and DARKGREY. Their
     * COLOR_ partners carry identical channels, 169 each.
     */
    public static final StringValue DARKGRAY = StringValue.ofQuotedString("darkgray");
    public static final StringValue DARKGREEN = StringValue.ofQuotedString("darkgreen");
    public static final StringValue DARKGREY = StringValue.ofQuotedString("darkgrey");
    public static final StringValue DARKKHAKI = StringValue.ofQuotedString("darkkhaki");
    public static final StringValue DARKMAGENTA = StringValue.ofQuotedString("darkmagenta");
    public static final StringValue DARKOLIVEGREEN = StringValue.ofQuotedString("darkolivegreen");
    public static final StringValue DARKORANGE = StringValue.ofQuotedString("darkorange");
    public static final StringValue DARKORCHID = StringValue.ofQuotedString("darkorchid");
    public static final StringValue DARKRED = StringValue.ofQuotedString("darkred");
    public static final StringValue DARKSALMON = StringValue.ofQuotedString("darksalmon");
    public static final StringValue DARKSEAGREEN = StringValue.ofQuotedString("darkseagreen");
    public static final StringValue DARKSLATEBLUE = StringValue.ofQuotedString("darkslateblue");
    public static final StringValue DARKSLATEGRAY = StringValue.ofQuotedString("darkslategray");
    public static final StringValue DARKSLATEGREY = StringValue.ofQuotedString("darkslategrey");
    public static final StringValue DARKTURQUOISE = StringValue.ofQuotedString("darkturquoise");
    public static final StringValue DARKVIOLET = StringValue.ofQuotedString("darkviolet");
    public static final StringValue DEEPPINK = StringValue.ofQuotedString("deeppink");
    public static final StringValue DEEPSKYBLUE = StringValue.ofQuotedString("deepskyblue");
    public static final StringValue DIMGRAY = StringValue.ofQuotedString("dimgray");
    public static final StringValue DIMGREY = StringValue.ofQuotedString("dimgrey");
    public static final StringValue DODGERBLUE = StringValue.ofQuotedString("dodgerblue");
    public static final StringValue FIREBRICK = StringValue.ofQuotedString("firebrick");
    public static final StringValue FLORALWHITE = StringValue.ofQuotedString("floralwhite");
    public static final StringValue FORESTGREEN = StringValue.ofQuotedString("forestgreen");
    /**
     * FUCHSIA and MAGENTA are separate keywords, but their COLOR_ fields both pass 255, 0, 255.
     */
    public static final StringValue FUCHSIA = StringValue.ofQuotedString("fuchsia");
    public static final StringValue GAINSBORO = StringValue.ofQuotedString("gainsboro");
    public static final StringValue GHOSTWHITE = StringValue.ofQuotedString("ghostwhite");
    public static final StringValue GOLD = StringValue.ofQuotedString("gold");
    public static final StringValue GOLDENROD = StringValue.ofQuotedString("goldenrod");
    /**
     * GRAY and GREY both map to COLOR_ fields of 128, 128, 128. That is darker than DARKGRAY's
     * 169, as the numbers below show.
     */
    public static final StringValue GRAY = StringValue.ofQuotedString("gray");
    public static final StringValue GREEN = StringValue.ofQuotedString("green");
    public static final StringValue GREENYELLOW = StringValue.ofQuotedString("greenyellow");
    public static final StringValue GREY = StringValue.ofQuotedString("grey");
    public static final StringValue HONEYDEW = StringValue.ofQuotedString("honeydew");
    public static final StringValue HOTPINK = StringValue.ofQuotedString("hotpink");
    public static final StringValue INDIANRED = StringValue.ofQuotedString("indianred");
    public static final StringValue INDIGO = StringValue.ofQuotedString("indigo");
    public static final StringValue IVORY = StringValue.ofQuotedString("ivory");
    public static final StringValue KHAKI = StringValue.ofQuotedString("khaki");
    public static final StringValue LAVENDER = StringValue.ofQuotedString("lavender");
    public static final StringValue LAVENDERBLUSH = StringValue.ofQuotedString("lavenderblush");
    public static final StringValue LAWNGREEN = StringValue.ofQuotedString("lawngreen");
    public static final StringValue LEMONCHIFFON = StringValue.ofQuotedString("lemonchiffon");
    public static final StringValue LIGHTBLUE = StringValue.ofQuotedString("lightblue");
    public static final StringValue LIGHTCORAL = StringValue.ofQuotedString("lightcoral");
    public static final StringValue LIGHTCYAN = StringValue.ofQuotedString("lightcyan");
    public static final StringValue LIGHTGOLDENRODYELLOW = StringValue.ofQuotedString("lightgoldenrodyellow");
    public static final StringValue LIGHTGRAY = StringValue.ofQuotedString("lightgray");
    public static final StringValue LIGHTGREEN = StringValue.ofQuotedString("lightgreen");
    public static final StringValue LIGHTGREY = StringValue.ofQuotedString("lightgrey");
    public static final StringValue LIGHTPINK = StringValue.ofQuotedString("lightpink");
    public static final StringValue LIGHTSALMON = StringValue.ofQuotedString("lightsalmon");
    public static final StringValue LIGHTSEAGREEN = StringValue.ofQuotedString("lightseagreen");
    public static final StringValue LIGHTSKYBLUE = StringValue.ofQuotedString("lightskyblue");
    public static final StringValue LIGHTSLATEGRAY = StringValue.ofQuotedString("lightslategray");
    public static final StringValue LIGHTSLATEGREY = StringValue.ofQuotedString("lightslategrey");
    public static final StringValue LIGHTSTEELBLUE = StringValue.ofQuotedString("lightsteelblue");
    public static final StringValue LIGHTYELLOW = StringValue.ofQuotedString("lightyellow");
    /**
     * LIME and GREEN are different words. COLOR_LIME passes 255 for green, while COLOR_GREEN
     * passes 128.
     */
    public static final StringValue LIME = StringValue.ofQuotedString("lime");
    public static final StringValue LIMEGREEN = StringValue.ofQuotedString("limegreen");
    public static final StringValue LINEN = StringValue.ofQuotedString("linen");
    public static final StringValue MAGENTA = StringValue.ofQuotedString("magenta");
    public static final StringValue MAROON = StringValue.ofQuotedString("maroon");
    public static final StringValue MEDIUMAQUAMARINE = StringValue.ofQuotedString("mediumaquamarine");
    public static final StringValue MEDIUMBLUE = StringValue.ofQuotedString("mediumblue");
    public static final StringValue MEDIUMORCHID = StringValue.ofQuotedString("mediumorchid");
    public static final StringValue MEDIUMPURPLE = StringValue.ofQuotedString("mediumpurple");
    public static final StringValue MEDIUMSEAGREEN = StringValue.ofQuotedString("mediumseagreen");
    public static final StringValue MEDIUMSLATEBLUE = StringValue.ofQuotedString("mediumslateblue");
    public static final StringValue MEDIUMSPRINGGREEN = StringValue.ofQuotedString("mediumspringgreen");
    public static final StringValue MEDIUMTURQUOISE = StringValue.ofQuotedString("mediumturquoise");
    public static final StringValue MEDIUMVIOLETRED = StringValue.ofQuotedString("mediumvioletred");
    public static final StringValue MIDNIGHTBLUE = StringValue.ofQuotedString("midnightblue");
    public static final StringValue MINTCREAM = StringValue.ofQuotedString("mintcream");
    public static final StringValue MISTYROSE = StringValue.ofQuotedString("mistyrose");
    public static final StringValue MOCCASIN = StringValue.ofQuotedString("moccasin");
    public static final StringValue NAVAJOWHITE = StringValue.ofQuotedString("navajowhite");
    public static final StringValue NAVY = StringValue.ofQuotedString("navy");
    public static final StringValue OLDLACE = StringValue.ofQuotedString("oldlace");
    public static final StringValue OLIVE = StringValue.ofQuotedString("olive");
    public static final StringValue OLIVEDRAB = StringValue.ofQuotedString("olivedrab");
    public static final StringValue ORANGE = StringValue.ofQuotedString("orange");
    public static final StringValue ORANGERED = StringValue.ofQuotedString("orangered");
    public static final StringValue ORCHID = StringValue.ofQuotedString("orchid");
    public static final StringValue PALEGOLDENROD = StringValue.ofQuotedString("palegoldenrod");
    public static final StringValue PALEGREEN = StringValue.ofQuotedString("palegreen");
    public static final StringValue PALETURQUOISE = StringValue.ofQuotedString("paleturquoise");
    public static final StringValue PALEVIOLETRED = StringValue.ofQuotedString("palevioletred");
    public static final StringValue PAPAYAWHIP = StringValue.ofQuotedString("papayawhip");
    public static final StringValue PEACHPUFF = StringValue.ofQuotedString("peachpuff");
    public static final StringValue PERU = StringValue.ofQuotedString("peru");
    public static final StringValue PINK = StringValue.ofQuotedString("pink");
    public static final StringValue PLUM = StringValue.ofQuotedString("plum");
    public static final StringValue POWDERBLUE = StringValue.ofQuotedString("powderblue");
    public static final StringValue PURPLE = StringValue.ofQuotedString("purple");
    /**
     * Holds red. Its partner COLOR_RED passes 255, 0, 0, with red first in the channel order that
     * ofRgb takes.
     */
    public static final StringValue RED = StringValue.ofQuotedString("red");
    public static final StringValue ROSYBROWN = StringValue.ofQuotedString("rosybrown");
    public static final StringValue ROYALBLUE = StringValue.ofQuotedString("royalblue");
    public static final StringValue SADDLEBROWN = StringValue.ofQuotedString("saddlebrown");
    public static final StringValue SALMON = StringValue.ofQuotedString("salmon");
    public static final StringValue SANDYBROWN = StringValue.ofQuotedString("sandybrown");
    public static final StringValue SEAGREEN = StringValue.ofQuotedString("seagreen");
    public static final StringValue SEASHELL = StringValue.ofQuotedString("seashell");
    public static final StringValue SIENNA = StringValue.ofQuotedString("sienna");
    public static final StringValue SILVER = StringValue.ofQuotedString("silver");
    public static final StringValue SKYBLUE = StringValue.ofQuotedString("skyblue");
    public static final StringValue SLATEBLUE = StringValue.ofQuotedString("slateblue");
    public static final StringValue SLATEGRAY = StringValue.ofQuotedString("slategray");
    public static final StringValue SLATEGREY = StringValue.ofQuotedString("slategrey");
    public static final StringValue SNOW = StringValue.ofQuotedString("snow");
    public static final StringValue SPRINGGREEN = StringValue.ofQuotedString("springgreen");
    public static final StringValue STEELBLUE = StringValue.ofQuotedString("steelblue");
    public static final StringValue TAN = StringValue.ofQuotedString("tan");
    public static final StringValue TEAL = StringValue.ofQuotedString("teal");
    public static final StringValue THISTLE = StringValue.ofQuotedString("thistle");
    public static final StringValue TOMATO = StringValue.ofQuotedString("tomato");
    public static final StringValue TURQUOISE = StringValue.ofQuotedString("turquoise");
    public static final StringValue VIOLET = StringValue.ofQuotedString("violet");
    public static final StringValue WHEAT = StringValue.ofQuotedString("wheat");
    public static final StringValue WHITE = StringValue.ofQuotedString("white");
    public static final StringValue WHITESMOKE = StringValue.ofQuotedString("whitesmoke");
    public static final StringValue YELLOW = StringValue.ofQuotedString("yellow");
    /**
     * YELLOWGREEN is the last named color keyword. A blank line separates it from the system color
     * words that follow.
     */
    public static final StringValue YELLOWGREEN = StringValue.ofQuotedString("yellowgreen");

    /**
     * ACTIVEBORDER through WINDOWTEXT are the system color keywords. The COLOR_ fields after the
     * named colors repeat them in the same order.
     */
    public static final StringValue ACTIVEBORDER = StringValue.ofQuotedString("activeborder");
    public static final StringValue ACTIVECAPTION = StringValue.ofQuotedString("activecaption");
    public static final StringValue APPWORKSPACE = StringValue.ofQuotedString("appworkspace");
    /**
     * Holds background as a color keyword. Its partner COLOR_BACKGROUND below passes 0, 0, 0.
     */
    public static final StringValue BACKGROUND = StringValue.ofQuotedString("background");
    public static final StringValue BUTTONFACE = StringValue.ofQuotedString("buttonface");
    public static final StringValue BUTTONHIGHLIGHT = StringValue.ofQuotedString("buttonhighlight");
    public static final StringValue BUTTONSHADOW = StringValue.ofQuotedString("buttonshadow");
    public static final StringValue BUTTONTEXT = StringValue.ofQuotedString("buttontext");
    public static final StringValue CAPTIONTEXT = StringValue.ofQuotedString("captiontext");
    public static final StringValue GRAYTEXT = StringValue.ofQuotedString("graytext");
    public static final StringValue HIGHLIGHT = StringValue.ofQuotedString("highlight");
    public static final StringValue HIGHLIGHTTEXT = StringValue.ofQuotedString("highlighttext");
    public static final StringValue INACTIVEBORDER = StringValue.ofQuotedString("inactiveborder");
    public static final StringValue INACTIVECAPTION = StringValue.ofQuotedString("inactivecaption");
    public static final StringValue INACTIVECAPTIONTEXT = StringValue.ofQuotedString("inactivecaptiontext");
    public static final StringValue INFOBACKGROUND = StringValue.ofQuotedString("infobackground");
    public static final StringValue INFOTEXT = StringValue.ofQuotedString("infotext");
    /**
     * Holds menu, the same text as FONT_MENU in the system font group. The two are separate fields
     * with different Java names.
     */
    public static final StringValue MENU = StringValue.ofQuotedString("menu");
    public static final StringValue MENUTEXT = StringValue.ofQuotedString("menutext");
    public static final StringValue SCROLLBAR = StringValue.ofQuotedString("scrollbar");
    public static final StringValue THREEDDARKSHADOW = StringValue.ofQuotedString("threeddarkshadow");
    public static final StringValue THREEDFACE = StringValue.ofQuotedString("threedface");
    public static final StringValue THREEDHIGHLIGHT = StringValue.ofQuotedString("threedhighlight");
    public static final StringValue THREEDLIGHTSHADOW = StringValue.ofQuotedString("threedlightshadow");
    public static final StringValue THREEDSHADOW = StringValue.ofQuotedString("threedshadow");
    /**
     * Holds window, the same text as TARGET_WINDOW above.
     */
    public static final StringValue WINDOW = StringValue.ofQuotedString("window");
    public static final StringValue WINDOWFRAME = StringValue.ofQuotedString("windowframe");
    public static final StringValue WINDOWTEXT = StringValue.ofQuotedString("windowtext");

    /**
     * Holds transparent. Unlike the named colors above, it has no COLOR_TRANSPARENT field with the
     * same name below.
     */
    public static final StringValue TRANSPARENT = StringValue.ofQuotedString("transparent");

    /**
     * ColorValue.ofRgb takes red, green and blue as floats on a 0 to 255 scale, passed in that
     * order. Here aliceblue is 240, 248, 255.
     */
    public final static ColorValue COLOR_ALICEBLUE = ColorValue.ofRgb(240.0f, 248.0f, 255.0f);
    public final static ColorValue COLOR_ANTIQUEWHITE = ColorValue.ofRgb(250.0f, 235.0f, 215.0f);
    public final static ColorValue COLOR_AQUA = ColorValue.ofRgb(0.0f, 255.0f, 255.0f);
    public final static ColorValue COLOR_AQUAMARINE = ColorValue.ofRgb(127.0f, 255.0f, 212.0f);
    public final static ColorValue COLOR_AZURE = ColorValue.ofRgb(240.0f, 255.0f, 255.0f);
    public final static ColorValue COLOR_BEIGE = ColorValue.ofRgb(245.0f, 245.0f, 220.0f);
    public final static ColorValue COLOR_BISQUE = ColorValue.ofRgb(255.0f, 228.0f, 196.0f);
    /**
     * All three channels are 0. COLOR_BUTTONTEXT, COLOR_CAPTIONTEXT and other system color fields
     * below carry the same numbers.
     */
    public final static ColorValue COLOR_BLACK = ColorValue.ofRgb(0.0f, 0.0f, 0.0f);
    public final static ColorValue COLOR_BLANCHEDALMOND = ColorValue.ofRgb(255.0f, 235.0f, 205.0f);
    public final static ColorValue COLOR_BLUE = ColorValue.ofRgb(0.0f, 0.0f, 255.0f);
    public final static ColorValue COLOR_BLUEVIOLET = ColorValue.ofRgb(138.0f, 43.0f, 226.0f);
    public final static ColorValue COLOR_BROWN = ColorValue.ofRgb(165.0f, 42.0f, 42.0f);
    public final static ColorValue COLOR_BURLYWOOD = ColorValue.ofRgb(222.0f, 184.0f, 135.0f);
    public final static ColorValue COLOR_CADETBLUE = ColorValue.ofRgb(95.0f, 158.0f, 160.0f);
    public final static ColorValue COLOR_CHARTREUSE = ColorValue.ofRgb(127.0f, 255.0f, 0.0f);
    public final static ColorValue COLOR_CHOCOLATE = ColorValue.ofRgb(210.0f, 105.0f, 30.0f);
    /**
     * A worked example of the channel order: coral passes red 255, green 127 and blue 80.
     */
    public final static ColorValue COLOR_CORAL = ColorValue.ofRgb(255.0f, 127.0f, 80.0f);
    public final static ColorValue COLOR_CORNFLOWERBLUE = ColorValue.ofRgb(100.0f, 149.0f, 237.0f);
    public final static ColorValue COLOR_CORNSILK = ColorValue.ofRgb(255.0f, 248.0f, 220.0f);
    public final static ColorValue COLOR_CRIMSON = ColorValue.ofRgb(220.0f, 20.0f, 60.0f);
    /**
     * Passes 0, 255, 255, the same three numbers as COLOR_AQUA. The two fields are still separate
     * objects.
     */
    public final static ColorValue COLOR_CYAN = ColorValue.ofRgb(0.0f, 255.0f, 255.0f);
    public final static ColorValue COLOR_DARKBLUE = ColorValue.ofRgb(0.0f, 0.0f, 139.0f);
    public final static ColorValue COLOR_DARKCYAN = ColorValue.ofRgb(0.0f, 139.0f, 139.0f);
    public final static ColorValue COLOR_DARKGOLDENROD = ColorValue.ofRgb(184.0f, 134.0f, 11.0f);
    /**
     * Passes 169 on each channel, which is higher, and so lighter, than COLOR_GRAY's 128.
     * COLOR_DARKGREY carries the same 169.
     */
    public final static ColorValue COLOR_DARKGRAY = ColorValue.ofRgb(169.0f, 169.0f, 169.0f);
    public final static ColorValue COLOR_DARKGREEN = ColorValue.ofRgb(0.0f, 100.0f, 0.0f);
    public final static ColorValue COLOR_DARKGREY = ColorValue.ofRgb(169.0f, 169.0f, 169.0f);
    public final static ColorValue COLOR_DARKKHAKI = ColorValue.ofRgb(189.0f, 183.0f, 107.0f);
    public final static ColorValue COLOR_DARKMAGENTA = ColorValue.ofRgb(139.0f, 0.0f, 139.0f);
    public final static ColorValue COLOR_DARKOLIVEGREEN = ColorValue.ofRgb(85.0f, 107.0f, 47.0f);
    public final static ColorValue COLOR_DARKORANGE = ColorValue.ofRgb(255.0f, 140.0f, 0.0f);
    public final static ColorValue COLOR_DARKORCHID = ColorValue.ofRgb(153.0f, 50.0f, 204.0f);
    public final static ColorValue COLOR_DARKRED = ColorValue.ofRgb(139.0f, 0.0f, 0.0f);
    public final static ColorValue COLOR_DARKSALMON = ColorValue.ofRgb(233.0f, 150.0f, 122.0f);
    public final static ColorValue COLOR_DARKSEAGREEN = ColorValue.ofRgb(143.0f, 188.0f, 143.0f);
    public final static ColorValue COLOR_DARKSLATEBLUE = ColorValue.ofRgb(72.0f, 61.0f, 139.0f);
    public final static ColorValue COLOR_DARKSLATEGRAY = ColorValue.ofRgb(47.0f, 79.0f, 79.0f);
    public final static ColorValue COLOR_DARKSLATEGREY = ColorValue.ofRgb(47.0f, 79.0f, 79.0f);
    public final static ColorValue COLOR_DARKTURQUOISE = ColorValue.ofRgb(0.0f, 206.0f, 209.0f);
    public final static ColorValue COLOR_DARKVIOLET = ColorValue.ofRgb(148.0f, 0.0f, 211.0f);
    public final static ColorValue COLOR_DEEPPINK = ColorValue.ofRgb(255.0f, 20.0f, 147.0f);
    public final static ColorValue COLOR_DEEPSKYBLUE = ColorValue.ofRgb(0.0f, 191.0f, 255.0f);
    public final static ColorValue COLOR_DIMGRAY = ColorValue.ofRgb(105.0f, 105.0f, 105.0f);
    public final static ColorValue COLOR_DIMGREY = ColorValue.ofRgb(105.0f, 105.0f, 105.0f);
    public final static ColorValue COLOR_DODGERBLUE = ColorValue.ofRgb(30.0f, 144.0f, 255.0f);
    public final static ColorValue COLOR_FIREBRICK = ColorValue.ofRgb(178.0f, 34.0f, 34.0f);
    public final static ColorValue COLOR_FLORALWHITE = ColorValue.ofRgb(255.0f, 250.0f, 240.0f);
    public final static ColorValue COLOR_FORESTGREEN = ColorValue.ofRgb(34.0f, 139.0f, 34.0f);
    /**
     * Passes 255, 0, 255, matching COLOR_MAGENTA further down.
     */
    public final static ColorValue COLOR_FUCHSIA = ColorValue.ofRgb(255.0f, 0.0f, 255.0f);
    public final static ColorValue COLOR_GAINSBORO = ColorValue.ofRgb(220.0f, 220.0f, 220.0f);
    public final static ColorValue COLOR_GHOSTWHITE = ColorValue.ofRgb(248.0f, 248.0f, 255.0f);
    public final static ColorValue COLOR_GOLD = ColorValue.ofRgb(255.0f, 215.0f, 0.0f);
    public final static ColorValue COLOR_GOLDENROD = ColorValue.ofRgb(218.0f, 165.0f, 32.0f);
    /**
     * Passes 128 on each channel. COLOR_GREY is identical, matching the two keyword spellings
     * above.
     */
    public final static ColorValue COLOR_GRAY = ColorValue.ofRgb(128.0f, 128.0f, 128.0f);
    /**
     * Passes 0, 128, 0. COLOR_LIME further down puts 255 in the green channel instead.
     */
    public final static ColorValue COLOR_GREEN = ColorValue.ofRgb(0.0f, 128.0f, 0.0f);
    public final static ColorValue COLOR_GREENYELLOW = ColorValue.ofRgb(173.0f, 255.0f, 47.0f);
    public final static ColorValue COLOR_GREY = ColorValue.ofRgb(128.0f, 128.0f, 128.0f);
    public final static ColorValue COLOR_HONEYDEW = ColorValue.ofRgb(240.0f, 255.0f, 240.0f);
    public final static ColorValue COLOR_HOTPINK = ColorValue.ofRgb(255.0f, 105.0f, 180.0f);
    public final static ColorValue COLOR_INDIANRED = ColorValue.ofRgb(205.0f, 92.0f, 92.0f);
    public final static ColorValue COLOR_INDIGO = ColorValue.ofRgb(75.0f, 0.0f, 130.0f);
    public final static ColorValue COLOR_IVORY = ColorValue.ofRgb(255.0f, 255.0f, 240.0f);
    public final static ColorValue COLOR_KHAKI = ColorValue.ofRgb(240.0f, 230.0f, 140.0f);
    public final static ColorValue COLOR_LAVENDER = ColorValue.ofRgb(230.0f, 230.0f, 250.0f);
    public final static ColorValue COLOR_LAVENDERBLUSH = ColorValue.ofRgb(255.0f, 240.0f, 245.0f);
    public final static ColorValue COLOR_LAWNGREEN = ColorValue.ofRgb(124.0f, 252.0f, 0.0f);
    public final static ColorValue COLOR_LEMONCHIFFON = ColorValue.ofRgb(255.0f, 250.0f, 205.0f);
    public final static ColorValue COLOR_LIGHTBLUE = ColorValue.ofRgb(173.0f, 216.0f, 230.0f);
    public final static ColorValue COLOR_LIGHTCORAL = ColorValue.ofRgb(240.0f, 128.0f, 128.0f);
    public final static ColorValue COLOR_LIGHTCYAN = ColorValue.ofRgb(224.0f, 255.0f, 255.0f);
    public final static ColorValue COLOR_LIGHTGOLDENRODYELLOW = ColorValue.ofRgb(250.0f, 250.0f, 210.0f);
    public final static ColorValue COLOR_LIGHTGRAY = ColorValue.ofRgb(211.0f, 211.0f, 211.0f);
    public final static ColorValue COLOR_LIGHTGREEN = ColorValue.ofRgb(144.0f, 238.0f, 144.0f);
    public final static ColorValue COLOR_LIGHTGREY = ColorValue.ofRgb(211.0f, 211.0f, 211.0f);
    public final static ColorValue COLOR_LIGHTPINK = ColorValue.ofRgb(255.0f, 182.0f, 193.0f);
    public final static ColorValue COLOR_LIGHTSALMON = ColorValue.ofRgb(255.0f, 160.0f, 122.0f);
    public final static ColorValue COLOR_LIGHTSEAGREEN = ColorValue.ofRgb(32.0f, 178.0f, 170.0f);
    public final static ColorValue COLOR_LIGHTSKYBLUE = ColorValue.ofRgb(135.0f, 206.0f, 250.0f);
    public final static ColorValue COLOR_LIGHTSLATEGRAY = ColorValue.ofRgb(119.0f, 136.0f, 153.0f);
    public final static ColorValue COLOR_LIGHTSLATEGREY = ColorValue.ofRgb(119.0f, 136.0f, 153.0f);
    public final static ColorValue COLOR_LIGHTSTEELBLUE = ColorValue.ofRgb(176.0f, 196.0f, 222.0f);
    public final static ColorValue COLOR_LIGHTYELLOW = ColorValue.ofRgb(255.0f, 255.0f, 224.0f);
    /**
     * Passes 0, 255, 0, the full green channel, unlike COLOR_GREEN's 128.
     */
    public final static ColorValue COLOR_LIME = ColorValue.ofRgb(0.0f, 255.0f, 0.0f);
    public final static ColorValue COLOR_LIMEGREEN = ColorValue.ofRgb(50.0f, 205.0f, 50.0f);
    public final static ColorValue COLOR_LINEN = ColorValue.ofRgb(250.0f, 240.0f, 230.0f);
    public final static ColorValue COLOR_MAGENTA = ColorValue.ofRgb(255.0f, 0.0f, 255.0f);
    public final static ColorValue COLOR_MAROON = ColorValue.ofRgb(128.0f, 0.0f, 0.0f);
    public final static ColorValue COLOR_MEDIUMAQUAMARINE = ColorValue.ofRgb(102.0f, 205.0f, 170.0f);
    public final static ColorValue COLOR_MEDIUMBLUE = ColorValue.ofRgb(0.0f, 0.0f, 205.0f);
    public final static ColorValue COLOR_MEDIUMORCHID = ColorValue.ofRgb(186.0f, 85.0f, 211.0f);
    public final static ColorValue COLOR_MEDIUMPURPLE = ColorValue.ofRgb(147.0f, 112.0f, 219.0f);
    public final static ColorValue COLOR_MEDIUMSEAGREEN = ColorValue.ofRgb(60.0f, 179.0f, 113.0f);
    public final static ColorValue COLOR_MEDIUMSLATEBLUE = ColorValue.ofRgb(123.0f, 104.0f, 238.0f);
    public final static ColorValue COLOR_MEDIUMSPRINGGREEN = ColorValue.ofRgb(0.0f, 250.0f, 154.0f);
    public final static ColorValue COLOR_MEDIUMTURQUOISE = ColorValue.ofRgb(72.0f, 209.0f, 204.0f);
    public final static ColorValue COLOR_MEDIUMVIOLETRED = ColorValue.ofRgb(199.0f, 21.0f, 133.0f);
    public final static ColorValue COLOR_MIDNIGHTBLUE = ColorValue.ofRgb(25.0f, 25.0f, 112.0f);
    public final static ColorValue COLOR_MINTCREAM = ColorValue.ofRgb(245.0f, 255.0f, 250.0f);
    public final static ColorValue COLOR_MISTYROSE = ColorValue.ofRgb(255.0f, 228.0f, 225.0f);
    public final static ColorValue COLOR_MOCCASIN = ColorValue.ofRgb(255.0f, 228.0f, 181.0f);
    public final static ColorValue COLOR_NAVAJOWHITE = ColorValue.ofRgb(255.0f, 222.0f, 173.0f);
    public final static ColorValue COLOR_NAVY = ColorValue.ofRgb(0.0f, 0.0f, 128.0f);
    public final static ColorValue COLOR_OLDLACE = ColorValue.ofRgb(253.0f, 245.0f, 230.0f);
    public final static ColorValue COLOR_OLIVE = ColorValue.ofRgb(128.0f, 128.0f, 0.0f);
    public final static ColorValue COLOR_OLIVEDRAB = ColorValue.ofRgb(107.0f, 142.0f, 35.0f);
    public final static ColorValue COLOR_ORANGE = ColorValue.ofRgb(255.0f, 165.0f, 0.0f);
    public final static ColorValue COLOR_ORANGERED = ColorValue.ofRgb(255.0f, 69.0f, 0.0f);
    public final static ColorValue COLOR_ORCHID = ColorValue.ofRgb(218.0f, 112.0f, 214.0f);
    public final static ColorValue COLOR_PALEGOLDENROD = ColorValue.ofRgb(238.0f, 232.0f, 170.0f);
    public final static ColorValue COLOR_PALEGREEN = ColorValue.ofRgb(152.0f, 251.0f, 152.0f);
    public final static ColorValue COLOR_PALETURQUOISE = ColorValue.ofRgb(175.0f, 238.0f, 238.0f);
    public final static ColorValue COLOR_PALEVIOLETRED = ColorValue.ofRgb(219.0f, 112.0f, 147.0f);
    public final static ColorValue COLOR_PAPAYAWHIP = ColorValue.ofRgb(255.0f, 239.0f, 213.0f);
    public final static ColorValue COLOR_PEACHPUFF = ColorValue.ofRgb(255.0f, 218.0f, 185.0f);
    public final static ColorValue COLOR_PERU = ColorValue.ofRgb(205.0f, 133.0f, 63.0f);
    public final static ColorValue COLOR_PINK = ColorValue.ofRgb(255.0f, 192.0f, 203.0f);
    public final static ColorValue COLOR_PLUM = ColorValue.ofRgb(221.0f, 160.0f, 221.0f);
    public final static ColorValue COLOR_POWDERBLUE = ColorValue.ofRgb(176.0f, 224.0f, 230.0f);
    public final static ColorValue COLOR_PURPLE = ColorValue.ofRgb(128.0f, 0.0f, 128.0f);
    /**
     * Passes 255, 0, 0, with red first as the ofRgb argument order requires.
     */
    public final static ColorValue COLOR_RED = ColorValue.ofRgb(255.0f, 0.0f, 0.0f);
    public final static ColorValue COLOR_ROSYBROWN = ColorValue.ofRgb(188.0f, 143.0f, 143.0f);
    public final static ColorValue COLOR_ROYALBLUE = ColorValue.ofRgb(65.0f, 105.0f, 225.0f);
    public final static ColorValue COLOR_SADDLEBROWN = ColorValue.ofRgb(139.0f, 69.0f, 19.0f);
    public final static ColorValue COLOR_SALMON = ColorValue.ofRgb(250.0f, 128.0f, 114.0f);
    public final static ColorValue COLOR_SANDYBROWN = ColorValue.ofRgb(244.0f, 164.0f, 96.0f);
    public final static ColorValue COLOR_SEAGREEN = ColorValue.ofRgb(46.0f, 139.0f, 87.0f);
    public final static ColorValue COLOR_SEASHELL = ColorValue.ofRgb(255.0f, 245.0f, 238.0f);
    public final static ColorValue COLOR_SIENNA = ColorValue.ofRgb(160.0f, 82.0f, 45.0f);
    public final static ColorValue COLOR_SILVER = ColorValue.ofRgb(192.0f, 192.0f, 192.0f);
    public final static ColorValue COLOR_SKYBLUE = ColorValue.ofRgb(135.0f, 206.0f, 235.0f);
    public final static ColorValue COLOR_SLATEBLUE = ColorValue.ofRgb(106.0f, 90.0f, 205.0f);
    public final static ColorValue COLOR_SLATEGRAY = ColorValue.ofRgb(112.0f, 128.0f, 144.0f);
    public final static ColorValue COLOR_SLATEGREY = ColorValue.ofRgb(112.0f, 128.0f, 144.0f);
    public final static ColorValue COLOR_SNOW = ColorValue.ofRgb(255.0f, 250.0f, 250.0f);
    public final static ColorValue COLOR_SPRINGGREEN = ColorValue.ofRgb(0.0f, 255.0f, 127.0f);
    public final static ColorValue COLOR_STEELBLUE = ColorValue.ofRgb(70.0f, 130.0f, 180.0f);
    public final static ColorValue COLOR_TAN = ColorValue.ofRgb(210.0f, 180.0f, 140.0f);
    public final static ColorValue COLOR_TEAL = ColorValue.ofRgb(0.0f, 128.0f, 128.0f);
    public final static ColorValue COLOR_THISTLE = ColorValue.ofRgb(216.0f, 191.0f, 216.0f);
    public final static ColorValue COLOR_TOMATO = ColorValue.ofRgb(255.0f, 99.0f, 71.0f);
    public final static ColorValue COLOR_TURQUOISE = ColorValue.ofRgb(64.0f, 224.0f, 208.0f);
    public final static ColorValue COLOR_VIOLET = ColorValue.ofRgb(238.0f, 130.0f, 238.0f);
    public final static ColorValue COLOR_WHEAT = ColorValue.ofRgb(245.0f, 222.0f, 179.0f);
    /**
     * Passes 255 on each channel, the top of the scale. COLOR_WINDOW and COLOR_HIGHLIGHTTEXT below
     * carry the same numbers.
     */
    public final static ColorValue COLOR_WHITE = ColorValue.ofRgb(255.0f, 255.0f, 255.0f);
    public final static ColorValue COLOR_WHITESMOKE = ColorValue.ofRgb(245.0f, 245.0f, 245.0f);
    public final static ColorValue COLOR_YELLOW = ColorValue.ofRgb(255.0f, 255.0f, 0.0f);
    /**
     * YELLOWGREEN is 154, 205, 50. It is the last named color before the system colors.
     */
    public final static ColorValue COLOR_YELLOWGREEN = ColorValue.ofRgb(154.0f, 205.0f, 50.0f);


    // system color
    public final static ColorValue COLOR_ACTIVEBORDER = ColorValue.ofRgb(180.0f, 180.0f, 180.0f);
    public final static ColorValue COLOR_ACTIVECAPTION = ColorValue.ofRgb(153.0f, 180.0f, 209.0f);
    public final static ColorValue COLOR_APPWORKSPACE = ColorValue.ofRgb(171.0f, 171.0f, 171.0f);
    /**
     * Passes 0, 0, 0 for background, the same numbers as COLOR_BLACK.
     */
    public final static ColorValue COLOR_BACKGROUND = ColorValue.ofRgb(0.0f, 0.0f, 0.0f);
    public final static ColorValue COLOR_BUTTONFACE = ColorValue.ofRgb(240.0f, 240.0f, 240.0f);
    public final static ColorValue COLOR_BUTTONHIGHLIGHT = ColorValue.ofRgb(255.0f, 255.0f, 255.0f);
    public final static ColorValue COLOR_BUTTONSHADOW = ColorValue.ofRgb(160.0f, 160.0f, 160.0f);
    public final static ColorValue COLOR_BUTTONTEXT = ColorValue.ofRgb(0.0f, 0.0f, 0.0f);
    public final static ColorValue COLOR_CAPTIONTEXT = ColorValue.ofRgb(0.0f, 0.0f, 0.0f);
    public final static ColorValue COLOR_GRAYTEXT = ColorValue.ofRgb(109.0f, 109.0f, 109.0f);
    /**
     * Passes 51, 153, 255, a blue-weighted value that pairs with COLOR_HIGHLIGHTTEXT's 255, 255,
     * 255.
     */
    public final static ColorValue COLOR_HIGHLIGHT = ColorValue.ofRgb(51.0f, 153.0f, 255.0f);
    public final static ColorValue COLOR_HIGHLIGHTTEXT = ColorValue.ofRgb(255.0f, 255.0f, 255.0f);
    public final static ColorValue COLOR_INACTIVEBORDER = ColorValue.ofRgb(244.0f, 247.0f, 252.0f);
    public final static ColorValue COLOR_INACTIVECAPTION = ColorValue.ofRgb(191.0f, 205.0f, 219.0f);
    public final static ColorValue COLOR_INACTIVECAPTIONTEXT = ColorValue.ofRgb(67.0f, 78.0f, 84.0f);
    public final static ColorValue COLOR_INFOBACKGROUND = ColorValue.ofRgb(255.0f, 255.0f, 225.0f);
    public final static ColorValue COLOR_INFOTEXT = ColorValue.ofRgb(0.0f, 0.0f, 0.0f);
    /**
     * Passes 240 on each channel, matching COLOR_BUTTONFACE and COLOR_THREEDFACE.
     */
    public final static ColorValue COLOR_MENU = ColorValue.ofRgb(240.0f, 240.0f, 240.0f);
    public final static ColorValue COLOR_MENUTEXT = ColorValue.ofRgb(0.0f, 0.0f, 0.0f);
    public final static ColorValue COLOR_SCROLLBAR = ColorValue.ofRgb(200.0f, 200.0f, 200.0f);
    public final static ColorValue COLOR_THREEDDARKSHADOW = ColorValue.ofRgb(105.0f, 105.0f, 105.0f);
    public final static ColorValue COLOR_THREEDFACE = ColorValue.ofRgb(240.0f, 240.0f, 240.0f);
    public final static ColorValue COLOR_THREEDHIGHLIGHT = ColorValue.ofRgb(227.0f, 227.0f, 227.0f);
    public final static ColorValue COLOR_THREEDLIGHTSHADOW = ColorValue.ofRgb(255.0f, 255.0f, 255.0f);
    public final static ColorValue COLOR_THREEDSHADOW = ColorValue.ofRgb(160.0f, 160.0f, 160.0f);
    /**
     * Passes 255 on each channel, matching COLOR_WHITE. COLOR_WINDOWTEXT below is 0, 0, 0.
     */
    public final static ColorValue COLOR_WINDOW = ColorValue.ofRgb(255.0f, 255.0f, 255.0f);
    public final static ColorValue COLOR_WINDOWFRAME = ColorValue.ofRgb(100.0f, 100.0f, 100.0f);
    public final static ColorValue COLOR_WINDOWTEXT = ColorValue.ofRgb(0.0f, 0.0f, 0.0f);

    public final static ColorValue COLOR_ARGB_TRANSPARENT = ColorValue.ofRgba(0.0f, 255.0f, 255.0f, 255.0f);

    // current color
    public final static StringValue CURRENTCOLOR = StringValue.ofQuotedString("currentcolor");

}
