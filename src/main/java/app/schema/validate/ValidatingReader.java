/*
 * Wraps a base reader and builds a delegate reader, chosen by the validation type, on the first
 * advance; until then most queries answer from the base or with 0, false, an empty string or null.
 * Types 0, 1 and 4 put a SchemaReader over a ValidatingXmlReader, type 2 uses the
 * ValidatingXmlReader itself and type 3 throws. Entity resolution uses the base's resolver when
 * the base is a Provider, otherwise a UriResourceResolver. Validation events go through
 * raiseValidationEvent to the handlers in queue, or are thrown when there are none.
 */
package app.schema.validate;

import app.convert.InvalidStateException;
import app.core.lib.xml.engine.schema.errors.ReaderNotStartedException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.StringUtils2;
import app.text.buffer.TextBuilder;

/**
 * Implements {@link Reader} using built in validation engine.
 */
@Deprecated
public class ValidatingReader extends Reader implements Resolver, NumericValue, Context2 {
    private Reader base;
    /**
     * Stays null until ensureDelegate first runs; most members below test it to choose between the
     * base and the delegate.
     */
    private Reader delegate;
    private Provider provider;
    /**
     * Set only when the base is not a Provider, and findDelegate hands it out only after started
     * is true.
     */
    private EntityResolver fallback;
    /**
     * Set on the first ensureDelegate call and never cleared.
     */
    private boolean started;
    private SynchronizedCollection settings;
    private ValidatingXmlReader validator;
    public final TreeNode queue = new TreeNode();
    /**
     * Holds the delegate itself when it implements Validator, otherwise null.
     */
    private Validator handler;
    private int level;
    private int validationType;
    private TextBuilder options;

    /**
     * Constructs a new reader instance.
     *
     * @param base  a base reader.
     */
    public ValidatingReader(Reader base) {
        this.base = base;
        this.provider = (base instanceof Provider)? (Provider) base : null;
        if (this.provider == null) {
            this.fallback = new UriResourceResolver();
        }
        // With validation type 1 as the default, ensureDelegate takes the SchemaReader path.
        this.level = 1;
        this.validationType = 1;
        options = new TextBuilder();
    }

    private EntityResolver findDelegate() {
        // A provider's resolver wins; without a provider the fallback is returned only once
        // started is set, so a call before the first advance gives null.
        EntityResolver result = null;
        if (provider != null) {
            result = provider.getResolver();
        } else if (started) {
            result = fallback;
        }
        return result;
    }

    @Override
    public String getSourceName() {
        return delegate == null? base.getSourceName() : delegate.getSourceName();
    }

    @Override
    public boolean hasFeature(String name, String value) {
        return delegate == null? false : delegate.hasFeature(name, value);
    }

    @Override
    public int getEndIndex() {
        // Returns 0 when the delegate has failed, and also when it is missing or is not a
        // NumericValue, since instanceof is false for null.
        if (this.isFailed()) {
            return 0;
        } else {
            NumericValue candidate = delegate instanceof NumericValue? (NumericValue) delegate : null;
            return candidate != null? candidate.getEndIndex() : 0;
        }
    }

    @Override
    public int getReadCount() {
        return delegate == null? 0 : delegate.getReadCount();
    }

    @Override
    public String getNamespace() {
        return delegate == null? StringUtils2.EMPTY : delegate.getNamespace();
    }

    @Override
    public void reset() {
        // Before the first advance the base is reset; afterwards only the delegate is.
        if (this.delegate == null) {
            this.base.reset();
        } else {
            this.delegate.reset();
        }
    }

    @Override
    public boolean isClosed() {
        return delegate == null? false : delegate.isClosed();
    }

    @Override
    public boolean isNullable() {
        return delegate == null? false : delegate.isNullable();
    }

    @Override
    public boolean isComplete() {
        return delegate == null? false : delegate.isComplete();
    }

