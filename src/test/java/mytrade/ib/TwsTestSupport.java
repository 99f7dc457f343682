/*
 * Gives each test a TwsStandIn server and an IBMarketAPI client connected to it, with this object
 * registered as every handler. Callbacks become text lines on the events queue. The test thread
 * reads them back through await, which blocks until a line with a given prefix arrives. Tests
 * therefore await events in the order the server sends them, and lines skipped on the way are
 * gone.
 */
package mytrade.ib;

import static org.junit.Assert.assertNotNull;

import com.ib.client.CommissionReport;

import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mytrade.common_if.ConnectionEventHandler;
import mytrade.common_if.GenericOrder;
import mytrade.common_if.GenericSecType;
import mytrade.common_if.GenericTrade;
import mytrade.common_if.InformationEventHandler;
import mytrade.common_if.InformationType;
import mytrade.common_if.KeyValues;
import mytrade.common_if.MarketPriceDataItem;
import mytrade.common_if.MarketPriceEventHandler;
import mytrade.common_if.MarketQtyDataItem;
import mytrade.common_if.MyInstrument;
import mytrade.common_if.OrderEventHandler;
import mytrade.common_if.PositionEventHandler;
import mytrade.common_if.SymbolEventHandler;
import mytrade.common_if.TradeEventHandler;
import mytrade.common_if.TwsConfig;

import org.junit.Before;

import standin.TwsStandIn;

/**
 * Starts the stand-in TWS with the shipped listing on a free port for each test, and records
 * every callback as a line of text.
 */
public abstract class TwsTestSupport implements ConnectionEventHandler, InformationEventHandler, SymbolEventHandler,
		MarketPriceEventHandler, OrderEventHandler, TradeEventHandler, PositionEventHandler {

	protected TwsStandIn tws;
	/**
	 * JUnit 4 makes a new instance for each test method, so the queue starts empty in every test
	 * without being cleared.
	 */
	protected BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	@Before
	public void startStandIn() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back by tws.port(); the listing path
		// is resolved against the working directory.
		tws = new TwsStandIn(0, Paths.get("stubs/tws-listing.txt"));
		tws.start();
	}

	protected IBMarketAPI connect() throws InterruptedException {
		// Only this overload waits for the connected line; connect(int) returns at once, so a
		// caller can aim at another port and await whatever event follows.
		IBMarketAPI api = connect(tws.port());
		await("connected");
		return api;
	}

	protected IBMarketAPI connect(int port) {
		TwsConfig config = new TwsConfig();
		config.put("HOST", "localhost");
		config.put("PORT", String.valueOf(port));
		config.put("CLIENTID", "7");
		config.put("Account", "DU7");
		IBMarketAPI api = new IBMarketAPI(config);
		api.connect(this, this);
		return api;
	}

	protected void loadSandAndNQ(IBMarketAPI api) throws InterruptedException {
		// Each load ends in noMoreSymbols, which is awaited before the next load starts so the two
		// replies don't interleave; the symbolLoaded lines before it are passed over and dropped.
		api.loadSymbols(GenericSecType.STK, "SAND", "", "SEK", "", this);
		await("noMoreSymbols");
		api.loadSymbols(GenericSecType.FUT, "NQ", "GLOBEX", "USD", "", this);
		await("noMoreSymbols");
	}

	/** Waits for the next event that starts with the text, passing over others. */
	protected String await(String start) throws InterruptedException {
		while (true) {
			// Five seconds with no line at all fails the test through assertNotNull; the limit
			// runs per poll, so a steady stream of unmatched lines can keep await going longer.
			String event = events.poll(5, TimeUnit.SECONDS);
			assertNotNull("no event " + start, event);
			if (event.startsWith(start)) {
				return event;
			}
		}
	}

	/**
	 * This is the text that order lines carry after their prefix, such as "added "; await matches
	 * prefixes, so changing this field order changes which prefixes still match.
	 */
	private static String order(GenericOrder o) {
		return o.getOrderId() + " " + o.getOrderRef() + " " + o.getOrderStatus() + " " + o.getAction() + " " + o.getQty()
				+ " " + o.getInstrument().getSymbol() + " @ " + o.getPrice() + " stop " + o.getStopPrice();
	}

	public void connected(KeyValues info) { events.add("connected"); }
	public void disconnected(KeyValues info) { events.add("disconnected"); }
	public void information(InformationType type, KeyValues info) { events.add(type + " " + info.get("CODE") + " " + info.get("ID")); }
	public void symbolLoaded(MyInstrument instr) { events.add("symbolLoaded " + instr.getSymbol() + " " + instr.getExchange()); }
	public void noMoreSymbols() { events.add("noMoreSymbols"); }
	public void marketPriceUpdated(MyInstrument instr, MarketPriceDataItem data) { events.add("price " + instr.getSymbol() + " " + data.getPriceType() + " " + data.getValue()); }
	public void marketQtyUpdated(MyInstrument instr, MarketQtyDataItem data) { events.add("qty " + instr.getSymbol() + " " + data.getQtyType() + " " + data.getValue()); }
	/**
	 * Public trades record nothing, so await can never see them.
	 */
	public void publicTrade(MyInstrument instr, Double price, Integer size, Long time, Integer volume) { }
	public void orderRestored(GenericOrder order) { events.add("restored " + order(order)); }
	public void orderAdded(GenericOrder order) { events.add("added " + order(order)); }
	public void orderModified(GenericOrder order) { events.add("modified " + order(order)); }
	public void orderCancelled(GenericOrder order) { events.add("cancelled " + order(order)); }
	public void orderTraded(GenericOrder order) { events.add("traded " + order(order) + " executed " + order.getExecutedQty()); }
	public void orderError(GenericOrder order, int errorCode, String errorMsg) { events.add("orderError " + errorCode + " " + order(order)); }
	public void ordersLoaded() { events.add("ordersLoaded"); }
	public void tradeAdded(MyInstrument instr, GenericTrade t) { events.add("trade " + instr.getSymbol() + " " + t.getOrderId() + " " + t.getTradeQty() + " @ " + t.getTradePrice()); }
	public void tradeReportEnd() { events.add("tradeReportEnd"); }
	public void commissionReport(String tradeKey, CommissionReport report) { events.add("commission " + tradeKey); }
	public void positionChanged(MyInstrument instr, Double position) { events.add("position " + instr.getSymbol() + " " + position); }
}
