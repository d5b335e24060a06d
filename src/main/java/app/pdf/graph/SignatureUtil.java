/*
 * Gathers static helpers for the PDF signature and drawing code. Several groups work
 * independently: choosing binary readers and writers from a byte order mark; AES encryption with a
 * 128-bit key size, where a random 16-byte IV is stored in front of the ciphertext; URL-safe HMAC
 * tokens; small string utilities; picking a signature handler from a signature dictionary's
 * SubFilter; and converting paint, string-format and clip-path models into their brush and region
 * counterparts. Only readSignature calls createSignature, and only createAnnotation uses
 * convertTransform and toRectArray. The two IV methods must be used as a pair, because
 * decryptWithIv expects the layout that encryptWithIv writes. No method keeps state between calls.
 */
package app.pdf.graph;

import app.forms.PageContentWriter;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfString;
import app.crypto.FilterType;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.BoundsSource;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.SolidBrush;
import a.a.a.x5.b.a.paint.StringFormat;
import a.a.a.x5.b.a.paint.TextureBrush;
import a.a.a.x5.b.a.paint2.LinearGradient;
import a.a.a.x5.b.a.paint2.PathBuffer;
import a.a.a.x5.b.a.paint2.PatternPaint;
import app.geometry.util.ValueCount;
import app.pdf.core.engine.drawing.gdi.converters.BlendConverter;
import app.core.lib.imaging.render.graphics.convert.ColorConverter;
import doc.render.convert.ImageConverter;
import doc.render.convert.MatrixConverter;
import doc.render.convert.PageConverter;
import doc.render.convert.PointConverter;
import app.core.lib.imaging.render.graphics.convert.RectConverter;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.MathOps;
import app.pdf.graphics.GraphicsState;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.LaggedFibonacciRandom;
import app.convert.ArrayUtils;
import app.convert.Converter;
import encoding.unicode.TextEncoding;
import encoding.unicode.Utf8Encoding;
import app.io4.FileIOException;
import app.io4.MemoryStream;
import app.pdf.core.engine.system.util.security.crypto.AesAlgorithm;
import crypto.dsa.BlockCipher;
import app.pdf.core.engine.system.util.security.crypto.CryptoStream;
import app.pdf.core.engine.system.util.security.crypto.CryptoTransform;
import app.pdf.core.engine.system.util.security.crypto.HmacAlgorithm;
import app.collections3.GrowableArrayList;
import app.imaging.Color2;
import app.imaging.FigureGroup;
import app.imaging.FloatRect;
import app.imaging.GradientData;
import app.imaging.PairAdjuster;
import app.imaging.PathGeometry;
import app.imaging.ScalableElement;
import app.io4.SeekableStream;
import app.imaging.Transform2D;
import shading.AxialPaint;
import shading.ColorPaint;
import shading.GradientBase;
import shading.GradientPaint;
import shading.ImagePaint;
import shading.MeshPaint;
import shading.RadialPaint;
import shading.RenderPaint;
import shading.ShadingPaint;
import codec.primitives.PrimitiveArrayReader;
import codec.primitives.PrimitiveArrayWriter;
import codec.primitives.PrimitiveReader;
import codec.primitives.PrimitiveWriter;
import app.crypto2.Pkcs7SignedData;
import app.crypto2.X509RsaSha1;
import app.filter.ByteFilter;
import app.util.codec.ByteCopier;
import app.stream.flate.FlateFilter;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Objects;

public class SignatureUtil
{
    /**
     * Any order value other than the big-endian mark, including the little-endian one, falls
     * through to the plain PrimitiveReader. createReaderAt makes the same choice for writers.
     */
    public static PrimitiveReader createReader(final app.imaging.SeekableStream seekableStream, final int fileOrder) {
        // 19789 is 0x4D4D ("MM"), the big-endian byte order mark
        if (fileOrder == 19789) {
            return new PrimitiveArrayReader(seekableStream);
        }
        return new PrimitiveReader(seekableStream);
    }
    
