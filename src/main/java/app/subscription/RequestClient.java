/*
 * Sends signed HTTP requests to the subscription service and turns XML replies into Product and
 * SubscriptionPlanList objects. Every public method first goes through createRequest, which throws
 * a 403 ApiException for any non-null URL, so those calls end there. Past that point, the GET
 * methods sign the URL with signUrl, attach a nonce and require a 200 or 201 status. They then
 * check that the reply echoes the nonce and carries a signature matching signBytes over the body
 * plus the nonce parts, and only then parse. putSubscriptionItems instead signs the XML body it
 * writes. All methods share the config and the request field.
 */
package app.subscription;

import app.auth.chunk.ChunkRequest;
import app.auth.chunk.HttpSession;
import app.auth.chunk.WebRequest;
import app.convert.ArrayView;
import a.a.a.x5.b.a.array.DateTime;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.array.Guid;
import app.io4.SeekableStream;
import app.io4.StreamReader;
import app.io4.StreamWriter;
import app.pdf.graph.SignatureUtil;
import app.value.ValueConverter;
import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;
import xml.schema.model.DocumentNode;
import xml.schema.model.TreeNode;
import xml.schema.model.XmlValues;

public final class RequestClient {
	/**
	 * Supplies the environment, the format code and the client and private keys read on each
	 * request; both keys must be non-empty for any signing to happen.
	 */
	private ClientConfig config;
	/**
	 * Request in progress; each public method overwrites it with a new one, so all calls on one
	 * instance share this field.
	 */
	private ChunkRequest request;

	public RequestClient(ClientConfig config) {
		this.config = config;
	}

	public final Environment getEnvironment() {
		return this.config.getEnvironment();
	}
	
	/**
	 * Accepts only 200 and 201; any other status becomes an ApiException whose message is the
	 * second argument, which the callers fill with the response body text.
	 */
	private static void checkStatus(HttpSession response, String surl) {
		if (response.getStatusCode() != 200 && response.getStatusCode() != 201)
		{
			throw new ApiException(response.getStatusCode(), surl);
		}

	}
	
