/*
 * Builds a raster image from a stream whose format Jpeg2000Reader detects. createImage first
 * detects the format number, then reads the codestream header through a cursor. For format 1 it
 * also walks the file's boxes to collect XMP metadata and an ICC profile into the header. The
 * header, the decoder state's string table, the metadata, the format and the decoder then go to
 * app.image.raster2.RasterImage.create, and the new image is set back as the decoder's source.
 * Load options supply an optional tag and, when they are a Counter, a deadline for the decoder.
 */
package app.image.probe;

import app.codec2.ImageDecoder;
import app.codec2.Jpeg2000Reader;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import app.image.box.Box;
import app.image.box.ColorSpecBox;
import app.image.box.XmpBox;
import a.a.a.x5.b.a.codec.Region;
import a.a.a.x5.b.a.codec.StreamCursor;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.jp2.box.BoxFactory;
import app.image.raster2.PdfName;
import xmp.core.parse.XmpParser;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import a.a.a.x5.options.Counter;
import app.rdf.RdfDocument;

/**
Vytváří obrázek z proudu, jehož formát rozpozná {@link Jpeg2000Reader}.
*/
public class HeaderFrameReader implements ImageFactory {
 
	/**
	Vytvoří novou instanci obrázku.
	@param stream proud obrázku.
	@param imageOptions volby načítání, mohou být null.
	*/
	@Override
	public RasterImage createImage(SeekableStream stream, ContentState imageOptions) {
        Region header = new Region();
        // Detection reads from the start, so the stream is moved back to offset 0 first.
        stream.seek(0L, 0);
        int[] arg = new int[] { 0 };
        // The boolean result is ignored here; only the format number written into arg[0] is used,
        // and it stays 0 if nothing is written.
        Jpeg2000Reader.detectFormat(stream.getStream(), true, arg);
            int format = arg[0];

        final int ONE_MEGABYTE = 1024 * 1024;

        Stream source = stream.getStream();
        // The cursor wraps the same source stream, with a size argument of 1024 * 1024.
        StreamCursor cursor = new StreamCursor(source, ONE_MEGABYTE);

        Jpeg2000Reader reader = new Jpeg2000Reader(source);
        Region[] headers = new Region[] { header };
        // readHeader returns the header through the one-element array, so header must be taken
        // back from headers[0] before it is used.
        boolean failed = !reader.getDecoder().readHeader(cursor, reader.getDecoder().getState(), headers);
        header = headers[0];
        if (failed)
            throw new PdfName("ERROR : failed to read the header");
        ImageDecoder decoder = new ImageDecoder(header, cursor, reader);
        
        // The box walk below needs to start again from offset 0, after detection and header
        // reading have moved the stream.
        stream.seek(0L, 0);
        Stream file = stream.getStream();
        RdfDocument doc = null;
        // Jen u formátu 1 se procházejí boxy s metadaty XMP a profilem ICC
        if (format == 1)
            while (file.getPosition() < file.getLength()) {

                app.jp2.box.Box boxReader = BoxFactory.create(file);
                // When no box reader matches, the loop goes on to the next pass without reading a
                // box.
                if (boxReader == null)
                    continue;
                
                Box box = boxReader.readBox(file);

                // doc is overwritten on each XMP box, so the last one in the file wins.
                if (ValueConverter.isInstanceOfType(box, XmpBox.class)) {
                    String xmp   = ((XmpBox)box).getXmp().build();
                    doc = new XmpParser(xmp, false).parse();
                }

                if (box instanceof ColorSpecBox) {
                    Stream iccPart    = ((ColorSpecBox)(box)).getIccProfile();

                    // Použije se jen první nalezený profil
                    if (header.getIcc() == null)
                        if (iccPart != null && iccPart.getLength() >= 0 && iccPart.getLength() <= file.getLength()) {
                            // The whole profile is copied into a new array, and the header keeps
                            // that copy with its length masked to an unsigned value.
                            byte[] iccProfile = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, iccPart.getLength());
                            iccPart.read(iccProfile, 0, iccProfile.length);
                            header.setIcc(iccProfile);
                            header.setIccLength(iccProfile.length & 0xffffffffL);
                        }
                }
            }

        app.image.raster2.RasterImage codec = app.image.raster2.RasterImage.create(header, reader.getDecoder().getState().getStringTable(), doc, format, reader.getDecoder(), decoder); 
        // The decoder and the image refer to each other, so the source can only be set after the
        // image exists.
        decoder.setSource(codec);
        
        if (imageOptions != null) {
            if (imageOptions.getData() != null)
                codec.setTag(imageOptions.getData());

            if (ValueConverter.isInstanceOfType(imageOptions, Counter.class))
                decoder.setDeadline((Counter)imageOptions);
        }

        return codec;
	}
}
