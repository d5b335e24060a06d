/*
 * Shared base for the document writers: it builds the XMP metadata stream from the Info dictionary
 * and derives the two trailer ID strings. updateMetadata always stamps the creator and, unless
 * suppressed, the modification date when Info exists without metadata; for PDF/A documents it also
 * reads or creates an XMP packet, copies the trimmed Info fields and offset-adjusted dates into
 * it, nests the dc sequences and stores the serialized XML on the catalog. computeTrailerId sets
 * instanceId and documentId, which the getters return afterwards. Before that call both hold
 * StringUtil.DEFAULT_VALUE, so subclasses must call it before reading either getter.
 */
package app.pdf.linearize;

import app.convert.ByteConverter;
import a.a.a.x5.b.a.array.DateTime;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.TimeSpan;
import app.convert.TimeZoneOffsets;
import crypto.dsa.BlockCipher;
import app.crypto.CipherFactory;
import app.forms.XmpValue;
import app.io4.MemoryStream;
import app.collections3.ElementCollection;
import app.pdf.objects2.PdfObjectFactory;
import app.pdf.stream.Stream;
import app.pdf.tree.XmpMetadata;
import document.core.DocumentInfo;
import encoding.unicode.TextBuilder;
import encoding.unicode.UnicodeEncoding;
import encoding.unicode.Utf8Encoding;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import pdf.structure.DocumentContext;
import app.pdf.core.document.parser.StringSupport;
import pdf.structure.PageModel;
import xml.schema.model.AttributeNode;
import xml.schema.model.DocumentNode;
import xml.schema.model.NamespaceMap;
import xml.schema.model.TreeNode;
import xml.schema.model.XmlWriter;
import xml.schema.model.XmlWriterSettings;

import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

abstract class BaseDocumentWriter implements DocumentWriter {
    private static final Logger logger = Logger.getLogger(BaseDocumentWriter.class.getName());

    static {
        // With parent handlers off, records reach output only through handlers attached to this
        // logger itself.
        logger.setUseParentHandlers(false);
    }

    private String documentId;
    private String instanceId;

    /**
     * Both IDs start with the same default value until computeTrailerId replaces them.
     */
    protected BaseDocumentWriter() {
        instanceId = StringUtil.DEFAULT_VALUE;
        documentId = instanceId;
    }

    /**
     * Writes only when getProperty returns null, so a value already in the packet is kept and
     * repeated calls are harmless.
     */
    private static void setIfAbsent(XmpMetadata xmpDocument, String name, String value) {
        if (xmpDocument.getProperty(name) == null) {
            xmpDocument.setProperty(name, value);
        }
    }

    /**
     * Finds the first node anywhere in the document matching the path, because of the leading
     * "//". It saves that node's text, removes its children and rebuilds them as exactly two
     * nested elements named by propertyHierarchy[0] and [1], with the saved text innermost. For
     * example, a title "Report" becomes title, then two nested child elements, then the text
     * "Report". The array must hold at least two names, and a path with no match leaves the
     * document unchanged.
     */
    private static void mergeXmpSequence(DocumentNode sourceDoc, NamespaceMap namespaces, String pathExpression,
                                         String[] propertyHierarchy) {
        TreeNode existingNode = sourceDoc.selectNode(StringUtil.concatAll("//", pathExpression), namespaces);
        if (existingNode != null) {
            String nodeText = existingNode.getTextContent();
            existingNode.clearChildren();
            TreeNode currentNode = existingNode;
            int propertyIndex = 0;
            // Wrap the former text in two nested elements
            while (propertyIndex < 2) {
                String propertyName = propertyHierarchy[propertyIndex];
                TreeNode newNode = sourceDoc.createElement(propertyName, "");
                // An element whose name equals the empty string also gets xml:lang set to
                // x-default.
                if ("".equals(propertyName)) {
                    AttributeNode langAttribute = sourceDoc.createAttribute("xml:lang");
                    langAttribute.setNodeValue("x-default");
                    newNode.getAttributes().setNamedItem(langAttribute);
                }
                currentNode.appendChild(newNode);
                currentNode = newNode;
                propertyIndex++;
            }
            currentNode.appendChild(sourceDoc.createTextNode(nodeText));
        }
    }

    /**
     * Null values are skipped, so an absent Info field leaves any existing XMP property untouched
     * rather than clearing it.
     */
    private static void putIfNotNull(XmpMetadata xmpDocument, String name, String value) {
        if (value != null) {
            xmpDocument.setProperty(name, new XmpValue(value));
        }
    }

    /**
     * Returns null for null input; otherwise each char is passed to StringSupport.toHex with width
     * 2 and the pieces are joined in order.
     */
    protected static String toHexString(String value) {
        if (value == null) {
            return null;
        }
        TextBuilder sb = new TextBuilder();
        for (int i = 0; i < value.length(); i++) {
            sb.append(StringSupport.toHex(value.charAt(i), 2));
        }
        return sb.toString();
    }

