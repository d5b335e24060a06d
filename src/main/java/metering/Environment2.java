package metering;

import app.convert.UnsupportedFormatException;

/**
 * Represents Purchase API server environment.
 */
public class Environment2 {

	/**
	 * The constructor is private, so only the four constants below exist. Compare them by
	 * identity.
	 */
	private Environment2(int value) {
		this.value = value;
	}

	private int value;

	/**
	 * Gets the numeric value of environment.
	 *
	 * @return the numeric value of environment.
	 */
	public int getValue() {
		return this.value;
	}

	/**
	 * Gets the url of Purchase API Server according to this environment.
	 *
	 * @return the url of Purchase API Server.
	 */
	public String getBaseUrl() {
		// Values 1 and 2 share one server. The default branch is reached by none of the four
		// constants.
		switch (this.value) {
			case 0:
				return "http://purchase-api-local.vendor.example/v1.2";
			case 1:
			case 2:
				return "https://purchase-api-qa.vendor.example/v1.2";
			case 3:
				return "https://purchase-api.vendor.example/v1.2";
			default:
				throw new UnsupportedFormatException("Unsupported environment.");
		}
	}

	/** Environment enumerator value that represents local environment. */
	public static final Environment2 LOCAL = new Environment2(0);
	/** Environment enumerator value that represents QA environment. */
	public static final Environment2 QA = new Environment2(1);
	/** Environment enumerator value that represents staging environment. */
	public static final Environment2 STAGING = new Environment2(2);
	/** Environment enumerator value that represents production environment. */
	public static final Environment2 PRODUCTION = new Environment2(3);
}
