/*
 * Adapts the client library's socket and callback interface to MarketAPI. Each request goes out
 * through the client with an id from one of two counters, and its handler is first stored in a map
 * under that id; the EWrapper callbacks look the handler up to route replies: symbol requests by
 * request id, price ticks by ticker id, orders by order id. Each generic order keeps its library
 * Order in libOrders, which is what placeOrder sends. connected is reported only when TWS sends
 * the first valid order id. Restore, trade and position handlers are single fields, so one of each
 * is active at a time.
 */
package mytrade.ib;

import com.ib.client.CommissionReport;
import com.ib.client.Contract;
import com.ib.client.EClientSocket;
import com.ib.client.EWrapper;
import com.ib.client.Execution;
import com.ib.client.Order;
import com.ib.client.TickType;
import com.ib.client.Types;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import mytrade.common_if.ConnectionEventHandler;
import mytrade.common_if.GenericAction;
import mytrade.common_if.GenericOrder;
import mytrade.common_if.GenericOrderStatus;
import mytrade.common_if.GenericOrderType;
import mytrade.common_if.GenericSecType;
import mytrade.common_if.GenericTimeInForce;
import mytrade.common_if.InformationEventHandler;
import mytrade.common_if.InformationType;
import mytrade.common_if.KeyValues;
import mytrade.common_if.MarketAPI;
import mytrade.common_if.MarketPriceDataItem.PriceType;
import mytrade.common_if.MarketPriceEventHandler;
import mytrade.common_if.MarketQtyDataItem.QtyType;
import mytrade.common_if.MyInstrument;
import mytrade.common_if.OrderEventHandler;
import mytrade.common_if.PositionEventHandler;
import mytrade.common_if.PrettyPrintExecution;
import mytrade.common_if.SymbolEventHandler;
import mytrade.common_if.TradeEventHandler;
import mytrade.common_if.TwsConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * MarketAPI over a TWS connection. Callbacks run on the client library's reader thread.
 */
public class IBMarketAPI implements MarketAPI, EWrapper {

	/**
	 * While true, each order sent, each order report and each execution received is logged.
	 */
	public static boolean DEBUG_ORDERS = false;

	private Logger logger = LogManager.getLogger(this.getClass());

	private TwsConfig config;
	/**
	 * Created with this object as its callback target, so every reply from TWS arrives in the
	 * EWrapper methods below.
	 */
	private EClientSocket client = new EClientSocket(this);
	private ConnectionEventHandler connectionEventHandler;
	private InformationEventHandler informationEventHandler;

	/**
	 * Next order id to hand out; zero until nextValidId sets it from TWS.
	 */
	private AtomicInteger nextOrderId = new AtomicInteger();
	/**
	 * One counter for symbol requests, market data tickers and execution requests, starting at 1,
	 * so these requests don't share ids.
	 */
	private AtomicInteger nextRequestId = new AtomicInteger(1);

	/** Loaded instruments by conid. */
	private Map<Integer, MyIBInstrument> instruments = new ConcurrentHashMap<Integer, MyIBInstrument>();
	/**
	 * Pending symbol requests by request id; an entry is removed when its request ends or fails.
	 */
	private Map<Integer, SymbolEventHandler> symbolHandlers = new ConcurrentHashMap<Integer, SymbolEventHandler>();
	/**
	 * Subscribed instrument and its handler, both keyed by the ticker id sent with reqMktData.
	 */
	private Map<Integer, MyIBInstrument> subscribed = new ConcurrentHashMap<Integer, MyIBInstrument>();
	private Map<Integer, MarketPriceEventHandler> priceHandlers = new ConcurrentHashMap<Integer, MarketPriceEventHandler>();

	/** Orders by id, the handler given last for each id, and the library order of each. */
	private Map<Integer, GenericOrder> orders = new ConcurrentHashMap<Integer, GenericOrder>();
	private Map<Integer, OrderEventHandler> orderHandlers = new ConcurrentHashMap<Integer, OrderEventHandler>();
	/**
	 * An order restored from TWS gets its reported library order here too, so it can be entered
	 * again like one created locally.
	 */
	private Map<GenericOrder, Order> libOrders = new ConcurrentHashMap<GenericOrder, Order>();

	/** Set while open orders are being restored. */
	private OrderEventHandler restoreHandler;
	/**
	 * Kept after a report ends, so executions of later fills reach it as well.
	 */
	private TradeEventHandler tradeHandler;
	private PositionEventHandler positionHandler;

