/*
 * Embeds a font program as a new stream object and binds it to its font. writePage serializes the
 * font's CID program to bytes. writeStream wraps those bytes in a stream dictionary with Length1
 * under an id from settings, and writeObject installs it as the font file and reloads the font.
 * pageIds records which font first used each descriptor, so a second font sharing that descriptor
 * gets its own copy without FontFile before the new file is bound.
 */
package pdf.pagewriter;

import app.map.ObjectMap;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.font.cid.AbstractPdfFont;
import app.collections3.ElementCollection;
import app.font.cid.FontDescriptor2;
import app.pdf.objects2.PdfObjectFactory;
import app.value.ValueConverter;
import font.table.FontProgram;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.Node2;
import pdf.xref.registry.XRefTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PdfPageWriter implements PageWriter {

    private static final Logger logger = Logger.getLogger(PdfPageWriter.class.getName());
    private final XRefTable settings;
    /**
     * Maps a descriptor's object index to the index of the first font bound with it.
     */
    private ObjectMap<Integer, Integer> pageIds = new ObjectMap<>();
    /**
     * Index of the object most recently bound by writeObject; 0 until the first call.
     */
    private int lastObjectNumber = 0;

    static {
        logger.setUseParentHandlers(false);
    }

    public PdfPageWriter(XRefTable settings) {
        this.settings = settings;
    }

    @Override
    public void writePage(AbstractPdfFont font) {
        writeStream(font, font.getCidFont());

    }

    @Override
    public int getLastObjectNumber() {
        return lastObjectNumber;
    }

    @Override
    public void writeObject(AbstractPdfFont font, Node2 node) {
        // A descriptor already bound to another font gets its own copy without the embedded font file
        if (font.getDescriptor() != null && (pageIds.containsKey(font.getDescriptor().getIndex())
                && pageIds.get(font.getDescriptor().getIndex()) != font.getIndex())) {
            // The copy is only built when the descriptor converts to FontDescriptor2 and the
            // wrapper does too; otherwise the font keeps the shared descriptor.
            FontDescriptor2 sourceDescriptor = ValueConverter.coerceTo(font.getDescriptor(), FontDescriptor2.class);
            FontDescriptor2 descriptor = null;
            if (sourceDescriptor != null) {
                PdfDictionary pdfObjects = PdfObjectFactory.createDictionary(font);
                // The copy's id comes from the font's own XRefTable, not from settings.
                Node2 objectValue = PdfObjectFactory.createReferenceFromValue(font, font.getXRefTable().allocateId(), 0, pdfObjects);
                descriptor = ValueConverter.coerceTo(PdfObjectFactory.createWrapper(font, objectValue), FontDescriptor2.class);
                if (descriptor != null) {
                    for (String name : (ElementCollection<String>) sourceDescriptor.getFontDict().getKeys()) {
                        // Every key except FontFile is copied, so the new file set below is not
                        // shared with the other font.
                        if (!StringUtil.isEqual(name, "FontFile")) {
                            descriptor.getFontDict().putEntry(name, sourceDescriptor.getFontDict().getItem(name));
                        }
                    }
                }
            }
            if (descriptor != null) {
                font.setFontDescriptor(descriptor);
            }
        }
        font.setFontFile(node);
        font.reloadFont();
        lastObjectNumber = node.getIndex();
        // From here on, getDescriptor must be non-null, or this line throws. Only the first font
        // per descriptor is recorded, so later fonts keep being compared with it.
        if (!pageIds.containsKey(font.getDescriptor().getIndex())) {
            pageIds.put(font.getDescriptor().getIndex(), font.getIndex());
        }
    }

    public void writeStream(AbstractPdfFont font, FontProgram program) {
        // A null font or program writes nothing and allocates no id.
        if (font == null || program == null) {
            return;
        }
        byte[] imageBytes;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            program.writeTo(output);
            imageBytes = output.toByteArray();
        } finally {
            try {
                output.close();
            } catch (IOException ex) {
                logger.log(Level.INFO, "Exception occur", ex);
            }
        }
        PdfDictionary pdfObject = PdfObjectFactory.createStreamObject(font, 2, imageBytes);
        // Length1 holds the raw program size; for example, a 5000-byte program gives Length1 5000.
        pdfObject.putEntry("Length1", PdfObjectFactory.createIntNumber(imageBytes.length));
        writeObject(font, PdfObjectFactory.createReferenceFromValue(font, settings.allocateId(), 0, pdfObject));
    }
}
