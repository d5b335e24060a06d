/*
 * Sends the usage that UsageMeter has built up to a subscription service and tracks whether that
 * service can be reached. sendPendingUsage takes the pending amount and count out of the meter
 * first. It then looks up the client's subscription and finds the matching pricing plan. It builds
 * usage records for that plan's items and sends them. On any failure the taken values go back into
 * the meter without starting another flush. Repeated offline results, or an inactive subscription,
 * replace the shared instance. The current instance is held in a static field under instanceLock.
 */
package metering;

import a.a.a.x5.b.a.array.DateTime;
import app.geometry.util.ProfileSettings;
import a.a.a.x5.b.a.session.HttpResponse;
import app.core.internal.runtime.shared.common.web.requests.ResponseException;

import java.math.BigDecimal;

public class MeterClient {
 private String clientId;	
 private String clientKey;	
 /**
  * Compared by getLicenseState, which reports 1 only when this equals 0x100.
  */
 private int mode = 0x1000;
 
 protected Environment2 state;
 protected String appKey;
 protected String vendorKey;

 private static MeterClient instance = new MeterClient();

 private static final Object instanceLock = new Object();
 
 public static MeterClient getInstance() {
	synchronized (instanceLock)
	{
		return instance;
	}
 }

 private static synchronized void setInstance(MeterClient value) {
	synchronized (instanceLock)
	{
		instance = value;
	}
 }
 
 public MeterClient() {
	this.state = Environment2.PRODUCTION;
	this.appKey = "<APP_KEY>";
	this.vendorKey = "<VENDOR_KEY>";
	// A value of -1 means no offline streak has started, so the first offline result stamps the
	// current time.
	this.lastCheckTime = -1;
 }

 /**
  * Only the first subscription's status decides the result. The status is lowercased and matched
  * as a substring, so a null or empty list, or a null status, gives false.
  */
 private static boolean isActiveSubscription(java.util.List<Subscription> subscriptions) {
	 boolean result = false;

	 if (subscriptions != null && !subscriptions.isEmpty())
	 {
		String statusStr = subscriptions.get(0).getStatus();

		if (statusStr != null) {
			 statusStr = statusStr.toLowerCase();

		 if (statusStr.contains("active") || statusStr.contains("trialing") || statusStr.contains("billnotpaidontimeretrying"))
			 result = true;
		}
	 }

	 return result;
 }

 public static int getLicenseState() {
	MeterClient client = getInstance();
	// A null instance also gives 0, which makes UsageMeter drop any value passed to addCount or
	// addAmount.
	return client != null && client.mode == 0x100 ? 1 : 0;
 }