	public IBMarketAPI(TwsConfig config) {
		this.config = config;
	}

	/**
	 * The enum is first turned into the config's key, then the key into its value.
	 */
	private String cfg(TwsConfig.Cfg key) {
		return config.get(config.getKey(key));
	}

	@Override
	public void connect(ConnectionEventHandler connectionEventHandler, InformationEventHandler informationEventHandler) {
		this.connectionEventHandler = connectionEventHandler;
		this.informationEventHandler = informationEventHandler;
		// Port and client id are parsed as integers; a non-numeric value throws here before any
		// connection is tried.
		client.eConnect(cfg(TwsConfig.Cfg.HOST), Integer.parseInt(cfg(TwsConfig.Cfg.PORT)), Integer.parseInt(cfg(TwsConfig.Cfg.CLIENTID)));
	}

	@Override
	public void loadSymbols(GenericSecType secType, String symbol, String exchange, String currency, String multiplier, SymbolEventHandler handler) {
		Contract contract = new Contract();
		// The generic type name must equal a library SecType name, as STK and FUT do.
		contract.secType(Types.SecType.valueOf(secType.name()));
		contract.symbol(symbol);
		contract.exchange(exchange);
		contract.currency(currency);
		contract.multiplier(multiplier);
		// The handler is stored before the request is sent, so a reply on the reader thread finds
		// it.
		int reqId = nextRequestId.getAndIncrement();
		symbolHandlers.put(reqId, handler);
		client.reqContractDetails(reqId, contract);
	}

	@Override
	public Set<MyInstrument> getAllInstruments() {
		// A copy, so later loads don't change what the caller holds.
		return new HashSet<MyInstrument>(instruments.values());
	}

	@Override
	public MyInstrument lookupInstrument(String symbol) {
		// Linear scan by exact symbol: the product symbol NQ matches nothing when only its
		// contracts NQ7C and NQ7F are loaded.
		for (MyIBInstrument instr : instruments.values()) {
			if (instr.getSymbol().equals(symbol)) {
				return instr;
			}
		}
		return null;
	}

	@Override
	public void subscribeToInstrument(MyInstrument instr, MarketPriceEventHandler handler) {
		// Stored before reqMktData, as ticks can arrive at once.
		int tickerId = nextRequestId.getAndIncrement();
		subscribed.put(tickerId, (MyIBInstrument) instr);
		priceHandlers.put(tickerId, handler);
		client.reqMktData(tickerId, ((MyIBInstrument) instr).getContract());
	}

	@Override
	public GenericOrder createOrder(MyInstrument instr, String account, String orderRef, double price, int qty, GenericAction action, GenericOrderType orderType, GenericTimeInForce tif, double stopPrice) {
		Order libOrder = new Order();
		libOrder.account(account.isEmpty() ? cfg(TwsConfig.Cfg.Account) : account);
		// IBOrder writes its setters into libOrder, the object later passed to placeOrder.
		IBOrder order = new IBOrder(instr, ((MyIBInstrument) instr).getContract(), libOrder);
		order.setOrderRef(orderRef);
		order.setPrice(price);
		order.setQty(qty);
		order.setGenericAction(action);
		order.setGenericOrderType(orderType);
		order.setGenericOrderTime(tif);
		order.setStopPrice(stopPrice);
		// Without this entry enterOrder would have no library order to send.
		libOrders.put(order, libOrder);
		return order;
	}

	/**
	 * An order without an id gets the next valid id; one that has an id is placed again under it,
	 * which modifies it.
	 */
	@Override
	public void enterOrder(MyInstrument instr, GenericOrder order, OrderEventHandler handler) {
		// A nonzero id sends placeOrder again under the same id, which TWS takes as a change to
		// that order.
		if (order.getOrderId() == 0) {
			order.setOrderId(nextOrderId.getAndIncrement());
		}
		// Registered before placeOrder so the status reply finds them; entering again replaces the
		// order's previous handler.
		orders.put(order.getOrderId(), order);
		orderHandlers.put(order.getOrderId(), handler);
		if (DEBUG_ORDERS) {
			logger.info("Sending " + order);
		}
		client.placeOrder(order.getOrderId(), ((MyIBInstrument) instr).getContract(), libOrders.get(order));
	}

