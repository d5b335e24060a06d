package a.a.a.x5.b.a.array;

/**
 * The library's string helper under the name its callers use; all members are those of
 * {@link app.core.lib.runtime.compat.system.array.StringUtil}.
 */
public class StringUtils2 extends app.core.lib.runtime.compat.system.array.StringUtil {
}