    /**
     * Each call draws a fresh 16-byte IV from SecureRandom, so encrypting the same data twice
     * gives different output. The output length is the ciphertext length plus 16. Empty or null
     * input makes cipherBytes return an empty array, so the result is then just the 16 IV bytes.
     * It passes true for the padding flag, so cipherBytes skips setPadding(1); decryptWithIv
     * passes true as well, which keeps the two sides matched.
     */
    public static byte[] encryptWithIv(final byte[] array, final byte[] array2) {
        final byte[] array3 = new byte[16];
        new SecureRandom().nextBytes(array3);
        final byte[] encryptBytes = encryptBytes(array, array3, array2, true);
        // The random IV is prepended to the ciphertext
        final byte[] array4 = new byte[encryptBytes.length + 16];
        System.arraycopy(array3, 0, array4, 0, 16);
        System.arraycopy(encryptBytes, 0, array4, 16, encryptBytes.length);
        return array4;
    }
    
    /**
     * Copies the whole source into memory in 64 KiB chunks and stops at the first read that
     * returns zero or a negative count. It then rewinds the result to position 0 so the caller
     * reads it from the start. It does not close the source stream. A null stream fails at once
     * with the message "srcStream", and an IOException is rethrown wrapped in a FileIOException.
     */
    public static MemoryStream readStream(final InputStream inputStream) {
        Objects.requireNonNull(inputStream, "srcStream");
        final MemoryStream memoryStream = new MemoryStream();
        final byte[] array = new byte[65536];
        while (true) {
            int read;
            try {
                read = inputStream.read(array, 0, 65536);
            }
            catch (IOException ex) {
                throw new FileIOException("exception", ex);
            }
            if (read <= 0) {
                memoryStream.setPosition(0L);
                return memoryStream;
            }
            memoryStream.write(array, 0, read);
        }
    }
    
    public static String trimChar(final String s, final char c) {
        return StringUtil.trimStartChars(s, c);
    }
    
    public static String trimTrailingChar(final String s, final char c) {
        return StringUtil.trimEnd(s, c);
    }
    
    /**
     * Maps a signature SubFilter name to a handler. Only the x509 RSA-SHA1 type receives the
     * certificate string, and the two PKCS#7 names differ only in the detached flag passed to
     * Pkcs7SignedData. Any other name, null included, throws IllegalStateException. readSignature
     * depends on that exception to try its fallback.
     */
    public static FilterType createSignature(final String obj, final String serialNumber, final String s) {
        if ("adbe.x509.rsa_sha1".equals(obj)) {
            return new X509RsaSha1(serialNumber, s);
        }
        if ("adbe.pkcs7.sha1".equals(obj)) {
            return new Pkcs7SignedData(serialNumber, false);
        }
        if ("adbe.pkcs7.detached".equals(obj)) {
            return new Pkcs7SignedData(serialNumber, true);
        }
        throw new IllegalStateException(StringUtil.format("Signature type '{0}' is not supported.", obj));
    }
    
    /**
     * Type 2 selects flate handling. Type 0 and every other value get a ByteCopier, so unknown
     * codes never fail here.
     */
    public static ByteFilter createDigest(final int type) {
        switch (type) {
            case 0: {
                return new ByteCopier();
            }
            case 2: {
                return new FlateFilter();
            }
            default: {
                return new ByteCopier();
            }
        }
    }
    
    /**
     * A count of zero or less skips the loop and returns the empty string. For example, ('-', 3)
     * returns "---".
     */
    public static String repeatChar(final char c, final int n) {
        String s = "";
        for (int i = 0; i < n; ++i) {
            s += c;
        }
        return s;
    }
    
    public static String charsToString(final char[] value) {
        return new String(value);
    }
    
