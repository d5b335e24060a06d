/*
 * Declares the interface that every PDF value shares. It covers type tests, conversions to
 * specific kinds, getting and setting the value, a serializer, a parent node link, deep copies and
 * an underlying stream.
 */
package a.a.a.v5.pdfobject;

import pdf.syntax.ObjectWriter;
import app.io4.SeekableStream;

public interface PdfObject {
	NumberObject asNumber();

	PdfComment asComment();

	PdfStream asStream();

	boolean isNumber();

	boolean isBoolean();

	boolean isDictionary();

	boolean isStream();

	boolean isName();

	ObjectWriter getSerializer();

	Node2 getParent();

	Object getValue();

	boolean isIndirectObject();

	boolean isString();

	boolean isNull();

	TextObject asStringObject();

	boolean isArray();

	boolean isComment();

	PdfObject deepCopy();

	Flagged asBoolean();

	Token asToken();

	void setValue(Object value);

	ObjectTree toArray();

	Node2 asIndirectObject();

	PdfDictionary asDictionary();

	void setParent(Node2 parent);

	SeekableStream getStream();

	Named asNamed();

	/** The indirect object this object is or refers to, or null for a direct object. */
	default IndirectObject toIndirect() {
		// Passes the result of asIndirectObject to ValueConverter.coerceTo with IndirectObject as
		// the target type.
		return app.value.ValueConverter.coerceTo(asIndirectObject(), IndirectObject.class);
	}
}
