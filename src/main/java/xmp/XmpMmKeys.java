/*
 * Constant XMP Media Management property names. Each one is built once, at class load, by
 * StringUtils2.concatStrings from the "xmpMM" prefix and a colon-led local name, so every key
 * shares that prefix.
 */
package xmp;

import a.a.a.x5.b.a.array.StringUtils2;

public final class XmpMmKeys {

    public static final String renditionClass = StringUtils2.concatStrings(
            "xmpMM", ":RenditionClass"),
            derivedFrom = StringUtils2.concatStrings("xmpMM", ":DerivedFrom"),
            documentId = StringUtils2.concatStrings("xmpMM", ":DocumentID"),
            originalDocumentId = StringUtils2.concatStrings("xmpMM", ":OriginalDocumentID"),
            instanceId = StringUtils2.concatStrings("xmpMM", ":InstanceID"),
            renditionParams = StringUtils2.concatStrings("xmpMM", ":RenditionParams");
}