    /**
     * Each separator closes the current piece, so a leading or doubled separator produces an empty
     * entry, while a final empty piece is dropped. For example, ",a,,b," splits into "", "a", "",
     * "b". A string with no separator returns a one-element array, and an empty string returns an
     * empty array.
     */
    public static String[] splitString(final String s, final char c) {
        final char[] charArray = s.toCharArray();
        final ArrayList<String> list = new ArrayList<>();
        String s2 = "";
        for (int i = 0; i < charArray.length; ++i) {
            if (charArray[i] != c) {
                s2 += charArray[i];
            }
            else {
                list.add(s2);
                s2 = "";
            }
        }
        if (s2 != "") {
            list.add(s2);
        }
        final String[] array = new String[list.size()];
        for (int j = 0; j < list.size(); ++j) {
            array[j] = list.get(j);
        }
        return array;
    }
    
    /**
     * The third argument is a length, not an end index: ("abcdef", 2, 3) gives "cde". Out-of-range
     * values throw StringIndexOutOfBoundsException.
     */
    public static String substringAt(final String s, final int n, final int n2) {
        return s.substring(n, n2 + n);
    }
    
    /**
     * Calls toString on every element, so a null element throws NullPointerException.
     * concatStrings, by contrast, appends the text "null" for a null element.
     */
    public static String concatObjects(final Object... array) {
        String str = "";
        for (int length = array.length, i = 0; i < length; ++i) {
            str += array[i].toString();
        }
        return str;
    }
    
    public static String concatPair(final String first, final String second) {
        return concatStrings(first, second);
    }

    /**
     * The char is boxed and appended last, so ("(", 5, ')') gives "(5)".
     */
    public static String concatValue(final String first, final Object value, final char last) {
        return concatObjects(first, value, last);
    }

    public static String concatStrings(final String... array) {
        String str = "";
        for (int length = array.length, i = 0; i < length; ++i) {
            str += array[i];
        }
        return str;
    }
    
