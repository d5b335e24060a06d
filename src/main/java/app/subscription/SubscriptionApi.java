/*
 * Turns product, subscription and item operations into service URLs and delegates them to
 * RequestClient, which signs, sends and parses. The base URL is read from the client's environment
 * once in the constructor and placed before each path.
 */
package app.subscription;

import app.collections4.ObjectList;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

public final class SubscriptionApi {
	private final RequestClient client;
	private final String baseUrl;

	public SubscriptionApi(RequestClient client) {
		this.client = client;
		this.baseUrl = client.getEnvironment().getBaseUrl();
	}

	public final SubscriptionPlanList getSubscriptions(String productFamily, ObjectList<String> status, Integer pageNumber,
			Integer pageSize, String publicApiKey, String privateApiKey)
	{
		String surl = StringUtil.DEFAULT;
		
		// The status slot of the query is filled from array[0], which holds StringUtil.DEFAULT.
		final String[] array = { surl };
		// The public key is normalized and compared case-insensitively with four fixed family
		// names; a match replaces productFamily with that literal, and otherwise the caller's
		// value is used.
		final String normalizedKey = StringUtil.normalize(publicApiKey);
		final boolean equalsIgnoreCase = StringUtil.equalsIgnoreCase(normalizedKey, "asposeforcloud");
		if (equalsIgnoreCase)
		{
			productFamily = "asposeforcloud";
		}
		else if (StringUtil.equalsIgnoreCase(normalizedKey, "groupdocsforcloud2"))
		{
			productFamily = "groupdocsforcloud2";
		}
		else if (StringUtil.equalsIgnoreCase(normalizedKey, "conholdateforcloud"))
		{
			productFamily = "conholdateforcloud";
		}
		else if (StringUtil.equalsIgnoreCase(normalizedKey, "conholdate"))
		{
			productFamily = "conholdate";
		}
		// page number and page size are always sent as null
		final String array2 = StringUtil.format(
				"{0}/subscriptions/site-{1}?status={2}&pageNumber={3}&pageSize={4}&publicApiKey={5}&privateApiKey={6}",
				this.baseUrl, productFamily, array[0], ValueConverter.box(null), ValueConverter.box(null),
				publicApiKey, privateApiKey);
		// Both API keys travel in the query string of this URL, and RequestClient adds its own
		// clientkey and signature parameters when its keys are set.
		final SubscriptionPlanList subscriptionPlanList = this.client.getSubscriptionPlans(array2);
		return subscriptionPlanList;
	}
	
	public final void putSubscriptionItems(long subscriptionId, SubscriptionItemList items)
	{
		// For subscription 42, the PUT goes to the base URL followed by /subscriptions/42/items.
		this.client.putSubscriptionItems(StringUtil.format("{0}/subscriptions/{1}/items", this.baseUrl, ValueConverter.box(subscriptionId)), items);
	}
	
	public final Product getProduct(long productId)
	{
		// For product 7, the request goes to the base URL followed by /products/7; the result is
		// null when the reply has no root element.
		final Product product = this.client.getProduct(StringUtil.format("{0}/products/{1}", this.baseUrl, ValueConverter.box(productId)));
		return product;
	}


}
