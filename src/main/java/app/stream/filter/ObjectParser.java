/*
 * Chooses PDF object readers by the first byte of the upcoming data and lets each candidate try to
 * parse it. The constructor creates twelve reader objects from the factory, links them into a
 * chain of ReaderStage objects, and builds a table from first byte to an ordered list of
 * candidates. The flag argument drops some candidates from the lists for '<', '%', the digits and
 * '-'. parseNext and readType both read a header from the TokenReader into the data field shared
 * with setBuffer and getBuffer, try the candidates in order, and restore the header after each
 * failed try. dispose releases the reader, the reader objects and the table, so the parser cannot
 * be used afterwards.
 */
package app.stream.filter;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfLazyStream;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfStream;
import app.collections4.HashDictionary;
import app.convert.ArgumentNullException;
import app.pdf.objects2.PdfObjectFactory;
import app.value.ValueBox;
import app.value.ValueConverter;
import pdf.syntax.ObjectReader;

public class ObjectParser implements BufferHolder {

    /**
     * Maps a first byte to the readers to try, in order. A byte missing from the table makes
     * parseNext return null and readType return 0.
     */
    private HashDictionary<Byte, PdfObject[]> parsers;
    /**
     * Header bytes for the current attempt; the parse loops put back the saved reference after
     * each miss.
     */
    private byte[] data;
    private TokenReader reader;

    private PdfObject entry5;
    private PdfObject entry2;
    private PdfObject entry3;
    private PdfObject entry6;
    private PdfObject entry9;
    private PdfObject entry8;
    private PdfObject entry10;
    private PdfObject entry7;
    private PdfObject entry11;
    private PdfObject entry12;
    private PdfObject entry4;
    private PdfObject entry1;


