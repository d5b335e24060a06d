package app.subscription;

/**
 * One pricing plan. Its item list starts empty and is filled in place, so it is never null.
 */
public final class ProductPricingPlan {
	
	private long id;
	private long productId;
	private ProductItemList productItems = new ProductItemList();

	public ProductPricingPlan() {
	}

	
	/** The id of pricing plan. */
	public final long getId() {
		return id;
	}

	/** The items of the pricing plan. */
	public final ProductItemList getProductItems() {
		return productItems;
	}

	/** The Id of the product. */
	public final long getProductId() {
		return productId;
	}

	/** The id of pricing plan. */
	public final void setId(long id) {
		this.id = id;
	}

	/** The Id of the product. */
	public final void setProductId(long productId) {
		this.productId = productId;
	}

}
