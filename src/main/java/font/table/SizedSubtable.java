package font.table;

/**
 * Abstract OffsetTable that also records a size given at construction.
 */
public abstract class SizedSubtable extends OffsetTable
{

    private int size;

    SizedSubtable(long offset, int size)
    {
        super(offset);
        this.size = size;
    }

}
