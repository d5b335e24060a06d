/*
 * Common base for indirect PDF objects. Each takes the next object number from the document
 * context at construction; if it reports a non-zero resource type, it also gets a resource name.
 * Subclasses write themselves through writeTo and use getReference and getXrefEntry.
 */
package pdf.writer;

import app.convert.InvalidStateException;
import a.a.a.x5.b.a.array.StringUtils;

public abstract class PdfObjectBase {
    protected PdfContext writer;

    private final int objectNumber;
    protected String resourceName;

    protected PdfObjectBase(PdfContext docWriter) {
        this.writer = docWriter;
        this.objectNumber = docWriter.nextId();
        // resourceType runs here, inside the superclass constructor, so an override must not rely
        // on subclass fields.
        if (isResource()) {
            resourceName = generateResourceName();
        }
    }

    private boolean isResource() {
        return resourceType() != 0;
    }

    @SuppressWarnings("static-method")
    int resourceType() {
        return 0;
    }

    public abstract void writeTo(XrefWriter out);

    final int getObjectNumber() {
        return objectNumber;
    }

    final String getReference() {
        return StringUtils.formatMessage("{0} 0 R", objectNumber);
    }

    final String getResourceName() {
        return resourceName;
    }

    protected String generateResourceName() {
        if (!isResource())
            throw new InvalidStateException("Tried to generate a resource name not being a resource.");

        if (resourceName != null) {
            return resourceName;
        }

        String prefix = ResourceDictionary.prefixFor(resourceType());
        // Numbering continues from the font cache's count of this type; for example, two existing
        // entries give index 3 after the prefix.
        int index = writer.getFontCache().countOf(resourceType()) + 1;
        return StringUtils.formatMessage("{0}{1}", prefix, index);
    }

    final PdfContext getWriter() {
        return writer;
    }

    protected final RC4Cipher getXrefEntry() {
        if (writer.getSettings().hasEncryption()) {
            return writer.getInfo().computeObjectKey(objectNumber, 0);
        }
        return null;
    }
}
