package mytrade.common_if;

/**
 * None until the market has accepted the order.
 */
public enum GenericOrderStatus
{
	None,
	/**
	 * The host's Submitted status is also read as Active.
	 */
	Active,
	Filled,
	Cancelled,
}
