/*
 * Finds the FontFamily whose family name matches the font name in a TextMetrics, after making sure
 * the font's source is loaded into a FontFileLoader. A source is either a file path or raw bytes,
 * and each is keyed by the hex text of its compressed bytes. Keys already recorded in loadedFiles
 * skip loading, so the same raw data is not loaded twice. The loader is owned by this object;
 * dispose releases it and sets it to null.
 */
package app.fonts.render;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.array.ByteHelper;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Disposer;
import a.a.a.x5.b.a.array.PackedId;
import app.lib.core.common.engine.impl.compress.Compressor;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.font.FileFontSource;
import app.font.FontSource;
import app.font.RawFontData;
import app.font.system.FontFileLoader;
import app.handle.Handle;
import a.a.a.x5.b.a.paint.FontFamily;
import app.draw.style.TextMetrics;
import app.text.buffer.Encoding;
import app.text.buffer.TextBuilder;
import app.util.BinaryUtils;

public class FontFinder implements Disposable2 {
    private boolean disposed;
    private FontFileLoader fontLoader;
    private final GrowableList<String> loadedFiles;

    /**
     * Creates a new instance.
     */
    public FontFinder() {
        this.disposed = false;
        this.fontLoader = new FontFileLoader();
        this.loadedFiles = new GrowableList<String>();
    }

    private static byte[] compress(byte[] data) {
        return new Compressor().compress(data);
    }

    private static String toHex(byte[] data) {
        // Each byte is formatted with "x2" as two hex digits, so the builder is sized at twice the
        // byte count.
        TextBuilder sb = new TextBuilder(data.length << 1);
        for (byte d : data) {
            sb.appendString(ByteHelper.formatByte(d, "x2"));
        }
        return sb.toString();
    }

    private void loadFontData(byte[] buffer) {
        // The buffer is wrapped in a handle for the loader, and the finally block releases that
        // handle whether or not loading throws.
        Handle bufferRef = Handle.ofObject(buffer);
        try {
            fontLoader.loadFontData(new PackedId(bufferRef), buffer.length);
        } finally {
            bufferRef.release();
        }
    }

    @SuppressWarnings("javadoc")
    public FontFamily findFont(TextMetrics s) {
        FontSource font = s.getFont().getSource();
        String key = null;
        FileFontSource fileFontSource;
        String filePathHash;
        RawFontData fontData;
        // The key comes from the path bytes for file sources and from the font data itself for raw
        // sources; any other source leaves the key null.
        if ((fileFontSource = ValueConverter.coerce(font,
            FileFontSource.class)) != null) {
            filePathHash = toHex(compress(Encoding.getDefault().getBytes(
                fileFontSource.getPath())));
            key = filePathHash;
        } else if ((fontData = ValueConverter
            .coerce(font, RawFontData.class)) != null) {
            byte[] data = fontData.getData();
            key = toHex(compress(data));
        }
        // A negative lastIndexOf means the key has not been recorded yet, so the source is loaded
        // now.
        if (loadedFiles.lastIndexOf(key) < 0) {
            if ((fileFontSource = ValueConverter.coerce(font,
                FileFontSource.class)) != null) {
                fontLoader.loadFontFile(fileFontSource.getPath());
            } else {
                if ((fontData = ValueConverter.coerce(font,
                    RawFontData.class)) != null) {
                    this.loadFontData(fontData.getData());
                }
                loadedFiles.add(key);
            }
        }
        String fontName = s.getFontName();
        // Returns the first loaded family whose name matches through resourceMatches, or null when
        // none matches.
        for (FontFamily f : fontLoader.getFonts()) {
            if (BinaryUtils.resourceMatches(f.getFamilyName(), fontName)) return
                f;
        }
        return null;

    }

    @Override
    public void dispose() {
        // The disposed flag releases the loader only once across repeated calls, but
        // Disposer.register still runs on every call.
        if (!disposed) {
            if (fontLoader != null) {
                fontLoader.dispose();
                fontLoader = null;
            }
            disposed = true;
        }
        Disposer.register(this);
    }
}