    private static String trimOrNull(String value) {
        if (value != null) {
            return value.trim();
        }
        return null;
    }

    /**
     * Passes year, month, day, hour, minute and second in that order to the shown pattern; no zone
     * offset is included here.
     */
    private static String formatDate(DateTime date) {
        return StringUtil.format("",
                date.getYear(),
                date.getMonth(),
                date.getDay(),
                date.getHour(),
                date.getMinute(),
                date.getSecond());
    }

    // Copies the document info into the XMP metadata stream
    public static void updateMetadata(DocumentContext fileCache) {
        // Runs only when an Info object exists and its dictionary has no metadata; otherwise the
        // method does nothing.
        if (fileCache.getInfo() != null && fileCache.getInfo().asDictionary().getMetadata() == null) {
            DocumentInfo pageCountInfo = PdfObjectFactory.createCatalogMetadata(fileCache);
            pageCountInfo.setCreator("Example Corp");
            // A suppressed info object keeps its current modification date.
            if (!pageCountInfo.isSuppressed()) {
                pageCountInfo.setModificationDateValue(DateTime.now().normalized());
            }
            // Non-PDF/A documents stop here, after the creator and date stamp, and their XMP
            // stream is left as it is.
            if (!fileCache.isPdfA()) {
                return;
            }
            // Direct Info values without a parent are attached to the Info object; values that
            // already have a parent keep it.
            for (PdfObject obj : (ElementCollection<PdfObject>) fileCache.getInfo().asDictionary().getValues()) {
                if (!obj.isIndirectObject() && obj.getParent() == null) {
                    obj.setParent(fileCache.getInfo());
                }
            }
            Stream metadataStream;
            {
                XmpMetadata xdoc = null;
                if (fileCache.getCatalog().getMetadata() != null) {
                    metadataStream = fileCache.getCatalog().getMetadata().getAccessor();
                    try {
                        // The accessor is disposed in the finally block even when parsing the
                        // decoded bytes throws.
                        xdoc = new XmpMetadata(metadataStream.getDecodedData());
                    } finally {
                        metadataStream.dispose();
                    }
                }
                // A missing packet and an empty packet are treated alike: both are replaced by a
                // new XmpMetadata.
                boolean shouldCreateDoc = xdoc == null;
                if (!shouldCreateDoc) {
                    shouldCreateDoc = xdoc.count() == 0;
                }
                if (shouldCreateDoc) {
                    xdoc = new XmpMetadata();
                }

                setIfAbsent(xdoc, "", "");
                setIfAbsent(xdoc, "", "");
                setIfAbsent(xdoc, "", "http://purl.org/dc/elements/1.1/");
                setIfAbsent(xdoc, "pdf", "http://ns.adobe.com/pdf/1.3/");
                setIfAbsent(xdoc, "pdfaExtension", "");
                setIfAbsent(xdoc, "pdfaSchema", "");
                setIfAbsent(xdoc, "pdfaProperty", "");
                setIfAbsent(xdoc, "pdfaid", "");
                // Trimmed values are written back to Info so that Info and XMP carry the same
                // text; Producer is copied without trimming.
                pageCountInfo.setSubject(trimOrNull(pageCountInfo.getSubject()));
                pageCountInfo.setTitle(trimOrNull(pageCountInfo.getTitle()));
                pageCountInfo.setAuthor(trimOrNull(pageCountInfo.getAuthor()));
                pageCountInfo.setKeywords(trimOrNull(pageCountInfo.getKeywords()));
                putIfNotNull(xdoc, "dc:description", pageCountInfo.getSubject());
                putIfNotNull(xdoc, "dc:title", pageCountInfo.getTitle());
                putIfNotNull(xdoc, "dc:creator", pageCountInfo.getAuthor());
                putIfNotNull(xdoc, "pdf:Producer", pageCountInfo.getProducer());
                putIfNotNull(xdoc, "pdf:Keywords", pageCountInfo.getKeywords());
                try {
                    // Adds the negated creation TimeSpan to the creation value. If any step
                    // throws, for example because a date is missing, the current time and the
                    // default zone's offset are used instead.
                    pageCountInfo.setCreationDate(pageCountInfo.getCreationDateValue().addTicks((TimeSpan.negate(pageCountInfo.getCreationDate())).getTicks()).normalized());
                } catch (RuntimeException ex) {
                    logger.log(Level.INFO, "Exception occur", ex);
                    DateTime now = DateTime.now().normalized();
                    pageCountInfo.setCreationDate(now.normalized());
                    pageCountInfo.setCreationDateTime(TimeZoneOffsets.getOffset(TimeZone.getDefault(), now.normalized()).getValue4());
                }
                // The modification date gets the same shift, but it has no fallback, so an
                // exception here escapes the method.
                pageCountInfo.setModificationDateValue(pageCountInfo.getModificationDateValue().addTicks(pageCountInfo.getModificationDate().negated().getTicks()));
                // Both TimeSpans are reset after the shift, so a later run adds zero and does not
                // move the dates again.
                pageCountInfo.setCreationDateTime(new TimeSpan());
                pageCountInfo.setModificationDate(new TimeSpan());
                putIfNotNull(xdoc, "xmp:CreateDate", StringUtil.concatAll(formatDate((pageCountInfo.getCreationDateValue()).normalized()), ""));
                putIfNotNull(xdoc, "xmp:ModifyDate", StringUtil.concatAll(formatDate((pageCountInfo.getModificationDateValue()).normalized()), ""));
                putIfNotNull(xdoc, "xmp:CreatorTool", pageCountInfo.getCreator());
                // Each property is serialized by index into one buffer, which is then parsed back
                // as a DOM so the dc entries can be restructured.
                MemoryStream output = new MemoryStream();
                for (int i = 0; i < xdoc.size(); i++) {
                    xdoc.writeProperty(output, i);
                }
                DocumentNode xmlDoc = new DocumentNode();
                MemoryStream memoryStream = new MemoryStream(output.toByteArray());
                xmlDoc.setInput(memoryStream);
                // The namespace map is built from the parsed root so that the prefixed paths used
                // in mergeXmpSequence resolve.
                NamespaceMap nsManager = new NamespaceMap(xmlDoc.getRootElement());
                nsManager.addNamespace("", "");
                nsManager.addNamespace("", "http://purl.org/dc/elements/1.1/");
                mergeXmpSequence(xmlDoc, nsManager, "dc:description", new String[]{"", ""});
                mergeXmpSequence(xmlDoc, nsManager, "dc:title", new String[]{"", ""});
                mergeXmpSequence(xmlDoc, nsManager, "dc:creator", new String[]{"", ""});
                MemoryStream newDocStream = new MemoryStream();
                // Output is indented with one space, uses LF line ends and has no XML declaration.
                XmlWriterSettings settings = new XmlWriterSettings();
                settings.setIndent(true);
                settings.setOmitDeclaration(true);
                settings.setIndentChars(" ");
                settings.setNewLineChars("\n");
                settings.setEncoding(new Utf8Encoding(false));
                XmlWriter writer = XmlWriter.create(newDocStream, settings);
                xmlDoc.writeTo(writer);
                writer.close();
                // The second argument is true only when the document is not read-only.
                fileCache.getCatalog().setData(newDocStream.toByteArray(), !fileCache.isReadOnly());
            }
        }
    }


