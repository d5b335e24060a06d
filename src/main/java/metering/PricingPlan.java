/*
 * Mutable holder for one pricing plan's id, product id and product items, filled in by
 * SubscriptionClient's plan parser. The item list starts empty and is never replaced.
 */
package metering;

final class PricingPlan {

	public PricingPlan() {
	}

	private long id;

	public final long getId() {
		return this.id;
	}

	public final void setId(long value) {
		this.id = value;
	}

	private long productId;
	private ItemList items = new ItemList();

	public final void setProductId(long value) {
		this.productId = value;
	}

	public final ItemList getItems() {
		return this.items;
	}

	public final long getProductId() {
		return this.productId;
	}
}
