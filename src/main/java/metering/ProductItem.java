/*
 * Holds the id and name of one product item, as read from a ProductItemsList element by
 * SubscriptionClient.
 */
package metering;

final class ProductItem {

	public ProductItem() {
	}

	private long id;

	public final long getId() {
		return this.id;
	}

	public final void setId(long value) {
		this.id = value;
	}

	public final void setName(String value) {
		this.name = value;
	}

	private String name;

	public final String getName() {
		return this.name;
	}
}
