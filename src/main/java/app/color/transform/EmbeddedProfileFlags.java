/*
 * Registers a flags formatter with `EnumHelper` in a static initializer, naming bit values 1 and
 * 2; the private constructor prevents instances.
 */
package app.color.transform;

import app.convert.EnumHelper;

final class EmbeddedProfileFlags extends EnumHelper {

    static {
        register(new FlagsFormatter(EmbeddedProfileFlags.class, Long.class) {
            {
                addName("EmbeddedProfile", 0x00000001l);
                addName("UseWithEmbeddedDataOnly", 0x00000002l);
            }
        });
    }

    private EmbeddedProfileFlags() {
    }
}
