package com.privetor.sdk.pdf.fontmatch;

import app.forms.FormField;
import app.cache.CacheRegistry;
import pdf.page.content.ResourceDictionary;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfStream;
import a.a.a.v5.pdfobject.TextObject;
import com.privetor.sdk.core.standard.StandardFonts;
import app.stream.util.Binding;
import app.stream.util.Label;
import app.stream.util.Sentinel;
import app.stream.util.Slot;
import app.stream.util.StreamUtil;
import app.value.ValueConverter;
import app.convert.ArgumentException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.pdf.objects2.PdfObjectFactory;
import font.table.FontNames;
import font.table.FontProgram;
import font.table.FontSource2;
import font.table.GlyphId;
import font.table.GlyphName;
import font.table.GlyphSource;
import font.table.IntValue;
import font.table.Literal;
import font.table.MetricFont;
import app.font.cid.CidFont;
import app.font.cid.CidFontType2;
import app.font.cid.FontRegistry;
import app.font.cid.FontRegistry2;
import app.font.cid.PdfFont;
import app.font.cid.SimpleFont;
import app.font.cid.Type0Font;
import app.search.Handler2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FontResolver {

    public static void resolveFont(String sourceText, ResourceDictionary resourceDictionary,
                                   TextObject[] textToken, PdfFont[] fontEntry, String[] fontName) {
        FontRegistry2 fontRegistry = FontRegistry2.getInstance(resourceDictionary);
        PdfDictionary fontDict = resourceDictionary.getFontResources();
        PdfDictionary embeddedFont = null;
        FontProgram program = null;

        if (fontDict != null) {
            for (String resourceKey : (Iterable<String>) fontDict.getKeys()) {
                PdfObject entry = fontDict.getItem(resourceKey);
                Node2 resourceUse = entry.isIndirectObject() ? entry.asIndirectObject() : PdfObjectFactory.createReferenceFromValue(resourceDictionary, resourceDictionary.getXRefTable().nextObjectNumber(), 0, entry);
                PdfFont candidate = PdfObjectFactory.loadFont(resourceUse);
                if (!(candidate instanceof Type0Font) && !(candidate instanceof CidFontType2) || fontRegistry.contains(candidate)) {
                    if (candidate.matchesPattern(sourceText, textToken)) {
                        fontEntry[0] = candidate;
                        fontName[0] = resourceKey;
                        return;
                    }
                } else {
                    FontNames metrics = FontRegistry.getInstance().getFont(candidate.getEncodingName().toString());
                    if (metrics != null) {
                        program = PdfObjectFactory.getCachedFontProgram(metrics);
                        if (canEncode(program, sourceText)) {
                            break;
                        }
                        // only a program that can encode the text is kept
                        program = null;
                    }
                }
            }
        }

        if (program == null) {
            program = defaultFont(sourceText);
        }

        fontEntry[0] = fontRegistry.getFontEntry(resourceDictionary, program, true, fontName);
        PdfFont resolved = fontEntry[0];
        FontSource2 fontSource = program.getSource().getEntries()[0];

        if (!(fontSource instanceof Literal) && !(program instanceof MetricFont)) {
            // the plain standard fonts share one cached font file stream
            if (("Times New Roman".equals(program.getFullName()) || "MS Gothic".equals(program.getFullName()))
                    && !resolved.isItalic() && !(program instanceof GlyphSource)) {
                Object[] payload = new Object[1];
                boolean cacheMiss = !CacheRegistry.getInstance().getImageCache().tryGet(program.getFullName(), payload);
                PdfStream cachedStream = (PdfStream) payload[0];
                if (cacheMiss) {
                    byte[] raw = readFontBytes(fontSource);
                    if (raw != null) {
                        cachedStream = PdfObjectFactory.createStreamObject(resourceDictionary, 2, raw);
                        cachedStream.putEntry("Length1", PdfObjectFactory.createIntNumber(raw.length));
                        CacheRegistry.getInstance().getImageCache().put(program.getFullName(), cachedStream);
                    }
                }

                if (cachedStream != null) {
                    embeddedFont = cachedStream.deepCopy().asStream();
                }
            } else {
                byte[] raw = readFontBytes(fontSource);
                if (raw != null) {
                    embeddedFont = PdfObjectFactory.createStreamObject(resourceDictionary, 2, raw);
                    embeddedFont.putEntry("Length1", PdfObjectFactory.createIntNumber(raw.length));
                }
            }

            if (embeddedFont != null) {
                Node2 streamRef = PdfObjectFactory.createReferenceFromValue(resourceDictionary, resourceDictionary.getXRefTable().nextObjectNumber(), 0, embeddedFont);
                resolved.getDescriptor().asDictionary().putEntry("FontFile2", streamRef);
            }
        }

        resolved.matchesPattern(sourceText, textToken);
    }

    public static void applyResolvers(Handler2[] relatedResolvers, String normalizedLabel, ResourceDictionary dictionary,
                                      int resourceIndex, boolean isHighPriority, boolean refreshDescriptor,
                                      TextObject[] tokenBuffer, PdfFont[] fontBuffer, String[] resourceNameBuffer) {
        fontBuffer[0] = null;
        resourceNameBuffer[0] = null;
        tokenBuffer[0] = null;

        for (Handler2 resolver : relatedResolvers) {
            if (resolver.handle(normalizedLabel, dictionary, resourceIndex, isHighPriority, refreshDescriptor, tokenBuffer, fontBuffer, resourceNameBuffer)) {
                break;
            }
        }
    }

    public static boolean canEncode(FontProgram font, String value) {
        for (int i = 0; i < value.length(); i++) {
            GlyphId mappedGlyph = font.getCharMap().getGlyph(value.charAt(i));
            if (mappedGlyph == null || GlyphId.areEqual(mappedGlyph, IntValue.ZERO) || GlyphId.areEqual(mappedGlyph, GlyphName.NOTDEF)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidMatch(PdfFont font, String pattern, TextObject[] resourceList) {
        if (!font.matchesPattern(pattern, resourceList)) {
            return false;
        } else if (font instanceof SimpleFont && !(font instanceof Type0Font) && resourceList[0].getRawString().indexOf("\u0000") != -1) {
            return false;
        } else {
            return resourceList[0].getRawString().indexOf("\u0000\u0000") == -1;
        }
    }

    public static boolean reuseOrFallback(String updatedLabel, FormField field, FormField[] fieldBuffer) {
        fieldBuffer[0] = field;
        if (canEncode(field.getAction(), updatedLabel)) {
            return true;
        }
        fieldBuffer[0] = new FormField(defaultFont(updatedLabel));
        return false;
    }

    private static byte[] readFontBytes(FontSource2 fontSource) {
        byte[] fontData = null;
        try {
            InputStream inputStream = fontSource.getSource().openStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int count;
                while ((count = inputStream.read(chunk)) != -1) {
                    buffer.write(chunk, 0, count);
                }
                fontData = buffer.toByteArray();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (Exception ignored) {
        }
        return fontData;
    }

    // maps a standard font name to an installed substitute
    private static Binding createFallbackFont(String sourceFontName) {
        int[] fontIndex = new int[]{0};
        boolean parsed = StandardFonts.tryGetIndex(sourceFontName, fontIndex);
        int standardIndex = fontIndex[0];
        String mappedFont = null;
        if (parsed) {
            switch (standardIndex) {
                case 0:
                case 3:
                    mappedFont = "TimesNewRoman";
                    break;
                case 1:
                    mappedFont = "Arial";
                    break;
                case 2:
                    mappedFont = "CourierNew";
                    break;
                case 4:
                    mappedFont = "TimesNewRoman-Bold";
                    break;
                case 5:
                    mappedFont = "Arial-Bold";
                    break;
                case 6:
                    mappedFont = "CourierNew-Bold";
                    break;
                case 7:
                    mappedFont = "DjVuDingbats";
                    break;
                case 8:
                    mappedFont = "TimesNewRoman-Italic";
                    break;
                case 9:
                    mappedFont = "Arial-Italic";
                    break;
                case 10:
                    mappedFont = "CourierNew-Italic";
                    break;
                case 11:
                    mappedFont = "TimesNewRoman-BoldItalic";
                    break;
                case 12:
                    mappedFont = "Arial-BoldItalic";
                    break;
                case 13:
                    mappedFont = "CourierNew-BoldItalic";
                    break;
            }
        }

        String fallbackName = mappedFont;
        FontNames fallbackMetrics = null;
        if (fallbackName == null) {
            if (StringUtil.contains(sourceFontName, "CenturyGothic")) {
                fallbackName = "SegoeUI";
                fallbackMetrics = FontRegistry.getInstance().getFont("SegoeUI");
                if (fallbackMetrics == null) {
                    fallbackName = "Arial";
                }
            } else {
                fallbackName = "TimesNewRoman";
            }
        }

        if (fallbackMetrics == null) {
            fallbackMetrics = FontRegistry.getInstance().getFont(fallbackName);
        }

        if (fallbackMetrics == null) {
            fallbackName = "TimesNewRoman";
            fallbackMetrics = FontRegistry.getInstance().getFont("TimesNewRoman");
        }

        if (fallbackMetrics == null) {
            fallbackName = "LiberationSans";
            fallbackMetrics = FontRegistry.getInstance().getFont("LiberationSans");
        }

        if (fallbackMetrics == null) {
            fallbackName = "DroidSansMono";
            fallbackMetrics = FontRegistry.getInstance().getFont("DroidSansMono");
        }

        Binding binding = new Label(sourceFontName, fallbackName);
        StreamUtil.Attacher.attach(binding, fallbackMetrics);
        return binding;
    }

    public static FontProgram defaultFont(String label) {
        FontNames nameCandidate = FontRegistry.getInstance().getFont("Times New Roman");
        if (nameCandidate == null) {
            nameCandidate = FontRegistry.getInstance().getFont("LiberationSans");
        }
        FontProgram candidate = PdfObjectFactory.getCachedFontProgram(nameCandidate != null ? nameCandidate : FontRegistry.getInstance().getFont("DroidSansMono"));
        if (canEncode(candidate, label) || "\n".equals(label)) {
            return candidate;
        }

        nameCandidate = FontRegistry.getInstance().getFont("MS Gothic");
        if (nameCandidate == null) {
            nameCandidate = FontRegistry.getInstance().getFont("DroidSansMono");
        }
        if (nameCandidate == null) {
            throw new ArgumentException(label + " font was not found");
        }
        return PdfObjectFactory.getCachedFontProgram(nameCandidate);
    }

    public static Binding findSystemFont(String fontName, boolean exactMatchOnly, boolean embeddedOnly) {
        if (FontRegistry.getInstance().getCacheManager().size() <= 0) {
            return null;
        }

        for (Binding cachedFont : (Iterable<Binding>) FontRegistry.getInstance().getCacheManager()) {
            Label persistentFont = ValueConverter.coerceTo(cachedFont, Label.class);
            Sentinel fallbackFont = ValueConverter.coerceTo(cachedFont, Sentinel.class);
            StreamUtil streamUtil = ValueConverter.coerceTo(cachedFont, StreamUtil.class);
            if (streamUtil != null) {
                new StreamUtil.Attacher(fontName, exactMatchOnly, embeddedOnly);
                StreamUtil.clearFirstSlot(new Slot[]{null});
            }

            if (persistentFont != null) {
                if (StringUtil.toLowerCase(persistentFont.getName()).equals(StringUtil.toLowerCase(fontName))) {
                    if (persistentFont.getOwner() == null) {
                        StreamUtil.Attacher.attach(persistentFont, FontRegistry.getInstance().getFont(persistentFont.getTitle()));
                    }
                    return persistentFont;
                }
            } else if (fallbackFont != null && exactMatchOnly) {
                FontNames fontMetrics = FontRegistry.getInstance().getFont(fontName);
                if (fontMetrics != null) {
                    Binding fallback = new Binding();
                    StreamUtil.Attacher.attach(fallback, fontMetrics);
                    return fallback;
                }
            }
        }

        return null;
    }

    // RC4 stream cipher; an empty input yields an empty result
    public static byte[] arc4Crypt(byte[] value, byte[] key) {
        if (value == null || value.length == 0) {
            return new byte[0];
        }

        byte[] state = new byte[256];
        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }

        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = j + (key[i % key.length] & 255) + (state[i] & 255) & 255;
            byte tmp = state[i];
            state[i] = state[j];
            state[j] = tmp;
        }

        byte[] output = new byte[value.length];
        int i = 0;
        j = 0;
        for (int k = 0; k < value.length; k++) {
            i = i + 1 & 255;
            j = j + (state[i] & 255) & 255;
            byte tmp = state[j];
            state[j] = state[i];
            state[i] = tmp;
            output[k] = (byte) ((state[(state[i] & 255) + (state[j] & 255) & 255] & 255) ^ (value[k] & 255));
        }

        return output;
    }

    public static void ensureEmbedded(PdfFont font) {
        FontProgram cidFont = font.getCidFont();
        FontSource2 fontSource = cidFont.getSource().getEntries()[0];
        if (fontSource instanceof Literal || cidFont instanceof MetricFont) {
            return;
        }

        font.setEmbedded(true);
    }

    public static Binding getFontFor(PdfFont font) {
        Binding binding = findSystemFont(font.getEncodingName(), font.isEmbedded(), true);
        if (binding != null) {
            return binding;
        }

        // CJK fonts fall back to a matching installed CJK font
        if (font instanceof CidFont && ((Type0Font) ((CidFont) font).getParentFont()).isKnownFont()) {
            String fontKey = StringUtil.toLowerCase(font.getEncodingName());
            String preferredName;
            if (fontKey.indexOf("stsong-") >= 0 || fontKey.indexOf("msung-") >= 0) {
                preferredName = "MingLiU";
            } else if (fontKey.indexOf("hygothic") >= 0) {
                preferredName = "DotumChe";
                if (FontRegistry.getInstance().getFont("DotumChe") == null) {
                    preferredName = "GulimChe";
                }
            } else if (fontKey.indexOf("kozminpro") >= 0) {
                preferredName = "MS Mincho";
            } else {
                preferredName = "MS Gothic";
            }

            FontNames metrics = FontRegistry.getInstance().getFont(preferredName);
            if (metrics == null) {
                return createFallbackFont(font.getEncodingName());
            }

            Binding label = new Label(font.getEncodingName(), preferredName);
            StreamUtil.Attacher.attach(label, metrics);
            return label;
        }

        return createFallbackFont(font.getEncodingName());
    }

}