	/**
	 * Builds a pricing plan from the children of the given element, matching child names exactly
	 * and ignoring unknown ones; getProduct and getSubscriptionPlans both rely on it.
	 */
	private static ProductPricingPlan parsePricingPlan(TreeNode plan)
	{
		ProductPricingPlan result = new ProductPricingPlan();
		for (final TreeNode item : plan.getChildren()) {
			if ("Id".equals(item.getName()))
			{
				result.setId(XmlValues.parseLong(item.getValue()));
			}
			else if ("Name".equals(item.getName()))
			{
				final String name = item.getValue();
			}
			else if ("ProductId".equals(item.getName()))
			{
				result.setProductId(XmlValues.parseLong(item.getValue()));
			}
			else if ("ProductItemsList".equals(item.getName()))
			{
				for (final TreeNode itemNode : item.getChildren())
				{
					ProductItem productItem = new ProductItem();
					// The item is added before its fields are read, so an entry with neither Id
					// nor Name still appears, with id 0 and a null name.
					result.getProductItems().add2(productItem);
					for (final TreeNode nodeItem : itemNode.getChildren())
					{
						if ("Id".equals(nodeItem.getName()))
						{
							productItem.setId(XmlValues.parseLong(nodeItem.getValue()));
						}
						else if ("Name".equals(nodeItem.getName()))
						{
							productItem.setName(nodeItem.getValue());
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Adds the clientkey query parameter and then a signature over the resulting URL, so the
	 * signature covers the key too; without both keys the URL is returned unchanged.
	 */
	private String signUrl(String url)
	{
		if (!StringUtil.isNullOrEmpty(config.getClientKey()) && !StringUtil.isNullOrEmpty(config.getPrivateKey()))
		{
			String clientId = config.getClientKey();
			String privateKey = config.getPrivateKey();

			// The separator depends on whether a query already exists: a URL ending in /products/7
			// gains ?clientkey=K, while one containing ?a=1 gains &clientkey=K.
			url = StringUtil.appendQuery(url, StringUtil.format("{0}{1}={2}", ValueConverter.box(StringUtil.indexOf(url, '?') != -1 ? '&' : '?'), "clientkey", clientId));

			// Always uses '&', since the clientkey parameter was just added; the hash is computed
			// from the URL as it stands after that step.
			url = StringUtil.concat(url, StringUtil.format("&{0}={1}", "signature", SignatureUtil.computeHashFromPair(url, privateKey)));
		}
		return url;
	}


	private ChunkRequest createRequest(String url)
	{
		// No subscription server is reachable from this build (the product is unlicensed): every
		// request is refused before it is made.
		if (url != null) throw new ApiException(403, "subscription server not available");
		ChunkRequest request = (ChunkRequest) WebRequest.createRequestFromString(url);

		request.setTimeout(3600000); // =1 hour (in milliseconds)

		// Format code 0 selects XML and any other value selects JSON, used for both Accept and
		// Content-Type; the response parsers in this class load the body as XML.
		String format = config.getFormat() != 0 ? "application/json" : "application/xml";
		request.setAccept(format);
		request.setContentType(format);
		request.setUserAgent("Aspose.PDF for Android via Java");

		return request;
	}


	/**
	 * Signs a byte buffer with the private key as URL-safe Base64; when either key is missing or
	 * empty, it returns the empty string instead.
	 */
	private String signBytes(byte[] data)
	{
		if (!StringUtil.isNullOrEmpty(config.getClientKey()) && !StringUtil.isNullOrEmpty(config.getPrivateKey()))
		{
			return SignatureUtil.encodeUrlSafeBase64(data, config.getPrivateKey());
		}
		return "";
	}


	// Escapes characters that would break the XML text content
	private static String escapeXml(String value)
	{
		// '&' must be replaced first. Otherwise the '&' in "&lt;" would become "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}


	/**
	 * Serializes the items into one XML document, signs that body when both keys are set, writes
	 * it as the request body and checks the status of the reply.
	 */
	public final void putSubscriptionItems(String url, SubscriptionItemList items)
	{
		
		request = createRequest(url);
		
		request.setMethod("PUT");
		String surl;
		
		TextBuilder sb = new TextBuilder();
		// Each item's elements are written in a fixed order; UpdateDescription, Name and UnitName
		// appear only when non-null and are escaped, while the flag, ids and quantity are
		// formatted by XmlValues and always written; an empty list gives just the root element.
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<ArrayOfSubscriptionItem xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		for (final SubscriptionItem subscriptionItem : items)
		{
			sb.append("<SubscriptionItem>");
			if (subscriptionItem.getUpdateDescription() != null)
			{
				sb.append(StringUtil.concat("<UpdateDescription>", escapeXml(subscriptionItem.getUpdateDescription()), "</UpdateDescription>"));
			}
			sb.append(StringUtil.concat("<IsQuantityAccumulated>", XmlValues.formatBoolean(subscriptionItem.isQuantityAccumulated()), "</IsQuantityAccumulated>"));
			if (subscriptionItem.getName() != null)
			{
				sb.append(StringUtil.concat("<Name>", escapeXml(subscriptionItem.getName()), "</Name>"));
			}
			sb.append(StringUtil.concat("<ProductItemId>", XmlValues.formatLong(subscriptionItem.getProductItemId()), "</ProductItemId>"));
			sb.append(StringUtil.concat("<Quantity>", XmlValues.formatValue(subscriptionItem.getQuantity().getValue4()), "</Quantity>"));
			sb.append(StringUtil.concat("<SubscriptionId>", XmlValues.formatLong(subscriptionItem.getSubscriptionId()), "</SubscriptionId>"));
			if (subscriptionItem.getUnitName() != null)
			{
				sb.append(StringUtil.concat("<UnitName>", escapeXml(subscriptionItem.getUnitName()), "</UnitName>"));
			}
			sb.append("<ChangesHistory />");
			sb.append("</SubscriptionItem>");
		}

		sb.append("</ArrayOfSubscriptionItem>");

		surl = sb.toString();
		// Here the signature is computed over the XML body rather than the URL, and it is sent
		// with the clientkey as request parameters.
		if (!StringUtil.isNullOrEmpty(config.getClientKey()) && !StringUtil.isNullOrEmpty(config.getPrivateKey()))
		{
			String privateKey = config.getPrivateKey();
			String signature = SignatureUtil.computeHashFromPair(surl, privateKey);
			request.getParams().set("signature", signature);
			request.getParams().set("clientkey", config.getClientKey());

		}
		// The body must be written and flushed before execute; dispose in finally releases the
		// writer even when writing fails.
		final StreamWriter sw = new StreamWriter(request.getRequestBody());
		try
		{
			sw.writeString(surl);
			sw.flush();
			sw.close();
		}
		finally
		{
			sw.dispose();
		}
		// The status is checked only after the whole reply has been read, so the error message can
		// carry the server's text.
		final HttpSession response = (HttpSession) request.execute();
		
		final StreamReader reader = new StreamReader(response.getBody());
		try
		{
			surl = reader.readToEnd();
		}
		finally
		{
			reader.dispose();
			response.dispose();
		}

		checkStatus(response, surl);
	}
	
	/**
	 * Fetches a product and returns null when the response document has no root; only PricingPlans
	 * children are turned into data.
	 */
	public final Product getProduct(String url)
	{
		request = createRequest(signUrl(url));
		request.setMethod("GET");

		// The nonce is a timestamp string and a new GUID joined with a comma; both parts are also
		// kept separately in the array for the signature check below.
		final Guid nonce = Guid.newGuid();
		final DateTime currentTime = DateTime.now().normalize();
		final String[] array = { currentTime.format("MMddyyhhmm"), nonce.toString() };

		final String strNonce = StringUtil.join(",", array);
		request.getParams().add("nonce", strNonce);

		String surl = StringUtil.DEFAULT;
		final HttpSession response = (HttpSession) request.execute();

		final SeekableStream stream = response.getBody();
		final StreamReader reader = new StreamReader(stream);
		surl = reader.readToEnd();
		reader.close();
		stream.close();

		checkStatus(response, surl);

		// A missing or different nonce header means the reply does not answer this request, so it
		// is rejected with 401.
		final String nonceHeader = response.getHeader("nonce");
		if ((nonceHeader == null) || !StringUtil.equals(nonceHeader, strNonce))
		{
			throw new ApiException(401, "not allowed");
		}

		final String signature = response.getHeader("signature");
		if (signature == null)
		{
			throw new ApiException(401, "not allowed");
		}

		// The signed data is the body's UTF-8 bytes followed by each non-empty nonce part in array
		// order, first the timestamp and then the GUID.
		byte[] bytes = TextEncoding.utf8().getBytes(surl);
		if (bytes == null)
		{
			throw new ApiException(401, "not allowed");
		}
		for (final String f : array)
		{
			if (!StringUtil.isNullOrEmpty(f))
			{
				final byte[] fn = TextEncoding.utf8().getBytes(f);
				// Each part enlarges the buffer by its UTF-8 length: a 200-byte body with a
				// 10-byte part and a 36-byte part gives 246 bytes.
				final byte[] rn = new byte[bytes.length + fn.length];
				ArrayView.copyArray(ArrayView.wrap(bytes), ArrayView.wrap(rn), bytes.length);
				ArrayView.copyArray(ArrayView.wrap(fn), ArrayView.wrap(rn), fn.length);
				bytes = rn;
			}
		}
		// The locally computed signature must equal the header exactly; otherwise the body is
		// never parsed.
		final String api_signature = signBytes(bytes);
		if (!StringUtil.equals(api_signature, signature))
		{
			throw new ApiException(401, "not allowed");
		}

		final DocumentNode doc = new DocumentNode();
		doc.load(surl);
		final TreeNode root = doc.getRoot();
		Product result = null;
		if (root != null)
		{
			result = new Product();
			for (final TreeNode child : root.getChildren())
			{
				if ("Id".equals(child.getName()))
				{
					final long id = XmlValues.parseLong(child.getValue());
				}
				else if ("Name".equals(child.getName()))
				{
					final String name = child.getValue();
				}
				else if ("PricingPlans".equals(child.getName()))
				{
					// Each child of PricingPlans becomes one pricing plan, added in document
					// order.
					for (final TreeNode plan : child.getChildren())
					{
						ProductPricingPlan pricingPlan = parsePricingPlan(plan);
						result.getPricingPlans().add2(pricingPlan);
					}
				}


			}
		}
		response.close();
		return result;
	}
	
	/**
	 * Runs the same nonce and signature checks as getProduct, but returns an empty list rather
	 * than null when the document has no root.
	 */
	public final SubscriptionPlanList getSubscriptionPlans(String url)
	{
		request = createRequest(signUrl(url));
		request.setMethod("GET");

		final Guid nonce = Guid.newGuid();
		final DateTime currentTime = DateTime.now().normalize();
		final String[] array = { currentTime.format("MMddyyhhmm"), nonce.toString() };

		final String strNonce = StringUtil.join(",", array);
		request.getParams().add("nonce", strNonce);

		String surl = StringUtil.DEFAULT;
		// Declared outside the try so the finally block can close it whether reading or the status
		// check succeeds or throws.
		HttpSession response = null;
		try
		{
			response = (HttpSession) request.execute();

			final SeekableStream stream = response.getBody();
			final StreamReader reader = new StreamReader(stream);
			surl = reader.readToEnd();
			reader.close();
			stream.close();

			checkStatus(response, surl);

		}
		finally
		{
			if (response != null)
			{
				response.close();
			}
		}

		final String nonceHeader = response.getHeader("nonce");
		if ((nonceHeader == null) || !StringUtil.equals(nonceHeader, strNonce))
		{
			throw new ApiException(401, "not allowed");
		}

		final String signature = response.getHeader("signature");
		if (signature == null)
		{
			throw new ApiException(401, "not allowed");
		}

		// Unlike getProduct, the body is encoded as ASCII here; the nonce parts are still appended
		// as UTF-8.
		byte[] bytes = TextEncoding.ascii().getBytes(surl);
		if (bytes == null)
		{
			throw new ApiException(401, "not allowed");
		}
		for (final String f : array)
		{
			if (!StringUtil.isNullOrEmpty(f))
			{
				final byte[] fn = TextEncoding.utf8().getBytes(f);
				final byte[] rn = new byte[bytes.length + fn.length];
				ArrayView.copyArray(ArrayView.wrap(bytes), ArrayView.wrap(rn), bytes.length);
				ArrayView.copyArray(ArrayView.wrap(fn), ArrayView.wrap(rn), fn.length);
				bytes = rn;
			}
		}
		final String api_signature = signBytes(bytes);
		if (!StringUtil.equals(api_signature, signature))
		{
			throw new ApiException(401, "not allowed");
		}

		final DocumentNode doc = new DocumentNode();
		doc.load(surl);
		final TreeNode root = doc.getRoot();
		SubscriptionPlanList result = new SubscriptionPlanList();
		if (root != null)
		{
			for (final TreeNode child : root.getChildren())
			{
				// Every child of the root yields one plan, which is added even when it has none of
				// the recognised elements.
				SubscriptionPlan plan = new SubscriptionPlan();
				for (final TreeNode item : child.getChildren())
				{
					if ("SubscriptionPricingPlans".equals(item.getName()))
					{
						for (final TreeNode subscriptionPlan : item.getChildren())
						{
							SubscriptionPricingPlan subscriptionPricingPlan = new SubscriptionPricingPlan();
							plan.getSubscriptionPricingPlans().add2(subscriptionPricingPlan);
							for (final TreeNode productPlan : subscriptionPlan.getChildren())
							{
								if ("Id".equals(productPlan.getName()))
								{
									final long id = XmlValues.parseLong(productPlan.getValue());
								}
								else if ("ProductPricingPlan".equals(productPlan.getName()))
								{
									// The ProductPricingPlan element itself is passed, so its own
									// children supply the plan's Id, ProductId and items.
									ProductPricingPlan pricingPlan = parsePricingPlan(productPlan);
									subscriptionPricingPlan.setProductPricingPlan(pricingPlan);
								}
							}
						}
						
					}

					else if ("Id".equals(item.getName()))
					{
						plan.setId(XmlValues.parseLong(item.getValue()));
					}
					else if ("FilteredStatus".equals(item.getName()))
					{
						plan.setFilteredStatus(item.getValue());
					}

				}

				result.add2(plan);

			}
		}
		return result;
	}

}
