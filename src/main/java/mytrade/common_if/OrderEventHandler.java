/*
 * Lifecycle callbacks for orders; OrderManager implements it to update its book, then forwards
 * each event to a caller-supplied instance.
 */
package mytrade.common_if;

public interface OrderEventHandler
{	
	public void orderRestored(GenericOrder order);
	public void orderAdded(GenericOrder order);
	public void orderModified(GenericOrder order);
	public void orderCancelled(GenericOrder order);
	public void orderTraded(GenericOrder order); // totally or partially - check status
	public void orderError(GenericOrder order, int errorCode, String errorMsg);
	public void ordersLoaded();
}
