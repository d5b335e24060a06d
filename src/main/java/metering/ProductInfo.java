/*
 * Picks the product name: a fixed default, or two string constants joined with a space.
 */
package metering;

import a.a.a.x5.b.a.array.StringUtils;
import app.geometry.util.Strings;

public final class ProductInfo
{
 public static String getProductName()
 {
	String productName = "Aspose.Metered 1.0";

	// Both strings must be non-empty and the first must start with the given prefix, or the
	// default is kept.
	if (!StringUtils.isNullOrEmpty(Strings.primary) && StringUtils.startsWithComparison(Strings.primary, "Aspose.Imaging", (short) 2)
	  && !StringUtils.isNullOrEmpty(Strings.secondary))
		productName = StringUtils.concatStrings(Strings.primary, " ", Strings.secondary);

	return productName;
 }
}