    /**
     * Creates the delegate reader for the current validation type on the first call
     * and forwards the call to it.
     *
     * @return the result of the delegate's call.
     */
    @Override
    public boolean ensureDelegate() {
        // The delegate is built once; later calls go straight to forwarding.
        if (delegate == null) {
            // Must be set before findDelegate runs, so that a reader without a provider gets the
            // fallback resolver instead of null.
            started = true;
            switch (getValidationType()) {
            case 0:
            case 1:
            case 4:
                validator = new ValidatingXmlReader(base, this);
                SchemaReader schemaReader = new SchemaReader(validator);
                schemaReader.listeners.addChild(new ReaderListener(this));
                schemaReader.setValidationType(getValidationType());
                // The schema reader takes the settings collection's delegate, so the settings are
                // created here if getSettings was never called.
                schemaReader.setDelegate(getSettings().getDelegate());
                schemaReader.setResolver(findDelegate());
                delegate = schemaReader;
                // The inner validator and the schema reader each receive a resolver from
                // findDelegate.
                validator.setResolver(findDelegate());
                break;
            case 2:
                validator = new ValidatingXmlReader(base, this);
                // Type 2 skips the schema layer: the validator is the delegate and receives every
                // forwarded call.
                delegate = validator;
                validator.setResolver(findDelegate());
                break;
            case 3:
                // Throws after started is set but before delegate is assigned, so the delegate
                // stays null and each later call throws the same way.
                throw new UnsupportedFormatException();
            default:
                break;
            }
            handler = delegate instanceof Validator? (Validator) delegate : null;
        }
        // Every call, the first included, forwards to the delegate and returns its answer.
        return delegate.ensureDelegate();
    }

