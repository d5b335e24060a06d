/*
 * Decides whether code belongs to the library from its class name, class loader and code location;
 * names under the listed roots, or with no package, never count. isCalledFromLibrary walks the
 * current stack to find who called the asking class, while isNotLibraryClass and isLibraryClass
 * test a given object or class.
 */
package app.geometry.util;

import java.security.CodeSource;

/**
 * Tells the library's own classes from the caller's classes by their package: the caller's
 * application lives under com/org (and the platform under java/android), the library everywhere
 * else beside this class.
 */
public final class CallerChecker {

    /**
     * A name that starts with any one of these prefixes is rejected.
     */
    private static final String[] FOREIGN_ROOTS = new String[] {
        "com.", "org.", "java.", "javax.", "jdk.", "sun.", "android.", "androidx.", "dalvik.", "kotlin.", "libcore."
    };

    private CallerChecker() {
    }

    /**
     * Whether the code that called the asking method belongs to the library. The frames of this
     * class and of the asking class itself are skipped; the first other frame decides.
     */
    public static boolean isCalledFromLibrary() {
        StackTraceElement[] frames = new Throwable().getStackTrace();
        String askingClass = null;
        for (StackTraceElement frame : frames) {
            String name = frame.getClassName();
            if (name.equals(CallerChecker.class.getName())) {
                continue;
            }
            if (askingClass == null) {
                // The first frame outside this class is the asking class; its outer name is kept
                // so its nested, inner and lambda classes count as the same class.
                askingClass = outerName(name);
                continue;
            }
            if (outerName(name).equals(askingClass)) {
                continue;
            }
            // Only the name is tested here, not the loader or code location.
            return isLibraryClassName(name);
        }
        // Reached when every frame belongs to this class or the asking class.
        return false;
    }

    /**
     * True when value is null or its class is not one of the library's classes.
     */
    public static boolean isNotLibraryClass(Object value) {
        if (value == null) {
            return true;
        }
        return !isLibraryClass(value.getClass());
    }

    static boolean isLibraryClass(Class<?> type) {
        if (type == null || !isLibraryClassName(type.getName())) {
            return false;
        }
        // A library-looking name counts only when the class came from the same loader as this
        // class.
        if (type.getClassLoader() != CallerChecker.class.getClassLoader()) {
            return false;
        }
        CodeSource own = CallerChecker.class.getProtectionDomain().getCodeSource();
        CodeSource other = type.getProtectionDomain().getCodeSource();
        // When both classes report a code location they must share it, e.g. the same jar; a
        // missing source or location leaves the name and loader tests as the answer.
        if (own != null && other != null && own.getLocation() != null && other.getLocation() != null) {
            return own.getLocation().equals(other.getLocation());
        }
        return true;
    }

    private static boolean isLibraryClassName(String name) {
        // A name without a dot is in the default package.
        if (name.indexOf('.') < 0) {
            return false;
        }
        for (String root : FOREIGN_ROOTS) {
            if (name.startsWith(root)) {
                return false;
            }
        }
        return true;
    }

    private static String outerName(String name) {
        int i = name.indexOf('$');
        return i < 0 ? name : name.substring(0, i);
    }
}
