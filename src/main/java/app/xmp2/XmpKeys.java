/*
 * Defines XMP property key strings, each built by passing the "xmp" prefix and a colon-led suffix
 * to StringUtil.concatStrings.
 */
package app.xmp2;

import app.core.lib.runtime.compat.system.array.StringUtil;

public final class XmpKeys extends Object {
	public static final String CREATE_DATE = StringUtil.concatStrings("xmp", ":createdate");
	public static final String CREATOR_TOOL = StringUtil.concatStrings("xmp", ":creatortool");
	public static final String IDENTIFIER = StringUtil.concatStrings("xmp", ":identifier");
	public static final String LABEL = StringUtil.concatStrings("xmp", ":label");
	public static final String METADATA_DATE = StringUtil.concatStrings("xmp", ":metadatadate");
	/**
	 * This suffix keeps a capital D, while the other suffixes are all lowercase.
	 */
	public static final String MODIFY_DATE = StringUtil.concatStrings("xmp", ":modifyDate");
	public static final String RATING = StringUtil.concatStrings("xmp", ":rating");
}
