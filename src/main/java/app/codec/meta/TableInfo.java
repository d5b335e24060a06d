/*
 * Mutable record describing one table within a StreamSession: its level, offset, length, position,
 * size, start and end values, an array of names and an array of Precinct entries. Every member is
 * a plain accessor; no value is validated, and arrays are stored and returned by reference, so
 * callers share them.
 */
package app.codec.meta;

import app.codec.block.Precinct;
import app.codec.session.StreamSession;

public class TableInfo
{
    private int m_nLevel;
    private long m_lOffset;
    private long m_lLength;
    private long m_lPosition;
    private long m_lSize;
    private String[] m_sbox;
    private long m_lStart;
    private long m_lEnd;
    private Precinct[] m_arEntries;
    private boolean m_bInitialized = false;

    /**
     * The owning session is set only at construction and has no setter.
     */
    private StreamSession m_owner;

    /**
     * Stores the owning session, which getOwner returns later.
     */
    TableInfo(boolean isMain, StreamSession owner)
    {
        m_owner = owner;
    }

    public int getLevel() { return m_nLevel; }
    public void setLevel(int nLevel) { m_nLevel = nLevel; }

    public void setOffset(long lOffset) { m_lOffset = lOffset; }

    public void setEntries(Precinct[] arEntries) { m_arEntries = arEntries; }

    public void setNames(String[] sbox) { m_sbox = sbox; }

    public StreamSession getOwner() { return m_owner; }

    public long getOffset() { return m_lOffset; }

    public void setLength(long lLength) { m_lLength = lLength; }

    public long getLength() { return m_lLength; }

    public void setPosition(long lPosition) { m_lPosition = lPosition; }

    public long getPosition() { return m_lPosition; }

    public void setSize(long lSize) { m_lSize = lSize; }

    public long getSize() { return m_lSize; }

    public void setStart(long lStart) { m_lStart = lStart; }

    public void setEnd(long lEnd) { m_lEnd = lEnd; }


    public String[] getNames() { return m_sbox; }

    public long getStart() { return m_lStart; }

    public long getEnd() { return m_lEnd; }

    public Precinct[] getEntries() { return m_arEntries; }
}
