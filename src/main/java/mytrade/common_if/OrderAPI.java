/*
 * Enter, modify or cancel an OrderData, each call returning RetCodes.
 */
package mytrade.common_if;

public interface OrderAPI
{
	public  RetCodes enterOrder(OrderData order);
	public  RetCodes modifyOrder(OrderData order);
	public  RetCodes cancelOrder(OrderData order);
}
