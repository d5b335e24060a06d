package app.util.support.runtime;

/**
 * Facts about the running platform that ported native code asks for.
 */
public final class Environment2 {

    private Environment2() {
    }

    /**
     * The size of a native pointer in bytes (IntPtr.Size): 8 on a 64-bit runtime, 4 otherwise.
     */
    public static int getDefaultSize() {
        String model = System.getProperty("sun.arch.data.model");
        if (model == null) {
            String arch = System.getProperty("os.arch", "");
            return arch.contains("64") ? 8 : 4;
        }
        return "64".equals(model) ? 8 : 4;
    }
}
