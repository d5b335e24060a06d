/*
 * Builds the name-to-value table for DjVu chunk identifiers. The constructor hands the owning
 * class and value type to the wide flag-table base, then adds one entry per identifier, pairing a
 * display name with the matching DjvuChunkId constant. DjvuChunkId creates and registers the table
 * from its static initializer.
 */
package djvu.chunk;

import app.fax.tasks.BitFlags;

final class ChunkIdTable extends BitFlags.WideFlags
{
    /**
     * The base constructor runs before any addEntry call. Each entry reads a DjvuChunkId constant,
     * so those constants must already be assigned when this runs.
     */
    ChunkIdTable(java.lang.Class fieldClass, java.lang.Class intIntHashTable)
    {
        super(fieldClass, intIntHashTable);

        addEntry("Unknown", DjvuChunkId.UNKNOWN);
        addEntry("Form", DjvuChunkId.FORM);
        addEntry("Form_Djvm", DjvuChunkId.FORM_DJVM);
        addEntry("Form_Djvu", DjvuChunkId.FORM_DJVU);
        addEntry("Form_Djvi", DjvuChunkId.FORM_DJVI);
        addEntry("Form_Thum", DjvuChunkId.FORM_THUM);
        addEntry("Dirm", DjvuChunkId.DIRM);
        addEntry("Navm", DjvuChunkId.NAVM);
        addEntry("Anta", DjvuChunkId.ANTA);
        addEntry("Antz", DjvuChunkId.ANTZ);
        addEntry("Txta", DjvuChunkId.TXTA);
        addEntry("Txtz", DjvuChunkId.TXTZ);
        addEntry("Djbz", DjvuChunkId.DJBZ);
        addEntry("Sjbz", DjvuChunkId.SJBZ);
        addEntry("FG44", DjvuChunkId.FG44);
        addEntry("BG44", DjvuChunkId.BG44);
        addEntry("TH44", DjvuChunkId.TH44);
        addEntry("WMRM", DjvuChunkId.WMRM);
        addEntry("FGbz", DjvuChunkId.FGBZ);
        addEntry("Info", DjvuChunkId.INFO);
        addEntry("Incl", DjvuChunkId.INCL);
        addEntry("BGjp", DjvuChunkId.BGJP);
        addEntry("FGjp", DjvuChunkId.FGJP);
        addEntry("Smmr", DjvuChunkId.SMMR);
    }
}
