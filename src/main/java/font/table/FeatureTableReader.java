/*
 * Parses a header at the block's base offset. The header is a fixed-point version and four 16-bit
 * offsets, plus a fifth offset when the version is 1.2. Each nonzero offset is taken relative to
 * the base offset and loaded through OffsetTable.loadTable into a ClassDefTable4,
 * MarkGlyphSetsTable or LookupRecordTable. After that the base class reads its fields and parsed
 * is set.
 */
package font.table;

import app.value.ValueConverter;

public class FeatureTableReader extends BaseBlock
{

    private float version;

    private boolean parsed = false;

    private ClassDefTable4 subrIndex = null;

    private ClassDefTable4 charStringIndex = null;

    private MarkGlyphSetsTable encodingIndex = null;

    FeatureTableReader(FontNode node, long baseOffset, long length, long startOffset)
    {
        super(node, baseOffset, length, startOffset);
    }

    @Override
    final void writeFields(FontDataReader reader)
    {
        // If a DuplicateGlyphException, ParseException2 or ParseFailure is thrown, the remaining
        // loads and super.writeFields are skipped, the exception is dropped and parsed stays
        // false.
        try
        {
            reader.seek(ValueConverter.toLong(getBaseOffset(), 10));

            version = reader.readFixed();

            int subrIndexOffset = reader.readUint16();
            int charStringIndexOffset = reader.readUint16();
            // The third offset is read only to move past it; its value is not kept.
            reader.readUint16();
            int globalSubrIndexOffset = reader.readUint16();
            
            int encodingOffset;
            // Only a version exactly equal to 1.2 carries the fifth offset. Any other version
            // leaves encodingOffset at zero, so no MarkGlyphSetsTable is loaded.
            if(version == ValueConverter.toFloat(Double.valueOf(1.2), 14))
            {
                encodingOffset = reader.readUint16();
            }
            else
            {
                encodingOffset = ValueConverter.toUnsignedShort(0, 9);
            }
            reader.getPosition(); 

            // An offset of zero marks an absent subtable, so each load below runs only for a
            // nonzero offset.
            if(ValueConverter.toUnsignedShort(Integer.valueOf(subrIndexOffset), 8) != 0)
            {
                subrIndex = new ClassDefTable4(ValueConverter.toLong(getBaseOffset(), 10), ValueConverter.toLong(subrIndexOffset, 8));
                subrIndex = OffsetTable.loadTable(subrIndex, reader, ClassDefTable4.class);
            }

            if(ValueConverter.toUnsignedShort(Integer.valueOf(globalSubrIndexOffset), 8) != 0)
            {
                charStringIndex = new ClassDefTable4(ValueConverter.toLong(getBaseOffset(), 10), ValueConverter.toLong(globalSubrIndexOffset, 8));
                charStringIndex = OffsetTable.loadTable(charStringIndex, reader, ClassDefTable4.class);
            }

            if(ValueConverter.toUnsignedShort(Integer.valueOf(encodingOffset), 8) != 0)
            {
                encodingIndex = new MarkGlyphSetsTable(ValueConverter.toLong(getBaseOffset(), 10), ValueConverter.toLong(encodingOffset, 8));
                encodingIndex = OffsetTable.loadTable(encodingIndex, reader, MarkGlyphSetsTable.class);
            }

            if(ValueConverter.toUnsignedShort(Integer.valueOf(charStringIndexOffset), 8) != 0)
            {
                OffsetTable.loadTable(new LookupRecordTable(ValueConverter.toLong(getBaseOffset(), 10), ValueConverter.toLong(charStringIndexOffset, 8)), reader, LookupRecordTable.class);
            }

            super.writeFields(reader);
            // Reached only after every load and super.writeFields finish without throwing.
            parsed = true;
        }
        catch(DuplicateGlyphException ex)
        {
        }
        catch(ParseException2 p)
        {
        }
        catch(ParseFailure e)
        {
        }

    }

}
