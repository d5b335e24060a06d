package app.subscription;

/**
 * One item of a pricing plan. Its id stays 0 when the Id element is missing.
 */
public final class ProductItem {
	private long id;
	private String name;

	public ProductItem() {
	}

	/** The ID of the item. */
	public final long getId() {
		return id;
	}

	/** The name of the item. */
	public final String getName() {
		return name;
	}

	/** The ID of the item. */
	public final void setId(long id) {
		this.id = id;
	}

	/** The name of the item. */
	public final void setName(String name) {
		this.name = name;
	}

}
