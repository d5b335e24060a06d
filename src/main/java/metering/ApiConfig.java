/*
 * Holds the server environment, client key and secret that SubscriptionClient reads, and signs
 * request text. The signature comes from UrlSafeSigner, keyed by the UTF-8 bytes of the secret,
 * over the UTF-8 bytes of the lower-cased resource text.
 */
package metering;

import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.sign.UrlSafeSigner;
import app.text.buffer.Encoding;
import app.text.buffer.UTF8Encoding;

class ApiConfig {

	public ApiConfig() {
	}

	public ApiConfig(Environment2 environment, String clientKey, String secret) {
		this();
		this.environment = environment;
		this.clientKey = clientKey;
		this.secret = secret;
	}

	private String clientKey;
	private String secret;
	private Environment2 environment;
	private int unusedCounter = 0;

	/**
	 * The resource is lower-cased before signing, so two texts that differ only in letter case get
	 * the same signature.
	 */
	static String sign(String resource, String secret) {
		Encoding encoding = new UTF8Encoding();
		byte[] bytes = encoding.getBytes(secret);
		return UrlSafeSigner.signUrlSafe(bytes, encoding.getBytes(StringUtils.toLowerCurrent(resource)));
	}

	public final String getClientKey() {
		return this.clientKey;
	}

	public final String getSecret() {
		return this.secret;
	}

	public final Environment2 getEnvironment() {
		return this.environment;
	}
}
