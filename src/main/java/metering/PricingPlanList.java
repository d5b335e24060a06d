/*
 * Ordered list of pricing plans that ProductPricingPlans exposes for the parser to append to.
 */
package metering;

import java.util.ArrayList;

final class PricingPlanList extends ArrayList<PricingPlan> {
}