	@Override
	public void cancelOrder(GenericOrder order) {
		// Only sends the request; the order's status changes when TWS reports Cancelled through
		// orderStatus.
		client.cancelOrder(order.getOrderId());
	}

	@Override
	public void restoreOrders(OrderEventHandler handler) {
		// Open order reports that arrive while this is set count as restores, until openOrderEnd
		// clears it.
		restoreHandler = handler;
		client.reqOpenOrders();
	}

	@Override
	public void loadExecutions(TradeEventHandler handler) {
		tradeHandler = handler;
		// Replies are routed through the handler field, not by this request id.
		client.reqExecutions(nextRequestId.getAndIncrement());
	}

	@Override
	public void loadPositions(PositionEventHandler handler) {
		positionHandler = handler;
		client.reqPositions();
	}

	/** The loaded instrument with the contract's conid, else a new one. */
	private MyIBInstrument instrumentFor(Contract contract) {
		// A contract not yet loaded gets a new instrument that is not added to the map, so
		// lookupInstrument and getAllInstruments won't list it.
		MyIBInstrument instr = instruments.get(contract.conid());
		return instr != null ? instr : new MyIBInstrument(contract);
	}

	//--- EWrapper: callbacks from TWS

	@Override
	public void nextValidId(int orderId) {
		// Set before connected is called, so a handler that enters an order straight away gets a
		// valid id.
		nextOrderId.set(orderId);
		connectionEventHandler.connected(new KeyValues());
	}

	@Override
	public void connectionClosed() {
		connectionEventHandler.disconnected(new KeyValues());
	}

	/**
	 * Codes 2100-2199 are notices. An error for a symbol request ends it; one for an order goes to
	 * its handler too, but for 202, the notice of a cancel.
	 */
	@Override
	public void error(int id, int errorCode, String errorMsg) {
		KeyValues info = new KeyValues();
		info.put("CODE", String.valueOf(errorCode));
		info.put("MSG", errorMsg);
		info.put("ID", String.valueOf(id));
		// For example 2104 with id -1 is reported as Information, while 200 or 502 is reported as
		// Error.
		informationEventHandler.information(errorCode >= 2100 && errorCode <= 2199 ? InformationType.Information : InformationType.Error, info);
		// The symbol request is closed here, and a pending request id is checked before an order
		// with the same id.
		SymbolEventHandler symbolHandler = symbolHandlers.remove(id);
		GenericOrder order = orders.get(id);
		if (symbolHandler != null) {
			symbolHandler.noMoreSymbols();
		} else if (order != null && errorCode != 202) {
			orderHandlers.get(id).orderError(order, errorCode, errorMsg);
		}
	}

	@Override
	public void contractDetails(int reqId, Contract contract) {
		// One instrument per conid, so loading a product again gives back the existing object with
		// its stored prices.
		MyIBInstrument instr = instruments.computeIfAbsent(contract.conid(), conid -> new MyIBInstrument(contract));
		symbolHandlers.get(reqId).symbolLoaded(instr);
	}

	@Override
	public void contractDetailsEnd(int reqId) {
		// Each finished request calls noMoreSymbols once and drops its handler.
		symbolHandlers.remove(reqId).noMoreSymbols();
	}

	@Override
	public void tickPrice(int tickerId, TickType field, double price) {
		MyIBInstrument instr = subscribed.get(tickerId);
		// The key is the tick name plus _PRICE, so BID gives BID_PRICE, which getBid reads; it is
		// stored before the handler runs.
		instr.setValue(field.name() + "_PRICE", price);
		// Only BID and ASK have their own type; every other price tick is reported as Last.
		PriceType type = field == TickType.BID ? PriceType.Bid : field == TickType.ASK ? PriceType.Ask : PriceType.Last;
		priceHandlers.get(tickerId).marketPriceUpdated(instr, new IBMarketPriceDataItem(type, price));
	}

	@Override
	public void tickSize(int tickerId, TickType field, int size) {
		MyIBInstrument instr = subscribed.get(tickerId);
		// The size key is the tick name itself, such as LAST_SIZE, read back with getInt.
		instr.setValue(field.name(), size);
		// BID_SIZE and ASK_SIZE have their own types; any other size tick is LastQty.
		QtyType type = field == TickType.BID_SIZE ? QtyType.BidQty : field == TickType.ASK_SIZE ? QtyType.AskQty : QtyType.LastQty;
		priceHandlers.get(tickerId).marketQtyUpdated(instr, new IBMarketQtyDataItem(type, size));
	}

