/*
 * Holds one subscription's status, expiry time and items as read by MeterClient when it reports
 * usage.
 */
package metering;

/**
 * Subscription.
 */
final class Subscription {
 private long expiryTime;

 public final void setExpiryTime(long value) {
  this.expiryTime = value;
 }
 private String status;

 public final void setStatus(String value) {
  this.status = value;
 }
 /**
  * This list is created here and never reassigned, so getItems never returns null.
  */
 private SubscriptionItemList items = new SubscriptionItemList();

 public final long getExpiryTime() {
  return this.expiryTime;
 }

 public final String getStatus() {
  return this.status;
 }

 public final SubscriptionItemList getItems() {
  return items;
 }
}
