package metering;

/**
 * Usage record.
 */
final class UsageRecord {
 private long endTime;

 public final long getEndTime() {
  return this.endTime;
 }

 public final void setEndTime(long value) {
  this.endTime = value;
 }
 /**
  * Starts at zero, so getAmount returns a value even before setAmount is called.
  */
 private java.math.BigDecimal amount = java.math.BigDecimal.ZERO;

 public final void setAmount(java.math.BigDecimal value) {
  this.amount = value;
 }
 private boolean reported;

 /**
  * MeterClient sets this to true on every record it builds for a report.
  */
 public final void setReported(boolean value) {
  this.reported = value;
 }

 /**
 * Gets or set product item id.
 */
 private long itemId;

 public final long getItemId() {
  return this.itemId;
 }

 public final void setItemId(long value) {
  this.itemId = value;
 }

 /**
 * Gets usage amount.
 */
 public final java.math.BigDecimal getAmount() {
  return amount;
 }

 /**
 * Gets product item description.
 */
 private String description;

 public final String getDescription() {
  return this.description;
 }

 /**
 * Gets pricing unit.
 */
 private String unit;

 public final String getUnit() {
  return this.unit;
 }

 /**
 * Gets product item SKU.
 */
 private String sku;

 public final String getSku() {
  return this.sku;
 }

 /**
 * Gets a value indicating whether usage has been reported.
 */
  public final boolean isReported() {
	return reported;
}
}
