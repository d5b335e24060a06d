/*
 * Wraps an XML reader so that entity references met at depth 1 are replaced by the content of the
 * entity they name. Each expansion is another EntityExpandingReader over the resolved entity's
 * reader, chained through the expansion field. Most queries go to the innermost active expansion
 * through current(), and otherwise to the base reader. Movement calls close the expansion first
 * when ownsExpansion is set. The dirty flag records whether the last move was skipTo or an
 * attribute move, and that decides whether the next expansion owns its own expansions. Options,
 * location and depth are copied into each child when it is created.
 */
package xml.schema.model;

import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;

final class EntityExpandingReader extends XmlReaderBase implements LineInfo, NamespaceContext, SchemaAware {
	/**
	 * Underlying reader; isEndOfFile and the base part of getOffset always come from it.
	 */
	private XmlReaderBase base;
	/**
	 * Nested reader over a resolved entity, or null; it may hold a deeper expansion of its own.
	 */
	private EntityExpandingReader expansion;
	private ReadOptions entities;
	/**
	 * Nesting level: hasNext expands references only at depth 1, and setDepth pushes a new value
	 * down the chain.
	 */
	private int depth;
	private LocationInfo location;
	/**
	 * Set by skipTo and successful attribute moves, cleared by next and hasNext; a new expansion
	 * copies it into its ownsExpansion.
	 */
	private boolean dirty;
	/**
	 * When true, an expansion this reader opens is dropped at its next move or hasNext, and
	 * attribute moves stop descending at this reader.
	 */
	private boolean ownsExpansion;

	/**
	 * Reuses the base's options when the base is SchemaAware; otherwise builds options over the
	 * base's name table with the other two arguments null.
	 */
	public EntityExpandingReader(XmlReaderBase base) {
		this.base = base;
		SchemaAware ent = base instanceof SchemaAware ? (SchemaAware) base
				: null;
		if (ent != null) {
			this.entities = ent.getOptions();
		} else {
			this.entities = new ReadOptions(base.getTree(), null, null);
		}

	}

	/**
	 * Called only from expandEntity, which passes its own dirty flag and then fills in options,
	 * location and depth.
	 */
	private EntityExpandingReader(XmlReaderBase r, boolean dirty) {
		this.base = r;
		this.ownsExpansion = dirty;
	}

	/**
	 * An expansion is active while its state is not 0; after that, reads fall back to the base
	 * even though the field is still set.
	 */
	private XmlReaderBase current() {
		return this.expansion != null && this.expansion.getState() != 0 ? this.expansion
				: this.base;
	}

	@Override
	public final String getPrefix() {
		return this.current().getPrefix();
	}

	@Override
	public final boolean isDefaulted() {
		return this.current().isDefaulted();
	}

	@Override
	public final boolean isEmptyNode() {
		return this.current().isEmptyNode();
	}

	@Override
	public final void skipTo(int expectedType) {
		if (this.expansion != null && this.ownsExpansion) {
			this.expansion.close();
			this.expansion = null;
		}

		this.current().skipTo(expectedType);
		this.dirty = true;
	}

	@Override
	public final boolean moveToAttribute(String name) {
		EntityExpandingReader te;

		// Descends to the first reader that has no expansion or has ownsExpansion set, and moves
		// on that reader's base; for a top reader over an expanded reference, the move lands in
		// the entity's reader.
		for (te = this; te.expansion != null && !te.ownsExpansion; te = te.expansion) {
			;
		}

		boolean result = te.base.moveToAttribute(name);
		// A failed move leaves expansions and dirty untouched.
		if (!result) {
			return false;
		} else {
			if (te.expansion != null && te.ownsExpansion) {
				te.expansion.close();
				te.expansion = null;
			}

			te.dirty = true;
			return true;
		}
	}