    /**
     * Scans from the start and returns the index of the first match, or -1 when the character is
     * absent or the string is empty.
     */
    public static int indexOfChar(final String s, final char c) {
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            if (charArray[i] == c) {
                return i;
            }
        }
        return -1;
    }
    
    public static int indexOfFrom(final String s, final String s2, final int n) {
        return s.indexOf(s2, n);
    }
    
    public static int indexOfWord(final String s, final String s2, final short n) {
        return StringUtil.indexOf(s, s2, n);
    }
    
    /**
     * Turns gradient stops into ColorValues and copies the offsets into a new array, so later
     * changes to the buffer's values leave the source GradientData unchanged. Null stops give null
     * items, because toRectArray maps null to null.
     */
    public static PathBuffer convertTransform(final GradientData gradientData) {
        final PathBuffer pathBuffer = new PathBuffer();
        pathBuffer.setItems(toRectArray(gradientData.getStops()));
        final float[] values = new float[gradientData.getOffsets().length];
        System.arraycopy(gradientData.getOffsets(), 0, values, 0, gradientData.getOffsets().length);
        pathBuffer.setValues(values);
        return pathBuffer;
    }
    
    /**
     * Returns the bounding box of both rectangles. Left and top are the minimums, and width and
     * height run from those minimums to the larger right and bottom edges. For example, horizontal
     * spans 0..10 and 5..15 give left 0 and width 15.
     */
    public static FloatRect mergeRectangles(final FloatRect floatRect, final FloatRect floatRect2) {
        final float minFloat = MathOps.minFloat(floatRect.left(), floatRect2.left());
        final float minFloat2 = MathOps.minFloat(floatRect.top(), floatRect2.top());
        return new FloatRect(minFloat, minFloat2, MathOps.maxFloat(floatRect.right(), floatRect2.right()) - minFloat, MathOps.maxFloat(floatRect.bottom(), floatRect2.bottom()) - minFloat2);
    }
    
    /**
     * Forwards every argument to GraphElement.render and returns its result unchanged.
     */
    public static boolean processSignature(final GraphElement graphElement, final double[] array, final double[] array2, final boolean b, final GrowableArrayList list, final PageContentWriter pageContentWriter) {
        return graphElement.render(array, array2, b, list, pageContentWriter);
    }
    
    /**
     * An input of exactly 16 bytes leaves an empty ciphertext, which decryptBytes turns into an
     * empty result. Inputs shorter than 16 bytes fail when the ciphertext array is created with a
     * negative length.
     */
    public static byte[] decryptWithIv(final byte[] array, final byte[] array2, final boolean b) {
        // The first 16 bytes hold the IV, the rest is the ciphertext
        final byte[] array3 = new byte[array.length - 16];
        ArrayUtils.arraycopy(array, 16, array3, 0, array3.length);
        final byte[] array4 = new byte[16];
        ArrayUtils.arraycopy(array, 0, array4, 0, 16);
        return decryptBytes(array3, array4, array2, true);
    }
    
    public static byte[] encryptBytes(final byte[] array, final byte[] array2, final byte[] array3, final boolean b) {
        return cipherBytes(array, array2, array3, b, 1);
    }
    
    /**
     * Null or empty input returns an empty array before any key or IV is used. A null IV is
     * replaced by 16 zero bytes. setPadding(1) is applied only when the flag is false.
     * flushFinalBlock must run before toArray, or the last block would be missing from the result.
     */
    public static byte[] cipherBytes(final byte[] array, final byte[] array2, final byte[] array3, final boolean b, final int n) {
        if (array == null || array.length == 0) {
            return new byte[0];
        }
        final AesAlgorithm aes = new AesAlgorithm();
        aes.setMode(1);
        aes.setKeySize(128);
        if (!b) {
            aes.setPadding(1);
        }
        final CryptoTransform encryptor = aes.createEncryptor(array3, (array2 == null) ? new byte[16] : array2);
        final MemoryStream memoryStream = new MemoryStream();
        final CryptoStream cryptoStream = new CryptoStream(memoryStream, encryptor, 1);
        cryptoStream.write(array, 0, array.length);
        cryptoStream.flushFinalBlock();
        final byte[] result = memoryStream.toArray();
        memoryStream.close();
        cryptoStream.close();
        return result;
    }
    
    /**
     * Reads SubFilter and Contents from the signature dictionary. Cert may be a single string or
     * an array, in which case only its first element is used. A handler is built first from the
     * decoded Contents text and, if that throws, again from the raw string value. Any exception in
     * this process, such as a missing key, a wrong object type or an unsupported SubFilter,
     * returns null instead of propagating.
     */
    public static FilterType readSignature(final PdfDictionary dictionary) {
        try {
            final String name = dictionary.getItem("SubFilter").asNamed().getName();
            final String text = dictionary.getItem("Contents").asStringObject().getText();
            final String rawValue = ValueConverter.cast(dictionary.getItem("Contents").asStringObject(), PdfString.class).rawValue;
            String text2 = null;
            if (dictionary.getItem("Cert") != null) {
                text2 = ((dictionary.getItem("Cert").toArray() != null) ? dictionary.getItem("Cert").toArray().getObjectAt(0) : dictionary.getItem("Cert")).asStringObject().getText();
            }
            FilterType signature;
            try {
                signature = createSignature(name, text, text2);
            }
            catch (Exception ex) {
                signature = createSignature(name, rawValue, text2);
            }
            return signature;
        }
        catch (Exception ex2) {
            return null;
        }
    }
    
    /**
     * Checks the paint model against its types in a fixed order: pattern, gradient (radial or
     * shading), path gradient, image, then solid color. The first match decides the brush. A
     * gradient that is neither radial nor shading, or an element matching none of the types,
     * returns null.
     */
    public static AbstractPaint createAnnotation(final ScalableElement scalableElement) {
        AbstractPaint brush = null;
        if (ValueConverter.isInstance(scalableElement, RenderPaint.class)) {
            final RenderPaint renderPaint = ValueConverter.cast(scalableElement, RenderPaint.class);
            brush = new PatternPaint(renderPaint.getOrder(), ColorConverter.toColorValue(renderPaint.getPrimaryColor()), ColorConverter.toColorValue(renderPaint.getSecondaryColor()));
        }
        else if (ValueConverter.isInstance(scalableElement, GradientPaint.class)) {
            final GradientPaint gradientPaint = ValueConverter.cast(scalableElement, GradientPaint.class);
            LinearGradient o = null;
            if (ValueConverter.isInstance(scalableElement, RadialPaint.class)) {
                final RadialPaint radialPaint = ValueConverter.cast(scalableElement, RadialPaint.class);
                final a.a.a.x5.b.a.paint.FloatRect b = RectConverter.toFloatRect(radialPaint.getBounds());
                // A zero width or height is widened to 1
                if (b.getWidth() == 0.0f) {
                    b.setWidth(1.0f);
                }
                if (b.getHeight() == 0.0f) {
                    b.setHeight(1.0f);
                }
                o = new LinearGradient(b, ColorConverter.toColorValue(radialPaint.getStartColor()), ColorConverter.toColorValue(radialPaint.getEndColor()), radialPaint.getAngle(), radialPaint.isUseAngleCorrection());
                o.setRamp(BlendConverter.toBlend(radialPaint.getBlend()));
            }
            else if (ValueConverter.isInstance(scalableElement, ShadingPaint.class)) {
                final ShadingPaint shadingPaint = ValueConverter.cast(scalableElement, ShadingPaint.class);
                // Both end colors are left empty here because setColorBlend then supplies the full
                // set of stops from the gradient data.
                o = new LinearGradient(RectConverter.toFloatRect(shadingPaint.getBounds()), ColorValue.empty(), ColorValue.empty(), shadingPaint.getAngle(), shadingPaint.isUseAngleCorrection());
                o.setColorBlend(convertTransform(shadingPaint.getGradientData()));
            }
            // These settings are shared by the radial and shading cases. The matrix is copied only
            // when the gradient reports itself dirty, so otherwise the brush keeps the transform
            // it was built with.
            if (o != null) {
                o.setInterpolateLinear(gradientPaint.isFlagged());
                if (gradientPaint.isDirty()) {
                    o.setTransform(MatrixConverter.toMatrix(gradientPaint.getMatrix()));
                }
                o.setCycleMethod(gradientPaint.getRotation());
                brush = o;
            }
        }
        else if (ValueConverter.isInstance(scalableElement, GradientBase.class)) {
            final GradientBase gradientBase = ValueConverter.cast(scalableElement, GradientBase.class);
            a.a.a.x5.b.a.paint2.GradientPaint o2;
            // A path takes precedence over a point list when both are present.
            if (gradientBase.getPath() != null) {
                o2 = new a.a.a.x5.b.a.paint2.GradientPaint(PageConverter.convertPage(gradientBase.getPath()));
                brush = o2;
            }
            else {
                o2 = new a.a.a.x5.b.a.paint2.GradientPaint(PointConverter.toPoints(gradientBase.getPoints()));
                brush = o2;
            }
            // Center, focus, matrix and wrap mode are set for both kinds of construction before
            // the subtype-specific colors are added.
            o2.copyCenter(PointConverter.toPoint(gradientBase.getCenter()));
            o2.transformFocus(PointConverter.toPoint(gradientBase.getSecondaryPoint()));
            o2.transform(MatrixConverter.toMatrix(gradientBase.getMatrix()));
            o2.setWrapMode(gradientBase.getRotation());
            // MeshPaint supplies the blend, a start color and per-point colors, while AxialPaint
            // supplies interpolated stops. A plain GradientBase keeps the brush's default colors.
            if (ValueConverter.isInstance(scalableElement, MeshPaint.class)) {
                final MeshPaint meshPaint = ValueConverter.cast(scalableElement, MeshPaint.class);
                o2.setBlend(BlendConverter.toBlend(meshPaint.getBlend()));
                o2.copyStartColor(ColorConverter.toColorValue(meshPaint.getDefaultColor()));
                o2.setColors(toRectArray(meshPaint.getColorArray()));
            }
            else if (ValueConverter.isInstance(scalableElement, AxialPaint.class)) {
                o2.setInterpolationColors(convertTransform(ValueConverter.cast(scalableElement, AxialPaint.class).getGradientData()));
            }
        }
        else if (ValueConverter.isInstance(scalableElement, ImagePaint.class)) {
            final ImagePaint imagePaint = ValueConverter.cast(scalableElement, ImagePaint.class);
            // The texture's attributes come from getColorSpace, which passes null through when the
            // image has no attributes.
            final TextureBrush textureBrush = new TextureBrush(ImageConverter.rasterize(imagePaint.getImage()), RectConverter.toFloatRect(imagePaint.getDestinationBounds()), getColorSpace(imagePaint.getAttributes()));
            brush = textureBrush;
            textureBrush.transform(MatrixConverter.toMatrix(imagePaint.getMatrix()));
            textureBrush.setWrapMode(imagePaint.getRotation());
        }
        else if (ValueConverter.isInstance(scalableElement, ColorPaint.class)) {
            final ColorPaint colorPaint = ValueConverter.cast(scalableElement, ColorPaint.class);
            brush = new SolidBrush(ColorConverter.toColorValue(colorPaint.getColor()));
        }
        return brush;
    }
    
    /**
     * Null input returns null. Otherwise a new format is built from the flags, and the alignment,
     * trimming, digit substitution, language, hotkey prefix and tab-stop values are copied onto it
     * as paired here.
     */
    public static StringFormat createAction(final app.imaging.StringFormat stringFormat) {
        StringFormat stringFormat2;
        if (stringFormat != null) {
            stringFormat2 = new StringFormat(stringFormat.getFormatFlags());
            stringFormat2.setTrimming(stringFormat.getAlignment());
            stringFormat2.setRange(stringFormat.getLineAlignment(), stringFormat.getTrimming());
            stringFormat2.setFormatFlags(stringFormat.getFormatFlags());
            stringFormat2.setDigitSubstitution(stringFormat.getDigitSubstitution());
            stringFormat2.setHotkeyPrefix(stringFormat.getLanguage());
            stringFormat2.setLanguage(stringFormat.getHotkeyPrefix());
            stringFormat2.setTabStops(stringFormat.getFirstTabOffset(), stringFormat.getTabStops());
        }
        else {
            stringFormat2 = null;
        }
        return stringFormat2;
    }
    
    /**
     * Returns the adjuster's pairSet field, or null when no adjuster is given.
     */
    public static GraphicsState getColorSpace(final PairAdjuster pairAdjuster) {
        GraphicsState pairSet;
        if (pairAdjuster != null) {
            pairSet = pairAdjuster.pairSet;
        }
        else {
            pairSet = null;
        }
        return pairSet;
    }
    
    /**
     * The HMAC key is the UTF-8 encoding of the string, and the raw bytes are hashed. The Base64
     * text is made URL-safe by replacing "+" with "-" and "/" with "_", then stripping trailing
     * "=", so "ab+/==" would become "ab-_". The finally block disposes the HMAC even when hashing
     * throws.
     */
    public static String encodeUrlSafeBase64(final byte[] array, final String s) {
        final byte[] key = new Utf8Encoding().getBytes(s);
        final BlockCipher hmac = new HmacAlgorithm(key);
        try {
            // URL-safe Base64 without padding
            return StringUtil.trimEnd(StringUtil.replace(StringUtil.replace(Converter.toBase64String(hmac.computeHash(array)), "+", "-"), "/", "_"), '=');
        }
        finally {
            hmac.dispose();
        }
    }
    
    /**
     * Mirrors cipherBytes, with the same empty-input shortcut, zero-IV default and padding rule.
     * The output buffer is sized to the ciphertext, because decrypted data is never longer than
     * its ciphertext. The result is then trimmed to the number of bytes the single read returned.
     */
    public static byte[] decryptBytes(final byte[] array, final byte[] array2, final byte[] array3, final boolean b) {
        if (array == null || array.length == 0) {
            return new byte[0];
        }
        final AesAlgorithm aes = new AesAlgorithm();
        aes.setMode(1);
        aes.setKeySize(128);
        if (!b) {
            aes.setPadding(1);
        }
        final CryptoTransform decryptor = aes.createDecryptor(array3, (array2 == null) ? new byte[16] : array2);
        final SeekableStream memoryStream = new MemoryStream(array);
        final CryptoStream cryptoStream = new CryptoStream(memoryStream, decryptor, 0);
        final byte[] array4 = new byte[array.length];
        final int read = cryptoStream.read(array4, 0, array4.length);
        final byte[] array5 = new byte[read];
        ArrayUtils.arraycopy(array4, 0, array5, 0, read);
        memoryStream.close();
        cryptoStream.close();
        return array5;
    }
    
    /**
     * Converts each color to a ColorValue at the same index, keeping the array length. Null input
     * gives null rather than an empty array.
     */
    public static ColorValue[] toRectArray(final Color2[] array) {
        ColorValue[] array2;
        if (array != null) {
            array2 = new ColorValue[array.length];
            for (int i = 0; i < array.length; ++i) {
                array2[i] = ColorConverter.toColorValue(array[i]);
            }
        }
        else {
            array2 = null;
        }
        return array2;
    }
    
    /**
     * Works like encodeUrlSafeBase64 but with the arguments in the other order: the second string
     * is the key, and the first is passed through StringUtil.normalize before UTF-8 encoding and
     * hashing. The same URL-safe, unpadded Base64 form is returned.
     */
    public static String computeHashFromPair(final String s, final String s2) {
        final TextEncoding encoding = new Utf8Encoding();
        final byte[] key = encoding.getBytes(s2);
        final byte[] data = encoding.getBytes(StringUtil.normalize(s));
        final BlockCipher hmac = new HmacAlgorithm(key);
        try {
            return StringUtil.trimEnd(StringUtil.replace(StringUtil.replace(Converter.toBase64String(hmac.computeHash(data)), "+", "-"), "/", "_"), '=');
        }
        finally {
            hmac.dispose();
        }
    }
    
    /**
     * This and the four methods below always throw the exception named in their bodies. Because
     * they are declared void, the compiler cannot see that they throw, so callers still need their
     * own return or throw after calling one.
     */
    public static void throwCryptoError(final String s, final String s2) {
        throw new ArgumentOutOfRangeException(s, s2);
    }
    
    public static void throwUnexpectedToken(final String s) {
        throw new ArgumentException(s);
    }
    
    public static void throwNotSupported(final String s) {
        throw new NullArgumentException(s);
    }
    
    public static void throwBadFormat(final String s) {
        throw new InvalidStateException(s);
    }
    
    public static void throwMissingKey(final String s) {
        throw new UnsupportedFormatException(s);
    }
    
    /**
     * Writer counterpart of createReader, with the same byte-order rule.
     */
    public static PrimitiveWriter createReaderAt(final app.imaging.SeekableStream seekableStream, final int fileOrder) {
        // 19789 is 0x4D4D ("MM"), the big-endian byte order mark
        if (fileOrder == 19789) {
            return new PrimitiveArrayWriter(seekableStream);
        }
        return new PrimitiveWriter(seekableStream);
    }
    
    /**
     * Builds a clip region from a list of coded entries. The first entry is always used as the
     * starting shape: code 3 gives a figure group and code 4 a rectangle. Any other code, or an
     * empty list, starts from a default BoundsSource, and that first entry is never applied as an
     * operation. A null geometry returns null.
     */
    public static BoundsSource buildFunctionTree(final PathGeometry pathGeometry) {
        BoundsSource boundsSource = null;
        if (pathGeometry != null) {
            final ValueCount[] segments = pathGeometry.getSegments();
            // The first entry gives the starting shape, the rest are applied to it in order
            if (segments.length > 0) {
                if (segments[0].getCount() == 3) {
                    final FigureGroup figureGroup = (FigureGroup)segments[0].getValue();
                    boundsSource = new BoundsSource(PageConverter.convertPage(figureGroup));
                }
                else if (segments[0].getCount() == 4) {
                    boundsSource = new BoundsSource(RectConverter.toFloatRect(ValueConverter.castNonNull(segments[0].getValue(), FloatRect.class)));
                }
            }
            if (boundsSource == null) {
                boundsSource = new BoundsSource();
            }
            // Codes are grouped by operation: 0-2 intersect, 5-7 union, 8-10 xor, 14-16 exclude
            // and 17-19 complement, with nested geometries built recursively. The union group
            // lists its operands as nested, figure, rectangle, unlike the figure, rectangle,
            // nested order of the other groups. Codes 11 and 12 reset the region to empty or
            // infinite, and 13 applies a transform. Any other code is skipped silently. For
            // example, entries (4, A), (7, B), (11) start from A, union B, then empty the region.
            for (int i = 1; i < segments.length; ++i) {
                final ValueCount valueCount = segments[i];
                switch (valueCount.getCount()) {
                    case 0: {
                        boundsSource.intersect(PageConverter.convertPage((FigureGroup)valueCount.getValue()));
                        break;
                    }
                    case 1: {
                        boundsSource.intersect(RectConverter.toFloatRect(ValueConverter.castNonNull(valueCount.getValue(), FloatRect.class)));
                        break;
                    }
                    case 2: {
                        boundsSource.intersect(buildFunctionTree((PathGeometry)valueCount.getValue()));
                        break;
                    }
                    case 5: {
                        boundsSource.union(buildFunctionTree((PathGeometry)valueCount.getValue()));
                        break;
                    }
                    case 6: {
                        boundsSource.union(PageConverter.convertPage((FigureGroup)valueCount.getValue()));
                        break;
                    }
                    case 7: {
                        boundsSource.union(RectConverter.toFloatRect(ValueConverter.castNonNull(valueCount.getValue(), FloatRect.class)));
                        break;
                    }
                    case 8: {
                        boundsSource.xor(PageConverter.convertPage((FigureGroup)valueCount.getValue()));
                        break;
                    }
                    case 9: {
                        boundsSource.xor(RectConverter.toFloatRect(ValueConverter.castNonNull(valueCount.getValue(), FloatRect.class)));
                        break;
                    }
                    case 10: {
                        boundsSource.xor(buildFunctionTree((PathGeometry)valueCount.getValue()));
                        break;
                    }
                    case 11: {
                        boundsSource.makeEmpty();
                        break;
                    }
                    case 12: {
                        boundsSource.makeInfinite();
                        break;
                    }
                    case 13: {
                        boundsSource.transform(MatrixConverter.toMatrix((Transform2D)valueCount.getValue()));
                        break;
                    }
                    case 14: {
                        boundsSource.exclude(PageConverter.convertPage((FigureGroup)valueCount.getValue()));
                        break;
                    }
                    case 15: {
                        boundsSource.exclude(RectConverter.toFloatRect(ValueConverter.castNonNull(valueCount.getValue(), FloatRect.class)));
                        break;
                    }
                    case 16: {
                        boundsSource.exclude(buildFunctionTree((PathGeometry)valueCount.getValue()));
                        break;
                    }
                    case 17: {
                        boundsSource.complement(PageConverter.convertPage((FigureGroup)valueCount.getValue()));
                        break;
                    }
                    case 18: {
                        boundsSource.complement(RectConverter.toFloatRect(ValueConverter.castNonNull(valueCount.getValue(), FloatRect.class)));
                        break;
                    }
                    case 19: {
                        boundsSource.complement(buildFunctionTree((PathGeometry)valueCount.getValue()));
                        break;
                    }
                }
            }
        }
        return boundsSource;
    }
}
