package app.subscription;

public final class SubscriptionClient {
	private ClientConfig config;

	/**
	 * Creates a client for the given environment and keys.
	 */
	public SubscriptionClient(Environment environment, String clientKey, String privateKey) {
		// Requests are signed only when both keys in this config are non-empty.
		config = new ClientConfig(environment, clientKey, privateKey);

		switch (environment.getCode()) {
		case 0:
			Environment localEnvironment = Environment.LOCAL;
			break;
		case 1:
			Environment testEnvironment = Environment.TEST;
			break;
		case 2:
			Environment qaEnvironment = Environment.QA;
			break;
		case 3:
			Environment productionEnvironment = Environment.PRODUCTION;
			break;
		}
	}

	/**
	 * Creates api invoker.
	 */
	public final SubscriptionApi getApi() {
		// Each call builds a new RequestClient that shares this config.
		RequestClient apiInvoker = new RequestClient(this.config);
		// create new Api instance
		return new SubscriptionApi(apiInvoker);
	}

}
