/*
 * Seven states an order can pass through, from None to Cancelled.
 */
package mytrade.common_if;

public enum MyOrderState
{
	None,
	Inactive,
	Submitted,
	InMarket,
	PartiallyTraded,
	FullyTraded,
	Cancelled,
}
