/*
 * Builds one ApiConfig from the environment and credentials and shares it. Each create call
 * returns a new SubscriptionService wrapping a new SubscriptionClient over that config.
 */
package metering;

final class SubscriptionClientFactory {

	public SubscriptionClientFactory(Environment2 environment, String clientKey, String secret) {
		this.config = new ApiConfig(environment, clientKey, secret);
	}

	private ApiConfig config;

	public final SubscriptionService create() {
		SubscriptionService service = new SubscriptionService(new SubscriptionClient(this.config));
		return service;
	}
}
