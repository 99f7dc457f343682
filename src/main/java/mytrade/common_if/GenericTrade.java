package mytrade.common_if;

/**
 * One execution of an order.
 */
public interface GenericTrade
{
	/**
	 * The id of the order this execution belongs to.
	 */
	public Integer getOrderId();
	public String getExchangeTradeNo();
	public String getExecutionNo();
	public Integer getTradeQty();
	public Double getTradePrice();

	/**
	 * Milliseconds since the epoch.
	 */
	public long getExecutionTime();
}
