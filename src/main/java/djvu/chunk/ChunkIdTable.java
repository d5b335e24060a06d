package djvu.chunk;

import app.fax.tasks.BitFlags;

/**
 * Name table for DjvuChunkId, built once by the static block there.
 */
final class ChunkIdTable extends BitFlags.WideFlags
{
    /**
     * Both classes are passed straight to WideFlags.
     */
    ChunkIdTable(java.lang.Class fieldClass, java.lang.Class intIntHashTable)
    {
        super(fieldClass, intIntHashTable);

        // Each addValue pairs a display string with its id. The strings follow no single case
        // style ("Form_Djvm", "FG44", "FGbz"), so copy them exactly rather than deriving them from
        // the constant names.
        addValue("Unknown", DjvuChunkId.UNKNOWN);
        addValue("Form", DjvuChunkId.FORM);
        addValue("Form_Djvm", DjvuChunkId.FORM_DJVM);
        addValue("Form_Djvu", DjvuChunkId.FORM_DJVU);
        addValue("Form_Djvi", DjvuChunkId.FORM_DJVI);
        addValue("Form_Thum", DjvuChunkId.FORM_THUM);
        addValue("Dirm", DjvuChunkId.DIRM);
        addValue("Navm", DjvuChunkId.NAVM);
        addValue("Anta", DjvuChunkId.ANTA);
        addValue("Antz", DjvuChunkId.ANTZ);
        addValue("Txta", DjvuChunkId.TXTA);
        addValue("Txtz", DjvuChunkId.TXTZ);
        addValue("Djbz", DjvuChunkId.DJBZ);
        addValue("Sjbz", DjvuChunkId.SJBZ);
        addValue("FG44", DjvuChunkId.FG44);
        addValue("BG44", DjvuChunkId.BG44);
        addValue("TH44", DjvuChunkId.TH44);
        addValue("WMRM", DjvuChunkId.WMRM);
        addValue("FGbz", DjvuChunkId.FGBZ);
        addValue("Info", DjvuChunkId.INFO);
        addValue("Incl", DjvuChunkId.INCL);
        addValue("BGjp", DjvuChunkId.BGJP);
        addValue("FGjp", DjvuChunkId.FGJP);
        addValue("Smmr", DjvuChunkId.SMMR);
    }
}
