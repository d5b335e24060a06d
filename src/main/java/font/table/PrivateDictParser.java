/*
 * Handles private-dictionary key names. It stores three numeric operands into a shared
 * NumericState and calls reset on the source after most keys.
 */
package font.table;

import app.value.StringIndex;

final class PrivateDictParser extends DelegatingSource
{
    /**
     * Index order matters: setLabel's switch cases are positions in this list, so Subrs is 6,
     * defaultWidthX 7 and nominalWidthX 8.
     */
    private static final StringIndex DICT_KEYS = new StringIndex("BlueValues", "OtherBlues", "FamilyBlues",
            "FamilyOtherBlues", "StdHW", "StdVW", "Subrs", "defaultWidthX", "nominalWidthX", "BlueScale", "BlueShift",
            "BlueFuzz", "StemSnapH", "StemSnapV", "ForceBold", "LanguageGroup", "ExpansionFactor", "initialRandomSeed");

    private NumericState privateDict;
    private ByteCountReader operands;

    public PrivateDictParser(TableSource cmap, NumericState privateDict)
    {
        super(cmap);
        this.privateDict = privateDict;
        operands = new ByteCountReader(getCmap());
    }

    @Override
    public final void setLabel(String value)
    {
        double op = 0;

        switch (DICT_KEYS.indexOf(value))
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            case 6:
                if (operands.hasRemaining())
                {
                    op = getCmap().readValue();
                    // Subrs keeps only the integer part, so 12.7 is stored as 12, and unlike 7 and
                    // 8 this case then falls through to the reset below.
                    privateDict.lastValue = (long)op;
                }
                break;
            case 7:
                if (operands.hasRemaining())
                {
                    op = getCmap().readValue();
                    privateDict.low = op;
                }
                // Returns without resetting the source, as do case 8 and keys missing from the
                // list, while the ignored keys break to the reset.
                return;
            case 8:
                if (operands.hasRemaining())
                {
                    op = getCmap().readValue();
                    privateDict.high = op;
                }
                return;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                break;
            case 17:
                getCmap().reset();
                return;
            default:
                return;
        }

        getCmap().reset();
    }
}
