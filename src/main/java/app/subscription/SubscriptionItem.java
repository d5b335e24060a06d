package app.subscription;

import app.convert.Decimal;

/**
 * One entry of the PUT body. Null name, unit name and update description are left out of the XML.
 * Ids, quantity and the accumulate flag are always written.
 */
public final class SubscriptionItem
{
	private long subscriptionId;
	private long productItemId;
	private Decimal quantity = new Decimal();
	private String updateDescription;
	private String name;
	private String unitName;
	private boolean quantityAccumulated;

	public SubscriptionItem() {
	}

	/**
	 * Subscription item name
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * Copies the given value into the quantity of this item
	 */
	public final void applyQuantityTo(Decimal value)
	{
		// Writes into the existing quantity object, so the reference returned by getQuantity stays
		// the same.
		value.copyTo(this.quantity);
	}

	/**
	 * The subscription id that needs to be updated
	 */
	public final long getSubscriptionId()
	{
		return this.subscriptionId;
	}

	/**
	 * The product Item id what value need to be updated
	 */
	public final long getProductItemId()
	{
		return this.productItemId;
	}

	/**
	 * The value of quantity thas need to be updated
	 */
	public final Decimal getQuantity()
	{
		return this.quantity;
	}

	/**
	 * The update description
	 */
	public final String getUpdateDescription()
	{
		return this.updateDescription;
	}

	/**
	 * Subscription item unit name
	 */
	public final String getUnitName()
	{
		return this.unitName;
	}

	/**
	 * Need to marked as accumulative
	 */
	public final boolean isQuantityAccumulated()
	{
		return this.quantityAccumulated;
	}

	/**
	 * The subscription id that needs to be updated
	 */
	public final void setSubscriptionId(long subscriptionId)
	{
		this.subscriptionId = subscriptionId;
	}

	/**
	 * The product Item id what value need to be updated
	 */
	public final void setProductItemId(long productItemId)
	{
		this.productItemId = productItemId;
	}

	/**
	 * Need to marked as accumulative
	 */
	public final void setQuantityAccumulated(boolean quantityAccumulated)
	{
		this.quantityAccumulated = quantityAccumulated;
	}

}
