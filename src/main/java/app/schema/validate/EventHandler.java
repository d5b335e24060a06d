/*
 * Abstract sink for XML events that subclasses implement. copyNode walks a Reader and turns each
 * node it reaches into the matching event call, recursing into element content. element,
 * textElement and startElementLocal emit short fixed event sequences. Because the reader is
 * advanced while copying, a call consumes the nodes it copies.
 */
package app.schema.validate;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import app.errors.xml.UnexpectedNodeException;
import app.fax.tasks.BitFlags;

public abstract class EventHandler implements Disposable2 {
	protected EventHandler() {
	}

	public abstract void cdata(String text);

	public abstract void characters(String text);

	public abstract void close();

	public abstract void comment(String text);

	/**
	 * Copies the attribute the reader is positioned on as a startElement/endElement pair.
	 * Defaulted attributes are skipped unless loadContent is true, and only node types 3 and 5
	 * inside it are forwarded, as text and entity-reference events.
	 */
	private void copyChildren(Reader reader, boolean loadContent) {
		if ((loadContent || !reader.isDefaultedAttribute())) {
         
			int num;

			this.startElement(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
			while (reader.hasTextContent()) {
			   num = reader.getNodeType();
				switch (num) {
					case 3:
						this.text(reader.getText());
						break;
                   case 5:
                	   this.entityReference(reader.getName());
                	   break;
				default:
					continue;
				}
				
			}
			this.endElement();
		}
	}

	public void copyNode(Reader r, boolean x) {

		if (r == null) {
			throw new ArgumentException();
		}

		// In read state 0 the reader is advanced first, then nodes are copied one at a time until
		// isDocumentEnd reports true.
		if (!(r.getReadState() != 0)) {
			r.advance();
			do {
				this.copyNode(r, x);
			} while (!r.isDocumentEnd());
		} else {

			int index;
            int depth;
			int num = r.getNodeType();

			switch (num) {
				case 13:
				case 14: {
					this.whitespaceNode(r.getText());
					break;
				}
				case 4: {
					this.cdata(r.getText());
					break;
				}
               case 0:
               case 16:
                  break;
				case 1: {
					this.startNamespacedElement(r.getPrefix(), r.getLocalName(), r.getNamespaceUri());
               if (r.hasAttributes()) {
                  // Each attribute is copied through copyChildren, then moveToParent puts the
                  // reader back on the element before its content is read.
                  for (index = 0; index < r.getAttributeCount(); index++) {
                     r.moveToAttribute(index);
                     this.copyChildren(r, x);
                  }

                  r.moveToParent();
               }

               // An empty element gets emptyElementEnd instead of a content walk; the break still
               // reaches the advance after the switch.
               if (r.isEmpty()) {
                  this.emptyElementEnd();
                  break;
               }
               // The depth is saved so that child copying stops once the reader climbs back to
               // this element's level. If the next node is type 15, the loop is skipped and the
               // element is closed at once.
               depth = r.getDepth();
               r.advance();
               if (r.getNodeType() != 15) {
                  
                  do {
                     this.copyNode(r, x);
                  } while (depth < r.getDepth());
               }
               this.endDocumentNode();
               break;
				}
				case 15: {
					this.endDocumentNode();
					break;
				}
				case 3: {
					this.text(r.getText());
					break;
				}
				case 5: {
					this.entityReference(r.getName());
					break;
				}
			case 7:
			case 17:
				this.processingInstruction(r.getName(), r.getText());
				break;
			case 8:
				this.comment(r.getText());
				break;
			// Type 2 returns without the trailing advance, leaving the reader where it is.
			case 2:
				return;
			case 10:
				this.doctype(r.getName(), r.getAttributeValue("PUBLIC"), r.getAttributeValue("SYSTEM"), r.getText());
				break;
			default:
				throw new UnexpectedNodeException(StringUtils2.concatStrings("Unexpected node ", r.getName(), " of type ",
									BitFlags.nameOf(NodeType.class, r.getNodeType())));
			}
			r.advance();
		}
	}
	public abstract void doctype(String name, String publicId, String systemId, String internalSubset);

	public abstract void emptyElementEnd();

	public abstract void endDocumentNode();

	public abstract void endElement();

	@Override
	public void dispose() {
		this.close();
	}

	public abstract void entityReference(String name);

	public void element(String prefix, String localName, String namespace, String text) {
		this.startElement(prefix, localName, namespace);
		// Null or empty text emits no text event, so the element is written with only its start
		// and end.
		if (text != null && text.length() > 0) {
			this.text(text);
		}
		this.endElement();
	}

	public abstract void processingInstruction(String target, String data);

	public abstract void startElement(String prefix, String localName, String namespace);

	public abstract void startNamespacedElement(String prefix, String localName, String namespace);

	public void startElementLocal(String localName) {
      this.startNamespacedElement(null, localName, null);
	}

	public void textElement(String localName, String value) {
		this.element("", localName, null, value);
	}

	public abstract void text(String text);

	public abstract void whitespace(String text);

	public abstract void whitespaceNode(String text);
}
