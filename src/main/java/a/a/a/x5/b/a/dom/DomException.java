/*
 * Exception carrying a DOM-style error name and a fixed message chosen from a numeric code. The
 * constructor keeps the raw code and passes it through ValueConverter.toIntByType before applyCode
 * picks the name and message. getMessage then returns that message rather than one passed to the
 * superclass.
 */
package a.a.a.x5.b.a.dom;

import app.convert.EncodingException;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;

public class DomException extends EncodingException {
    private static final StringIndexMap codeNames = new StringIndexMap("IndexSizeError", "HierarchyRequestError", "WrongDocumentError", "InvalidCharacterError", "NoModificationAllowedError", "NotFoundError", "NotSupportedError", "InvalidStateError", "SyntaxError", "InvalidModificationError", "NamespaceError", "InvalidAccessError", "SecurityError", "NetworkError", "AbortError", "URLMismatchError", "QuotaExceededError", "TimeoutError", "InvalidNodeTypeError", "DataCloneError", "EncodingError", "NotReadableError");
    /**
     * Set only by applyCode; stays null for any code the switch does not list.
     */
    private String name;
    private String message;
    /**
     * Raw code exactly as given to the constructor, before conversion.
     */
    private int code;

    /**
     * The code is stored unconverted, but the switch sees the value returned by
     * ValueConverter.toIntByType(code, 8), so the two may differ.
     */
    public DomException(int code) {
        this.code = code;
        this.applyCode(ValueConverter.toIntByType(code, 8));
    }

    /**
     * Codes 1, 3–5, 7–9, 11–15 and 18–25 each set a name and message. Any other value, such as 2,
     * 6, 10, 16 or 17, matches no case and leaves both fields null.
     */
    private void applyCode(int code) {
        switch (code) {
            case 1:
                name = "IndexSizeError";
                message = "The index is not in the allowed range.";
                break;
            case 3:
                name = "HierarchyRequestError";
                message = "The operation would yield an incorrect node tree.";
                break;
            case 4:
                name = "WrongDocumentError";
                message = "The object is in the wrong document.";
                break;
            case 5:
                name = "InvalidCharacterError";
                message = "The string contains invalid characters.";
                break;
            case 7:
                name = "NoModificationAllowedError";
                message = "The object can not be modified.";
                break;
            case 8:
                name = "NotFoundError";
                message = "The object can not be found here.";
                break;
            case 9:
                name = "NotSupportedError";
                message = "The operation is not supported.";
                break;
            case 11:
                name = "InvalidStateError";
                message = "The object is in an invalid state.";
                break;
            case 12:
                name = "SyntaxError";
                message = "The string did not match the expected pattern.";
                break;
            case 13:
                name = "InvalidModificationError";
                message = "The object can not be modified in this way.";
                break;
            case 14:
                name = "NamespaceError";
                message = "The operation is not allowed by Namespaces in XML.";
                break;
            case 15:
                name = "InvalidAccessError";
                message = "The object does not support the operation or argument.";
                break;
            case 18:
                name = "SecurityError";
                message = "The operation is insecure.";
                break;
            case 19:
                name = "NetworkError";
                message = "A network error occurred.";
                break;
            case 20:
                name = "AbortError";
                message = "The operation was aborted.";
                break;
            case 21:
                name = "UrlMismatchError";
                message = "The given URL does not match another URL.";
                break;
            case 22:
                name = "QuotaExceededError";
                message = "The quota has been exceeded.";
                break;
            case 23:
                name = "TimeoutError";
                message = "The operation timed out.";
                break;
            case 24:
                name = "InvalidNodeTypeError";
                message = "The supplied node is incorrect or has an incorrect ancestor for this operation";
                break;
            case 25:
                name = "DataCloneError";
                message = "The object can not be cloned.";
        }
    }

    /**
     * Returns the text chosen by applyCode, so this is null when the code matched no case.
     */
    @Override
    public String getMessage() {
        return this.message;
    }
}
