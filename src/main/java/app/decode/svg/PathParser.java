/*
 * Turns a text path description into an array of PathElement objects. insertSeparators first puts
 * spaces around command letters and minus signs so that the string can be split on spaces.
 * parsePath then walks the tokens, keeping the last command letter so that bare numbers repeat it,
 * and builds one segment per command. Numbers are multiplied by scaleX and scaleY, and absolute
 * commands are also shifted by position. The private helpers read the shared argument shapes and
 * return the index after what they consumed, which parsePath uses to go on and to detect a token
 * that made no progress.
 */
package app.decode.svg;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.path.ArcSegment;
import app.path.AxisSegment;
import app.path.BezierSegment;
import app.path.CubicSegment;
import app.path.LineSegment;
import app.path.MoveSegment;
import app.path.PathElement;
import app.path.QuadSegment;
import app.path.SkipSegment;
import app.path.SmoothCurveSegment;
import app.shapes.PathOwner;

/**
 * Stateless: every member is static, and the only fields are the two constant lookup tables used
 * by insertSeparators and parsePath.
 */
final public class PathParser {

    /**
     * parsePath's switch pairs consecutive positions of this array (0 and 1, 2 and 3, and so on),
     * so both cases of a letter share one case. The mapping is: l/L line, m/M move, u/U arc, c/C
     * point-list curve, b/B eight-number curve, v/V vertical, H/h horizontal, w/W alternate
     * eight-number curve, z/Z GroupStartElement, n/N ClosePathElement, f/F QuadSegment, s/S smooth
     * curve, y/Y and x/X axis points.
     */
    private static final StringIndexMap commandIndex = new StringIndexMap(new String[]{
            "l", "L", //0 - line to
            "m", "M", //1 - move to
            "u", "U", //2 - arc
            "c", "C", //3 - curve
            "b", "B", //4 - bezier curve
            "v", "V", //5 - vertical
            "H", "h", //6 - horizontal
            "w", "W", //7 - curve
            "z", "Z", //8 - close
            "n", "N", //9 - nothing
            "f", "F", //10 - quad
            "s", "S", //11 - smooth
            "y", "Y", //12 - vertical
            "x", "X", //13 - horizontal
    });

    /**
     * Each of these characters gets split from its neighbours by insertSeparators. It includes A,
     * Q and T, which parsePath accepts as command tokens but commandIndex does not list. It also
     * includes '-', so a minus sign starts a new number token.
     */
    private static final String separators = "ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz-";

    /**
     * Pads separator characters with spaces so that splitting on ' ' yields command letters and
     * numbers as separate tokens. Separators are handled one character at a time in the order of
     * the separators string. For example, "M10 20L30 40" becomes "M 10 20 L 30 40".
     */
    public static String insertSeparators(String data) {

        for (int k = 0; k < separators.length(); k++) {

            int n;
            // Visits every occurrence of the current separator. The next search starts at n + 1,
            // which lies past the separator and any space inserted after it, so the scan only
            // moves forward and the loop ends.
            for (int i = StringUtils2.indexOfChar(data, separators.charAt(k), 0); i >= 0; i = StringUtils2.indexOfChar(data, separators.charAt(k), n + 1)) {
                int length = data.length();

                int p = i - 1;
                n = i + 1;

                if (length > n) {
                    // A '-' never gets a space after it, so "-5" stays one token. Any other
                    // separator not already followed by a space gets one. This insert comes first,
                    // so the index i used for the insert before the separator is still correct.
                    if ((data.charAt(n) != ' ') && (data.charAt(i) != '-')) {
                        data = StringUtils2.insertAt(data, n, " ");
                    }
                } else {
                    // A separator at the very end gets nothing after it, and n = i makes the next
                    // search begin right after it.
                    n = i;
                }
                // p > 0 means i >= 2, so a separator at index 0 or 1 gets no space before it. For
                // example, "1-2" is left as a single token.
                if (p > 0) {
                    char prev = data.charAt(p);
                    if (prev != ' ') {
                        // After this insert the separator sits at i + 1, which is still covered by
                        // the search start at n + 1.
                        data = StringUtils2.insertAt(data, i, " ");
                    }
                }
            }
        }

        return data;

    }

