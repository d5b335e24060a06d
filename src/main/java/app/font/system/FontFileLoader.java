/*
 * Font collection that grows as font files or in-memory font data are loaded. Both loaders parse
 * their input with FontParser into BitStream entries and pass each entry to loadFontEntry.
 * loadFontEntry builds a font object and hands it to registerFont. registerFont adds the font to
 * the AWT graphics environment and then, under the registry lock, to the registry and the
 * composite source, and rebuilds the family list. After dispose, cache is null and both loaders
 * throw ArgumentException.
 */
package app.font.system;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.convert.IOException2.FileNotFoundError;
import font.cache2.FontFamilies;
import font.cache2.FontRegistry;
import app.font.source.ByteArrayInput;
import fenroro.CompositeSource;
import fenroro.BitStream;
import fenroro.FontFile;
import app.font.source.FontParser;
import metadata.reader.ExifReader;
import app.io.PathUtils;
import app.io.files.Stream;
import a.a.a.x5.b.a.array.PackedId;
import a.a.a.x5.b.a.array.StringUtils2;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

public final class FontFileLoader extends FontCacheBase {
    /**
     * Collects every registered entry; the family list is rebuilt against it after each addition.
     */
    private CompositeSource source = new CompositeSource(new BitStream[0]);

    public FontFileLoader() {
        // Families are built once here and again after every registration, always from the
        // registry's current fonts by family.
        FontRegistry fontRegistry = new FontRegistry(FontFamilies.newSortedMap());
        this.cache = fontRegistry;
        fontRegistry.setFamilies(FontFamilies.createFontFamilies(fontRegistry.getFontsByFamily(), this), this.source);
    }

    private void loadFontEntry(BitStream entry) {
        InputStream openStream;
        ExifReader fontRegistered;
        try {
            // File-backed entries are opened by path name. Other entries are read through a stream
            // that the finally block disposes, even when createFont or registration fails.
            if (entry instanceof FontFile) {
                fontRegistered = ExifReader.open(0, new File(((FontFile) entry).getFontName()));
                registerFont(fontRegistered, entry);
            } else {
                Stream stream = null;
                try {
                    stream = entry.openStream();
                    openStream = stream.asInputStream();
                    fontRegistered = ExifReader.createFont(0, openStream);
                    // the font is registered while its stream is still open
                    registerFont(fontRegistered, entry);
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }
        } catch (ArgumentException ex) {
            throw ex;
        } catch (Exception ex2) {
            String message;
            if (entry instanceof FontFile) {
                message = StringUtils2.formatMessage("The specified font '{0}' is not supported or the font file cannot be found", ((FontFile) entry).getFontName());
            } else {
                message = "File not found";
            }
            throw new FileNotFoundError(message, ex2);
        }
    }

    private void registerFont(ExifReader exifReader, BitStream fontEntry) {
        if (this.cache == null) {
            throw new ArgumentException("Parameter is not valid");
        }
        // This runs before the lock is taken, so it has already happened if a later step fails.
        GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(exifReader);
        // getFonts locks the same registry, so it sees either the state before this block or the
        // state after it.
        synchronized (this.cache) {
            this.cache.registerFont(exifReader);
            this.source.addFontFile(fontEntry);
            this.cache.setFamilies(FontFamilies.createFontFamilies(this.cache.getFontsByFamily(), this), this.source);
        }
    }

    @Override // app.font.system.FontCacheBase
    protected final void releaseResources(boolean z) {
        // Clearing cache is what makes getFonts, loadFontData and loadFontFile reject calls after
        // dispose or finalization.
        this.cache = null;
        super.releaseResources(z);
    }

    /**
     * fontDataLength sets how many bytes are parsed. For example, 1000 bytes with a length of 600
     * keep the first 600, while a length larger than the data pads it with zero bytes as
     * Arrays.copyOfRange does.
     */
    public final void loadFontData(PackedId packedId, int fontDataLength) {
        if (packedId == null) {
            throw new ArgumentException("Pointer can't be null");
        }
        if (this.cache == null) {
            throw new ArgumentException("Parameter is not valid");
        }
        try {
            byte[] data = (byte[]) packedId.getValue().getData();
            if (data.length != fontDataLength) {
                data = Arrays.copyOfRange(data, 0, fontDataLength);
            }
            BitStream[] parse = new FontParser().parse(new ByteArrayInput(data));
            int length = parse.length;
            int i = 0;
            // Entries load in order. A failure stops the loop, leaves the earlier entries
            // registered, and is rethrown as a FileNotFoundError, even when it is an
            // ArgumentException.
            while (i >= 0 && i < length) {
                loadFontEntry(parse[i]);
                i++;
            }
        } catch (Exception e) {
            throw new FileNotFoundError("File not found", e);
        }
    }

    public final void loadFontFile(String filepath) throws FileNotFoundError {
        if (filepath == null) {
            throw new NullArgumentException("filename");
        }
        if (this.cache == null) {
            throw new ArgumentException("Parameter is not valid");
        }
        // The normalized path is used both to open the file and in the error message.
        String normalize = PathUtils.normalize(filepath);
        FontFile fontFile = new FontFile(normalize);
        try {
            BitStream[] parse = new FontParser().parse(fontFile);
            int length = parse.length;
            int i = 0;
            while (i >= 0 && i < length) {
                loadFontEntry(parse[i]);
                i++;
            }
        } catch (Exception e) {
            throw new FileNotFoundError(StringUtils2.formatMessage("The specified font '{0}' is not supported or the font file cannot be found", normalize), e);
        }
    }
}