    public ObjectParser(TokenReader reader, Context2 context, boolean flag) {
        // A null reader is rejected before any reader object is built.
        if (reader == null) {
            throw new ArgumentNullException("reader");
        }

        this.reader = reader;
        // Entries 5, 3, 10, 4 and 1 come from createObject without the context; the others receive
        // it, except entry12, which gets a fixed string instead.
        this.entry5 = PdfObjectFactory.createObject(5);
        this.entry2 = PdfObjectFactory.createPdfObject(2, context);
        this.entry3 = PdfObjectFactory.createObject(3);
        this.entry6 = PdfObjectFactory.createPdfObject(6, context);
        this.entry9 = PdfObjectFactory.createPdfObject(9, context);
        this.entry8 = PdfObjectFactory.createPdfObject(8, context);
        this.entry10 = PdfObjectFactory.createObject(10);
        this.entry7 = PdfObjectFactory.createPdfObject(7, context);
        this.entry11 = PdfObjectFactory.createPdfObject(11, context);
        this.entry12 = PdfObjectFactory.createPdfObject(12, "PDF-1.0");
        this.entry4 = PdfObjectFactory.createObject(4);
        this.entry1 = PdfObjectFactory.createObject(1);
        this.parsers = new HashDictionary<>();
        // Each stage pairs the shared TokenReader with one entry coerced to ObjectReader, in the
        // order 5, 2, 3, 6, 9, 8, 10, 7, 11, 12, 4, 1. Every entry must therefore convert to
        // ObjectReader.
        ReaderStage setnext = new ReaderStage(
                reader,
                ValueConverter.coerceTo(this.entry5, ObjectReader.class));

        setnext.setNext(new ReaderStage(
                reader,
                ValueConverter.coerceTo(this.entry2, ObjectReader.class))
                .setNext(new ReaderStage(
                                reader,
                                ValueConverter.coerceTo
                                        (this.entry3, ObjectReader.class)
                        ).setNext(new ReaderStage(
                                        reader,
                                        ValueConverter.coerceTo
                                                (this.entry6, ObjectReader.class)
                                ).setNext(new ReaderStage(
                                                reader,
                                                ValueConverter.coerceTo
                                                        (this.entry9, ObjectReader.class)
                                        ).setNext(new ReaderStage(
                                                        reader,
                                                        ValueConverter.coerceTo
                                                                (this.entry8, ObjectReader.class)
                                                ).setNext(new ReaderStage(
                                                                reader,
                                                                ValueConverter.coerceTo
                                                                        (this.entry10, ObjectReader.class)
                                                        ).setNext(new ReaderStage(
                                                                        reader,
                                                                        ValueConverter.coerceTo
                                                                                (this.entry7, ObjectReader.class)
                                                                ).setNext(new ReaderStage(
                                                                                reader,
                                                                                ValueConverter.coerceTo
                                                                                        (this.entry11, ObjectReader.class)
                                                                        ).setNext(new ReaderStage(
                                                                                        reader,
                                                                                        ValueConverter.coerceTo
                                                                                                (this.entry12, ObjectReader.class)
                                                                                ).setNext(new ReaderStage(
                                                                                                reader,
                                                                                                ValueConverter.coerceTo
                                                                                                        (this.entry4, ObjectReader.class)
                                                                                        ).setNext(new ReaderStage(
                                                                                                        reader,
                                                                                                        ValueConverter.coerceTo
                                                                                                                (this.entry1, ObjectReader.class)
                                                                                                )
                                                                                        )
                                                                                )
                                                                        )
                                                                )
                                                        )
                                                )
                                        )
                                )
                        )
                )
        );
        // Several keys share one array instance, such as stageOne for 't' and 'f' and stageEight
        // for the ten digits and '-', so changing one list changes it for every key that uses it.
        PdfObject[] stageOne = new PdfObject[]{this.entry5}; // 5
        PdfObject[] stageTwo = new PdfObject[]{this.entry3}; // 3
        PdfObject[] objectArr = !flag
                ? new PdfObject[]{this.entry2, this.entry9, this.entry7} // 2 -> 9 -> 7
                : new PdfObject[]{this.entry2, this.entry7}; // 2 -> 7
        PdfObject[] stageThree = new PdfObject[]{this.entry2}; // 2
        PdfObject[] stageFour = new PdfObject[]{this.entry6}; // 6
        PdfObject[] stageFive = new PdfObject[]{this.entry9}; // 9
        PdfObject[] stageSix = !flag
                ? new PdfObject[]{this.entry11, this.entry12, this.entry4} // 11 -> 12 -> 4
                : new PdfObject[]{this.entry4}; // 4
        PdfObject[] stageSeven = new PdfObject[]{this.entry1}; // 1
        PdfObject[] stageEight = !flag
                ? new PdfObject[]{this.entry8, this.entry10} // 8 -> 10
                : new PdfObject[]{this.entry10}; // 10
        PdfObject[] stageNine = new PdfObject[]{this.entry10}; // 10
        // Only ASCII bytes are registered, so a header that starts with any other byte finds no
        // candidates.
        this.parsers.add((byte) 116, stageOne); // t -> 5
        this.parsers.add((byte) 102, stageOne); // f -> 5
        this.parsers.add((byte) 47, stageTwo);  // '/' -> 3
        this.parsers.add((byte) 60, objectArr); // '<' -> 2, 9, 7
        this.parsers.add((byte) 40, stageThree); // '(' -> 2
        this.parsers.add((byte) 91, stageFour); // '[' -> 6
        this.parsers.add((byte) 115, stageFive); // 's' -> 9
        this.parsers.add((byte) 37, stageSix); // '%' -> 11, 12, 4
        this.parsers.add((byte) 110, stageSeven); // 'n' -> 1
        this.parsers.add((byte) 48, stageEight); // '0' -> 8, 10
        this.parsers.add((byte) 49, stageEight); // '1' -> 8, 10
        this.parsers.add((byte) 50, stageEight); // '2' -> 8, 10
        this.parsers.add((byte) 51, stageEight); // '3' -> 8, 10
        this.parsers.add((byte) 52, stageEight); // '4' -> 8, 10
        this.parsers.add((byte) 53, stageEight); // '5' -> 8, 10
        this.parsers.add((byte) 54, stageEight); // '6' -> 8, 10
        this.parsers.add((byte) 55, stageEight); // '7' -> 8, 10
        this.parsers.add((byte) 56, stageEight); // '8' -> 8, 10
        this.parsers.add((byte) 57, stageEight); // '9' -> 8, 10
        this.parsers.add((byte) 45, stageEight); // '-' -> 8, 10
        this.parsers.add((byte) 43, stageNine); // '+' -> 10
        this.parsers.add((byte) 46, stageNine); // '.' -> 10
    }

