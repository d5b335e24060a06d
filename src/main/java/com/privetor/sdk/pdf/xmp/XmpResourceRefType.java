/*
 * An XML element named stRef, bound to the XMP ResourceRef type namespace.
 */
package com.privetor.sdk.pdf.xmp;

import app.xml.model.XmlElement;

public final class XmpResourceRefType extends XmlElement {

    public XmpResourceRefType() {
        super("stRef", "http://ns.adobe.com/xap/1.0/sType/ResourceRef#");
    }
}
