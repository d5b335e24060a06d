/*
 * Holds a syntax's UID, description and integer code, which start as empty strings and 0.
 * Subclasses fill them in their constructors through the setters. Equality compares the three
 * fields. copy, duplicate and assign all go through copyTo.
 */
package app.codec.syntax;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

import java.util.Objects;

/**
 * Сериализатор, базовый класс.
 * 
 */
public class TransferSyntax extends BaseHolder<TransferSyntax> {
	private String uid = "";
	private String description = "";
	private int code = 0;

	/**
	 * Overwrites all three fields of stx with this object's values.
	 */
	public void copyTo(TransferSyntax stx) {
		stx.uid = uid;
		stx.description = description;
		stx.code = code;
	}

	/**
	 * @param u1
	 *            the uid to set
	 */
	public void setUid(String u1) {
		uid = u1;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}
	
	public TransferSyntax copy() {
		// The copy is a plain TransferSyntax, not the subclass; equals still matches it, because
		// instanceof accepts it and only the fields are compared.
		TransferSyntax ss = new TransferSyntax();
		copyTo(ss);
		return ss;
	}

	@Override
	public boolean equals(Object other) {
		// Null never equals, and identity returns true before any field is read.
		if (ArrayUtil.referenceEquals(null, other))
			return false;
		if (ArrayUtil.referenceEquals(this, other))
			return true;
		if (!(other instanceof TransferSyntax))
			return false;
		TransferSyntax other1 = (TransferSyntax) other;
		return code == other1.code && description.equals(other1.description) && uid.equals(other1.uid);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields equals compares, so equal objects share a hash.
		return Objects.hash(code, description, uid);
	}

	@Override
	public Object duplicate() {
		return copy();
	}

	@Override
	public void assign(Object a) {
		// Copies this object's fields into a, overwriting a. An argument that is not a
		// TransferSyntax throws ClassCastException.
		copyTo((TransferSyntax) a);
	}

	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(int code) {
		this.code = code;
	}
}
