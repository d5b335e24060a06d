/*
 * Builds server URLs from the environment's base URL and passes them to SubscriptionClient for
 * subscription search, item updates and product lookup. The base URL is resolved once in the
 * constructor, so an unsupported environment throws there.
 */
package metering;

import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.collections.GrowableList;

final class SubscriptionService {

	public SubscriptionService(SubscriptionClient client) {
		this.client = client;
		this.baseUrl = client.getEnvironment().getBaseUrl();
	}

	private final SubscriptionClient client;
	private final String baseUrl;

	public final SubscriptionList searchSubscriptions(String site, GrowableList<String> statuses, Integer pageNumber, Integer pageSize, String publicApiKey, String privateApiKey) {
		String[] args = new String[]{StringUtils.EMPTY};
		// site is replaced when the lower-cased public key starts with one of four prefixes;
		// otherwise the caller's value stays. A longer prefix is tested before a shorter one it
		// begins with, so a key matching both gets the longer site name.
		String siteLower = publicApiKey.toLowerCase();

		if (siteLower.startsWith("asposeforcloud"))
			site = "asposeforcloud";
		else if (siteLower.startsWith("groupdocsforcloud2"))
			site = "groupdocsforcloud2";
		else if (siteLower.startsWith("conholdateforcloud"))
			site = "conholdateforcloud";
		else if (siteLower.startsWith("conholdate"))
			site = "conholdate";
		// The status slot takes the empty string in args[0], and both page slots take null.
		// Because the URL already has '?', signUrl later appends clientkey and signature with '&'.
		return this.client.getSubscriptions(StringUtils.formatMessage("{0}/subscriptions/site-{1}?status={2}&pageNumber={3}&pageSize={4}&publicApiKey={5}&privateApiKey={6}", this.baseUrl, site, args[0], (Object)null, (Object)null, publicApiKey, privateApiKey));
	}

	public final void updateItems(long id, UsageRecordList usageRecords) {
		// The id fills the path segment, and the records are serialised and sent as the PUT body.
		this.client.updateSubscriptionItems(StringUtils.formatMessage("{0}/subscriptions/{1}/items", this.baseUrl, id), usageRecords);
	}

	public final ProductPricingPlans getProduct(long productId) {
		return this.client.getProduct(StringUtils.formatMessage("{0}/products/{1}", this.baseUrl, productId));
	}
}