 final void sendPendingUsage() {
	 if (clientId == null || clientKey == null)
		return;

	// The values are drained before any network call, so usage recorded while the call runs is
	// kept for the next batch.
	UsageMeter meter = UsageMeter.getInstance();
	java.math.BigDecimal amount = meter.takeAmount();
	long count = meter.takeCount();

	if (amount.equals(BigDecimal.ZERO) && count == 0)
		return;

	boolean needRollbackPendingValues = false;

	boolean offline = false;

	// set when the service calls finished without an exception
	boolean completed = false;

	try {
	 SubscriptionClientFactory clientFactory = new SubscriptionClientFactory(state, appKey, vendorKey);

	 java.util.ArrayList<Subscription> subscriptions = clientFactory.create().searchSubscriptions("Aspose", null, null, null, clientId, clientKey);

	 // On this path the drained values are not put back, because the rollback flag is still false.
	 if (!isActiveSubscription(subscriptions))
	 {
	 setInstance(new ProfileSettings(state));
	 return;
	 }

	 // Having no subscription, item or plan counts as a failure to report, so the drained values
	 // are restored in finally.
	 if (subscriptions == null || subscriptions.isEmpty()
			 || subscriptions.get(0).getItems() == null || subscriptions.get(0).getItems().isEmpty()
			 || subscriptions.get(0).getItems().get(0).getPlan() == null) {
		 needRollbackPendingValues = true;
	 }
	 else {
	 //Get the pricing plan of the first subscription item
	 PricingPlan subscriptionPricingPlan = subscriptions.get(0).getItems().get(0).getPlan();

	 //Get the product pricing plans that contains all available pricing plans with details
	 ProductPricingPlans pricingPlans = clientFactory.create().getProduct(subscriptionPricingPlan.getProductId());

	 //Use the matching plan from the product pricing plans
	 if (pricingPlans != null)
		for (PricingPlan plan : pricingPlans.getPlans()) {
			 if (plan.getId() == subscriptionPricingPlan.getId()) {
				 subscriptionPricingPlan = plan;
				 break;
			 }
		}

	 ItemList usageItems = new ItemList();

	 for (ProductItem item : subscriptionPricingPlan.getItems())
	 {
		 String itemName = item.getName();
	 
		 // Each item is kept only if it has usage to report: Processed Quantity needs a positive
		 // amount and Credits a positive count.
		 if ((amount.compareTo(BigDecimal.ZERO) > 0 && itemName.equals("Processed Quantity"))
		  || (count > 0 && itemName.equals("Credits")))
			 usageItems.add(item);
	 }

	 // Records are sent only when the amount is positive. With count-only usage, such as amount 0
	 // and count 5, both values are rolled back.
	 if (!usageItems.isEmpty() && amount.compareTo(BigDecimal.ZERO) > 0) {
		 UsageRecordList data = new UsageRecordList();

	 for (ProductItem item : usageItems) {
		 UsageRecord record;
		 if (item.getName().equals("Processed Quantity"))
		 {
		 record = new UsageRecord();
		 record.setItemId(item.getId());
		 record.setAmount(amount);
		 record.setEndTime(subscriptions.get(0).getExpiryTime());
		 record.setReported(true);
		 }
		 else if (item.getName().equals("Credits"))
		 {
		 record = new UsageRecord();
		 record.setItemId(item.getId());
		 record.setAmount(BigDecimal.valueOf(count));
		 record.setEndTime(subscriptions.get(0).getExpiryTime());
		 record.setReported(true);
		 }
		 else
		 {
		 continue;
		 }
		 data.add(record);
	 }

		 clientFactory.create().updateItems(subscriptions.get(0).getExpiryTime(), data);
	 }
	 else {
		 needRollbackPendingValues = true;
	 }
	 }

	 completed = true;
	}
	catch (MeteringException ex) {
	 // A 500 error is treated as temporary. The first one stamps lastFlushHolder, and it becomes
	 // offline only once the span since then passes the limit. Any other error code is offline at
	 // once.
	 if (ex.getErrorCode() == 500) {
		 meter.holderLock.lock();

		 try {
			 long currentTime = DateTime.localNow().toTicks();

			 if (meter.lastFlushHolder[0] == -1)
				 meter.lastFlushHolder[0] = currentTime;

			 // server errors count as offline once they last longer than a day
			 offline = currentTime - meter.lastFlushHolder[0] > 864000000000L;
		 }
		 finally {
			 meter.holderLock.unlock();
		 }
	 }
	 else
		 offline = true;

	 needRollbackPendingValues = true;
	}
	catch (ResponseException rex) {
		// Mirrors the MeteringException handling for a ResponseException carrying error 7 with an
		// HTTP 500 response.
		if (rex.getError() == 7 && rex.getResponse() != null &&
			((HttpResponse) rex.getResponse()).getStatusCode() == 500) {
		 meter.holderLock.lock();

		 try {
			 long currentTime = DateTime.localNow().toTicks();

			 if (meter.lastFlushHolder[0] == -1)
				 meter.lastFlushHolder[0] = currentTime;

			 offline = currentTime - meter.lastFlushHolder[0] > 864000000000L;
		 }
		 finally {
			 meter.holderLock.unlock();
		 }
		}
		else
		 offline = true;

		needRollbackPendingValues = true;
	}
	catch (Exception ex) {
	 needRollbackPendingValues = true;
	 offline = true;
	}
	finally {
	 if (needRollbackPendingValues) {
		 // Passing false re-adds the values without starting another flush thread from inside a
		 // flush.
		 meter.addAmount(amount, false);
		 meter.addCount(count, false);
		}
	}

	synchronized (timeLock)
	{
		if (offline)
		{
			long currentTime = DateTime.localNow().toTicks();

		if (lastCheckTime == -1) {
			 lastCheckTime = currentTime;
		}

		++failureCount;

		// The instance is replaced only when both hold: more than ten offline results in a row,
		// and more than the one-day span since the first of them.
		if (currentTime - lastCheckTime > 864000000000L && failureCount > 10)
			 setInstance(new ProfileSettings(state));
		}
		else {
			// Any result that is not offline ends the streak, so the next failure starts counting
			// from zero again.
			lastCheckTime = -1;
			failureCount = 0;
		}
	}

	if (completed)
	{
		meter.holderLock.lock();

		try {
			// A finished call clears the error stamp, so a later 500 starts a new waiting span.
			meter.lastFlushHolder[0] = -1;
		}
		finally {
			meter.holderLock.unlock();
		}
	}
 }

 private long lastCheckTime;
 private int failureCount;

 private final Object timeLock = new Object();
}