	@Override
	public final boolean moveToAttributeNs(String localName, String namespaceUri) {
		EntityExpandingReader te;

		for (te = this; te.expansion != null && !te.ownsExpansion; te = te.expansion) {
			;
		}

		boolean result = te.base.moveToAttributeNs(localName, namespaceUri);
		if (!result) {
			return false;
		} else {
			if (te.expansion != null && te.ownsExpansion) {
				te.expansion.close();
				te.expansion = null;
			}

			te.dirty = true;
			return true;
		}
	}

	@Override
	public final boolean next() {
		// Unlike skipTo, a successful next clears dirty; a failed one leaves it as it was.
		if (this.expansion != null && this.ownsExpansion) {
			this.expansion.close();
			this.expansion = null;
		}

		boolean result = this.current().next();
		if (!result) {
			return false;
		} else {
			this.dirty = false;
			return true;
		}
	}

	@Override
	public final boolean toFirstAttribute() {
		EntityExpandingReader te;

		for (te = this; te.expansion != null && !te.ownsExpansion; te = te.expansion) {
			;
		}

		boolean result = te.base.toFirstAttribute();
		if (!result) {
			return false;
		} else {
			if (te.expansion != null && te.ownsExpansion) {
				te.expansion.close();
				te.expansion = null;
			}

			te.dirty = true;
			return true;
		}
	}

	@Override
	public final boolean toNextAttribute() {
		EntityExpandingReader te;

		for (te = this; te.expansion != null && !te.ownsExpansion; te = te.expansion) {
			;
		}

		boolean result = te.base.toNextAttribute();
		if (!result) {
			return false;
		} else {
			if (te.expansion != null && te.ownsExpansion) {
				te.expansion.close();
				te.expansion = null;
			}

			te.dirty = true;
			return true;
		}
	}

	@Override
	public final int getLine() {
		LineInfo lineInfo = this.current() instanceof LineInfo ? (LineInfo) this
				.current() : null;
		return lineInfo == null ? 0 : lineInfo.getLine();
	}

	@Override
	public final boolean hasNext() {
		while (true) {
			// Each pass starts clean, so an expansion opened below by expandEntity is never owned.
			this.dirty = false;
			// Drops an owned expansion, or one whose reader reached end of file, before reading
			// further.
			if (this.expansion != null
					&& (this.ownsExpansion || this.expansion.isEndOfFile())) {
				this.expansion.close();
				this.expansion = null;
			}

			if (this.expansion != null) {
				if (this.expansion.hasNext()) {
					return true;
				}

				// At depth 1 an exhausted expansion is closed and reading resumes on the base; at
				// other depths it stays open and true is still returned.
				if (this.depth == 1) {
					this.expansion.close();
					this.expansion = null;
					continue;
				}

				return true;
			}

			if (!this.base.hasNext()) {
				return false;
			}

			// On an entity reference at depth 1, expand and loop, so the caller lands on the
			// entity's first node rather than on the reference.
			if (this.depth == 1 && this.base.getNodeType() == 5) {
				this.expandEntity();
				continue;
			}

			return true;
		}
	}

	@Override
	public final boolean hasLineInfo() {
		LineInfo lineInfo = this.current() instanceof LineInfo ? (LineInfo) this
				.current() : null;
		return lineInfo == null ? false : lineInfo.hasLineInfo();
	}

	@Override
	public final boolean toAttributeValue() {
		if (this.expansion != null && this.ownsExpansion) {
			// While an owned expansion still has content, it is advanced and true is
			// reported.
			if (!this.expansion.isEndOfFile()) {
				this.expansion.hasNext();
				return true;
			}

			// An exhausted owned expansion is closed and the request goes to the base.
			this.expansion.close();
			this.expansion = null;
		}

		return this.current().toAttributeValue();
	}

	@Override
	public final String lookupNamespace(String qname) {
		return this.current().lookupNamespace(qname);
	}

