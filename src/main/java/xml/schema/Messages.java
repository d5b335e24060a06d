package xml.schema;

/**
 * The library's string helper under the name the XPath classes use; all members are those of
 * {@link app.core.lib.runtime.compat.system.array.StringUtil}.
 */
public class Messages extends app.core.lib.runtime.compat.system.array.StringUtil {
}
