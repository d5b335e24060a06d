/*
 * Holds a client's environment, its two signing keys and its body format, all read through
 * getters. Only format is not final, and the constructor never assigns it, so it starts at Java's
 * default of 0.
 */
package app.subscription;

/**
 * What a subscription client is set up with: its environment, the keys that sign requests (both
 * must be non-empty for requests to be signed) and the body format (0 XML, otherwise JSON; XML
 * unless set).
 */
public final class ClientConfig {
	private final Environment environment;
	private final String clientKey;
	private final String privateKey;
	private int format;

	public ClientConfig(Environment environment, String clientKey, String privateKey) {
		this.environment = environment;
		this.clientKey = clientKey;
		this.privateKey = privateKey;
	}

	public final Environment getEnvironment() {
		return this.environment;
	}

	public final String getClientKey() {
		return this.clientKey;
	}

	public final String getPrivateKey() {
		return this.privateKey;
	}

	public final int getFormat() {
		return this.format;
	}
}
