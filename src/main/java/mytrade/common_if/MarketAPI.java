package mytrade.common_if;

import java.util.Set;

/**
 * A connection to a market: products, prices, orders, executions and positions. Results arrive
 * through the handlers, on the market's thread.
 */
public interface MarketAPI
{
	/**
	 * Connected is reported only once the host has sent the next valid order id.
	 */
	public void connect(ConnectionEventHandler connectionEventHandler, InformationEventHandler informationEventHandler);

	/**
	 * Empty fields match any value. Ends with exactly one noMoreSymbols.
	 */
	public void loadSymbols(GenericSecType secType, String symbol, String exchange, String currency, String multiplier, SymbolEventHandler handler);
	public Set<MyInstrument> getAllInstruments();
	/**
	 * The first loaded instrument with exactly this symbol, or null; a product name such as NQ
	 * finds none of its contracts.
	 */
	public MyInstrument lookupInstrument(String symbol);
	public void subscribeToInstrument(MyInstrument instr, MarketPriceEventHandler handler);

	/**
	 * An empty account means the configured one.
	 */
	public GenericOrder createOrder(MyInstrument instr, String account, String orderRef, double price, int qty, GenericAction action, GenericOrderType orderType, GenericTimeInForce tif, double stopPrice);

	/**
	 * Places a new order, or places an order that has an id again with its changed values.
	 */
	public void enterOrder(MyInstrument instr, GenericOrder order, OrderEventHandler handler);
	/**
	 * Ends with orderCancelled on the handler last given for the order.
	 */
	public void cancelOrder(GenericOrder order);
	/**
	 * Each open order comes through orderRestored, then ordersLoaded once.
	 */
	public void restoreOrders(OrderEventHandler handler);
	public void loadExecutions(TradeEventHandler handler);
	public void loadPositions(PositionEventHandler handler);
}
