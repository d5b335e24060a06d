/*
 * Works on byte streams in two directions. apply reads a source through a predictor and a
 * 4096-byte buffer configured from PDF decode parameters and copies it to output. decode
 * compresses a byte array with java.util.zip deflate. prepareStream builds the read side and
 * rewinds the source first, so apply starts from position 0.
 */
package app.stream.flate;

import document.optimizer.Optimizer;
import a.a.a.v5.pdfobject.PdfDictionary;
import app.checksum.PredictorStream;
import app.convert.AllocationLimitError;
import app.convert.SystemException2;
import app.filter.ByteFilter;
import app.filter.Filter;
import app.filter.FilterChain;
import app.io4.BufferedStream;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.value.ValueConverter;

import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public final class FlateFilter implements Filter, ByteFilter {
    @Override
    public final int getType() {
        return 2;
    }
    @Override
    public final void apply(SeekableStream stream, SeekableStream output, int level, Object... parameters) {
            // parameters must hold at least one element, or this throws
            // ArrayIndexOutOfBoundsException.
            PdfDictionary dictionary = ValueConverter.coerceTo(parameters[0], PdfDictionary.class);
            SeekableStream predictorStream = prepareStream(stream, level, parameters);
            try {
                    int bytesRead;
                    byte[] buffer = new byte[4096];
                    // Copies in 4096-byte chunks until read returns zero or less.
                    while ((bytesRead = predictorStream.read(buffer, 0, buffer.length)) > 0) {
                        try {
                            output.write(buffer, 0, bytesRead);
                        }
                        catch (SystemException2 a) {
                            throw a;
                        }
                    }
            }
            catch (AllocationLimitError exc) {
                if (dictionary != null && Optimizer.getInstance(dictionary.getContext()).isEnabled()) {

                    throw exc;
                }

            }
            finally {
                predictorStream.dispose();
            }
    }
    /**
     * Compresses rather than inflates: data goes through DeflaterOutputStream at the default
     * level, and close finishes the deflate stream. An IOException is printed, and whatever
     * reached the memory stream is returned.
     */
    @Override
    public final byte[] decode(byte[] data, Object... parameters)
    {
        MemoryStream ms = new MemoryStream();
        DeflaterOutputStream dfo = new DeflaterOutputStream(ms.getOutputStream(), new Deflater(Deflater.DEFAULT_COMPRESSION));
        try {
            dfo.write(data, 0, data.length);
            dfo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ms.flush();
        return ms.toArray();
    }
    public final SeekableStream prepareStream(SeekableStream stream, int level, Object... parameters) {
        stream.seek(0L, 0);
        PredictorStream ps;
        PdfDictionary dictionary = ValueConverter.coerceTo(parameters[0], PdfDictionary.class);
        // Defaults apply when the dictionary or an entry is missing: Predictor 1, Columns 1,
        // Colors 1, BitsPerComponent 8. For example, a dictionary with Predictor 12 and Columns 5
        // yields PredictorStream(stream, 12, 5, 1, 8).
        int n1 = 1, n2 = 1, n3 = 1, n4 = 8;
        if (dictionary != null) {
            // The entries come from the decode parameters FilterChain selects for this level.
            dictionary = FilterChain.getDecodeParams(dictionary, level);
            if (dictionary.hasName("Predictor")) {
                n1 = dictionary.getEntryByName("Predictor").asNumber().getIntValue();
            }
            if (dictionary.hasName("Columns")) {
                n2 = dictionary.getEntryByName("Columns").asNumber().getIntValue();
            }
            if (dictionary.hasName("Colors")) {
                n3 = dictionary.getEntryByName("Colors").asNumber().getIntValue();
            }
            if (dictionary.hasName("BitsPerComponent")) {
                n4 = dictionary.getEntryByName("BitsPerComponent").asNumber().getIntValue();
            }
        }
        ps = new PredictorStream(stream, n1, n2, n3, n4);
        ps.setMode(1);
        return new BufferedStream(ps, 4096);
    }
}
