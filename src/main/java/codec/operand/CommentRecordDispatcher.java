/*
 * Reads the first word of a comment record and hands the rest of the parse to the reader that
 * matches it. Known identifiers go to SpecialCommentReader, RecordParser, IndexFactory or
 * DataRecordReader; two reserved values and every unknown value throw.
 */
package codec.operand;

import app.convert.ArgumentOutOfRangeException;
import app.io.BinaryReader;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.TypedRecordRoot;

public final class CommentRecordDispatcher {
    /**
     * Returns true and stores the built record in records[0] with its count set to dataSize;
     * returns false, leaving records[0] untouched, when the chosen reader gives back null.
     */
    public static boolean dispatchComment(BaseRecord[] records, BinaryReader reader, int dataSize, int commentIdentifier) {
        // The int is widened to long with its sign, so 0x80000001 arrives as a negative long; the
        // cast in the switch turns it back into the int literal the case expects.
        long identifier = reader.readInt32();
        TypedRecordRoot record = null;

        switch((int)identifier) {
            case 0x80000001:
                record = SpecialCommentReader.read(records[0], reader, commentIdentifier, identifier);
                break;
            case 0x00000002:
                record = RecordParser.parseRecord(records[0], reader, commentIdentifier, identifier);
                break;
            case 0x00000003:
                record = IndexFactory.createWithIndex(records[0], reader, commentIdentifier, identifier);
                break;
            case 0x40000004:
                record = DataRecordReader.readEmbeddedData(records[0], reader, commentIdentifier, identifier);
                break;
            case 0x00000040:
            case 0x00000080:
                throw new ArgumentOutOfRangeException("This comment record is reserved and MUST NOT be used in an EMF metafile.");
            default:
                throw new ArgumentOutOfRangeException("PublicCommentIdentifier");
        }

        if(record != null) {
            records[0] = record;
            record.setCount(dataSize);
            return true;
        }

        return false;
    }
}
