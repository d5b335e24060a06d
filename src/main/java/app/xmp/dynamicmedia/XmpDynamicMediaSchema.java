package app.xmp.dynamicmedia;

import app.rdf.XmpNode;

/**
 * The XMP Dynamic Media namespace (prefix xmpDM), which XmpSchemaFactory builds for
 * "http://ns.adobe.com/xmp/1.0/DynamicMedia/". Its properties are kept as the generic node keeps
 * them.
 */
public final class XmpDynamicMediaSchema extends XmpNode
{
	public XmpDynamicMediaSchema()
	{
		super("xmpDM", "http://ns.adobe.com/xmp/1.0/DynamicMedia/");
	}
}