    /**
     * The parse loops use this to put back the header saved before each attempt.
     */
    @Override
    public void setBuffer(byte[] headerBytes) {
        this.data = headerBytes;
    }

    /**
     * Reads a 10-byte header, looks up its first byte, and returns the first object a candidate's
     * tryParse produces, or null if none succeeds or the byte has no entry. data[0] is read
     * unconditionally, so readBytes must return at least one byte. Example: with flag unset, a
     * header starting with '4' tries entry8 and then entry10.
     */
    public PdfObject parseNext() {
        this.data = this.reader.readBytes(10);
        PdfObject[][] parsersTmp = new PdfObject[][]{null};
        ValueBox<PdfObject[]> boolRef = new ValueBox<>(null);
        boolean flag = this.parsers
                .tryGetValue(this.data[0], parsersTmp);

        PdfObject[] parsers = parsersTmp[0];
        if (flag && parsers != null) {
            int i = 0;

            while (true) {
                if (i >= parsers.length) {
                    break;
                }

                ObjectReader objectReader = (ObjectReader) parsers[i];
                // The header reference is saved before each attempt and put back after a failure,
                // so the next candidate sees it even if the failed attempt replaced it through
                // setBuffer.
                byte[] buffer = this.getBuffer();

                PdfObject[] result = new PdfObject[]{null};
                // Each candidate gets the same header array and the shared reader. Success comes
                // back as the return value, and the object comes back through the one-element
                // result array.
                flag = objectReader.tryParse(this.data
                        , this.reader
                        , result
                );
                PdfObject pdfObject = result[0];

                if (flag) {
                    return pdfObject;
                }

                this.setBuffer(buffer);
                ++i;
            }
        }

        return null;
    }

    /**
     * The reader is disposed only when it reports itself finished. Otherwise it is left open and
     * only detached at the end, after resetFilter is called on it.
     */
    @Override
    public void dispose() {
        if (this.reader != null && this.reader.getStream() != null) {
            if (this.reader.isFinished()) {
                this.reader.dispose();
                this.reader = null;
            }
        }
        if (this.data != null) {
            this.data = null;
        }

        // entry9 must convert to PdfLazyStream; its accessor is closed before the reference is
        // dropped.
        PdfLazyStream lazyStream =
                ValueConverter.coerceTo(entry9, PdfLazyStream.class);

        lazyStream.closeAccessor();

        if (this.entry9 != null) {
            this.entry9 = null;
        }

        this.entry5 = null;
        this.entry2 = null;
        this.entry3 = null;
        this.entry6 = null;
        this.entry9 = null;
        this.entry8 = null;
        this.entry10 = null;
        this.entry7 = null;
        this.entry11 = null;
        this.entry12 = null;
        this.entry4 = null;
        this.entry1 = null;
        // With the table set to null, parseNext and readType fail after dispose.
        this.parsers = null;
        if (this.reader != null) {
            this.reader.resetFilter();
        }
        this.reader = null;
    }

    @Override
    public byte[] getBuffer() {
        return this.data;
    }

    /**
     * Reads a 6-byte header and returns the kind of the first candidate that accepts it, or 0. A
     * candidate that is a PdfStream or a Node2 is tested with tryRead against the reader, and the
     * header is restored after a miss. Every other candidate is tested with matches on the header
     * bytes alone.
     */
    @Override
    public int readType() {
        this.data = this.reader.readBytes(6);
        PdfObject[][] parsers = new PdfObject[][]{null};

        boolean result = false;

        result = this.parsers
                .tryGetValue(
                        this.data[0],
                        parsers);

        PdfObject[] parserObjs = parsers[0];
        if (result) {
            int count = parserObjs.length;

            for (int i = 0; i < count; ++i) {
                ObjectReader objReader = (ObjectReader) parserObjs[i];
                boolean flag = objReader instanceof PdfStream || objReader instanceof Node2;

                if (flag) {
                    byte[] bytes = this.getBuffer();
                    if (objReader.tryRead(this.reader)) {
                        return objReader.getKind();
                    }

                    this.setBuffer(bytes);
                } else if (objReader.matches(this.getBuffer())) {
                    return objReader.getKind();
                }
            }
        }
        return 0;
    }


}
