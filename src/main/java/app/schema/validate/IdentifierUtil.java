/*
 * Turns arbitrary names into identifiers. sanitizeName keeps only letters, digits and underscores,
 * and toTypeName then upper-cases the first character in the current locale. For example,
 * "order-id" becomes "orderid" and then "Orderid".
 */
package app.schema.validate;

import app.convert.NullValueException;
import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;

public class IdentifierUtil {
    public static String toTypeName(String name) {
        String validSubapps = sanitizeName(name);
        return StringUtils2.concatObjects(
                CharHelper2.toUpperCulture(validSubapps.charAt(0), Locale2.getCurrent()),
                StringUtils2.substringFrom(validSubapps, 1));
    }

    public static String sanitizeName(String name) {
        if (name == null) throw new NullValueException();
        if (name.length() == 0) return "Item";

        // The Item prefix covers names starting with a digit or a symbol, so "9 lives" yields
        // "Item9lives". A first letter or underscore is itself kept, so the result is never empty,
        // which toTypeName's charAt(0) relies on.
        String res = Character.isLetter(name.charAt(0)) || name.charAt(0) == '_' ? "" : "Item";
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_')
                res = StringUtils2.appendChar(res, c);

        }
        if (res.length() > 400)
            res = StringUtils2.substringRange(res, 0, 400);
        return res;
    }
}
