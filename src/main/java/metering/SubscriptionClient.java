/*
 * Talks XML over HTTP to the subscription server. updateSubscriptionItems serialises usage records
 * by hand and sends them with PUT. getProduct and getSubscriptions sign the URL and send a GET
 * with a fresh nonce header. They then reject any status other than 200 or 201, check that the
 * response nonce and signature match, and parse the XML into plain objects. Every public call
 * replaces the shared request field through createRequest, and createNonce writes its header onto
 * that field, so createRequest must come first and one instance must not run calls concurrently.
 */
package metering;

import a.a.a.x5.b.a.session.Http1Exchange;
import a.a.a.x5.b.a.session.HttpResponse;
import a.a.a.x5.b.a.session.HttpTransport;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.b.a.array.StringUtils;
import app.schema.validate.Document;
import app.schema.validate.Element2;
import app.schema.validate.Node3;
import app.schema.validate.Strings;
import app.text.buffer.Encoding;
import app.text.buffer.TextBuilder;
import app.text.buffer.UTF8Encoding;
import a.a.a.x5.b.a.sign.UrlSafeSigner;
import app.io.files.LineReader;
import app.io.files.Stream;
import io.TextWriter;
import runtime.Operators;

import java.util.Arrays;
import java.util.Iterator;

final class SubscriptionClient {

	public SubscriptionClient(ApiConfig config) {
		this.config = config;
	}

	private ApiConfig config;
	/**
	 * Exchange for the call in progress; each public method overwrites it, and createNonce reads
	 * it.
	 */
	private Http1Exchange request;

