/*
 * Reads a table directory header: a 32-bit field, the table count and three skipped 16-bit fields.
 * It then reads one record per table: a tag turned into a name, then three 32-bit values stored as
 * start, end and length. DSIG records are dropped, and numTables is reset to the number kept, so
 * 12 records including one DSIG give 11.
 */
package font.table;

import app.collections4.ObjectList;
import app.convert.ProxySelector2;
import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * The table directory of a font: a header followed by one record per
 * table. Records of the "DSIG" table are left out.
 */
final class TableDirectory {
    public int numTables;
    public ParseInfo[] tables;
    
    public TableDirectory(byte[] data) {
        ProxySelector2.checks.require(data != null, "Data can not be null");
        ByteReader r = new ByteReader(data);
        
        r.readUnsignedInt();
        numTables = r.readUnsignedShort();
        r.readUnsignedShort();
        r.readUnsignedShort();
        r.readUnsignedShort();
        // Capacity comes from the declared count, taken as unsigned 16 bits.
        ObjectList<ParseInfo> list = new ObjectList<ParseInfo>(
                numTables & 0xFFFF);
        
        for (int i = 0; i < (numTables & 0xFFFF); i++) {
            ParseInfo r2 = new ParseInfo();
            r2.name = TagUtil.tagToString(r.readUnsignedInt());
            r2.start = r.readUnsignedInt();
            r2.end = r.readUnsignedInt();
            r2.length = r.readUnsignedInt();
            
            if (!StringUtil.isEqual(r2.name, "DSIG"))
                list.add(r2);
        }
        
        // The count is overwritten so that it always equals tables.length.
        numTables = list.size();
        tables = list.toArray(new ParseInfo[0]);
    }
}
