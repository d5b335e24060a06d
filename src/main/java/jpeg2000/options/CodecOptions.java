package jpeg2000.options;

import app.fax.tasks.BitFlags;

/**
 * BitFlags for the JPEG2000 codec options.
 *
 */
public final class CodecOptions extends BitFlags
{
    /**
     * Registers CodecTable once, when this class is first initialised.
     */
    static
    {
        BitFlags.register(new CodecTable(CodecOptions.class, Integer.class));
    }

    private CodecOptions()
    {
    }
}
