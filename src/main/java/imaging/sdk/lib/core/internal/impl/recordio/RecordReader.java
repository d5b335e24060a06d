/*
 * Reads records in sequence from a stream that begins with a header record. readDocument reads
 * that header and binds a new document to it. readRecords then reads every remaining record into
 * the document's list in one pass, while beginParsing, readNext and isFinished let a caller pull
 * records one at a time, and reset returns to the unstarted state. For each record, the common
 * prefix is decoded, the handler registered for its type reads the rest, and the stream is
 * realigned to the record's declared size.
 */
package imaging.sdk.lib.core.internal.impl.recordio;

import app.error.ColorException;
import app.io.BinaryReader;
import codec.operand.RecordCodec;
import app.debug.Log2;
import app.protocol.handlers.GenericPacketHandler;
import app.protocol.handlers.HandlerRegistry;
import app.protocol.handlers.PacketHandler;
import image.region.TileCache;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import document.render.DocumentBase;
import document.render.EmfDocument;
import app.imaging.ForwardingList;
import app.imaging.SeekableStream;
import xmp.model.FileHeader;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.NamedPayloadPacket;

public class RecordReader extends StreamBase {
    /**
     * Handler state for pull-style reading, created by beginParsing and shared by each readNext
     * call until reset.
     */
    private TileCache pendingState;
    /**
     * Both indices start at -1, so isFinished reports true and readNext returns null until
     * beginParsing succeeds.
     */
    private int lastIndex;
    private int recordIndex;
    private SeekableStream context;
    private BinaryReader stream2;

    public RecordReader(SeekableStream context) {
        super(context.getStream());
        this.pendingState = null;
        this.context = context;
        this.lastIndex = -1;
        this.recordIndex = -1;
        this.stream2 = new BinaryReader(this.stream);
    }

    public void readRecords(EmfDocument document) {
        TileCache state = new TileCache();
        NamedPayloadPacket header = document.getSource();
        if (header != null && header.getKeyRef().isValid()) {
            ForwardingList records = document.getDefaults();
            // The header's flags value minus one gives the number of records after the header; a
            // value of 5 reads four records.
            int count = header.getKeyRef().getFlags() - 1;
            // Serializes this pass with other code that locks the same sync root of the document
            // stream.
            synchronized (document.getStream().getSyncRoot()) {
                for (int index = 0; index < count; ++index) {
                    long start = this.stream.getPosition();
                    BaseRecord record = PacketHandler.decode(this.stream2);
                    GenericPacketHandler handler = HandlerRegistry.handlerFor(record.getType());
                    // The handler gets the record in a one-element array so it can replace it with
                    // another instance, which is read back below.
                    BaseRecord[] holder = new BaseRecord[]{record};
                    boolean accepted = handler.read(holder, this.stream2, state);
                    record = holder[0];
                    if (accepted) {
                        records.add(record);
                    }

                    int consumed = (int) (this.stream.getPosition() - start);
                    // A record declaring 32 bytes of which 28 were consumed leaves 4 bytes to
                    // skip. A negative value means the handler read past the record's end.
                    int leftBytes = record.getSize() - consumed;
                    if (leftBytes > 0) {
                        // Skip the unread tail of the record
                        this.stream.seek(leftBytes, 1);
                        Log2.check(leftBytes > 4, StringUtils2.formatMessage(StringUtils2.concatStrings(ArrayUtil.classOf(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf type = {1}, StreamPosition = {2}, RecordIndex = {3}"), leftBytes, record.getType(), this.stream.getPosition(), index));
                    } else if (leftBytes < 0) {
                        throw new ColorException(StringUtils2.concatStrings("Readed more bytes than the record size. RecordIndex = ", IntConversions.formatIntDefault(index)));
                    }
                }

                return;
            }
        }
    }

    public void beginParsing(NamedPayloadPacket header) {
        // Parsing can start only once per reset, since lastIndex stays non-negative after a
        // successful start.
        if (this.lastIndex >= 0) {
            throw new ColorException("Double run parsing.");
        } else if (header == null) {
            return;
        }

        FileHeader fileHeader = header.getKeyRef();
        // With an invalid header both indices stay at -1, so isFinished is true at once.
        if (fileHeader.isValid()) {
            this.pendingState = new TileCache();
            this.lastIndex = fileHeader.getFlags() - 1;
            this.recordIndex = 0;
        }
    }

    public boolean hasValidHeader() {
        // Reads from the current position and does no seek back afterward.
        BaseRecord record = PacketHandler.decode(this.stream2);
        if (record.getType() == 1) {
            NamedPayloadPacket header = RecordCodec.tryReadRecord(record, this.stream2);
            if (header != null && header.getKeyRef().isValid()) {
                return true;
            }
        }

        return false;
    }

    public DocumentBase readDocument() {
        EmfDocument document = new EmfDocument();
        document.setStream(this.context);
        // The first record in the stream is taken as the header. If it is missing or invalid, the
        // document is returned without a source.
        NamedPayloadPacket header = RecordCodec.readRecord(PacketHandler.decode(this.stream2), this.stream2);
        if (header != null && header.getKeyRef().isValid()) {
            document.getDefaults().add(header);
            document.setSource(header);
        }

        return document;
    }

    // Returns null when no records remain or the handler did not accept the record.
    public BaseRecord readNext() {
        int current = this.recordIndex;
        int last = this.lastIndex;
        BaseRecord result = null;
        if (current < last) {
            long start = this.stream.getPosition();
            BaseRecord record = PacketHandler.decode(this.stream2);
            GenericPacketHandler handler = HandlerRegistry.handlerFor(record.getType());
            BaseRecord[] holder = new BaseRecord[]{record};
            boolean accepted = handler.read(holder, this.stream2, this.pendingState);
            record = holder[0];
            if (accepted) {
                result = record;
            }

            int consumed = (int) (this.stream.getPosition() - start);
            int leftBytes = record.getSize() - consumed;
            if (leftBytes > 0) {
                this.stream.seek(leftBytes, 1);
                Log2.check(leftBytes > 4, StringUtils2.formatMessage(StringUtils2.concatStrings(ArrayUtil.classOf(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf type = {1}, StreamPosition = {2}, RecordIndex = {3}"), leftBytes, record.getType(), this.stream.getPosition(), this.recordIndex));
            } else if (leftBytes < 0) {
                throw new ColorException(StringUtils2.concatStrings("Read more bytes than the record size. RecordIndex = ", IntConversions.formatIntDefault(this.recordIndex)));
            }

            // The index advances even when the handler did not accept the record, so each record
            // counts toward lastIndex.
            ++this.recordIndex;
            return result;
        } else {
            return null;
        }
    }

    public void reset() {
        this.lastIndex = -1;
        this.recordIndex = -1;
        this.pendingState = null;
    }

    public boolean isFinished() {
        // True once readNext has handled every record, or when neither index was ever set.
        return this.recordIndex == this.lastIndex;
    }
}
