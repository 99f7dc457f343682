/*
 * Keeps a local book of orders keyed by order reference and sits between a MarketAPI and the
 * caller's event handlers. Order entry, modification and restore each pass the market API an
 * anonymous OrderEventHandler. Its callbacks store the reported order in the book, then forward
 * the event to the caller's handler. Trade and position loads wrap the caller's handlers the same
 * way but leave the book untouched. Queries filter the book by instrument, side and status. init()
 * requests restored orders before executions; positions load only when loadPositions() is called.
 */
package mytrade.common_if;

import com.ib.client.CommissionReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OrderManager
{
	private Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * Last reported state per order reference. Each order callback replaces the entry for its ref,
	 * and no method here removes one, so filled and cancelled orders stay in the book.
	 */
	private Map<String, GenericOrder> ordersByRef = new HashMap<String, GenericOrder>();

	private MarketAPI marketAPI;
	/**
	 * Any of the three caller handlers may be null; every forward checks first and drops the event
	 * if so.
	 */
	private OrderEventHandler orderEventHandler;
	private TradeEventHandler tradeEventHandler;
	private PositionEventHandler positionEventHandler;

	/**
	 * Global switch shared by all instances. When true, callbacks log their event, and the restore
	 * callbacks also dump the whole book via printOrders().
	 */
	public static boolean DEBUG = false;

	public OrderManager(MarketAPI mApi, OrderEventHandler orderEvtHdlr, TradeEventHandler tradeEvtHdlr, PositionEventHandler posEvtHdlr)
	{
		this.marketAPI = mApi;
		this.orderEventHandler = orderEvtHdlr;
		this.tradeEventHandler = tradeEvtHdlr;
		this.positionEventHandler = posEvtHdlr;
	}
	
	/**
	 * Order restore is requested first, then executions; positions are not loaded here.
	 */
	public void init()
	{
		this.restoreOrders();
		this.loadExecutions(); 
	}

	public GenericOrder findOrderByRef(String orderRef)
	{
		return ordersByRef.get(orderRef);
	}
	
	public void loadExecutions()
	{
		// Trades are only logged and relayed; they never update the book, whose traded state comes
		// from orderTraded callbacks instead.
		marketAPI.loadExecutions(new TradeEventHandler()
		{
			@Override
			public void tradeAdded(MyInstrument instr, GenericTrade t)
			{
				if(DEBUG)
				{
					logger.info("=== TRADE ===");
					logger.info("Orderno    :" + t.getOrderId());
					logger.info("ExchOrderNo: " + t.getExchangeTradeNo());
					logger.info("ExecutionNo: " + t.getExecutionNo());
					logger.info("TradeQty   : " + t.getTradeQty());
					logger.info("TradePrice : " + t.getTradePrice());			
				}
				if( tradeEventHandler!= null)
				{
					tradeEventHandler.tradeAdded(instr, t);
				}				
			}
			
			@Override
			public void tradeReportEnd()
			{
				if( tradeEventHandler!= null)
				{
					tradeEventHandler.tradeReportEnd();
				}				
			}
			
			@Override
			public void commissionReport(String tradeKey, CommissionReport cr)
			{
				if( tradeEventHandler!= null)
				{
					tradeEventHandler.commissionReport(tradeKey,cr);
				}				
			}
		});
	}
	
	/**
	 * Not called by init(), so the caller must request positions separately.
	 */
	public void loadPositions()
	{	
		marketAPI.loadPositions(new PositionEventHandler()
		{

			@Override
			public void positionChanged(MyInstrument instr, Double new_position)
			{
				if(DEBUG)
				{
					logger.info("Trader:: positionChanged: " + instr.getSymbol() + " "+ new_position);
				}
				if( positionEventHandler!= null)
				{
					positionEventHandler.positionChanged(instr, new_position);
				}
			}
			
		});
		
	}

	public void restoreOrders()
	{
		// Restored orders and later events on them go through the same handle methods as entered
		// orders, so the book looks the same whichever path reported an order.
		marketAPI.restoreOrders(new OrderEventHandler()
		{
			@Override
			public void ordersLoaded()
			{
				handleOrdersLoaded();
			}


			@Override
			public void orderRestored(GenericOrder order)
			{
				handleOrderRestored(order);
				if (DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager-LIVE: orderRestored(" + order.getOrderStatus().name());
					printOrders();
				}
			}

			
			@Override
			public void orderAdded(GenericOrder order)
			{
				handleOrderAdded(order);
				if (DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager-LIVE: orderAdded (" + order.getOrderStatus().name());
					printOrders();
				}
			}

			@Override
			public void orderModified(GenericOrder order)
			{
				handleOrderModified(order);
				if (DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager-LIVE: orderModified (" + order.getOrderStatus().name());
					printOrders();
				}
			}

			@Override
			public void orderCancelled(GenericOrder order)
			{
				handleOrderCancelled(order);
				if (DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager-LIVE: orderCancelled (" + order.getOrderStatus().name());
					printOrders();
				}
			}

			@Override
			public void orderTraded(GenericOrder order)
			{
				handleOrderTraded(order);
				if (DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager-LIVE: orderTraded (" + order.getOrderStatus().name());
					printOrders();
				}
			}

			@Override
			public void orderError(GenericOrder order, int errorCode, String errorMsg)
			{
				// Unlike the other callbacks, the debug dump here runs before the order is stored,
				// so it shows the book as it was before the error.
				if (DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager-LIVE: orderError");
					printOrders();
				}
				handleOrderError(order, errorCode, errorMsg);
			}
			
			
		});
	}

	public void enterOrder(MyInstrument instr, GenericOrder order)
	{
		// A duplicate ref is refused with only a log line, and no callback reaches the caller's
		// handler. The book gains an order only when the market API reports it back, so this check
		// sees refs already reported, not ones still in flight.
		if (ordersByRef.containsKey(order.getOrderRef()))
		{
			logger.error("Error, " + order.getOrderRef() + " is not unique! Order can't be placed!");
			return;
		}
		
		// Each callback from the market API, including ordersLoaded, is routed to the shared
		// handle methods; DEBUG adds a tag naming this entry path.
		marketAPI.enterOrder(instr, order, new OrderEventHandler()
		{
			@Override
			public void orderRestored(GenericOrder order)
			{
				if( DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager::enterOrder orderrestored");					
				}
				handleOrderRestored(order);
			}
			
			@Override
			public void orderAdded(GenericOrder order)
			{
				if( DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager::enterOrder orderAdded");					
				}
				handleOrderAdded(order);
			}

			@Override
			public void orderModified(GenericOrder order)
			{
				if( DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager::enterOrder orderModified");					
				}
				handleOrderModified(order);
			}

			@Override
			public void orderCancelled(GenericOrder order)
			{
				if( DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager::enterOrder orderCancelled");					
				}
				handleOrderCancelled(order);
			}

			@Override
			public void orderTraded(GenericOrder order)
			{
				if( DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager::enterOrder orderTraded");					
				}
				handleOrderTraded(order);
			}

			@Override
			public void orderError(GenericOrder order, int errorCode, String errorMsg)
			{
				if( DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager::enterOrder orderError");					
				}
				handleOrderError(order, errorCode, errorMsg);
			}

			@Override
			public void ordersLoaded()
			{
				handleOrdersLoaded();
			}
		});
	}
	
	/**
	 * Order has to be found.
	 * MarketAPI will determine whether order status is modify or cancel.
	 * @param instr
	 * @param order
	 */
	public void modifyOrder(MyInstrument instr, GenericOrder order)
	{
		// A ref unknown to the book is refused with only a log line, the mirror of the duplicate
		// check in enterOrder.
		if( findOrderByRef(order.getOrderRef()) == null)
		{
			logger.error("Order not found, can't modify!");
			return;
		}
		
		// Goes through marketAPI.enterOrder just as a new entry does; these callbacks differ from
		// enterOrder's only in their debug log tag.
		marketAPI.enterOrder(instr, order, new OrderEventHandler()
		{	
			@Override
			public void orderRestored(GenericOrder order)
			{
				if( DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager::modifyOrder orderRestored");					
				}
				handleOrderRestored(order);
			}
			
			@Override
			public void orderAdded(GenericOrder order)
			{
				if( DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager::modifyOrder orderAdded");					
				}
				handleOrderAdded(order);
			}

			@Override
			public void orderModified(GenericOrder order)
			{
				if( DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager::modifyOrder orderModified");					
				}
				handleOrderModified(order);
			}

			@Override
			public void orderCancelled(GenericOrder order)
			{
				if( DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager::modifyOrder orderCancelled");					
				}
				handleOrderCancelled(order);
			}

			@Override
			public void orderTraded(GenericOrder order)
			{
				if( DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager::modifyOrder orderTraded");					
				}
				handleOrderTraded(order);
			}

			@Override
			public void orderError(GenericOrder order, int errorCode, String errorMsg)
			{
				if( DEBUG)
				{
					logger.info("[" + order.getOrderId() + "] OrderManager::modifyOrder orderError");					
				}
				handleOrderError(order, errorCode, errorMsg);
			}

			@Override
			public void ordersLoaded()
			{
				handleOrdersLoaded();
			}
		});
	}

	/**
	 * Each handler below stores the order before notifying. A listener calling findOrderByRef or
	 * the get*OrdersFor queries from inside its callback therefore already sees the new state.
	 */
	private void handleOrderRestored(GenericOrder order)
	{
		// put() replaces any entry with the same ref, so a restored order that is already known is
		// overwritten rather than duplicated.
		ordersByRef.put(order.getOrderRef(), order);
		if (orderEventHandler != null)
		{
			orderEventHandler.orderRestored(order);
		}		
	}
	
	private void handleOrderAdded(GenericOrder order)
	{
		ordersByRef.put(order.getOrderRef(),order);
		if (orderEventHandler != null)
		{
			orderEventHandler.orderAdded(order);
		}
	}

	private void handleOrderModified(GenericOrder order)
	{
		ordersByRef.put(order.getOrderRef(),order);
		if (orderEventHandler != null)
		{
			orderEventHandler.orderModified(order);
		}
	}

	private void handleOrderCancelled(GenericOrder order)
	{
		ordersByRef.put(order.getOrderRef(),order);
		if (orderEventHandler != null)
		{
			orderEventHandler.orderCancelled(order);
		}
	}

	private void handleOrderTraded(GenericOrder order)
	{
		ordersByRef.put(order.getOrderRef(),order);
		if (orderEventHandler != null)
		{
			orderEventHandler.orderTraded(order);
		}
	}

	private void handleOrderError(GenericOrder order, int errorCode, String errorMsg)
	{
		// Errored orders are stored too, so a rejected entry still holds its ref, and a later
		// enterOrder with that ref is refused.
		ordersByRef.put(order.getOrderRef(),order);
		if (orderEventHandler != null)
		{
			orderEventHandler.orderError(order, errorCode, errorMsg);
		}

	}

	private void handleOrdersLoaded()
	{
		// Only notifies; the book is not changed.
		if (orderEventHandler != null)
		{
			orderEventHandler.ordersLoaded();
		}
	}

	public void printOrders()
	{
		if (ordersByRef.keySet().size() != 0)
		{
			logger.info("OrderManager Orderbook - START");			
			for (String i: ordersByRef.keySet())
			{
				GenericOrder order = ordersByRef.get(i);
				String state;
				
				// The state column is either "[Filled]" or eight spaces so that rows stay aligned;
				// every status still appears at the end of the row.
				if (order.getOrderStatus() == GenericOrderStatus.Filled)
				{
					state="[Filled]";
				}
				else
				{
					state="        ";
				}
				// %4d right-aligns the id in four characters, so id 7 prints as "   7"; the TiF
				// field shows getOrderTime(). Rows follow HashMap order, not entry order.
				logger.info(state
					+ " #[" + String.format("%4d", order.getOrderId()) + "] " 
					+ " [" + order.getOrderRef() + "] "
					+ (order.getAction() == GenericAction.BUY ? "BUY  " : "SELL ") + " Qty:" + order.getQty() + " Symbol:" + order.getInstrument().getSymbol()
					+ " TiF:" + order.getOrderTime() + " Executed:" + order.getExecutedQty() + " Price:" + order.getPrice() + " Status:" + order.getOrderStatus());	
			}
			logger.info("OrderManager Orderbook - END");
		}
		else
		{
			logger.info("Orderbook is empty!");
		}
	}

	public List<GenericOrder> getOrdersFor(MyInstrument instr)
	{
		// Returns a new list, so callers can change it without touching the book. Only Active
		// orders are included.
		List<GenericOrder> ol = new ArrayList<GenericOrder>();
		for (GenericOrder order : ordersByRef.values())
		{
			// Instruments match through equals(), so a different MyInstrument object matches only
			// if its equals treats it as the same instrument.
			if (order.getInstrument().equals(instr) && order.getOrderStatus() == GenericOrderStatus.Active)
			{
				ol.add(order);
			}
		}
		return ol;
	}

	public List<GenericOrder> getBidOrdersFor(MyInstrument instr)
	{
		List<GenericOrder> ol = new ArrayList<GenericOrder>();
		for (GenericOrder order : ordersByRef.values())
		{
			// Same filter as getOrdersFor plus side: BUY for bids, while getAskOrdersFor uses
			// SELL.
			if (order.getInstrument().equals(instr) && order.getAction() == GenericAction.BUY && order.getOrderStatus() == GenericOrderStatus.Active)
			{
				ol.add(order);
			}
		}
		return ol;
	}

	public List<GenericOrder> getAskOrdersFor(MyInstrument instr)
	{
		List<GenericOrder> ol = new ArrayList<GenericOrder>();
		for (GenericOrder order : ordersByRef.values())
		{
			if (order.getInstrument().equals(instr) && order.getAction() == GenericAction.SELL && order.getOrderStatus() == GenericOrderStatus.Active)
			{
				ol.add(order);
			}
		}
		return ol;
	}

	public List<GenericOrder> getAllOrders()
	{
		// Every stored order, whatever its status, copied into a fresh list.
		List<GenericOrder> ol = new ArrayList<GenericOrder>();
		for (GenericOrder order : ordersByRef.values())
		{
			ol.add(order);
		}
		return ol;
	}	
	
	public int getNumOrders()
	{
		// Counts all stored refs, including filled, cancelled and errored orders.
		return ordersByRef.size();
	}
	
}