    @Override
    public boolean isValidating() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return delegate == null? false : delegate.isEnabled();
    }

    @Override
    public void flush() {
        // Assumes the delegate exists, so flush must follow the first advance.
        delegate.flush();
    }

    @Override
    public Locator getLocator() {
        return delegate == null? base.getLocator() : delegate.getLocator();
    }

    @Override
    public int getLineNumber() {
        return delegate == null? 0 : delegate.getLineNumber();
    }

    @Override
    public void setMode(int value) {
        if (delegate == null) {
            // Unlike most members, changing the mode before the first advance is an error rather
            // than a no-op.
            throw new ReaderNotStartedException("Reader is not started.");
        }
        delegate.setMode(value);
    }

    @Override
    public boolean isAllowed(String name) {
        return delegate == null? false : delegate.isAllowed(name);
    }

    @Override
    public int getCount2() {
        return delegate == null? 0 : delegate.getCount2();
    }

    @Override
    public boolean isBlank() {
        return delegate == null? false : delegate.isBlank();
    }

    @Override
    public boolean isFailed() {
        return delegate == null? false : delegate.isFailed();
    }

    @Override
    public boolean isOpen() {
        return delegate == null? false : delegate.isOpen();
    }

    @Override
    public String getTextValue() {
        if (delegate == null) {
            return StringUtils2.EMPTY;
        }
        // Deferred mode selects the delegate's text value; otherwise the delegate's plain text is
        // returned.
        return isDeferred()? delegate.getTextValue() : delegate.getText();
    }

    public void setLevel(int value) {
        level = value;
        // The level is pushed only into a validator that already exists; ensureDelegate does not
        // pass it when it builds one.
        if (validator != null) {
            validator.setReadLimit(value);
        }
    }

    @Override
    public ParseContext getResult() {
        // Answers from the validator's location once a validator exists, otherwise from the base
        // when it is a Resolver, otherwise null.
        if (validator != null) {
            return validator.getLocation();
        }
        Resolver candidate = !(base instanceof Resolver)? null : (Resolver) base;
        return candidate != null? candidate.getResult() : null;
    }

    /**
     * Hands the value to the queue when it has children; otherwise, when validating,
     * throws the location's error if its depth is zero.
     */
    final void handleValue(Object value, ParseContext3 location) {
        // When queue has no handlers, an event is dropped if the validation type is 0; for any
        // other type it is thrown when its location's depth is 0. For example, type 1 at depth 0
        // throws getConfig's error, while type 1 at depth 2 is dropped.
        if (queue == null || !queue.hasChildren()) {
            if (getValidationType() != 0) {
                if (location.getDepth() == 0) {
                    throw location.getConfig();
                }
            }
        } else {
            // With handlers present nothing is thrown here; the outcome depends on
            // queue.evaluateChildren.
            queue.evaluateChildren(value, location);
        }
    }

    @Override
    public String getAttribute(String localName) {
        return delegate == null? base.getAttribute(localName) : delegate.getAttribute(localName);
    }

    public int getLevel() {
        return level;
    }

    @Override
    public int getCount() {
        if (isFailed()) {
            return 0;
        } else {
            NumericValue candidate = delegate instanceof NumericValue? (NumericValue) delegate : null;
            return candidate != null? candidate.getCount() : 0;
        }
    }

    /**
     * Sets a validation type to be applied to this stream.
     *
     * @param value a validation type to be applied to this stream.
     */
    public void setValidationType(int value) {
        // getReadCount is 0 before the delegate exists, so this check never blocks a change made
        // before the first advance.
        if (getReadCount() != 0) {
            throw new InvalidStateException("ValidationType cannot be set after the first call to Read method.");
        }
        // The switch tests the stored type, not the new value. While the stored type is 0, 1, 2 or
        // 4, any value is stored as given; a stored 3 throws, and other stored values ignore the
        // call. For example, setting 3 over 1 stores 3, and the next call then throws.
        switch (validationType) {
        case 0:
        case 1:
        case 2:
        case 4:
            validationType = value;
            break;
        case 3:
            throw new UnsupportedFormatException();
        default:
            break;
        }
    }

    @Override
    public boolean isEmpty() {
        NumericValue candidate = delegate instanceof NumericValue? (NumericValue) delegate : null;
        return candidate != null? candidate.isEmpty() : false;
    }

    public boolean isDeferred() {
        // A base that is not a Provider counts as deferred.
        return provider != null? provider.isDeferredMode() : true;
    }

    public SynchronizedCollection getSettings() {
        if (settings == null) {
            // Built once from getRoot, which is the base's root before the first advance and the
            // delegate's root afterwards; later calls reuse that first collection.
            settings = new SynchronizedCollection(getRoot());
        }
        return settings;
    }

    /** The schemas the document is validated against (getSettings under the validator's name). */
    public SynchronizedCollection getSchemas() {
        return getSettings();
    }

    /**
     * Raises a validation event: the handlers in queue are told of it; without handlers an error
     * is thrown unless validation is off (see handleValue).
     */
    final void raiseValidationEvent(Object sender, ParseContext3 e) {
        handleValue(sender, e);
    }

    public int getValidationType() {
        return validationType;
    }

    @Override
    public String getPrefix(String namespaceUri) {
        // Answered by the delegate's getStringAttribute; getAttributeValue routes here as well.
        return delegate == null? null : delegate.getStringAttribute(namespaceUri);
    }

    @Override
    public String lookupNamespace(String prefix, String localName) {
        return delegate == null? null : delegate.getAttributeNs(prefix, localName);
    }

    @Override
    public String getText() {
        return delegate == null? StringUtils2.EMPTY : delegate.getText();
    }

    @Override
    public String getStringValue() {
        // Outside deferred mode the string value is always empty, even when a delegate exists.
        return delegate == null? StringUtils2.EMPTY : isDeferred()? delegate.getStringValue() : StringUtils2.EMPTY;
    }

    @Override
    public ContextHolder getRoot() {
        return delegate == null? base.getRoot() : delegate.getRoot();
    }

    @Override
    public int getPosition() {
        return delegate == null? 0 : delegate.getPosition();
    }

    @Override
    public String getBaseUri() {
        return delegate == null? StringUtils2.EMPTY : delegate.getBaseUri();
    }

    // Reader's members under its own names: the ones the members above hold under other names
    // call those; the rest are answered by the delegate, as the members above are.

    @Override
    public int getReadState() {
        return getReadCount();
    }

    @Override
    public boolean advance() {
        // Advancing goes through ensureDelegate, so the first advance is what builds the delegate.
        return ensureDelegate();
    }

    @Override
    public String getNamespaceUri() {
        return getNamespace();
    }

    @Override
    public void moveToAttribute(int i) {
        // Routes to setMode, so it throws ReaderNotStartedException before the first advance.
        setMode(i);
    }

    @Override
    public String getAttributeValue(String qName) {
        return getPrefix(qName);
    }

    @Override
    public int getNodeType() {
        return delegate == null? 0 : delegate.getNodeType();
    }

    @Override
    public String getName() {
        return delegate == null? StringUtils2.EMPTY : delegate.getName();
    }

    @Override
    public String getLocalName() {
        return delegate == null? StringUtils2.EMPTY : delegate.getLocalName();
    }

    @Override
    public String getPrefix() {
        return delegate == null? StringUtils2.EMPTY : delegate.getPrefix();
    }

    @Override
    public int getDepth() {
        return delegate == null? 0 : delegate.getDepth();
    }

    @Override
    public int getAttributeCount() {
        return delegate == null? 0 : delegate.getAttributeCount();
    }

    @Override
    public boolean moveToNextAttribute() {
        return delegate == null? false : delegate.moveToNextAttribute();
    }

    @Override
    public boolean moveToParent() {
        return delegate == null? false : delegate.moveToParent();
    }

    @Override
    public boolean hasTextContent() {
        return delegate == null? false : delegate.hasTextContent();
    }

    @Override
    public String lookupNamespaceUri(String prefix) {
        return delegate == null? null : delegate.lookupNamespaceUri(prefix);
    }
}
