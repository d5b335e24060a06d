/*
 * Holds the settings of one parse context: base URI, version, nesting level and empty-element
 * flag, plus identifier strings taken from an optional source descriptor. pushScope and popScope
 * save and restore those four settings on a stack of reusable records, so the values in force
 * before an element scope come back when it ends. The public ten-argument constructor builds a
 * descriptor through SchemaBuilder only when external content is given. It then delegates to the
 * package-private constructor, which does all field setup. Calls to pushScope and popScope must
 * pair up, because popping with no open scope throws.
 */
package app.schema.validate;
import app.text.buffer.Encoding;
import a.a.a.x5.b.a.array.StringUtils2;

public class ParseContext {

	private String baseUri;
	private String version;
	private Source owner;
	private ContextHolder parentContext;
	private int level;
	private boolean emptyElement;
	private ParseContext2 sourceDescriptor;
	private String systemId;
	private String publicId;
	private String encodingName;
	private String lang;
	private app.text.buffer.Encoding resolver;
	private app.collections.ObjectArrayList stack;
	private int scopeDepth;

	/**
	 * Snapshot of the four settings that popScope restores; records stay in the stack after a pop
	 * and are overwritten by the next push at that depth.
	 */
	static final class ScopeState {

		public String baseUri;
		public String version;
		public int level;
		public boolean emptyElement;

		private ScopeState() {
		}
	
	}

	ParseContext(ContextHolder parentContext,
			Source owner,
			ParseContext2 sourceDescriptor,
			String baseUri,
			String version,
			int level,
			app.text.buffer.Encoding resolver) {
		super();
		// Every string field starts empty rather than null, and the setters keep it that way by
		// mapping null to empty.
		this.baseUri = a.a.a.x5.b.a.array.StringUtils2.EMPTY;
		this.systemId = a.a.a.x5.b.a.array.StringUtils2.EMPTY;
		this.encodingName = a.a.a.x5.b.a.array.StringUtils2.EMPTY;
		this.publicId = a.a.a.x5.b.a.array.StringUtils2.EMPTY;
		this.lang = a.a.a.x5.b.a.array.StringUtils2.EMPTY;
		this.version = a.a.a.x5.b.a.array.StringUtils2.EMPTY;

		this.owner = owner;
		// With no explicit parent context, the owner's context holder is used, and with neither
		// the parent stays null.
		if (parentContext != null)
			this.parentContext = parentContext;
		else
			this.parentContext = owner != null ?
					owner.getContextHolder() : null;
		// When a descriptor is supplied, the systemId, publicId, lang and encodingName fields are
		// filled from it through the null-to-empty setters.
		if (sourceDescriptor != null) {
			this.sourceDescriptor = sourceDescriptor;
			setSystemId(sourceDescriptor.getSystemId());
			setPublicId(sourceDescriptor.getPrefix());
			setLang(sourceDescriptor.getLocalName());
			setEncodingName(sourceDescriptor.getNamespaceUri());
		}
		this.resolver = resolver;
		setBaseUri(baseUri);
		setVersion(version);
		this.level = level;
		this.stack = new app.collections.ObjectArrayList();
	}

	public ParseContext(ContextHolder parentContext,
						Source owner,
						String baseUri,
						int level) {
		// No external content is passed, so the ten-argument constructor parses no descriptor.
		this(parentContext, owner, null, null, null, null, null, baseUri, level,
			 null);
	}

	public ParseContext(ContextHolder parentContext,
						Source owner,
						String extContent,
						String systemId,
						String publicId,
						String encodingName,
						String lang,
						String baseUri,
						int level,
						app.text.buffer.Encoding resolver) {
			// Null or empty extContent yields a null descriptor; otherwise a SchemaBuilder over an
			// empty reader parses the content together with the given identifiers.
			this(parentContext, owner,
					(extContent == null || a.a.a.x5.b.a.array.StringUtils2.equalsNullSafe(extContent, a.a.a.x5.b.a.array.StringUtils2.EMPTY)) ? null :
							new SchemaBuilder(app.io.AbstractReader.EMPTY_READER,
									parentContext).parseDescriptor(
									extContent, systemId, publicId, encodingName),
					lang, baseUri, level, resolver);
	}

	public String getBaseUri() {
		return baseUri;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setResolver(app.text.buffer.Encoding resolver) {
		this.resolver = resolver;
	}

	final void setSourceDescriptor(ParseContext2 sourceDescriptor) {
		this.sourceDescriptor = sourceDescriptor;
	}

	public void setParentContext(ContextHolder parentContext) {
		this.parentContext = parentContext;
	}

	public void setBaseUri(String baseUri) {
		this.baseUri =
				(baseUri == null) ? a.a.a.x5.b.a.array.StringUtils2.EMPTY : baseUri;
	}

	public void setEmptyElement(boolean emptyElement) {
		this.emptyElement = emptyElement;
	}

	public String getVersion() {
		return version;
	}

	public int getLevel() {
		return level;
	}

	public boolean isEmptyElement() {
		return emptyElement;
	}

	/**
	 * The record at index scopeDepth is reused if an earlier push created it; only when depth
	 * equals the stack size is a new record made and handed to stack.indexOf2.
	 */
	final void pushScope() {
		ScopeState scope;
		if (stack.size() == scopeDepth) {
			scope = new ScopeState();
			stack.indexOf2(scope);
		} else
			scope = (ScopeState) stack.get4(scopeDepth);

		scope.baseUri = getBaseUri();
		scope.version = getVersion();
		scope.level = getLevel();
		scope.emptyElement = isEmptyElement();
		scopeDepth++;
	}

	/**
	 * Restores the settings saved by the matching push; for example, push at level 2, setLevel(3),
	 * then pop gives level 2 again.
	 */
	final void popScope() {
		if (scopeDepth == 0)
			throw new app.xml.parse.XmlException("Unexpected end of element scope.");

		ScopeState scope = (ScopeState) stack.get4(--scopeDepth);
		baseUri = scope.baseUri;
		version = scope.version;
		level = scope.level;
		emptyElement = scope.emptyElement;
	}

	public void setSystemId(String systemID) {
		this.systemId =
				(systemID == null) ? a.a.a.x5.b.a.array.StringUtils2.EMPTY : systemID;
	}

	public void setEncodingName(String encodingName) {
		this.encodingName =
				(encodingName == null) ? a.a.a.x5.b.a.array.StringUtils2.EMPTY : encodingName;
	}

	/** The document type model of the context, or null (getSourceDescriptor under the validator's name). */
	final ParseContext2 getGrammar() {
		return getSourceDescriptor();
	}

	final ParseContext2 getSourceDescriptor() {
		return sourceDescriptor;
	}

	public void setPublicId(String publicID) {
		this.publicId = (publicID == null) ? a.a.a.x5.b.a.array.StringUtils2.EMPTY : publicID;
	}

	public String getEncodingName() {
		return encodingName != null ? encodingName :
				sourceDescriptor != null ? sourceDescriptor.getNamespaceUri() : null;
	}

	public void setLang(String lang) {
		this.lang = (lang == null) ? a.a.a.x5.b.a.array.StringUtils2.EMPTY : lang;
	}

	public Source getOwner() {
		return owner;
	}

	public void setVersion(String version) {
		this.version =
				(version == null) ? a.a.a.x5.b.a.array.StringUtils2.EMPTY : version;
	}

	public ContextHolder getParentContext() {
		return parentContext;
	}
}
