package com.docengine.sdk.platform.graphics.engine.model;

/**
 * The color space a PDF writer may be asked to convert colors to. PdfWriterOptions holds one,
 * null (no conversion) unless set; nothing reads more of it yet.
 */
public final class ColorSpace {
}