	/**
	 * Unlike the GET calls, this one only checks the status; it sends no nonce and does not verify
	 * any response signature.
	 */
	public final void updateSubscriptionItems(String url, UsageRecordList usageRecords) {
		this.request = this.createRequest(url);
		this.request.setMethod("PUT");

		TextBuilder xml = new TextBuilder();
		xml.appendString("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.appendString("<ArrayOfSubscriptionItem xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		// Each record becomes one SubscriptionItem with its elements in a fixed order. isReported
		// maps to IsQuantityAccumulated, unit to Name, endTime to SubscriptionId and sku to
		// UnitName. Description, unit and SKU elements are left out when their value is null.
		for (UsageRecord r : usageRecords) {

			xml.appendString("<SubscriptionItem>");
			if (r.getDescription() != null)
				xml.appendString(StringUtils.concatStrings("<UpdateDescription>", r.getDescription(), "</UpdateDescription>"));
			xml.appendString(StringUtils.concatStrings("<IsQuantityAccumulated>", Strings.fromBoolean(r.isReported()), "</IsQuantityAccumulated>"));
			if (r.getUnit() != null)
				xml.appendString(StringUtils.concatStrings("<Name>", r.getUnit(), "</Name>"));
			xml.appendString(StringUtils.concatStrings("<ProductItemId>", Strings.fromLong(r.getItemId()), "</ProductItemId>"));
			// getAmount must not return null here, because toString is called on it directly.
			xml.appendString(StringUtils.concatStrings("<Quantity>", r.getAmount().toString(), "</Quantity>"));
			xml.appendString(StringUtils.concatStrings("<SubscriptionId>", Strings.fromLong(r.getEndTime()), "</SubscriptionId>"));
			if (r.getSku() != null)
				xml.appendString(StringUtils.concatStrings("<UnitName>", r.getSku(), "</UnitName>"));
			xml.appendString("<ChangesHistory />");
			xml.appendString("</SubscriptionItem>");
		}
		xml.appendString("</ArrayOfSubscriptionItem>");

		String xmlText = xml.toString();

		// sign request
		if (!StringUtils.isNullOrEmpty(this.config.getClientKey()) && !StringUtils.isNullOrEmpty(this.config.getSecret())) {
			// The signature covers the exact body text written below, so the body must not change
			// between signing and writing.
			final String signature = ApiConfig.sign(xmlText, this.config.getSecret());
			this.request.getHeaders().add("signature", signature);
			this.request.getHeaders().add("clientkey", this.config.getClientKey());
		}

		// close is repeated in finally so the request stream is released even when write or flush
		// throws.
		TextWriter writer = new TextWriter(this.request.getRequestStream());
		try {
			writer.write(xmlText);
			writer.flush();
			writer.close();
		} finally {
			writer.close();
		}

		// The body is read in full before the status is checked, so an error response's text ends
		// up in the MeteringException.
		HttpResponse response = (HttpResponse)this.request.getResponse();

		LineReader reader = new LineReader(response.getBody());
		String responseBody;
		try {
			responseBody = reader.readToEnd();
		} finally {
			reader.close();
		}

		checkResponse(response, responseBody);
	}

	/**
	 * Only 200 and 201 pass; any other code, including other 2xx codes, throws MeteringException
	 * carrying the code and the raw body.
	 */
	private static void checkResponse(HttpResponse response, String responseBody) {
		if (response.getStatusCode() != 200 && response.getStatusCode() != 201)
			throw new MeteringException(response.getStatusCode(), responseBody);
	}

	/**
	 * Throws 401 unless the nonce header equals the value sent and the signature header equals one
	 * computed locally. That local signature is built from the body bytes in the default encoding
	 * combined with the bytes of each non-empty nonce part, then signed with the UTF-8 secret.
	 */
	private void verifySignature(HttpResponse response, String checkNonce, String[] nonceParts, String responseBody) {
		// check nonce
		String nonce = response.getHeader("nonce");
		if (nonce == null || !nonce.equals(checkNonce)) {
			throw new MeteringException(401, "not allowed");
		}

		// check signature
		String signature = response.getHeader("signature");
		if (signature == null) {
			throw new MeteringException(401, "not allowed");
		}

		byte[] toSign = Encoding.getDefault().getBytes(responseBody);

		if (toSign == null) {
			throw new MeteringException(401, "not allowed");
		}

		for (String nonceText : nonceParts) {
			if (!StringUtils.isNullOrEmpty(nonceText)) {
				byte[] nonceBytes = Encoding.getDefault().getBytes(nonceText);
				toSign = Arrays.copyOf(toSign, toSign.length + nonceBytes.length);
				System.arraycopy(nonceBytes, 0, toSign, 0, nonceBytes.length);
			}
		}

		String signText;
		// Without a client key and secret, the expected signature is the empty string, which the
		// header must then equal.
		if (!StringUtils.isNullOrEmpty(this.config.getClientKey()) && !StringUtils.isNullOrEmpty(this.config.getSecret())) {
			String secret = this.config.getSecret();

			Encoding encoding = new UTF8Encoding();
			byte[] secretBytes = encoding.getBytes(secret);

			signText = UrlSafeSigner.signUrlSafe(secretBytes, toSign);
		} else {
			signText = StringUtils.EMPTY;
		}

		if (!signText.equals(signature))
			throw new MeteringException(401, "not allowed");
	}

	/**
	 * Adds clientkey using '?' or '&', depending on whether the URL already has '?', and signs
	 * that URL including the key. It then appends signature with '&'. For example, "B/products/5"
	 * becomes "B/products/5?clientkey=K&signature=S", where S signs the lower-cased
	 * "B/products/5?clientkey=K". The URL is returned unchanged without credentials.
	 */
	private String signUrl(String url) {
		if (!StringUtils.isNullOrEmpty(this.config.getClientKey()) && !StringUtils.isNullOrEmpty(this.config.getSecret())) {
			String clientKey = this.config.getClientKey();
			String secret = this.config.getSecret();
			String urlWithKey = StringUtils.concat(url, StringUtils.formatMessage("{0}{1}={2}", StringUtils.indexOf(url, '?') != -1 ? '&' : '?', "clientkey", clientKey));
			url = StringUtils.concatStrings(urlWithKey, StringUtils.formatMessage("&{0}={1}", "signature", ApiConfig.sign(urlWithKey, secret)));
		}
		return url;
	}

	/**
	 * Unknown elements are ignored. The subscription's Id text goes to setExpiryTime and
	 * FilteredStatus to setStatus. Each child of SubscriptionPricingPlans becomes one
	 * SubscriptionItem.
	 */
	private Subscription parseSubscription(Node3 subscriptionNode) {
		Subscription subscription = new Subscription();
		Iterator subscriptionChildren = subscriptionNode.getChildNodes().iterator();
		try {
			while (subscriptionChildren.hasNext()) {
				Node3 subscriptionChild = (Node3) subscriptionChildren.next();
				if ("SubscriptionPricingPlans".equals(subscriptionChild.getNodeName())) {
					Iterator plans = subscriptionChild.getChildNodes().iterator();
					try {
						while (plans.hasNext()) {
							Node3 plan = (Node3) plans.next();
							// The item is added before its children are read, so a plan element
							// with no ProductPricingPlan child still yields an item whose plan is
							// never set.
							SubscriptionItem productId = new SubscriptionItem();
							subscription.getItems().add(productId);

							Iterator planChildren = plan.getChildNodes().iterator();
							try {
								while (planChildren.hasNext()) {
									Node3 child = (Node3) planChildren.next();
									// the item id is parsed but not kept
									if ("Id".equals(child.getNodeName()))
										Strings.toLong(child.getTextValue());
									else if ("ProductPricingPlan".equals(child.getNodeName()))
										productId.setPlan(parsePricingPlan(child));
								}
							} finally {
								// Iterators are disposed in finally only when they implement
								// Disposable2, so disposal also happens when parsing throws; every
								// loop below follows the same pattern.
								if (Operators.is(planChildren, Disposable2.class))
									((Disposable2) planChildren).dispose();
							}
						}
					} finally {
						if (Operators.is(plans, Disposable2.class))
							((Disposable2) plans).dispose();
					}
				} else if ("Id".equals(subscriptionChild.getNodeName())) {
					subscription.setExpiryTime(Strings.toLong(subscriptionChild.getTextValue()));
				} else if ("FilteredStatus".equals(subscriptionChild.getNodeName())) {
					subscription.setStatus(subscriptionChild.getTextValue());
				}
			}
		} finally {
			if (Operators.is(subscriptionChildren, Disposable2.class))
				((Disposable2) subscriptionChildren).dispose();
		}

		return subscription;
	}

	/**
	 * Every request gets the same settings: XML content type and Accept header, and the product
	 * name as user agent.
	 */
	private Http1Exchange createRequest(String url) {
		// No licence server is reachable from this build: every request is refused.
		if (url != null) throw new MeteringException(403, "subscription server not available");
		Http1Exchange request = (Http1Exchange)HttpTransport.forUri(url);
		// 3,600,000 milliseconds is one hour.
		request.setTimeout(3600000);
		request.setContentType("application/xml");
		request.setAccept("application/xml");
		request.setUserAgent(ProductInfo.getProductName());
		return request;
	}

	/**
	 * Of a product's children, only those of PricingPlans are kept, and each is parsed as a plan
	 * in document order.
	 */
	private ProductPricingPlans parseProducts(Node3 productNode) {
		ProductPricingPlans product = new ProductPricingPlans();
		Iterator productChildren = productNode.getChildNodes().iterator();
		try {
			while (productChildren.hasNext()) {
				Node3 productChild = (Node3) productChildren.next();
				// the product id and name are parsed but not kept
				if ("Id".equals(productChild.getNodeName()))
					Strings.toLong(productChild.getTextValue());
				else if ("Name".equals(productChild.getNodeName()))
					productChild.getTextValue();
				else if ("PricingPlans".equals(productChild.getNodeName())) {
					Iterator planChildren = productChild.getChildNodes().iterator();
					try {
						while (planChildren.hasNext()) {
							PricingPlan plan = parsePricingPlan((Node3) planChildren.next());
							product.getPlans().add(plan);
						}
					} finally {
						if (Operators.is(planChildren, Disposable2.class))
							((Disposable2) planChildren).dispose();
					}
				}
			}
		} finally {
			if (Operators.is(productChildren, Disposable2.class))
				((Disposable2) productChildren).dispose();
		}

		return product;
	}

	/**
	 * The nonce is a timestamp in MMddyyhhmm form and a new GUID, joined with a comma and set as
	 * the "nonce" header. Both the joined text and the separate parts are returned because
	 * verifySignature needs both. The method must run after createRequest, since it writes to the
	 * current request.
	 */
	private Object[] createNonce() {
		Guid guid = Guid.newGuid();
		DateTime today = DateTime.localNow();
		String[] nonceParts = new String[] { today.format("MMddyyhhmm"), guid.toString() };
		String xnonce = StringUtils.join(",", nonceParts);
		this.request.getHeaders().set("nonce", xnonce);
		return new Object[] { xnonce, nonceParts };
	}

	public final Environment2 getEnvironment()
	{
		return this.config.getEnvironment();
	}

	/**
	 * The steps run in order: sign the URL, create the request, set the method, and add the nonce
	 * before getResponse so the header goes out with the request.
	 */
	public final ProductPricingPlans getProduct(String url)
	{
		url = signUrl(url);

		this.request = this.createRequest(url);

		this.request.setMethod("GET");

		Object[] nonceData = createNonce();
		String nonce = (String)nonceData[0];
		String[] nonceParts = (String[])nonceData[1];

		HttpResponse response = (HttpResponse)this.request.getResponse();

		Stream stream = response.getBody();

		LineReader reader = new LineReader(stream);
		String productXmlText = reader.readToEnd();

		reader.close();
		stream.close();

		// Status is checked before the signature, so a failed call reports its own code rather
		// than 401.
		SubscriptionClient.checkResponse(response, productXmlText);
		this.verifySignature(response, nonce, nonceParts, productXmlText);
		Document doc = new Document();
		doc.loadXml(productXmlText);
		Element2 productNode = doc.getDocumentElement();
		// Returns null when the document has no root element.
		if (productNode != null)
			return parseProducts(productNode);

		return null;
	}

	/**
	 * Follows the same sequence as getProduct. Each child of the root becomes one Subscription,
	 * and the result is an empty list, not null, when there is no root.
	 */
	public final SubscriptionList getSubscriptions(String url) {
		url = this.signUrl(url);
		this.request = this.createRequest(url);
		this.request.setMethod("GET");
		Object[] nonceData = this.createNonce();
		String nonce = (String)nonceData[0];
		String[] nonceParts = (String[])nonceData[1];

		HttpResponse response = (HttpResponse)this.request.getResponse();
		Stream stream = response.getBody();

		LineReader reader = new LineReader(stream);
		String subscriptionsXmlText = reader.readToEnd();
		reader.close();
		stream.close();

		checkResponse(response, subscriptionsXmlText);
		this.verifySignature(response, nonce, nonceParts, subscriptionsXmlText);

		Document doc = new Document();
		doc.loadXml(subscriptionsXmlText);
		Node3 subscriptionsNode = doc.getDocumentElement();

		SubscriptionList subscriptions = new SubscriptionList();
		if (subscriptionsNode != null) {
			Iterator subscriptionNodes = subscriptionsNode.getChildNodes().iterator();
			try {
				while (subscriptionNodes.hasNext()) {
					Subscription subscription = parseSubscription((Node3) subscriptionNodes.next());
					subscriptions.add(subscription);
				}
			} finally {
				if (Operators.is(subscriptionNodes, Disposable2.class))
					((Disposable2) subscriptionNodes).dispose();
			}
		}

		return subscriptions;
	}

	/**
	 * Static because it uses no instance state. Id and ProductId are parsed as longs, while Name
	 * is read and dropped. Each child of ProductItemsList becomes a ProductItem with its Id and
	 * Name.
	 */
	private static PricingPlan parsePricingPlan(Node3 node) {
		PricingPlan plan = new PricingPlan();

		Iterator children = node.getChildNodes().iterator();
		try {
			while (children.hasNext()) {
				Node3 child = (Node3) children.next();
				if ("Id".equals(child.getNodeName()))
					plan.setId(Strings.toLong(child.getTextValue()));
				else if ("Name".equals(child.getNodeName()))
					child.getTextValue();
				else if ("ProductId".equals(child.getNodeName()))
					plan.setProductId(Strings.toLong(child.getTextValue()));
				else if ("ProductItemsList".equals(child.getNodeName())) {
					Iterator itemsChildren = child.getChildNodes().iterator();
					try {
						while (itemsChildren.hasNext()) {
							Node3 itemsChild = (Node3) itemsChildren.next();
							ProductItem item = new ProductItem();
							// The item is added before its fields are read, so an element with no
							// Id or Name child still adds an item with default values.
							plan.getItems().add(item);

							Iterator itemChildren = itemsChild.getChildNodes().iterator();
							try {
								while (itemChildren.hasNext()) {
									Node3 itemChild = (Node3) itemChildren.next();
									if ("Id".equals(itemChild.getNodeName()))
										item.setId(Strings.toLong(itemChild.getTextValue()));
									else if ("Name".equals(itemChild.getNodeName()))
										item.setName(itemChild.getTextValue());
								}
							} finally {
								if (Operators.is(itemChildren, Disposable2.class))
									((Disposable2) itemChildren).dispose();
							}
						}
					} finally {
						if (Operators.is(itemsChildren, Disposable2.class))
							((Disposable2) itemsChildren).dispose();
					}
				}
			}
		} finally {
			if (Operators.is(children, Disposable2.class))
				((Disposable2) children).dispose();
		}

		return plan;
	}
}