    protected final String getDocumentId() {
        return this.documentId;
    }

    protected final String getInstanceId() {
        return this.instanceId;
    }

    // Derives the trailer ID from a digest of the current time and the Info string values
    protected final PdfDictionary computeTrailerId(DocumentContext fileCache) {
        // Casts the context to PageModel; any other DocumentContext throws ClassCastException.
        PdfDictionary trailerId = ((PageModel) fileCache).getTrailer();
        String normalizedDate = DateTime.now().normalized().toString();
        // The hash input is the current timestamp, a fixed marker and the raw string of each
        // string-valued Info entry in key order. Non-string values are skipped, so only the time
        // and the strings affect the result.
        String freeDate = StringUtil.concat(normalizedDate, " EXAMPLE ");
        if (trailerId.hasName("Info")) {
            PdfDictionary infoEntry = trailerId.getEntryByName("Info").asDictionary();
            if (infoEntry != null) {
                for (String key : (ElementCollection<String>) infoEntry.getKeys()) {
                    PdfObject value = infoEntry.getEntryByName(key);
                    if (value.asStringObject() != null) {
                        freeDate = StringUtil.concat(freeDate, value.asStringObject().getRawString());
                    }
                }
            }
        }
        UnicodeEncoding encoding = new UnicodeEncoding();
        byte[] freeStringBytes = encoding.getBytes(freeDate);
        BlockCipher cipherEngine = CipherFactory.getCipher("");
        // The bytes are hashed by the engine from CipherFactory and the digest is converted to
        // hex.
        byte[] finalBytes = cipherEngine.computeHash(freeStringBytes);
        String idValue = ByteConverter.toHex(finalBytes);
        this.instanceId = idValue;
        // Keeps the first 16 hex characters; for example, a 40-character digest string is cut to
        // 16. Shorter strings stay as they are.
        if (this.instanceId.length() > 16) {
            this.instanceId = StringUtil.substring(this.instanceId, 0, 16);
        }
        // If the trailer already has the entry looked up here, documentId reuses the raw string of
        // its first element. Otherwise it equals instanceId. Because the timestamp is hashed,
        // instanceId differs on every call.
        this.documentId = trailerId.hasName("") ? trailerId.getEntryByName("").toArray().getObjectAt(0).asStringObject().getRawString() : this.instanceId;
        return trailerId;
    }


}
