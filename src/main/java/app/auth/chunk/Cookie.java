/*
 * Stores a cookie's attributes as mutable fields, with only name and value fixed at construction.
 * Nothing is validated beyond turning a null domain or path into the empty string, so those two
 * getters never return null, while comment, commentUrl, ports and expires hold whatever was last
 * set, null included. The creation time is taken from DateTime.now() when the object is built.
 */
package app.auth.chunk;

import a.a.a.x5.b.a.array.DateTime;
import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * One HTTP cookie as read from a Set-Cookie header: name and value plus the attributes. An
 * expiry of DateTime.maxValue means none was given; the domain is empty until set.
 */
public class Cookie {

	private final String name;
	private final String value;
	private String comment;
	private SchemeNames commentUrl;
	private boolean discard;
	private String domain = StringUtil.EMPTY;
	private boolean hostOnly;
	private boolean httpOnly;
	private DateTime expires = DateTime.maxValue;
	/**
	 * getCreated returns this same object, not a copy.
	 */
	private final DateTime created = DateTime.now();
	private String path = StringUtil.EMPTY;
	private String ports;
	private boolean secure;
	private int version;

	/**
	 * Name and value are taken as given; neither is checked for null or empty.
	 */
	public Cookie(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public SchemeNames getCommentUrl() {
		return commentUrl;
	}

	public void setCommentUrl(SchemeNames commentUrl) {
		this.commentUrl = commentUrl;
	}

	public boolean isDiscard() {
		return discard;
	}

	public void setDiscard(boolean discard) {
		this.discard = discard;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		// Mapping null to empty keeps an unset domain equal to an empty one in CookieJar's
		// comparison, which treats null and "" as different.
		this.domain = (domain == null) ? StringUtil.EMPTY : domain;
	}

	public boolean isHostOnly() {
		return hostOnly;
	}

	public void setHostOnly(boolean hostOnly) {
		this.hostOnly = hostOnly;
	}

	public boolean isHttpOnly() {
		return httpOnly;
	}

	public void setHttpOnly(boolean httpOnly) {
		this.httpOnly = httpOnly;
	}

	public DateTime getExpires() {
		return expires;
	}

	public void setExpires(DateTime expires) {
		// Unlike setDomain and setPath, null is stored as is rather than mapped back to maxValue.
		this.expires = expires;
	}

	/** When the cookie was made (read). */
	public DateTime getCreated() {
		return created;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		// Same normalisation as setDomain, so getPath never returns null.
		this.path = (path == null) ? StringUtil.EMPTY : path;
	}

	/** The Port attribute as given (a quoted list of port numbers), or null. */
	public String getPorts() {
		return ports;
	}

	public void setPorts(String ports) {
		this.ports = ports;
	}

	public boolean isSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
