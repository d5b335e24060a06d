/*
 * SynchronizedList of ProductItem entries, filled when RequestClient parses a pricing plan.
 */
package app.subscription;

import app.collections.sync.SynchronizedList;

public final class ProductItemList extends SynchronizedList<ProductItem> {
}
