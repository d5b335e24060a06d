/*
 * Fixed set of four environments identified by integer codes 0 to 3, which getBaseUrl maps to the
 * service root; codes 1 and 2 share one root, and only code 0 uses plain HTTP.
 */
package app.subscription;

import app.convert.NotSupportedException;

public final class Environment {
	public static Environment LOCAL = new Environment(0);
	public static Environment TEST = new Environment(1);
	public static Environment QA = new Environment(2);
	public static Environment PRODUCTION = new Environment(3);
	private int code;

	private Environment(int code) {
		this.code = code;
	}

	public final int getCode() {
		return this.code;
	}

	public final String getBaseUrl() {
		switch (this.code) {
		case 3: {
			return "https://purchase-api.vendor.example/v1.2";
		} case 1: {
			return "https://purchase-api-qa.vendor.example/v1.2";
		} case 2: {
			return "https://purchase-api-qa.vendor.example/v1.2";
		} case 0: {
			return "http://purchase-api-local.vendor.example/v1.2";
		} default: {
			throw new NotSupportedException("Unsupported environment.");
		}

		}
	}

}
