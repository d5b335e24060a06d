package fentetix.presets;

/**
 * Список имен готовых геометрических шаблонов.
 */
public final class FentetixPresets {
    /**
     * Перечень имен всех готовых шаблонов.
     */
    public static final String[] presetNames = new String[] {
        "fentetix-arch-up-curve"
    };

}
