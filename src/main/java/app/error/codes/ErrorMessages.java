/*
 * Looks up the text for an error code in a static map and falls back to an "Unknown error" message
 * with the code in hex when the text is null or empty.
 */
package app.error.codes;

import a.a.a.x5.b.a.array.StringUtils2;

import java.util.Map;

public class ErrorMessages
{
    private static final Map<Integer, String> messages = new ErrorMessageMap();

    public static String getMessage(int code)
    {
        String message = messages.get(code);
        if (!StringUtils2.isNullOrEmpty(message)){
            return message;
        }
        return StringUtils2.formatMessage("Unknown error ({0:X})", code);
    }
}
