/*
 * Validates an XML stream against a DTD grammar while it is read, wrapping a base Reader in an
 * InputReader and presenting the same node-by-node reader interface. Each advance() call pulls the
 * next node, steps a content-model automaton (currentElementDecl) for element starts and ends, and
 * fills a reusable attribute array with expanded, normalized and checked values plus any declared
 * defaults. The navigation and accessor methods read that array, and they move the underlying
 * reader only for attributes it actually holds. Errors go through reportError, which throws when
 * there is no error handler and raises an event otherwise. While pendingError is non-null, most
 * accessors act as if the reader sits on a plain text node with no name or attributes.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import app.collections.ObjectArrayList;
import app.collections.ObjectStack;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.EncodingException;
import app.exceptions.IndexRangeException;
import app.convert.InvalidStateException;
import app.exceptions.schema.ValidationException;
import app.text.buffer.TextBuilder;
import java.util.Iterator;
import xml.schema.model.SchemaUtil;

final class ValidatingXmlReader extends Reader implements Resolver, Validator, NumericValue, Context2 {
   private static final StringIndexMap spaceModes = new StringIndexMap("preserve", "default");
   /**
    * Index into attributes of the attribute the reader is on, or -1 when it is on the node itself;
    * the constructor, advance and moveToParent set it to -1.
    */
   private int currentIndex;
   private InputReader inputReader;
   /**
    * Reusable storage for the current node's attributes; only the first attributeCount entries
    * belong to the current node, and newAttributeInfo reuses later entries and doubles the array
    * when it is full.
    */
   private ValidatingXmlReader.AttributeInfo[] attributes;
   private Source namespaceContext;
   /**
    * Count of valid entries in attributes, set to 0 at each advance; it includes defaulted
    * attributes added from the DTD, so it can exceed the underlying reader's attribute count.
    */
   private int attributeCount;
   private String currentElementName;
   /**
    * While non-null, getText returns it, getNodeType reports a text-like type chosen from the
    * whitespace flags, and name, attribute and navigation members return empty values, null or
    * false.
    */
   private String pendingError;
   private String pendingText;
   private Provider contextReader;
   private ParseContext2 grammar;
   private ValidatingReader errorHandler;
   /**
    * Used in parseAttributes as a stack of readers saved while an entity reference is expanded
    * through a nested Provider.
    */
   private ObjectStack elementStack;
   /**
    * Qualified names of open elements: advance pushes on each start tag and checkEndElement pops;
    * if input ends while it is non-empty, advance throws.
    */
   private ObjectStack nameStack;
   /**
    * Content-model position of each parent element, pushed on entering a child and popped in
    * checkEndElement to resume the parent's model.
    */
   private ObjectStack declStack;
   private TextBuilder valueBuffer;
   private char[] whitespaceChars;
   /**
    * ID values seen so far, used to detect duplicates and to resolve references.
    */
   private ObjectArrayList idSet;
   /**
    * IDREF values not yet matched by an ID; an ID removes matching entries, and whatever is left
    * when reading ends is reported once.
    */
   private ObjectArrayList idRefSet;
   private EntityResolver resolver;
   /**
    * Current state in the content-model automaton; null means no grammar is active, and then
    * elements are read without validation.
    */
   private Node2 currentElementDecl;
   /**
    * State before the most recent step, restored when a step reaches the grammar's failure node or
    * an error is found.
    */
   private Node2 savedElementDecl;
   /**
    * ignorableWhitespace, endOfDtd and afterDtdEnd select the node type reported while an error is
    * pending; ignorableWhitespace also drives the standalone whitespace check.
    */
   private boolean ignorableWhitespace;
   private boolean errorWasPending;
   /**
    * Set by hasTextContent to expose an attribute's value as a text child; getNodeType then
    * returns 3 and name accessors return empty.
    */
   private boolean useCurrentToken;
   /**
    * Set by checkEndElement, so the next advance pops the namespace scope pushed for the element
    * that just closed.
    */
   private boolean emptyElement;
   private boolean afterDtdEnd;
   /**
    * Set when the XML declaration says standalone="yes", which turns on the standalone checks in
    * advance and parseAttributes.
    */
   private boolean standalone;
   private boolean endOfDtd;

   @Override
   public final boolean moveToAttributeNs(String localName, String namespace) {
      if (this.pendingError != null) {
         return false;
      } else {
         int i = this.findAttributeIndexNs(localName, namespace);
         if (i < 0) {
            return false;
         } else {
            if (i < this.inputReader.getAttributeCount()) {
               this.inputReader.moveToAttribute(i);
            }

            this.currentIndex = i;
            this.useCurrentToken = false;
            return true;
         }
      }
   }

   @Override
   public final String getBaseUri() {
      return this.inputReader.getBaseUri();
   }

   @Override
   public final int getEndIndex() {
      // Returns 0 rather than failing when no input reader is set.
      return this.inputReader != null ? this.inputReader.getEndIndex() : 0;
   }

   @Override
   public final int getReadState() {
      // Reports state 1 in place of 3 while an error is pending, so a caller keeps reading until
      // the pending node has been delivered.
      return this.inputReader.getReadState() == 3 && this.pendingError != null ? 1 : this.inputReader.getReadState();
   }

   @Override
   public final String getText() {
      // The stored value is used on an attribute node, and also after hasTextContent has switched
      // to its value, because it holds the normalized or defaulted text rather than the raw
      // underlying text.
      return this.pendingError != null
         ? this.pendingError
         : (this.getNodeType() != 2 && !this.useCurrentToken ? this.inputReader.getText() : this.attributes[this.currentIndex].value);
   }

   @Override
   public final void skipToken() {
      this.inputReader.skipToken();
   }

   @Override
   public final boolean moveToParent() {
      // Succeeds when the underlying reader could move up, or when positioned on a defaulted
      // attribute, which has no underlying position to leave.
      if (this.pendingError != null) {
         return false;
      } else if (this.inputReader.moveToParent() || this.isDefaultedAttribute()) {
         this.currentIndex = -1;
         this.useCurrentToken = false;
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean moveToFirstAttribute() {
      if (this.pendingError != null) {
         return false;
      } else if (this.attributeCount == 0) {
         return false;
      } else {
         this.currentIndex = 0;
         this.inputReader.moveToFirstAttribute();
         this.useCurrentToken = false;
         return true;
      }
   }

   @Override
   public final boolean moveToNextAttribute() {
      if (this.pendingError != null) {
         return false;
      } else if (this.currentIndex == -1) {
         return this.moveToFirstAttribute();
      } else {
         this.currentIndex++;
         if (this.currentIndex == this.attributeCount) {
            this.currentIndex--;
            return false;
         } else {
            if (this.currentIndex < this.inputReader.getAttributeCount()) {
               this.inputReader.moveToAttribute(this.currentIndex);
            }

            this.useCurrentToken = false;
            return true;
         }
      }
   }

   @Override
   public final boolean advance() {
      // Records that the previous call left an error pending; the branch below then clears it and
      // processes the current underlying node again instead of reading a new one.
      if (this.pendingError != null) {
         this.errorWasPending = true;
      }

      // Leave any attribute position first, so the underlying reader advances from the node and
      // not from inside an attribute.
      if (this.currentIndex >= 0) {
         this.moveToParent();
      }

      this.currentElementName = null;
      this.currentIndex = -1;
      this.useCurrentToken = false;
      this.attributeCount = 0;
      this.ignorableWhitespace = false;
      this.endOfDtd = false;
      this.afterDtdEnd = false;
      boolean result;
      int type = this.inputReader.getReadState();
      // Reading happens only when the underlying read state is not 2, 3 or 4; otherwise the result
      // is false unless an error is pending.
      if (type != 2 && type != 3 && type != 4) {
         // Closes the namespace scope of an element that ended on the previous call; with no open
         // elements left, validation state is dropped as well.
         if (this.emptyElement) {
            this.namespaceContext.popScope();
            this.emptyElement = false;
            if (this.nameStack.size() == 0) {
               this.currentElementDecl = null;
            }
         }

         // When an error was pending, no new node is read; the current node is reprocessed unless
         // it is ignorable whitespace.
         boolean read = !this.inputReader.isIgnorableWhitespace();
         if (this.errorWasPending) {
            this.pendingError = null;
            this.errorWasPending = false;
         } else {
            read = this.inputReader.advance();
         }

         if (read) {
            int v = this.inputReader.getNodeType();
            whitespaceCheck: {
               switch (v) {
                  case 1: {
                     // Every start tag opens a namespace scope; the matching pop happens on the
                     // advance after checkEndElement sets emptyElement.
                     this.namespaceContext.pushScope();
                     this.emptyElement = this.inputReader.hasMoreSiblings();
                     this.nameStack.push(this.inputReader.getName());
                     this.currentElementName = this.getName();
                     // Before a DTD has supplied a content model, attributes are still collected
                     // and namespace-resolved, but not validated.
                     if (this.currentElementDecl == null) {
                        this.parseAttributes(null, false);
                     } else {
                        this.savedElementDecl = this.currentElementDecl;
                        // Steps the parent's content model by this child's name; reaching
                        // grammar.getTokenizer() means the child is not allowed here, so the error
                        // is reported and the previous state is kept.
                        this.currentElementDecl = this.currentElementDecl.moveNext(this.inputReader.getName());
                        if (this.currentElementDecl == this.grammar.getTokenizer()) {
                           this.reportError(StringUtils2.formatMessage("Invalid start element found: {0}", this.inputReader.getName()), 0);
                           this.currentElementDecl = this.savedElementDecl;
                        }

                        // An undeclared element also restores the previous state; its content
                        // model cannot be entered, so currentElementDecl stays at the parent's
                        // position.
                        ElementInfo ei = this.grammar.getStepper().lookup(this.inputReader.getName());
                        if (ei == null) {
                           this.reportError(StringUtils2.formatMessage("Element {0} is not declared.", this.inputReader.getName()), 0);
                           this.currentElementDecl = this.savedElementDecl;
                        }

                        // The parent's position is pushed even when the child is undeclared, so
                        // checkEndElement's pop stays paired with this push.
                        this.declStack.push(this.currentElementDecl);
                        if (ei != null) {
                           this.currentElementDecl = ei.getContentModel().getStartNode();
                        }

                        // Attributes are validated only when the element has an attribute-list
                        // declaration; otherwise any attribute at all is an error, and attributes
                        // are still collected without checks.
                        ElementDecl ed = this.grammar.getNodeFactory().lookup(this.currentElementName);
                        if (ed != null) {
                           this.parseAttributes(ed, true);
                           // parseAttributes ends on the element, so the index is reset to match.
                           this.currentIndex = -1;
                        } else {
                           if (this.inputReader.hasAttributes()) {
                              this.reportError(
                                 StringUtils2.formatMessage("Attributes are found on element {0} while it has no attribute definitions.", this.currentElementName),
                                 0
                              );
                           }

                           this.parseAttributes(null, false);
                        }
                     }

                     // an empty element is closed right away
                     if (this.inputReader.hasMoreSiblings()) {
                        this.checkEndElement();
                     }
                     break;
                  }
                  case 15:
                     // An end tag pops the name and checks that the content model may end here.
                     this.checkEndElement();
                     break;
                  case 4:
                     // Text content clears the DTD-related flags and marks that content has been
                     // seen, then checks that the enclosing element allows character data.
                     this.ignorableWhitespace = false;
                     this.endOfDtd = false;
                     this.afterDtdEnd = true;
                     this.checkCharacterContent();
                     if (this.pendingError != null) {
                        // Leaves the labelled block, skipping the standalone whitespace check that
                        // follows the switch.
                        break whitespaceCheck;
                     }
                     break;
                  case 3:
                  case 11:
                  case 13:
                  case 14:
                     // These node types share one branch and test the type again to set the flags
                     // that getNodeType reports while an error is pending; only type 11 skips the
                     // character-content check.
                     if (this.inputReader.getNodeType() == 14) {
                        if (!this.afterDtdEnd) {
                           this.endOfDtd = true;
                        }

                        this.ignorableWhitespace = false;
                     } else if (this.inputReader.getNodeType() == 13) {
                        if (!this.afterDtdEnd && !this.endOfDtd) {
                           this.ignorableWhitespace = true;
                        }
                     } else if (this.inputReader.getNodeType() == 3) {
                        this.endOfDtd = false;
                        this.ignorableWhitespace = false;
                        this.afterDtdEnd = true;
                     }

                     if (this.inputReader.getNodeType() != 11) {
                        this.checkCharacterContent();
                     }
                     break;
                  case 10: {
                     // Copies the doctype's attributes as they are; the grammar comes from the
                     // input's owner schema when one exists, and otherwise is built from the
                     // doctype's name, PUBLIC and SYSTEM identifiers and internal text using the
                     // current resolver.
                     this.collectAttributes();
                     if (this.inputReader != null) {
                        this.grammar = this.inputReader.getLocation().getGrammar();
                     }

                     if (this.grammar == null) {
                        SchemaBuilder dtd = new SchemaBuilder("", 9, null);
                        dtd.setResolver(this.resolver);
                        dtd.parseDocumentType(
                           this.inputReader.getName(),
                           this.inputReader.getStringAttribute("PUBLIC"),
                           this.inputReader.getStringAttribute("SYSTEM"),
                           this.inputReader.getText()
                        );
                        this.grammar = dtd.build();
                     }

                     // Starting the automaton at the grammar's root enables validation for every
                     // element that follows.
                     this.currentElementDecl = this.grammar.getParser();

                     // Errors the grammar recorded while it was built are reported once, when the
                     // doctype is reached.
                     for (int ic = 0; ic < this.grammar.getChildren().length; ic++) {
                        this.reportError(this.grammar.getChildren()[ic].getMessage(), 0);
                     }

                     // Each entity declared with a notation name must name a declared notation.
                     Iterator entities = this.grammar.getIndexer().values().iterator();

                     while (entities.hasNext()) {
                        AttributeDeclaration ed = (AttributeDeclaration)entities.next();
                        if (ed.getNotationName() != null && this.grammar.getNodeIterator().lookup(ed.getNotationName()) == null) {
                           this.reportError(StringUtils2.concatStrings("Target notation was not found for NData in entity declaration ", ed.getName(), "."), 0);
                        }
                     }

                     // For attributes of tokenized type 8, each listed notation must be declared
                     // in the grammar.
                     Iterator elementDecls = this.grammar.getNodeFactory().values().javaIterator();

                     while (elementDecls.hasNext()) {
                        ElementDecl eldecl = (ElementDecl)elementDecls.next();
                        Iterator attributeDecls = eldecl.getAttributes().javaIterator();

                        while (attributeDecls.hasNext()) {
                           AttributeDecl at = (AttributeDecl)attributeDecls.next();
                           if (at.getDatatype().getTokenizedType() == 8) {
                              Iterator notations = at.getNotations().javaIterator();

                              while (notations.hasNext()) {
                                 Object obj = notations.next();
                                 if (this.grammar.getNodeIterator().lookup((String)obj) == null) {
                                    this.reportError(StringUtils2.concatStrings("Target notation was not found for NOTATION typed attribute default ", at.getName(), "."), 0);
                                 }
                              }
                           }
                        }
                     }
                     break;
                  }
                  case 17: {
                     // Collects the XML declaration's pseudo-attributes so that getAttributeValue
                     // can read standalone from them.
                     this.collectAttributes();
                     String sa = this.getAttributeValue("standalone");
                     if ("yes".equals(sa)) {
                        this.standalone = true;
                     }
                     break;
                  }
               }

               // In a standalone document, ignorable whitespace is an error inside an element
               // whose declaration is external and which allows only element children (not mixed,
               // any or empty).
               if (this.ignorableWhitespace && this.standalone && this.grammar != null && this.nameStack.size() > 0) {
                  Object o = this.nameStack.peek();
                  ElementInfo info = this.grammar.getStepper().lookup(o instanceof String ? (String)o : null);
                  if (info != null && !info.isInternal() && !info.isMixed() && !info.isAny() && !info.isEmptyContent()) {
                     this.reportError("In a standalone document, whitespace cannot appear in an element which is declared to contain only element children.", 0);
                  }
               }
            }

            // A node that was read successfully clears any pending error and text.
            this.pendingError = null;
            this.pendingText = null;
            result = true;
         } else {
            // The underlying reader ran out while elements were still open.
            if (this.nameStack.size() != 0) {
               throw new InvalidStateException("Unexpected end of XmlReader.");
            }

            result = false;
         }
      } else {
         result = false;
      }

      // A pending error keeps the result true, so the caller reads once more and the error node is
      // delivered.
      if (result || this.pendingError != null) {
         result = true;
      }

      // flag 8 of the settings turns off the check for dangling ID references
      if (!result && (this.getLocator() == null || (this.getLocator().getValidationFlags() & 8) == 0) && this.idRefSet.size() > 0) {
         // Joins the leftover IDREF values with commas; for example, leftover refs a and b produce
         // "Missing ID reference was found: a,b". The set is cleared so the message appears only
         // once.
         Object o = SystemArray.unbox(this.idRefSet.toTypedArray(ValueConverter.typeOf(String.class)));
         this.reportError(
            StringUtils2.concatStrings("Missing ID reference was found: ", StringUtils2.join(",", o instanceof String[] ? (String[])o : null)), 0
         );
         this.idRefSet.clear();
      }

      if (this.errorHandler != null) {
         // The read limit is refreshed from the handler's level after every advance.
         this.setReadLimit(this.errorHandler.getLevel());
      }

      return result;
   }

   @Override
   public final String getAttributeNs(String localName, String namespace) {
      return this.getAttributeValueNs(localName, namespace);
   }

   @Override
   public final boolean isNamespaceAware() {
      return true;
   }

   @Override
   public final boolean hasTextContent() {
      if (this.useCurrentToken) {
         return false;
      } else if (this.getNodeType() == 2 && this.inputReader.getAttributeReadState() == 1) {
         this.useCurrentToken = true;
         return true;
      } else if (this.isDefaultedAttribute()) {
         this.useCurrentToken = true;
         return true;
      } else {
         return this.inputReader.hasTextContent();
      }
   }

   @Override
   public final void releaseBuffer() {
      this.inputReader.releaseBuffer();
   }

   @Override
   public final int getDepth() {
      int ret = this.inputReader.getDepth();
      if (this.pendingError != null && this.inputReader.getNodeType() == 15) {
         ret++;
      }

      return this.isDefaultedAttribute() ? ret + 1 : ret;
   }

   @Override
   public final void moveToAttribute(int i) {
      if (this.pendingError != null) {
         throw new IndexRangeException("The index is out of range.");
      } else if (this.attributeCount <= i) {
         throw new IndexRangeException("The index is out of range.");
      } else {
         if (i < this.inputReader.getAttributeCount()) {
            this.inputReader.moveToAttribute(i);
         }

         this.currentIndex = i;
         this.useCurrentToken = false;
      }
   }

   @Override
   public final boolean moveToAttributeByName(String name) {
      if (this.pendingError != null) {
         return false;
      } else {
         int i = this.findAttributeIndex(name);
         if (i < 0) {
            return false;
         } else {
            if (i < this.inputReader.getAttributeCount()) {
               this.inputReader.moveToAttribute(i);
            }

            this.currentIndex = i;
            this.useCurrentToken = false;
            return true;
         }
      }
   }

   @Override
   public final Object getAttributeDatatype() {
      // Resolves the current attribute's datatype through its element's attribute-list
      // declaration, using the attribute's qualified name; it is null without a grammar, when not
      // on an attribute, or when either declaration is missing.
      if (this.grammar != null && this.currentIndex != -1 && this.currentElementName != null) {
         ElementDecl ed = this.grammar.getNodeFactory().lookup(this.currentElementName);
         AttributeDecl ad = null;
         if (ed != null) {
            ad = ed.getAttribute(this.attributes[this.currentIndex].qualifiedName);
         }

         if (ad != null) {
            return ad.getDatatype();
         }
      }

      return null;
   }

   @Override
   public final String getStringAttribute(String name) {
      return this.getAttributeValue(name);
   }

   @Override
   public final int getAttributeCount() {
      return this.pendingError != null ? 0 : this.attributeCount;
   }

   @Override
   public final boolean isIgnorableWhitespace() {
      return this.inputReader.isIgnorableWhitespace();
   }

   @Override
   public final boolean isDefaultedAttribute() {
      if (this.pendingError != null) {
         return false;
      } else {
         return this.currentIndex == -1 ? false : this.attributes[this.currentIndex].specified;
      }
   }

   @Override
   public final boolean hasMoreSiblings() {
      return this.pendingError != null ? false : this.inputReader.hasMoreSiblings();
   }

   @Override
   public final String getLocalName() {
      if (this.pendingError == null && !this.useCurrentToken) {
         return this.getNodeType() == 2 ? this.attributes[this.currentIndex].localName : this.inputReader.getLocalName();
      } else {
         return StringUtils2.EMPTY;
      }
   }

   public final void setReadLimit(int limit) {
      this.inputReader.setReadLimit(limit);
   }

   @Override
   public final ParseContext getLocation() {
      return SchemaUtil.getOwnerSchema(this.inputReader);
   }

   @Override
   public final ParseContext getResult() {
      return this.getLocation();
   }

   public final void setResolver(EntityResolver resolver) {
      if (this.grammar != null) {
         this.grammar.setResolver(resolver);
      }

      this.resolver = resolver;
   }

   @Override
   public final String lookupNamespaceUri(String prefix) {
      // The prefix is interned through the input's symbol table before lookup, and an empty
      // namespace result is returned as null.
      String s = this.namespaceContext.lookupNamespace(this.getSymbolTable().intern(prefix));
      return StringUtils2.equalsNullSafe(s, StringUtils2.EMPTY) ? null : s;
   }

   @Override
   public final int getCount() {
      return this.inputReader != null ? this.inputReader.getCount() : 0;
   }

   @Override
   public final boolean isEmpty() {
      return this.inputReader != null && this.inputReader.isEmpty();
   }

   final InputReader getInputReader() {
      return this.inputReader;
   }

   public final ParseContext2 getGrammar() {
      return this.grammar;
   }

   @Override
   public final String getAttributeValue(String qName) {
      if (this.pendingError != null) {
         return null;
      } else {
         int i = this.findAttributeIndex(qName);
         // Looks up by qualified name among the collected attributes, including defaulted ones.
         return i < 0 ? null : this.attributes[i].value;
      }
   }

   @Override
   public final String getAttributeValueNs(String localName, String namespace) {
      if (this.pendingError != null) {
         return null;
      } else {
         int i = this.findAttributeIndexNs(localName, namespace);
         return i < 0 ? null : this.attributes[i].value;
      }
   }

   @Override
   public final String getName() {
      if (this.pendingError == null && !this.useCurrentToken) {
         return this.getNodeType() == 2 ? this.attributes[this.currentIndex].qualifiedName : this.inputReader.getName();
      } else {
         return StringUtils2.EMPTY;
      }
   }

   @Override
   public final String getNamespaceUri() {
      if (this.pendingError == null && !this.useCurrentToken) {
         // Elements and end tags resolve their prefix against the scoped namespace context;
         // attributes use the URI computed at the end of parseAttributes.
         switch (this.getNodeType()) {
            case 1:
            case 15:
               return this.namespaceContext.lookupNamespace(this.getPrefix());
            case 2:
               return this.attributes[this.currentIndex].namespaceUri;
            default:
               return StringUtils2.EMPTY;
         }
      } else {
         return StringUtils2.EMPTY;
      }
   }

   @Override
   public final ContextHolder getSymbolTable() {
      return this.inputReader.getSymbolTable();
   }

   @Override
   public final int getNodeType() {
      // While an error is pending, the type comes from the whitespace flags: endOfDtd gives 14,
      // ignorable whitespace gives 13, and anything else gives 3.
      if (this.pendingError != null) {
         return this.endOfDtd ? 14 : (this.ignorableWhitespace ? 13 : 3);
      } else if (this.useCurrentToken) {
         return 3;
      } else {
         // Defaulted attributes are reported as attributes here, because the underlying reader has
         // no node for them.
         return this.isDefaultedAttribute() ? 2 : this.inputReader.getNodeType();
      }
   }

   @Override
   public final String getPrefix() {
      if (this.pendingError == null && !this.useCurrentToken) {
         return this.getNodeType() == 2 ? this.attributes[this.currentIndex].prefix : this.inputReader.getPrefix();
      } else {
         return StringUtils2.EMPTY;
      }
   }

   ValidatingXmlReader(Reader baseReader, ValidatingReader errorHandler) {
      this.currentIndex = -1;
      this.elementStack = new ObjectStack();
      this.whitespaceChars = new char[]{' '};
      this.inputReader = new InputReader(baseReader);
      // When the base reader is a Provider, its normalization setting and resolver are used;
      // otherwise values are never normalized and a UriResourceResolver is created.
      this.contextReader = baseReader instanceof Provider ? (Provider)baseReader : null;
      this.nameStack = new ObjectStack();
      this.declStack = new ObjectStack();
      // Starts with room for 10 attributes and grows by doubling.
      this.attributes = new ValidatingXmlReader.AttributeInfo[10];
      this.namespaceContext = new Source(baseReader.getSymbolTable());
      this.errorHandler = errorHandler;
      this.valueBuffer = new TextBuilder();
      this.idSet = new ObjectArrayList();
      this.idRefSet = new ObjectArrayList();
      Provider rr = baseReader instanceof Provider ? (Provider)baseReader : null;
      this.resolver = rr != null ? rr.getResolver() : new UriResourceResolver();
   }

   /**
    * Reads each underlying attribute into an AttributeInfo with entity references expanded and the
    * value normalized; when validate is set, it also checks each one against decl, tracks IDs and
    * IDREFs, and appends DTD defaults for missing attributes. It then binds namespace declarations
    * and fills every attribute's namespace URI. It requires grammar to be set whenever an entity
    * reference appears in a value.
    */
   private void parseAttributes(ElementDecl decl, boolean validate) {
      while (this.inputReader.moveToNextAttribute()) {
         // The name is kept so the reader can return to this attribute after the value has been
         // read.
         String pos = this.inputReader.getName();
         ValidatingXmlReader.AttributeInfo attr = this.newAttributeInfo();
         attr.qualifiedName = this.inputReader.getName();
         attr.localName = this.inputReader.getLocalName();
         attr.prefix = this.inputReader.getPrefix();
         Reader r = this.inputReader;
         String value = StringUtils2.EMPTY;

         // read the attribute value, expanding entity references through nested readers
         while (this.elementStack.size() >= 0) {
            // Each text piece of the value is consumed; an entity reference switches to a reader
            // over its replacement text and saves the outer reader, so "a&e;b" with e declared as
            // "X" gives "aXb".
            if (r.hasTextContent()) {
               switch (r.getNodeType()) {
                  case 5:
                     AttributeDeclaration ed = this.grammar.getIndexer().lookup(r.getName());
                     if (ed != null) {
                        Provider pr = new Provider(ed.getReplacementText(), 2, this.getLocation());
                        this.elementStack.push(r);
                        r = pr;
                     } else {
                        this.reportError(StringUtils2.formatMessage("Referenced entity {0} is not declared.", r.getName()), 0);
                     }
                     break;
                  case 16:
                     break;
                  default:
                     value = StringUtils2.concatNullSafe(value, r.getText());
               }
            } else if (this.elementStack.size() > 0) {
               Object obj = this.elementStack.pop();
               if (obj instanceof Reader) {
                  r = (Reader)obj;
               } else {
                  r = null;
               }
            } else {
               break;
            }
         }

         // Reading the value moved the underlying reader, so it returns to the element and then to
         // this attribute, letting moveToNextAttribute continue from here.
         this.inputReader.moveToParent();
         this.inputReader.moveToAttributeByName(pos);
         attr.value = this.normalizeValue(pos, value);
         if (validate) {
            AttributeDecl ad = decl.getAttribute(this.inputReader.getName());
            if (ad == null) {
               this.reportError(StringUtils2.formatMessage("Attribute {0} is not declared.", this.inputReader.getName()), 0);
            } else {
               // Enumeration and notation lists are matched against the normalized value, while
               // the messages quote the raw value.
               if (ad.getEnumeration().size() > 0 && !ad.getEnumeration().contains(attr.value)) {
                  this.reportError(StringUtils2.formatMessage("Attribute enumeration constraint error in attribute {0}, value {1}.", this.inputReader.getName(), value), 0);
               }

               if (ad.getNotations().size() > 0 && !ad.getNotations().contains(attr.value)) {
                  this.reportError(StringUtils2.formatMessage("Attribute notation enumeration constraint error in attribute {0}, value {1}.", this.inputReader.getName(), value), 0);
               }

               // Values are normalized by the declared attribute's name before datatype parsing
               // and the ID and entity checks.
               String entName = ad.getDatatype() != null ? this.normalizeValue(ad.getName(), value) : value;
               String[] values = null;
               // List types 3, 5 and 7 are parsed into token arrays for the loops below; if
               // parsing fails, an empty array is used so those loops do nothing.
               switch (ad.getDatatype().getTokenizedType()) {
                  case 3:
                  case 5:
                  case 7:
                     try {
                        Object parsed = ad.getDatatype().parseValue(entName, this.getSymbolTable(), null);
                        if (parsed instanceof String[]) {
                           values = (String[])parsed;
                        }
                        break;
                     } catch (EncodingException e) {
                        this.reportError("Attribute value is invalid against its data type.", 0);
                        values = new String[0];
                        break;
                     }
                  default:
                     try {
                        ad.getDatatype().parseValue(entName, this.getSymbolTable(), null);
                     } catch (EncodingException e) {
                        this.reportError(
                           StringUtils2.formatMessage("Attribute value is invalid against its data type '{0}'. {1}", ad.getDatatype(), e.getMessage()), 0
                        );
                     }
               }

               switch (ad.getDatatype().getTokenizedType()) {
                  case 1:
                     // A new ID removes every pending reference to it and is recorded; a repeated
                     // ID is an error.
                     if (!this.idSet.contains(entName)) {
                        while (this.idRefSet.contains(entName)) {
                           this.idRefSet.removeItem(entName);
                        }

                        this.idSet.addItem(entName);
                     } else {
                        String s = StringUtils2.formatMessage("Node with ID {0} was already appeared.", value);
                        this.reportError(s, 0);
                     }
                     break;
                  case 2:
                     // A reference to an ID not seen yet waits in idRefSet; for example, IDREF x
                     // before ID x adds x, and the later ID x removes it.
                     if (!this.idSet.contains(entName)) {
                        this.idRefSet.addItem(entName);
                     }
                     break;
                  case 3:
                     for (int i = 0; i < values.length; i++) {
                        String v = values[i];
                        if (!this.idSet.contains(v)) {
                           this.idRefSet.addItem(v);
                        }
                     }
                     break;
                  case 4:
                     // The value must name a declared entity that has a notation name.
                     AttributeDeclaration entity = this.grammar.getIndexer().lookup(entName);
                     if (entity == null) {
                        String s = StringUtils2.concatStrings(
                           "Reference to undeclared entity was found in attribute: ", this.inputReader.getName(), "."
                        );
                        this.reportError(s, 0);
                     } else if (entity.getNotationName() == null) {
                        String s = StringUtils2.concatStrings(
                           "The entity specified by entity type value must be an unparsed entity. The entity definition has no NDATA in attribute: ",
                           this.inputReader.getName(),
                           "."
                        );
                        this.reportError(s, 0);
                     }
                     break;
                  case 5:
                     // Each token is normalized again, and each one must name a declared entity
                     // that has a notation name.
                     for (int ix = 0; ix < values.length; ix++) {
                        String v = values[ix];
                        String s = null;
                        AttributeDeclaration ed = this.grammar.getIndexer().lookup(this.normalizeValue(this.inputReader.getName(), v));
                        if (ed == null) {
                           s = StringUtils2.concatStrings(
                              "Reference to undeclared entity was found in attribute: ", this.inputReader.getName(), "."
                           );
                           this.reportError(s, 0);
                        } else if (ed.getNotationName() == null) {
                           s = StringUtils2.concatStrings(
                              "The entity specified by ENTITIES type value must be an unparsed entity. The entity definition has no NDATA in attribute: ",
                              this.inputReader.getName(),
                              "."
                           );
                           this.reportError(s, 0);
                        }
                     }
               }

               // A standalone document must not depend on an external declaration to change a
               // value through normalization.
               if (this.standalone && !ad.isInternal() && !StringUtils2.equalsNullSafe(value, entName)) {
                  this.reportError("In standalone document, attribute value characters must not be checked against external definition.", 0);
               }

               // With default type 3, the raw value must equal the declared default value.
               if (ad.getDefaultType() == 3 && !StringUtils2.equalsNullSafe(value, ad.getDefaultValue())) {
                  this.reportError(
                     StringUtils2.formatMessage("Fixed attribute {0} in element {1} has invalid value {2}.", ad.getName(), decl.getName(), value), 0
                  );
               }
            }
         }
      }

      // Each declared attribute that is absent from the element is either a required-attribute
      // error (default type 1) or, when it has a default value, may be appended as a defaulted
      // attribute.
      if (validate) {
         for (int ix = 0; ix < decl.getAttributes().size(); ix++) {
            AttributeDecl ad = (AttributeDecl)decl.getAttributes().get(ix);
            boolean found = false;

            for (int i = 0; i < this.attributeCount; i++) {
               if (StringUtils2.equalsNullSafe(this.attributes[i].qualifiedName, ad.getName())) {
                  found = true;
                  break;
               }
            }

            if (!found) {
               if (ad.getDefaultType() == 1) {
                  this.reportError(StringUtils2.formatMessage("Required attribute {0} in element {1} not found .", ad.getName(), decl.getName()), 0);
               } else if (ad.getDefaultValue() != null) {
                  if (this.standalone && !ad.isInternal()) {
                     this.reportError("In standalone document, external default value definition must not be applied.", 0);
                  }

                  // Defaults are added only for validation types 0, 1 and 2; with type 1 they are
                  // left out when the handler has any schemas.
                  int ignoreSchemaErrors = this.errorHandler != null ? this.errorHandler.getValidationType() : 0;
                  switch (ignoreSchemaErrors) {
                     case 0:
                     case 1:
                     case 2:
                        boolean hasSchemas = false;
                        if (ignoreSchemaErrors == 1) {
                           int errorCount = this.errorHandler.getSchemas().size();
                           if (errorCount != 0) {
                              hasSchemas = true;
                           }
                        }

                        // add the declared default value as an attribute
                        if (!hasSchemas) {
                           // Defaults go after the real attributes, so indexes below the
                           // underlying reader's attribute count always refer to real ones; for
                           // example, "xml:lang" gives prefix "xml" and local name "lang".
                           ValidatingXmlReader.AttributeInfo attr = this.newAttributeInfo();
                           attr.qualifiedName = ad.getName();
                           int localNameIndex = StringUtils2.indexOfCharFromStart(ad.getName(), ':');
                           attr.localName = ad.getName();
                           if (localNameIndex >= 0) {
                              attr.localName = StringUtils2.substringFrom(attr.localName, localNameIndex + 1);
                           }

                           attr.prefix = localNameIndex < 0 ? StringUtils2.EMPTY : StringUtils2.substringRange(ad.getName(), 0, localNameIndex);
                           attr.value = ad.getDefaultValue();
                           attr.specified = true;
                        }
                  }
               }
            }
         }
      }

      // Returns both this reader and the underlying reader to the element and sets the index to
      // -1.
      this.moveToParent();

      // Namespace declarations are bound before any attribute URI is resolved, so attributes can
      // use prefixes declared on the same element; "xmlns" binds the empty prefix and "xmlns:p"
      // binds p.
      for (int ix = 0; ix < this.attributeCount; ix++) {
         ValidatingXmlReader.AttributeInfo attr = this.attributes[ix];
         if ("xmlns".equals(attr.qualifiedName) || "xmlns".equals(attr.prefix)) {
            String s = "xmlns".equals(attr.prefix) ? attr.localName : StringUtils2.EMPTY;
            this.namespaceContext.addNamespace(s, attr.value);
         }
      }

      for (int ix = 0; ix < this.attributeCount; ix++) {
         ValidatingXmlReader.AttributeInfo attr = this.attributes[ix];
         // The xmlns attribute itself gets the XMLNS namespace, prefixed names are resolved in the
         // current scope (null if the result is empty), and unprefixed attributes get the empty
         // namespace.
         attr.namespaceUri = "xmlns".equals(attr.qualifiedName)
            ? "http://www.w3.org/2000/xmlns/"
            : (attr.prefix.length() > 0 ? this.lookupNamespaceUri(attr.prefix) : StringUtils2.EMPTY);
      }
   }

   private void reportError(String message, int level) {
      // A handler whose validation type is 0 silences all errors; with no handler the exception is
      // thrown, ending the current call.
      if (this.errorHandler == null || this.errorHandler.getValidationType() != 0) {
         boolean isEOD = this.isEmpty();
         ValidationException ex = new ValidationException(
            message, isEOD ? this.getEndIndex() : 0, isEOD ? this.getCount() : 0, null, this.getBaseUri(), null
         );
         if (this.errorHandler == null || this.errorHandler.getValidationType() != 0) {
            if (this.errorHandler == null) {
               throw ex;
            } else {
               this.errorHandler.raiseValidationEvent(this, new ParseContext3(ex, ex.getMessage(), 0));
            }
         }
      }
   }

   private int findAttributeIndex(String name) {
      // Returns the first entry whose qualified name matches, or -1.
      for (int i = 0; i < this.attributeCount; i++) {
         if (StringUtils2.equalsNullSafe(this.attributes[i].qualifiedName, name)) {
            return i;
         }
      }

      return -1;
   }

   private ValidatingXmlReader.AttributeInfo newAttributeInfo() {
      // When the array is full it doubles in size, for example from 10 to 20, and the live entries
      // are copied over.
      if (this.attributeCount == this.attributes.length) {
         ValidatingXmlReader.AttributeInfo[] tmp = new ValidatingXmlReader.AttributeInfo[this.attributeCount << 1];
         SystemArray.copy(SystemArray.box(this.attributes), 0, SystemArray.box(tmp), 0, this.attributeCount);
         this.attributes = tmp;
      }

      if (this.attributes[this.attributeCount] == null) {
         this.attributes[this.attributeCount] = new ValidatingXmlReader.AttributeInfo((byte)0);
      }

      // Resets every field except qualifiedName, which each caller sets right away.
      ValidatingXmlReader.AttributeInfo att = this.attributes[this.attributeCount];
      att.specified = false;
      String empty = StringUtils2.EMPTY;
      att.value = StringUtils2.EMPTY;
      att.prefix = StringUtils2.EMPTY;
      att.namespaceUri = StringUtils2.EMPTY;
      att.localName = empty;
      this.attributeCount++;
      return att;
   }

   private int findAttributeIndexNs(String localName, String namespace) {
      // Both the local name and the namespace URI must match; null-safe comparison lets either
      // side be null.
      for (int i = 0; i < this.attributeCount; i++) {
         if (StringUtils2.equalsNullSafe(this.attributes[i].localName, localName) && StringUtils2.equalsNullSafe(this.attributes[i].namespaceUri, namespace)) {
            return i;
         }
      }

      return -1;
   }

   private String normalizeValue(String qName, String value) {
      // Values are returned unchanged unless a grammar exists and the base Provider asks for
      // normalization.
      if (this.grammar == null || this.contextReader == null || !this.contextReader.isNormalizing()) {
         return value;
      }

      // The declaration is found through currentElementName, so this must run after advance has
      // set it for the current element.
      ElementDecl ed = this.grammar.getNodeFactory().lookup(this.currentElementName);
      AttributeDecl ad = ed != null ? ed.findAttribute(qName) : null;
      this.valueBuffer.appendString(value);
      // CR, LF and tab each become a space, one for one, so the length stays the same.
      this.valueBuffer.replace('\r', ' ');
      this.valueBuffer.replace('\n', ' ');
      this.valueBuffer.replace('\t', ' ');

      String trim;
      try {
         if (ad != null && ad.getDatatype().getTokenizedType() != 0) {
            // non-CDATA values: collapse runs of spaces, then trim
            for (int i = 0; i < this.valueBuffer.length(); i++) {
               if (this.valueBuffer.charAt(i) == ' ') {
                  i++;

                  while (i < this.valueBuffer.length() && this.valueBuffer.charAt(i) == ' ') {
                     this.valueBuffer.removeRange(i, 1);
                  }
               }
            }

            trim = StringUtils2.trimChars(this.valueBuffer.toString(), this.whitespaceChars);
         } else {
            trim = this.valueBuffer.toString();
         }
      } finally {
         // The shared buffer is emptied even if an exception occurs, so the next call starts
         // clean.
         this.valueBuffer.setLength(0);
      }

      return trim;
   }

   private void collectAttributes() {
      // Copies attributes exactly as the underlying reader reports them, with no normalization or
      // validation, then returns it to the node; it is used for the doctype and the XML
      // declaration.
      if (this.inputReader.moveToFirstAttribute()) {
         do {
            ValidatingXmlReader.AttributeInfo attr = this.newAttributeInfo();
            attr.qualifiedName = this.inputReader.getName();
            attr.localName = this.inputReader.getLocalName();
            attr.prefix = this.inputReader.getPrefix();
            attr.namespaceUri = this.inputReader.getNamespaceUri();
            attr.value = this.inputReader.getText();
         } while (this.inputReader.moveToNextAttribute());

         this.inputReader.moveToParent();
      }
   }

   private void checkCharacterContent() {
      // Checked only while validating: text other than ignorable whitespace is an error unless the
      // enclosing element is declared mixed or any, and then the automaton returns to its previous
      // state.
      if (this.currentElementDecl != null) {
         ElementInfo ei = null;
         if (this.nameStack.size() > 0) {
            Object o = this.nameStack.peek();
            ei = this.grammar.getStepper().lookup(o instanceof String ? (String)o : null);
         }

         if (ei != null && !ei.isMixed() && !ei.isAny() && !this.ignorableWhitespace) {
            Object o = this.nameStack.peek();
            this.reportError(StringUtils2.formatMessage("Current element {0} does not allow character data content.", o instanceof String ? (String)o : null), 0);
            this.currentElementDecl = this.savedElementDecl;
         }
      }
   }

   private void checkEndElement() {
      // Marks the scope for closing on the next advance; start tags of empty elements come here
      // too.
      this.emptyElement = true;
      this.nameStack.pop();
      if (this.currentElementDecl != null) {
         ElementInfo ei = this.grammar.getStepper().lookup(this.inputReader.getName());
         if (ei == null) {
            this.reportError(StringUtils2.formatMessage("Element {0} is not declared.", this.inputReader.getName()), 0);
         }

         this.savedElementDecl = this.currentElementDecl;
         // moveEnd reaching the failure node means the element's content model is incomplete at
         // its end tag.
         if (this.currentElementDecl.moveEnd() == this.grammar.getTokenizer()) {
            this.reportError(StringUtils2.formatMessage("Invalid end element found: {0}", this.inputReader.getName()), 0);
            this.currentElementDecl = this.savedElementDecl;
         }

         // Resumes the parent's content model from the position pushed when this element started.
         Object o = this.declStack.pop();
         this.currentElementDecl = o instanceof Node2 ? (Node2)o : null;
      }
   }

   /**
    * Holds one attribute of the current node; specified is true only for an entry added from a DTD
    * default.
    */
   static final class AttributeInfo {
      public String qualifiedName;
      public String namespaceUri;
      public String localName;
      public String prefix;
      public String value;
      public boolean specified;

      private AttributeInfo() {
      }

      AttributeInfo(byte i) {
         this();
      }
   }
}