	/**
	 * While restoring, each report is an open order to restore: a held order is updated from it.
	 * Reports on orders just placed are followed by their status, which drives the callbacks.
	 */
	@Override
	public void openOrder(int orderId, Contract contract, Order libOrder, String status) {
		// Each report becomes a fresh IBOrder around the library's objects, even when the order is
		// already held.
		IBOrder reported = new IBOrder(instrumentFor(contract), contract, libOrder);
		// Submitted is shown as Active; any other status is mapped by name, so it must be None,
		// Active, Filled or Cancelled.
		reported.setGenericOrderStatus(status.equals("Submitted") ? GenericOrderStatus.Active : GenericOrderStatus.valueOf(status));
		if (DEBUG_ORDERS) {
			logger.info("Received " + reported);
		}
		// Read once, so the check and the calls below use the same handler.
		OrderEventHandler handler = restoreHandler;
		if (handler == null) {
			// Outside a restore, a report is at most logged and then dropped.
			return;
		}
		GenericOrder order = orders.get(orderId);
		if (order != null) {
			// The held object is updated in place, so references callers already hold see the
			// restored values.
			order.copyFrom(reported);
		} else {
			order = reported;
			orders.put(orderId, order);
			libOrders.put(order, libOrder);
		}
		// Later status reports for this order go to the restore handler.
		orderHandlers.put(orderId, handler);
		handler.orderRestored(order);
	}

	@Override
	public void openOrderEnd() {
		OrderEventHandler handler = restoreHandler;
		// Cleared before ordersLoaded, so reports after the end are not taken as restores.
		restoreHandler = null;
		if (handler != null) {
			handler.ordersLoaded();
		}
	}

	/**
	 * Submitted is an added order, or a modified one once it is active.
	 */
	@Override
	public void orderStatus(int orderId, String status, double filled) {
		GenericOrder order = orders.get(orderId);
		OrderEventHandler handler = orderHandlers.get(orderId);
		if (order == null) {
			return;
		}
		// Statuses not listed below change nothing and call no handler.
		switch (status) {
			case "Submitted":
				// A new order stays None until its first Submitted; after that, and for restored
				// orders, which openOrder set Active, Submitted means a modify.
				if (order.getOrderStatus() == GenericOrderStatus.None) {
					order.setGenericOrderStatus(GenericOrderStatus.Active);
					handler.orderAdded(order);
				} else {
					handler.orderModified(order);
				}
				break;
			case "Filled":
				// The cumulative filled quantity is cast to int, so 10.0 gives 10.
				order.setExecutedQty((int) filled);
				order.setGenericOrderStatus(GenericOrderStatus.Filled);
				handler.orderTraded(order);
				break;
			case "Cancelled":
				order.setGenericOrderStatus(GenericOrderStatus.Cancelled);
				handler.orderCancelled(order);
				break;
		}
	}

	@Override
	public void execDetails(int reqId, Contract contract, Execution execution) {
		if (DEBUG_ORDERS) {
			PrettyPrintExecution print = new PrettyPrintExecution();
			print.orderId(execution.orderId());
			print.clientId(execution.clientId());
			print.execId(execution.execId());
			print.time(execution.time());
			print.acctNumber(execution.acctNumber());
			print.exchange(execution.exchange());
			print.side(execution.side());
			print.shares(execution.shares());
			print.price(execution.price());
			print.cumQty(execution.cumQty());
			print.avgPrice(execution.avgPrice());
			logger.info(print);
		}
		if (tradeHandler != null) {
			// The execution id goes along as the trade's id, the same id commissionReport passes
			// with its report.
			tradeHandler.tradeAdded(instrumentFor(contract), new IBTrade(execution.execId(), contract, execution));
		}
	}

	@Override
	public void execDetailsEnd(int reqId) {
		if (tradeHandler != null) {
			tradeHandler.tradeReportEnd();
		}
	}

	@Override
	public void commissionReport(CommissionReport report) {
		if (tradeHandler != null) {
			tradeHandler.commissionReport(report.execId(), report);
		}
	}

	@Override
	public void position(String account, Contract contract, double pos) {
		positionHandler.positionChanged(instrumentFor(contract), pos);
	}

	/**
	 * The end of the position list is not passed on.
	 */
	@Override
	public void positionEnd() {
	}
}
