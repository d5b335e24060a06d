/*
 * Registers names for the object type codes 0 to 12 with an EnumHelper formatter; the private
 * constructor prevents instances, and these integers are what PdfObjectFactory receives, such as 9
 * for Stream.
 */
package a.a.a.v5.pdfobject;

import app.convert.EnumHelper;

/**
 * Specifies the object type.
 */
public final class PdfObjectType extends EnumHelper {
	static {
		register( new EnumFormatter( PdfObjectType.class, Integer.class ) {
			{
				addName( "None", 0L );
				addName( "Null", 1L );
				addName( "String", 2L );
				addName( "Name", 3L );
				addName( "Comment", 4L );
				addName( "Boolean", 5L );
				addName( "Array", 6L );
				addName( "Dictionary", 7L );
				addName( "Object", 8L );
				addName( "Stream", 9L );
				addName( "Number", 10L );
				addName( "Trailer", 11L );
				addName( "Header", 12L );
			}
		} );
	}

	private PdfObjectType() {
	}
}