	@Override
	public final void expandEntity() {
		// With an expansion already open, the request passes down the chain, so only the innermost
		// reader creates a new one.
		if (this.expansion != null) {
			this.expansion.expandEntity();
		} else {
			if (this.base.getNodeType() != 5) {
				throw new InvalidOperationException(
						"The current node is not an Entity Reference");
			}

			// Requires an entity source in the options; without one, or when the name does not
			// resolve, an XmlReadException names the base URI and the entity.
			if (this.getOptions().getEntities() == null) {
				throw new XmlReadException(this, this.getBaseUri(),
						StringUtil.format(
								"Cannot resolve entity without DTD: \'{0}\'",
								this.base.getQualifiedName()));
			}

			XmlReaderBase e = this.getOptions().getEntities().resolveEntity(
					this.base.getQualifiedName(), this.getOptions());
			if (e == null) {
				throw new XmlReadException(this, this.getBaseUri(),
						StringUtil.format(
								"Reference to undeclared entity \'{0}\'.",
								this.base.getQualifiedName()));
			}

			// The child owns its own expansions only if this reader was dirty, meaning the
			// reference was reached by skipTo or an attribute move, not by next or hasNext.
			this.expansion = new EntityExpandingReader(e,
					this.dirty);
			this.expansion.entities = this.entities;
			this.expansion.location = this.location;
			this.expansion.depth = this.depth;
		}

	}

	@Override
	public final ReadOptions getOptions() {
		return this.entities;
	}

	@Override
	public final int getColumn() {
		LineInfo lineInfo = this.current() instanceof LineInfo ? (LineInfo) this
				.current() : null;
		return lineInfo == null ? 0 : lineInfo.getColumn();
	}

	@Override
	public final void finish() {
		super.finish();
	}

	@Override
	public final boolean isStartDocument() {
		return true;
	}

	public final int getDepth() {
		return this.depth;
	}

	/**
	 * Closes the expansion chain before the base.
	 */
	@Override
	public final void close() {
		if (this.expansion != null) {
			this.expansion.close();
		}

		this.base.close();
	}

	@Override
	public final String getAttributeLocalName(String qname) {
		return this.current().getAttributeLocalName(qname);
	}

	/**
	 * Applied down the whole chain so every expansion agrees with the depth-1 check in hasNext.
	 */
	public final void setDepth(int value) {
		if (this.expansion != null) {
			this.expansion.setDepth(value);
		}

		this.depth = value;
	}

	@Override
	public final String getAttributeByName(String localName, String namespaceUri) {
		return this.current().getAttributeByName(localName, namespaceUri);
	}

	@Override
	public final int countAttributes() {
		return this.current().countAttributes();
	}

	@Override
	public final String getBaseUri() {
		return this.current().getBaseUri();
	}

	@Override
	public final int getOffset() {
		// While the expansion reports state 1, the offset is the base's plus the expansion's plus
		// one (base 3 and expansion 2 give 6); otherwise it is the base offset alone.
		return this.expansion != null && this.expansion.getState() == 1 ? this.base
				.getOffset() + this.expansion.getOffset() + 1
				: this.base.getOffset();
	}

	/**
	 * Looks only at the base, even while an expansion is being read.
	 */
	@Override
	public final boolean isEndOfFile() {
		return this.base.isEndOfFile();
	}

	@Override
	public final String getLocalName() {
		return this.current().getLocalName();
	}

	@Override
	public final String getValue() {
		return this.current().getValue();
	}

	@Override
	public final NameTable getTree() {
		return this.current().getTree();
	}

	@Override
	public final String getNamespaceUri() {
		return this.current().getNamespaceUri();
	}

	@Override
	public final int getNodeType() {
		// Walks the active expansions and returns 16 if any of them is at end of file; otherwise
		// the type comes from the base of the deepest active reader.
		EntityExpandingReader te;
		for (te = this; te.expansion != null && te.expansion.getState() != 0; te = te.expansion) {
			if (te.expansion.isEndOfFile()) {
				return 16;
			}
		}

		return te.base.getNodeType();
	}

	@Override
	public final String getText() {
		return this.current().getText();
	}

	@Override
	public final int getState() {
		// Any open expansion, active or not, makes the state 1.
		return this.expansion != null ? 1 : this.base.getState();
	}
}
