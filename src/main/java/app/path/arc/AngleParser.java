/*
 * Turns an angle token with a deg, grad, rad or turn suffix into degrees, storing the value in
 * result[0] and returning whether a suffix was recognized.
 */
package app.path.arc;

import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;

public final class AngleParser {
    /**
     * Any "~" in the number part is dropped before parsing; a token without one of the four
     * suffixes, such as a bare "45", yields 0 and false.
     */
    public static boolean parseAngle(String token, float[] result) {
        token = StringUtils2.trim(token);
        if (token.endsWith("deg")) {
            result[0] = ConvertUtil.parseSingle(StringUtils2.trim(StringUtils2.replaceString(StringUtils2.replaceString(token, "deg", StringUtils2.EMPTY), "~", StringUtils2.EMPTY)), AngleParser.locale);
            return true;
        } else if (token.endsWith("grad")) {
            // Grad must be tested before rad because "grad" also ends with "rad"; here 100grad
            // gives 90 degrees.
            result[0] = 0.9f * ConvertUtil.parseSingle(StringUtils2.trim(StringUtils2.replaceString(StringUtils2.replaceString(token, "grad", StringUtils2.EMPTY), "~", StringUtils2.EMPTY)), AngleParser.locale);
            return true;
        } else if (token.endsWith("rad")) {
            // The factor is degrees per radian (180 over pi), so "1rad" gives about 57.3.
            result[0] = (float) (57.29577951308232d * ConvertUtil.parseSingle(StringUtils2.trim(StringUtils2.replaceString(StringUtils2.replaceString(token, "rad", StringUtils2.EMPTY), "~", StringUtils2.EMPTY)), AngleParser.locale));
            return true;
        } else if (token.endsWith("turn")) {
            result[0] = 360.0f * ConvertUtil.parseSingle(StringUtils2.trim(StringUtils2.replaceString(StringUtils2.replaceString(token, "turn", StringUtils2.EMPTY), "~", StringUtils2.EMPTY)), AngleParser.locale);
            return true;
        } else {
            result[0] = 0.0f;
            return false;
        }
    }

    /**
     * Shared by every branch, so numbers are read with the conventions of the en-US locale built
     * here.
     */
    private static Locale2 locale = new Locale2("en-US");
}
