/*
 * A list of product items that is used to collect the pricing-plan items to report usage against.
 */
package metering;

import java.util.ArrayList;

final class ItemList extends ArrayList<ProductItem> {
}