    /**
     * Parses the whole string and returns the segments in input order. Missing or non-numeric
     * arguments throw ArgumentException. An unlisted command letter, or a token that consumes
     * nothing, throws EncodingException. renderPath only changes how v/V and s/S are read.
     */
    public static PathElement[] parsePath(String originalPath, PathOwner parent, double scaleX, double scaleY, FloatPoint position, boolean renderPath) {

        GrowableList<PathElement> pathElements = new GrowableList<>();

        // Splitting happens only on spaces, so commas and other characters are left inside the
        // tokens.
        final String pathData = insertSeparators(originalPath);
        String[] tokens = StringUtils2.splitOnChar(pathData, ' ');
        String command = StringUtils2.EMPTY;
        position.copy();
        int index = 0;

        // Every pass must consume at least one token; the check after the switch enforces this.
        while (index < tokens.length) {

            final int tokenStart = index;
            String token = StringUtils2.trim(tokens[index]);

            // A one-letter token from this set becomes the current command and is consumed. Any
            // other token leaves the previous command in force, so "L 1 2 3 4" yields two
            // LineSegments. Before the first command letter, command is empty.
            if ((token.length() == 1) && StringUtils2.containsString("ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz", token)) {
                index++;
                command = token;
            }

            PathElement pathElement;

            // The two letters of each command share one case, and the upper-case letter, tested
            // with equals, marks the segment as absolute.
            switch (commandIndex.indexOf(command)) {

                case 0:
                case 1:
                    LineSegment lineTo = new LineSegment(parent);
                    pathElement = lineTo;
                    lineTo.setAbsolute(("L".equals(command)));
                    {

                        float sx = (float) scaleX;
                        float sy = (float) scaleY;
                        FloatPoint point = position.copy();
                        // Relative commands add no offset; absolute ones are shifted by position.
                        // With position (5,5) and scale 2, "L 3 4" gives (11,13) and "l 3 4" gives
                        // (6,8).
                        if (!lineTo.isAbsolute()) {
                            FloatPoint.zero().copyTo(point);
                        }

                        // Both x and y must exist. With tokens [L, 3], index is 1 and the test 2
                        // >= 2 throws before anything is read.
                        if ((index + 1) >= tokens.length) {
                            throw new app.convert.ArgumentException("The LineTo have two arguments");
                        }

                        float[] _parsedFloatValue_ = {0f};
                        boolean _errorFlagValue_ = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_);
                        float x = _parsedFloatValue_[0];
                        if (_errorFlagValue_) {
                            throw new app.convert.ArgumentException("The LineTo x argument expected numeric");
                        }
                        index++;
                        float[] _parsedFloatValue_1 = {0f};
                        boolean _errorFlagValue_1 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_1);
                        float y;
                        index++;
                        y = _parsedFloatValue_1[0];

                        if (_errorFlagValue_1) {
                            throw new app.convert.ArgumentException("The LineTo y argument expected numeric");
                        }
                        float px = (x * sx) + point.getX();
                        float py = (y * sy) + point.getY();
                        FloatPoint to = new FloatPoint(px, py);
                        lineTo.lineTo(to);

                    }
                    break;
                case 2:
                case 3:
                    MoveSegment moveTo = new MoveSegment(parent);
                    pathElement = moveTo;
                    moveTo.setAbsolute(("M".equals(command)));
                    {

                        float sx = (float) scaleX;
                        float sy = (float) scaleY;
                        FloatPoint point = position.copy();
                        if (!moveTo.isAbsolute()) {
                            FloatPoint.zero().copyTo(point);
                        }

                        if ((index + 1) >= tokens.length) {
                            throw new app.convert.ArgumentException("The MoveTo have two arguments");
                        }

                        float[] _parsedFloatValue_2 = {0f};
                        boolean _errorFlagValue_2 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_2);
                        float x = _parsedFloatValue_2[0];
                        if (_errorFlagValue_2) {
                            throw new app.convert.ArgumentException("The MoveTo x argument expected numeric");
                        }
                        float[] _parsedFloatValue_3 = {0f};
                        // y is read at index + 1 before index advances. The index++ here and the
                        // one after the block together consume the two arguments.
                        boolean _errorFlagValue_3 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index + 1], _parsedFloatValue_3);
                        float y;
                        index++;y = _parsedFloatValue_3[0];

                        if (_errorFlagValue_3) {
                            throw new app.convert.ArgumentException("The MoveTo y argument expected numeric");
                        }
                        float px = (x * sx) + point.getX();
                        float py = (y * sy) + point.getY();
                        FloatPoint to = new FloatPoint(px, py);
                        moveTo.moveTo(to);

                    }
                    index++;break;
                case 4:
                case 5:

                    final ArcSegment arc = new ArcSegment(parent);
                    pathElement = arc;
                    final ArcSegment arcSegment = arc;

                    arcSegment.setAbsolute(("U".equals(command)));
                    {
                        final ArcSegment arcSegment2 = arcSegment;
                        float sx = (float) scaleX;
                        float sy = (float) scaleY;

                        FloatPoint point = position.copy();
                        if (!arcSegment2.isAbsolute()) {
                            FloatPoint.zero().copyTo(point);
                        }

                        // Six numbers are required: x, y, width, height, start angle and end
                        // angle.
                        if ((index + 5) >= tokens.length) {
                            throw new app.convert.ArgumentException("The AngleEllipse have six arguments");
                        }

                        float[] _parsedFloatValue_4 = {0f};
                        boolean _errorFlagValue_4 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_4);
                        float x = _parsedFloatValue_4[0];
                        index++;
                        if (_errorFlagValue_4) {
                            throw new app.convert.ArgumentException("The AngleEllipse x argument expected numeric");
                        }
                        float[] _parsedFloatValue_5 = {0f};
                        boolean _errorFlagValue_5 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_5);
                        float y = _parsedFloatValue_5[0];
                        index++;
                        if (_errorFlagValue_5) {
                            throw new app.convert.ArgumentException("The AngleEllipse y argument expected numeric");
                        }
                        float[] _parsedFloatValue_6 = {0f};
                        boolean _errorFlagValue_6 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_6);
                        float width = _parsedFloatValue_6[0];
                        index++;
                        if (_errorFlagValue_6) {
                            throw new app.convert.ArgumentException("The AngleEllipse width argument expected numeric");
                        }
                        float[] _parsedFloatValue_7 = {0f};
                        boolean _errorFlagValue_7 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_7);
                        float height = _parsedFloatValue_7[0];
                        index++;
                        if (_errorFlagValue_7) {
                            throw new app.convert.ArgumentException("The AngleEllipse height argument expected numeric");
                        }
                        float[] _parsedFloatValue_8 = {0f};
                        boolean _errorFlagValue_8 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_8);
                        float startAngle = _parsedFloatValue_8[0];
                        index++;
                        if (_errorFlagValue_8) {
                            throw new app.convert.ArgumentException("The AngleEllipse startAngle argument expected numeric");
                        }
                        float[] _parsedFloatValue_9 = {0f};
                        boolean _errorFlagValue_9 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_9);
                        float endAngle = _parsedFloatValue_9[0];
                        index++;
                        if (_errorFlagValue_9) {
                            throw new app.convert.ArgumentException("The AngleEllipse endAngle argument expected numeric");
                        }

                        // x and y act as the centre, and width and height as half-sizes. The
                        // bounds begin one half-size left of and above the centre and span twice
                        // each. With x 10, y 10, width 4, height 3, scale 1 and zero offset, this
                        // gives left 6, top 7 and size 8 by 6.
                        float _x = x * sx;
                        width *= sx;
                        float _y = y * sy;
                        height *= sy;
                        float left = point.getX() + (_x - width);
                        float top = point.getY() + (_y - height);

                        final FloatRect bounds = new FloatRect(left, top, width * 2, height * 2);

                        arcSegment2.setBounds(bounds);
                        arcSegment2.setStartAngle(startAngle);
                        // The sixth number is stored as the sweep angle, unscaled. Both angles
                        // skip the scale factors.
                        arcSegment2.setSweepAngle(endAngle);
                        arcSegment2.setKind(3);

                    }
                    break;
                case 6:
                case 7:
                    BezierSegment curveTo = new BezierSegment(parent);
                    pathElement = curveTo;
                    curveTo.setAbsolute(("C".equals(command)));
                    // c/C takes as many x,y pairs as follow. parseCurvePoints returns the index of
                    // the first token it did not use.
                    index = parseCurvePoints(tokens, index, curveTo, (float) scaleX, (float) scaleY, position.copy());
                    break;
                // b/B takes exactly eight numbers, read as four points.
                case 8:
                case 9:
                    final CubicSegment curve = new CubicSegment(parent);
                    pathElement = curve;
                    final CubicSegment cubicSegment = curve;
                    cubicSegment.setAbsolute(("B".equals(command)));
                    index = parseCubicCurve(tokens, index, cubicSegment, (float) scaleX, (float) scaleY, position.copy());
                    break;
                case 10:
                case 11:
                    // renderPath chooses between two readings of v/V: a vertical line from one
                    // number, or an eight-number curve marked as alternate.
                    if (renderPath) {
                        LineSegment vTo = new LineSegment(parent);
                        pathElement = vTo;
                        vTo.setAbsolute(("V".equals(command)));
                        vTo.setVertical(true);
                        {
                            float sy = (float) scaleY;
                            FloatPoint point = position.copy();
                            if (!vTo.isAbsolute()) {
                                FloatPoint.zero().copyTo(point);
                            }

                            if (index >= tokens.length) {
                                throw new app.convert.ArgumentException("The LineTo have two arguments");
                            }

                            float[] _parsedFloatValue_10 = {0f};
                            boolean _errorFlagValue_10 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_10);
                            float y = _parsedFloatValue_10[0];
                            index++;
                            if (_errorFlagValue_10) {
                                throw new app.convert.ArgumentException("The LineTo y argument expected numeric");
                            }
                            // x is set to 0 rather than taken from position; only y carries the
                            // number and the offset.
                            float px = 0;
                            float py = y * sy + point.getY();
                            FloatPoint to = new FloatPoint(px, py);
                            vTo.lineTo(to);

                        }
                    } else {
                        // This branch reads the same eight numbers as b/B and then sets the
                        // alternate flag.
                        final CubicSegment vElement = new CubicSegment(parent);
                        pathElement = vElement;
                        vElement.setAbsolute(("V".equals(command)));
                        index = parseCubicCurve(tokens, index, vElement, (float) scaleX, (float) scaleY, position.copy());
                        vElement.setAlternate(true);
                    }
                    break;

                case 12:
                case 13:
                    LineSegment hTo = new LineSegment(parent);
                    pathElement = hTo;
                    hTo.setAbsolute(("H".equals(command)));
                    hTo.setHorizontal(true);
                    {
                        final float sx = (float) scaleX;
                        FloatPoint point = position.copy();
                        if (!hTo.isAbsolute()) {
                            FloatPoint.zero().copyTo(point);
                        }

                        if (index >= tokens.length) {
                            throw new app.convert.ArgumentException("The LineTo have two arguments");
                        }
                        float[] _parsedFloatValue_11 = {0f};
                        boolean _errorFlagValue_11 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_11);
                        float x = _parsedFloatValue_11[0];
                        index++;
                        if (_errorFlagValue_11) {
                            throw new app.convert.ArgumentException("The LineTo x argument expected numeric");
                        }
                        float px = x * sx + point.getX();
                        // y is set to 0; only x carries the number and the offset.
                        float py = 0;
                        FloatPoint to = new FloatPoint(px, py);
                        hTo.lineTo(to);

                    }
                    break;
                // w/W reads like b/B, with the alternate flag set after the points.
                case 14:
                case 15:
                    final CubicSegment wCurve = new CubicSegment(parent);
                    pathElement = wCurve;
                    final CubicSegment wSegment = wCurve;
                    wSegment.setAbsolute(("W".equals(command)));

                    index = parseCubicCurve(tokens, index, wSegment, (float) scaleX, (float) scaleY, position.copy());
                    wSegment.setAlternate(true);
                    break;
                // z/Z, n/N and f/F take no arguments. Only the command token itself is consumed,
                // so a bare number after them fails the progress check below.
                case 16:
                case 17:
                    pathElement = new app.elements.GroupStartElement(parent);
                    break;
                case 18:
                case 19:
                    pathElement = new app.elements.ClosePathElement(parent);
                    break;
                case 20:
                case 21:
                    pathElement = new QuadSegment(parent);
                    break;
                case 22:
                case 23:

                    // With renderPath off, s/S becomes a SkipSegment that reads no numbers. "S 1
                    // 2" then fails with "Unexpected token - 1", so s/S must be followed directly
                    // by another command letter.
                    if (renderPath) {

                        final SmoothCurveSegment smoothCurve = new SmoothCurveSegment(parent);
                        pathElement = smoothCurve;
                        final SmoothCurveSegment smoothSegment = smoothCurve;

                        smoothSegment.setAbsolute(("S".equals(command)));
                        // SmoothCurveSegment is passed where a BezierSegment is expected, so it
                        // reads pairs exactly as c/C does.
                        index = parseCurvePoints(tokens, index, smoothSegment, (float) scaleX, (float) scaleY, position.copy());
                    } else {
                        pathElement = new SkipSegment(parent);
                    }
                    break;
                // y/Y and x/X both read an x,y pair; only the horizontal flag set on the segment
                // differs.
                case 24:
                case 25:
                    final AxisSegment yTo = new AxisSegment(parent);
                    pathElement = yTo;
                    final AxisSegment yAxis = yTo;
                    yAxis.setAbsolute(("Y".equals(command)));
                    yAxis.setHorizontal(false);
                    index = parseSingleCoordinate(tokens, index, yAxis, (float) scaleX, (float) scaleY, position.copy());
                    break;
                case 26:
                case 27:
                    final AxisSegment xTo = new AxisSegment(parent);
                    pathElement = xTo;
                    final AxisSegment xAxis = xTo;
                    xAxis.setAbsolute(("X".equals(command)));
                    xAxis.setHorizontal(true);
                    index = parseSingleCoordinate(tokens, index, xAxis, (float) scaleX, (float) scaleY, position.copy());
                    break;
                // Letters accepted as command tokens but not listed in commandIndex, and an empty
                // command before any letter, end up here.
                default:
                    pathElement = null;
                    break;
            }

            if (pathElement == null) {
                String message = StringUtils2.formatMessage("Unknown character - {0}", command);
                throw new app.convert.EncodingException(message);
            }

            // Prevents an endless loop. For example, a non-numeric token under c/C or a number
            // after z/Z consumes nothing and stops parsing here.
            if (index <= tokenStart) {
                String message = StringUtils2.formatMessage("Unexpected token - {0}", token);
                throw new app.convert.EncodingException(message);
            }

            pathElements.add3(pathElement);

        }

        return pathElements.toArray(new PathElement[0]);
    }

    /**
     * Reads x,y pairs until a token is not a number. Each pair is scaled and offset by point, and
     * the points are set in order. Returns the index of the first unread token: "C 1 2 3 4 L"
     * gives (1,2) and (3,4) and returns L's index. If the first token is not numeric, the segment
     * gets zero points and index is unchanged.
     */
    private static int parseCurvePoints(String[] tokens, int index, BezierSegment curveTo, float sx, float sy, FloatPoint point) {
        if (!curveTo.isAbsolute()) {
            FloatPoint.zero().copyTo(point);
        }

        GrowableList<FloatPoint> array = new GrowableList<>();
        int nextIndex = index;
        while (index < tokens.length) {
            float[] _parsedFloatValue_12 = {0f};
            boolean _errorFlagValue_12 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_12);
            float x = _parsedFloatValue_12[0];
            if (_errorFlagValue_12) {
                break;
            }
            nextIndex = index + 1;
            if (tokens.length > nextIndex) {
                float[] _parsedFloatValue_13 = {0f};
                boolean _errorFlagValue_13 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[nextIndex], _parsedFloatValue_13);
                float y = _parsedFloatValue_13[0];
                // An x whose following token is not a number is dropped. index moves to that token
                // so the main loop reads it next: "C 1 2 3 L 4 5" keeps only (1,2) and resumes at
                // L.
                if (_errorFlagValue_13) {
                    index = nextIndex;
                    break;
                }
                FloatPoint p = new FloatPoint(x * sx, y * sy);
                array.add3(new FloatPoint(p.getX() + point.getX(), p.getY() + point.getY()).copy());
            }
            // Steps over a full pair. When x was the last token this overshoots the array length,
            // which the check below repairs.
            index += 2;
        }
        // a trailing x with no y ran past the last token: continue right after that x value
        if (index > tokens.length) {
            index = nextIndex;
        }
        curveTo.setPoints(array.toArray(new FloatPoint[0]));
        return index;
    }

    /**
     * Reads exactly eight numbers as four points, each scaled and offset by point. They are set in
     * order as points 1 to 4, and the method returns the index after the eighth. Any missing or
     * non-numeric value throws ArgumentException, so unlike parseCurvePoints it never stops early.
     */
    private static int parseCubicCurve(String[] tokens, int index, CubicSegment cubicSegment, float sx, float sy, FloatPoint point) {
        if (!cubicSegment.isAbsolute()) {
            FloatPoint.zero().copyTo(point);
        }

        // index + 7 must be a valid position, so all eight tokens exist before any of them is
        // read.
        if ((index + 7) >= tokens.length) {
            throw new app.convert.ArgumentException("The AngleEllipse have eight arguments");
        }

        float[] _parsedFloatValue_14 = {0f};
        boolean _errorFlagValue_14 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_14);
        float x1 = _parsedFloatValue_14[0];
        index++;
        if (_errorFlagValue_14) {
            throw new app.convert.ArgumentException("The AngleEllipse x1 argument expected numeric");
        }

        float[] _parsedFloatValue_15 = {0f};
        boolean _errorFlagValue_15 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_15);
        float y1 = _parsedFloatValue_15[0];
        index++;
        if (_errorFlagValue_15) {
            throw new app.convert.ArgumentException("The AngleEllipse y1 argument expected numeric");
        }

        float[] _parsedFloatValue_16 = {0f};
        boolean _errorFlagValue_16 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_16);
        float x2 = _parsedFloatValue_16[0];
        index++;
        if (_errorFlagValue_16) {
            throw new app.convert.ArgumentException("The AngleEllipse x2 argument expected numeric");
        }

        float[] _parsedFloatValue_17 = {0f};
        boolean _errorFlagValue_17 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_17);
        float y2 = _parsedFloatValue_17[0];
        index++;
        if (_errorFlagValue_17) {
            throw new app.convert.ArgumentException("The AngleEllipse y2 argument expected numeric");
        }

        float[] _parsedFloatValue_18 = {0f};
        boolean _errorFlagValue_18 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_18);
        float x3 = _parsedFloatValue_18[0];
        index++;
        if (_errorFlagValue_18) {
            throw new app.convert.ArgumentException("The AngleEllipse x3 argument expected numeric");
        }

        float[] _parsedFloatValue_19 = {0f};
        boolean _errorFlagValue_19 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_19);
        float y3 = _parsedFloatValue_19[0];
        index++;
        if (_errorFlagValue_19) {
            throw new app.convert.ArgumentException("The AngleEllipse y3 argument expected numeric");
        }

        float[] _parsedFloatValue_20 = {0f};
        boolean _errorFlagValue_20 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_20);
        float x4 = _parsedFloatValue_20[0];
        index++;
        if (_errorFlagValue_20) {
            throw new app.convert.ArgumentException("The AngleEllipse x4 argument expected numeric");
        }

        float[] _parsedFloatValue_21 = {0f};
        boolean _errorFlagValue_21 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_21);
        float y4 = _parsedFloatValue_21[0];
        index++;
        if (_errorFlagValue_21) {
            throw new app.convert.ArgumentException("The AngleEllipse y4 argument expected numeric");
        }

        // Each point is number times scale plus offset. With scale 2 and an absolute offset of
        // (5,5), the pair 1,2 becomes (7,9).
        float p1X = x1 * sx + point.getX();
        float p1Y = y1 * sy + point.getY();
        float p2X = x2 * sx + point.getX();
        float p2Y = y2 * sy + point.getY();
        float p3X = x3 * sx + point.getX();
        float p3Y = y3 * sy + point.getY();
        float p4X = x4 * sx + point.getX();
        float p4Y = y4 * sy + point.getY();

        FloatPoint p1 = new FloatPoint(p1X, p1Y);
        FloatPoint p2 = new FloatPoint(p2X, p2Y);
        FloatPoint p3 = new FloatPoint(p3X, p3Y);
        FloatPoint p4 = new FloatPoint(p4X, p4Y);

        cubicSegment.setPoint1(p1);
        cubicSegment.setPoint2(p2);
        cubicSegment.setPoint3(p3);
        cubicSegment.setPoint4(p4);

        return index;
    }

    /**
     * Reads one x,y pair, scales and offsets it like the other helpers, stores it as the segment's
     * point and returns the index after it.
     */
    private static int parseSingleCoordinate(String[] tokens, int index, AxisSegment yAxis, float sx, float sy, FloatPoint point) {

        if (!yAxis.isAbsolute()) {
            FloatPoint.zero().copyTo(point);
        }

        // Both coordinates must exist; with only one token left, this throws before anything is
        // read.
        if ((index + 1) >= tokens.length) {
            throw new app.convert.ArgumentException("The AngleEllipse have eight arguments");
        }

        float[] _parsedFloatValue_22 = {0f};
        boolean _errorFlagValue_22 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_22);
        float x = _parsedFloatValue_22[0];
        index++;
        if (_errorFlagValue_22) {
            throw new app.convert.ArgumentException("The AngleEllipse x argument expected numeric");
        }

        float[] _parsedFloatValue_23 = {0f};
        boolean _errorFlagValue_23 = !a.a.a.x5.b.a.expression.ExpressionEvaluator.tryParseFloat(tokens[index], _parsedFloatValue_23);
        float y = _parsedFloatValue_23[0];
        index++;
        if (_errorFlagValue_23) {
            throw new app.convert.ArgumentException("The AngleEllipse y argument expected numeric");
        }

        float pX = x * sx + point.getX();
        float pY = y * sy + point.getY();

        FloatPoint p = new FloatPoint(pX, pY);

        yAxis.setPoint(p);

        return index;
    }
}
