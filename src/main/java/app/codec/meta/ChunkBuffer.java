/*
 * Holds the values for one chunk: pending and counter values that can only be reset to zero,
 * capacity, written and limit values, and header and footer arrays. It only stores and returns
 * values, with no checks. The arrays are kept by reference exactly as passed, so later changes to
 * a caller's array show through the getters.
 */
package app.codec.meta;

final class ChunkBuffer
{
    public final long getPending()
    {
        return m_lPending;
    }

    private long m_lPending;
    /**
     * Sets the pending count to zero.
     */
    public final void resetPending(long lPending)
    {
        m_lPending = 0;
    }

    private long m_lCapacity;
    public final long getCapacity()
    {
        return m_lCapacity;
    }

    private long m_lCounter;
    public final long getCounter()
    {
        return m_lCounter;
    }
    /**
     * Sets the counter to zero.
     */
    public final void resetCounter(long value)
    {
        this.m_lCounter = 0;
    }

    private byte[] m_abHeader;
    public final void setHeader(byte[] value)
    {
        this.m_abHeader = value;
    }

    private long m_lWritten;
    public final void setWritten(long value)
    {
        this.m_lWritten = value;
    }
    private byte[] m_abFooter;
    public final void setFooter(byte[] value)
    {
        this.m_abFooter = value;
    }
    private long m_lLimit;
    public final void setLimit(long value)
    {
        this.m_lLimit = value;
    }

    public final long getWritten()
    {
        return this.m_lWritten;
    }


    public final void setCapacity(long lPending)
    {
        this.m_lCapacity = lPending;
    }

    public final byte[] getHeader()
    {
        return m_abHeader;
    }
    public final long getLimit()
    {
        return m_lLimit;
    }

    public final byte[] getFooter()
    {
        return m_abFooter;
    }
}
