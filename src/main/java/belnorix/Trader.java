/*
 * Runs a console trading client over a MarketAPI. start() connects and waits until the connection
 * callback sets a shared flag, loads the symbols for each configured product, and waits again
 * until every load reports completion. It then subscribes every known instrument to price and
 * quantity updates, which are merged into a per-symbol quote map and printed one line at a time.
 * Next it builds an OrderManager whose handlers log each order and trade event. Finally a separate
 * thread reads numbered commands from standard input to enter, modify and cancel orders through
 * that manager.
 */
package belnorix;

import com.ib.client.CommissionReport;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.InputMismatchException;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import mytrade.common_if.ConnectionEventHandler;
import mytrade.common_if.GenericAction;
import mytrade.common_if.GenericOrder;
import mytrade.common_if.GenericOrderType;
import mytrade.common_if.GenericProduct;
import mytrade.common_if.GenericSecType;
import mytrade.common_if.GenericTimeInForce;
import mytrade.common_if.GenericTrade;
import mytrade.common_if.InformationEventHandler;
import mytrade.common_if.InformationType;
import mytrade.common_if.KeyValues;
import mytrade.common_if.MarketAPI;
import mytrade.common_if.MarketPriceDataItem;
import mytrade.common_if.MarketPriceEventHandler;
import mytrade.common_if.MarketQtyDataItem;
import mytrade.common_if.MyInstrument;
import mytrade.common_if.OrderEventHandler;
import mytrade.common_if.OrderManager;
import mytrade.common_if.OrderNumberGenerator;
import mytrade.common_if.SymbolEventHandler;
import mytrade.common_if.TopOfMarket;
import mytrade.common_if.TradeEventHandler;
import mytrade.common_if.TwsConfig;
import mytrade.ib.IBMarketAPI;
import mytrade.ib.IBTopOfMarket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Trader {
	
	public static final String ANSI_RESET = "\u001B[0m";
	public static final String ANSI_BLACK = "\u001B[30m";
	public static final String ANSI_RED = "\u001B[31m";
	public static final String ANSI_GREEN = "\u001B[32m";
	public static final String ANSI_YELLOW = "\u001B[33m";
	public static final String ANSI_BLUE = "\u001B[34m";
	public static final String ANSI_PURPLE = "\u001B[35m";
	public static final String ANSI_CYAN = "\u001B[36m";
	public static final String ANSI_WHITE = "\u001B[37m";
	
	
	enum SymbolType {
		Stock,
		Future,
		Option,
		ETF
	}
	
	/**
	 * Set to 1 by the connected callback and back to 0 on disconnect, and polled by start(); being
	 * atomic keeps the write visible to the polling loop whichever thread the callback runs on.
	 */
	private AtomicInteger connectedToMarket = new AtomicInteger(0);

	private MarketAPI marketAPI;
	
	private OrderManager orderManager;
	
	/**
	 * Keyed by symbol text, so two instruments with the same symbol would share one quote entry;
	 * entries are added lazily by the market data handlers in reqSym and never removed.
	 */
	private Map<String,TopOfMarket> topOfMarket = new HashMap<String,TopOfMarket>();
	
	private Logger logger = LogManager.getLogger(this);
	
	// The list of products used in call to loadSymbols in start() below
	final GenericProduct[] products = {
			new GenericProduct(GenericSecType.FUT,"NQ","GLOBEX","USD", "",""),
			new GenericProduct(GenericSecType.STK,"SAND","", "SEK", "",""),
	};
	

	/**
	 * Only stores the API; nothing connects until start() is called.
	 */
	public Trader(MarketAPI marketAPI) {
		this.marketAPI = marketAPI;
	}

	/**
	 * Arguments: host, port, client id and account of the TWS connection.
	 */
	public static void main(String[] args) {
		// Each Cfg constant takes the argument at its ordinal, so args must hold at least as many
		// values as Cfg has constants, in constant order; fewer throws
		// ArrayIndexOutOfBoundsException before any connection is attempted.
		TwsConfig config = new TwsConfig();
		for (TwsConfig.Cfg cfg : TwsConfig.Cfg.values()) {
			config.put(config.getKey(cfg), args[cfg.ordinal()]);
		}
		new Trader(new IBMarketAPI(config)).start();
	}
	
	/**
	 * Each phase needs the one before it: symbols are loaded only once connected, and
	 * subscriptions cover only the instruments present when getAllInstruments is called. The
	 * method returns right after launching the input thread.
	 */
	public void start() {
		
		// Create a connection event handler
		ConnectionEventHandler connectionEventHandler = new ConnectionEventHandler() {
			@Override
			public void connected(KeyValues info) {
				System.out.println("---------------------------------------------------------------------------------------");
				System.out.println("- CONNECTED -");
				System.out.println("---------------------------------------------------------------------------------------");
				// This write is what releases the wait loop further down in start().
				connectedToMarket.set(1);
			}
			@Override
			public void disconnected(KeyValues info) {
				System.out.println("---------------------------------------------------------------------------------------");
				System.out.println("- DISCONNECTED -");
				System.out.println("---------------------------------------------------------------------------------------");
				// Any disconnect ends the whole process with status 1, input thread included;
				// nothing here tries to reconnect.
				connectedToMarket.set(0);
				System.exit(1);
			}
		};
		
		// Create a system event handler
		InformationEventHandler informationEventHandler = new InformationEventHandler() {
			@Override
			public void information(final InformationType type, final KeyValues info) {
				// Messages whose CODE is 202 are dropped silently. Every other message is printed,
				// with the type name added unless the type is Information.
				if (info.get("CODE").equals("202")) {
					return;
				}
				if (type == InformationType.Information) {
					System.out.println("--System-Message-----------------------------------------------------------------------");
					System.out.println("-  Code:"+info.get("CODE")+" "+info.get("MSG")+" "+info.get("ID"));
					System.out.println("---------------------------------------------------------------------------------------");
				} else {
					System.out.println("--System-Message-----------------------------------------------------------------------");
					System.out.println("- "+type.name()+" Code:"+info.get("CODE")+" "+info.get("MSG")+" "+info.get("ID"));
					System.out.println("---------------------------------------------------------------------------------------");
				}
			}
		};
		
		
		marketAPI.connect(connectionEventHandler,informationEventHandler);

		System.out.println("----> main loop waiting for connection....");
		
		// Polls once per second; an interrupt is only printed and the loop keeps waiting, so only
		// the connected callback can end it.
		while (true) {
			if (this.connectedToMarket.get() == 1) {
				System.out.println("----> main loop DONE waiting for connection....");
				break;
			} else { // wait until connected
				try {
					Thread.sleep(1000);
					System.out.println("----> and waiting....");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		final AtomicInteger pendingSymbols = new AtomicInteger(0);
		if (true) {
			System.out.println("LOADING "+products.length+" PRODUCTS");
			for (int i=0;i<products.length;i++) {
				
				// Copied to a final local because the anonymous handler below can only capture
				// effectively final variables, and i keeps changing.
				final int index=i;
				
				// Raised before loadSymbols is called, so a noMoreSymbols that fires during the
				// call still finds the count in place. With the two products it climbs to 2, and
				// each noMoreSymbols brings it down by one until the wait below ends at 0.
				pendingSymbols.incrementAndGet();
				marketAPI.loadSymbols(products[i].getSecType(), products[i].getSymbol(), products[i].getExchange(),products[i].getCurrency(), products[i].getMultiplier(), new SymbolEventHandler() {
					@Override
					public void symbolLoaded(final MyInstrument instr) {
						// Can fire once per matching instrument for a product; only noMoreSymbols
						// touches the counter.
						System.out.println(instr.getSymbol()+" "+instr.getExchange());
					}	
					@Override
					public void noMoreSymbols() {
						System.out.println(products[index].getSymbol()+" DONE");
						pendingSymbols.decrementAndGet();
					} 
				});
			}
		}
			
		// wait for all symbols to be loaded
		while (pendingSymbols.get()!=0) {
			// Waits indefinitely if any product never reports noMoreSymbols.
			try { System.out.println("Waiting for symbol def.....");Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
			
		}
		
		
		// Get ALL instruments
		Set<MyInstrument> instr = marketAPI.getAllInstruments();
		
		System.out.println(""+instr.size()+" instruments found - requesting prices....");
		// Loop all found instruments and subscribe to MarketData (top of market)
		for (MyInstrument i:instr) {
			// Each instrument gets its own handler instance, but all of them write into the shared
			// topOfMarket map.
			reqSym(i);
		}
				
		
		
		//
		// Start OrderManager
		//
		// Fill OrderEventHandler

		System.out.println("Starting order thread!");

		// Create an order event handler
		OrderEventHandler orderEventHandler = new OrderEventHandler() {

			// Nothing is done when the initial order load finishes, and the input thread does not
			// wait for it.
			@Override
			public void ordersLoaded() {
				
			}

			@Override
			public void orderTraded(final GenericOrder order) {
				// Every order callback logs the same fields (id, reference, status, side,
				// quantity, symbol, price) and differs only in its tag, so log lines can be
				// filtered by tag.
				logger.info("*** TRDED *** id:"+order.getOrderId()+" ref:"+order.getOrderRef()+" sts:"+
						order.getOrderStatus().name()+
						" "+order.getAction().name()+" "+order.getQty()+" "+order.getInstrument().getSymbol()+" @ "+order.getPrice()
				);
				
			}

			@Override
			public void orderModified(final GenericOrder order) {
				logger.info("*** MODFD *** id:"+order.getOrderId()+" ref:"+order.getOrderRef()+" sts:"+
						order.getOrderStatus().name()+
						" "+order.getAction().name()+" "+order.getQty()+" "+order.getInstrument().getSymbol()+" @ "+order.getPrice()
				);
				
			}

			@Override
			public void orderError(final GenericOrder order,final int errorCode,final String errorMsg) {
				logger.info("*** ERROR *** id:"+order.getOrderId()+" ref:"+order.getOrderRef()+" sts:"+
						order.getOrderStatus().name()+
						" "+order.getAction().name()+" "+order.getQty()+" "+order.getInstrument().getSymbol()+" @ "+order.getPrice()
				);
				
			}

			@Override
			public void orderCancelled(final GenericOrder order) {
				logger.info("*** CNCLD *** id:"+order.getOrderId()+" ref:"+order.getOrderRef()+" sts:"+
						order.getOrderStatus().name()+
						" "+order.getAction().name()+" "+order.getQty()+" "+order.getInstrument().getSymbol()+" @ "+order.getPrice()
				);
				
			}

			@Override
			public void orderAdded(final GenericOrder order) {
				logger.info("*** ADDED *** id:"+order.getOrderId()+" ref:"+order.getOrderRef()+" sts:"+
						order.getOrderStatus().name()+
						" "+order.getAction().name()+" "+order.getQty()+" "+order.getInstrument().getSymbol()+" @ "+order.getPrice()
				);
				
			}

			@Override
			public void orderRestored(final GenericOrder order) {
				logger.info("*** RESTORED *** id:"+order.getOrderId()+" ref:"+order.getOrderRef()+" sts:"+
						order.getOrderStatus().name()+
						" "+order.getAction().name()+" "+order.getQty()+" "+order.getInstrument().getSymbol()+" @ "+order.getPrice()
				);
				
			}};
			
			
			// Fill TradeEventHandler
			TradeEventHandler tradeEventHandler = new TradeEventHandler() {

				@Override
				public void tradeAdded(MyInstrument instr, GenericTrade t) {
					logger.info("xxx TRADE xxx : "+ t.toString());
					// Prints the raw execution time in milliseconds, then the same instant
					// formatted without milliseconds, then the exchange trade number and execution
					// number.
					System.out.println(""+t.getExecutionTime()+" "+getTimeAsStr(t.getExecutionTime(), false)+" "+t.getExchangeTradeNo()+" "+t.getExecutionNo());
				}

				@Override
				public void commissionReport(String tradeKey, CommissionReport commissionReport) {
				}

				@Override
				public void tradeReportEnd() {
					
				}
				
			};
			// init() runs before the input thread below is started, so no menu command reaches the
			// manager before it is initialised.
			orderManager = new OrderManager(marketAPI,orderEventHandler,tradeEventHandler,null);
			
			orderManager.init();
			
			// Start Thread for manual order input
			new Thread(manualInput).start();
	}
	
	// Format a time stamp in milliseconds as a date string
	public static String getTimeAsStr(final Long ts,Boolean with_ms) {
		// A new SimpleDateFormat per call means no formatter is shared between threads; it uses
		// the JVM's default time zone. Example: ts 0 with with_ms true gives 19700101 00:00:00.000
		// when that zone is UTC. A null ts or with_ms throws NullPointerException on unboxing.
		DateFormat df;
		if (with_ms) {
			df = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS");
		} else {
			df = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		}
		return df.format(new Date(ts));
	}
	
	/**
	 * Builds one handler for the instrument and subscribes it. The handler copies prices and sizes
	 * from the instrument's own fields; the data item only decides which field to copy.
	 */
	private void reqSym(MyInstrument instr) {

		// Create a market price event handler
		
		// Subscribe to topic MarketItem.getSymbol()
		MarketPriceEventHandler handler = new MarketPriceEventHandler() {

			@Override
			public void marketPriceUpdated(final MyInstrument instr,
					final MarketPriceDataItem data) {

				// The entry for a symbol is created on its first update of either kind, so a quote
				// line can print before the other side has arrived.
				TopOfMarket t = topOfMarket.get(instr.getSymbol());
				if (t == null) {
					t = new IBTopOfMarket();
					topOfMarket.put(instr.getSymbol(),t);
				}
				
				// The value is read from the instrument rather than from data, so it is whatever
				// the instrument holds when the callback runs. Any other price type changes
				// nothing, yet the line is still printed.
				switch (data.getPriceType()) {
					case Bid:
						t.setBid(instr.getDbl("BID_PRICE"));
						break;
					case Ask:
						t.setAsk(instr.getDbl("ASK_PRICE"));
						break;
					case Last:
						t.setLast(instr.getDbl("LAST_PRICE"));
						break;
				}
				printTopOfMarket(instr,t);
			}
			
			@Override
			public void marketQtyUpdated(final MyInstrument instr,
					final MarketQtyDataItem data) {

				TopOfMarket t = topOfMarket.get(instr.getSymbol());
				if (t == null) {
					t = new IBTopOfMarket();
					topOfMarket.put(instr.getSymbol(),t);
				}
				
				// Same pattern for sizes: the quantity type picks BID_SIZE, ASK_SIZE or LAST_SIZE
				// from the instrument. Last price and last size are stored, but printTopOfMarket
				// shows only the bid and ask sides.
				switch (data.getQtyType()) {
					case BidQty:
						t.setBidQty(instr.getInt("BID_SIZE"));
						break;
					case AskQty:
						t.setAskQty(instr.getInt("ASK_SIZE"));
						break;
					case LastQty:
						t.setLastQty(instr.getInt("LAST_SIZE"));
						break;
				}
				
				
				printTopOfMarket(instr,t);
			}
			
			// Public trade reports are ignored; only price and size updates reach the quote map.
			@Override
			public void publicTrade(MyInstrument ii, Double last_trade_price,
					Integer last_trade_size, Long last_trade_time, Integer volume) {
				
			}
		};

		marketAPI.subscribeToInstrument(instr, handler);
		
	};
	
	/**
	 * Prints the top of market line. Cash instruments are formatted with 5 decimals, all others
	 * with 2.
	 */
	private void printTopOfMarket(final MyInstrument ii,TopOfMarket t) {
		if (ii.getInstrumentType() == MyInstrument.InstrumentType.Cash) {
			System.out.println(String.format("%-10s %4d %5.5f - %5.5f %4d",ii.getSymbol(),t.getBidQty(),t.getBid(),t.getAsk(),t.getAskQty()));
		} else {
			// Example: NQ with 3 bid at 15000.25 and 4 offered at 15000.5 prints NQ padded to 10
			// characters, then "   3 15000.25 - 15000.50    4". The width 5 is a minimum, so
			// larger prices are printed in full.
			System.out.println(String.format("%-10s %4d %5.2f - %5.2f %4d",ii.getSymbol(),t.getBidQty(),t.getBid(),t.getAsk(),t.getAskQty()));
		}
	}
	
	//
	// Thread to handle user inputs for manual orders
	//
	
	private Runnable manualInput = (new Runnable() {
		@Override
		public void run() {
			// The Runnable exists from construction, but it reads orderManager only when a command
			// runs, which is after start() has assigned and initialised it.
			boolean quit=false;
			Scanner reader = new Scanner(System.in);
			
			// The try wraps each pass through the menu. A non-numeric token where a number is
			// expected throws InputMismatchException, and the menu prints again. Commands 97 and
			// 98 are accepted but not listed, and unknown numbers just reprint the menu.
			while (!quit) try {
				System.out.println(" 0) Exit");
				System.out.println(" 1) Enter a LMT order");
				System.out.println(" 2) Modifying order");
				System.out.println(" 3) Cancel order");
				System.out.println(" 4) Modify quantity");
				System.out.println(" 5) Enter a STP order");
				System.out.println(" 6) Modify a STP orders price");
				System.out.println(" 7) 3 quick, consecutive changes to an order's PRICE");
				System.out.println("99) Orderbok");
				System.out.println("Enter a command: ");
				int command = reader.nextInt(); // Scans the next token of the input as an int.

				switch (command) {
					case 0: 
						// Ends the whole process, connection and all, without cancelling any open
						// order.
						System.exit(0);
						break;
						
					case 1:
						System.out.println("Command: Entering an LMT order!");
						// Input
						System.out.println("Symbol:");
						String symbol = reader.next();
						MyInstrument instr = marketAPI.lookupInstrument(symbol);
						if (instr == null) {
							System.out.println("No such symbol!");
							continue;
						}
						
						System.out.println("Enter 0 for BID and 1 for ASK");
						Integer bid_ask = reader.nextInt();
						GenericAction action = GenericAction.BUY;
						// Any value other than 1 means BUY; entering 2, for example, still buys.
						if (bid_ask == 1) {
							action = GenericAction.SELL;
						}
						System.out.println("Enter qty");
						Integer qty = reader.nextInt();
						// The market shown here comes from the instrument's own bid and ask, not
						// from the topOfMarket map.
						System.out.println("Enter a Price "+"(market is "+instr.getBid()+" - "+instr.getAsk()+") :");
						double price = reader.nextDouble();
						// A fresh reference per order; the modify and cancel commands later map
						// order ids back to these references.
						String order_ref = OrderNumberGenerator.getNumberAsHexString();
						// For a limit order the entered price goes in the price slot and the last
						// argument, the stop price, is 0; the STP case swaps them.
						GenericOrder order = marketAPI.createOrder(instr,"",order_ref,price,qty,action,GenericOrderType.LMT,GenericTimeInForce.DAY,0);
						
						orderManager.enterOrder(instr,order);
						break;
						
					case 2:
						{
							System.out.println("Command: Modifying an order's PRICE!");
							// List all orderids
						
							Map<Integer,String> orderRefs = new HashMap<Integer,String>();
							// Ids come from the manager's current order list; if two orders share
							// an id, the later one's reference wins in the map.
							for (GenericOrder go:orderManager.getAllOrders()) {
								orderRefs.put(go.getOrderId(), go.getOrderRef());
								System.out.println(""+go.getOrderId()+" -> "+go.getOrderRef());
							}
							
							System.out.println("Enter which order you want to modify:");
							Integer orderId = reader.nextInt();
							
							// An id not in the list gives a null ref, and whatever findOrderByRef
							// returns for it decides whether "No such order!" is printed.
							String ref = orderRefs.get(orderId);
							GenericOrder order1 = orderManager.findOrderByRef(ref);
							if (order1 == null) {
								System.out.println("No such order!");
								// continue restarts the outer while loop, so the menu is printed
								// again.
								continue;
							}
							
							System.out.println("Enter a Price "+"(market is "+order1.getInstrument().getBid()+" - "+order1.getInstrument().getAsk()+") :");
							double modprice = reader.nextDouble();
							// The found order object is changed in place and then handed to
							// modifyOrder.
							order1.setPrice(modprice);
							
							orderManager.modifyOrder(order1.getInstrument(),order1);
						}
						break;
						
					case 3: // Cancel
						System.out.println("Command: Cancelling an order!");
						// List all orderids
						
						Map<Integer,String> orderRefs = new HashMap<Integer,String>();
						for (GenericOrder go:orderManager.getAllOrders()) {
							orderRefs.put(go.getOrderId(), go.getOrderRef());
							System.out.println(""+go.getOrderId()+" -> "+go.getOrderRef());
						}
						
						System.out.println("Enter which order you want to cancel:");
						Integer orderId = reader.nextInt();
						
						String ref = orderRefs.get(orderId);
						GenericOrder order1 = orderManager.findOrderByRef(ref);
						if (order1 == null) {
							System.out.println("No such order, sorry!");
							continue;
						}
						
						// Cancellation goes straight to the market API, while entering and
						// modifying go through orderManager.
						marketAPI.cancelOrder(order1);
						
						break;
						
					case 4:
						System.out.println("Command: Modifying an order's QTY !");
						// List all orderids
					
						Map<Integer,String> orderRefs2 = new HashMap<Integer,String>();
						for (GenericOrder go:orderManager.getAllOrders()) {
							orderRefs2.put(go.getOrderId(), go.getOrderRef());
							System.out.println(""+go.getOrderId()+" -> "+go.getOrderRef());
						}
						
						System.out.println("Enter which order you want to modify:");
						Integer orderId2 = reader.nextInt();
						
						String ref2 = orderRefs2.get(orderId2);
						GenericOrder order2 = orderManager.findOrderByRef(ref2);
						if (order2 == null) {
							System.out.println("No such order!");
							continue;
						}
						
						System.out.println("Enter new QTY (Old was "+order2.getQty()+" :"); 
						int modqty = reader.nextInt();
						// Only the quantity changes; price and the other fields keep their current
						// values.
						order2.setQty(modqty);
						
						orderManager.modifyOrder(order2.getInstrument(),order2);
						break;
						

					case 5:
						// Entering STP order
						System.out.println("Command: Entering an STP order!");
						// Input
						System.out.println("Symbol:");
						String symbol2 = reader.next();
						MyInstrument instr2 = marketAPI.lookupInstrument(symbol2);
						if (instr2 == null) {
							System.out.println("No such symbol!");
							continue;
						}
						
						System.out.println("Enter 0 for BID and 1 for ASK");
						Integer bid_ask2 = reader.nextInt();
						GenericAction action2 = GenericAction.BUY;
						if (bid_ask2 == 1) {
							action2 = GenericAction.SELL;
						}
						System.out.println("Enter qty");
						Integer qty2 = reader.nextInt();
						System.out.println("Enter a STOP Price "+"(market is "+instr2.getBid()+" - "+instr2.getAsk()+") :");
						double price2 = reader.nextDouble();
						
						
						String order_ref2 = OrderNumberGenerator.getNumberAsHexString();
						// The limit price is 0 and the entered stop price goes in the last
						// argument.
						GenericOrder order3 = marketAPI.createOrder(instr2,"",order_ref2,0,qty2,action2,GenericOrderType.STP,GenericTimeInForce.DAY,price2);
						
						orderManager.enterOrder(instr2,order3);

						break;
						
					case 6:
						System.out.println("Command: Modify a STP order's price");
						Map<Integer,String> orderRefs3 = new HashMap<Integer,String>();
						for (GenericOrder go:orderManager.getAllOrders()) {
							orderRefs3.put(go.getOrderId(), go.getOrderRef());
							System.out.println(""+go.getOrderId()+" -> "+go.getOrderRef());
						}
						
						System.out.println("Enter which order you want to modify:");
						Integer orderId3 = reader.nextInt();
						
						String ref3 = orderRefs3.get(orderId3);
						GenericOrder order4 = orderManager.findOrderByRef(ref3);
						if (order4 == null) {
							System.out.println("No such order!");
							continue;
						}
						
						System.out.println("Enter new Aux Price "+"(Old was "+order4.getStopPrice()+" :");
						double price4 = reader.nextDouble();
						// Only the stop price is updated, and the order's type is not checked, so
						// any listed order can be changed here.
						order4.setStopPrice(price4);
						
						orderManager.modifyOrder(order4.getInstrument(),order4);
						break;
						
					case 7:
						{
					// 3 quick, consecutive changes to an order's PRICE
							System.out.println("Command: 3 quick, consecutive changes to an order's PRICE!");
							// List all orderids
						
							Map<Integer,String> orderRefs8 = new HashMap<Integer,String>();
							for (GenericOrder go:orderManager.getAllOrders()) {
								orderRefs8.put(go.getOrderId(), go.getOrderRef());
								System.out.println(""+go.getOrderId()+" -> "+go.getOrderRef());
							}
							
							System.out.println("Enter which order you want to modify:");
							Integer orderId8 = reader.nextInt();
							
							String ref8 = orderRefs8.get(orderId8);
							GenericOrder order8 = orderManager.findOrderByRef(ref8);
							if (order8 == null) {
								System.out.println("No such order!");
								continue;
							}
							
							System.out.println("Enter a Price "+"(market is "+order8.getInstrument().getBid()+" - "+order8.getInstrument().getAsk()+") :");
							double modprice8 = reader.nextDouble();
							
							// Sends three modifications back to back with no wait for any
							// acknowledgement. i takes 0, 0.25 and 0.5, so an entered 100 yields
							// 100.0, 100.25 and 100.5. These steps are exact in binary floating
							// point, so the loop stops after exactly three passes.
							for (double i=0;i<0.75;i=i+0.25) {								
								order8.setPrice(modprice8+i);
								System.out.println("Modifying price to:"+(modprice8+i));
								orderManager.modifyOrder(order8.getInstrument(),order8);
							}
						}
					break;
							
					case 98:
						// Unlisted command that sets a static flag on IBMarketAPI, so it affects
						// every instance in the JVM.
						IBMarketAPI.DEBUG_ORDERS = true;
						System.out.println("Debugging is ON");
						break;
					case 97:
						IBMarketAPI.DEBUG_ORDERS = false;
						System.out.println("Debugging is OFF");
						break;
		
					case 99: // Show orderbook
						System.out.println("Command: Printing orders!");
						orderManager.printOrders();
						break;
				}
			} catch (InputMismatchException e) {
				System.out.println("Not a number!");
				// Discards the rest of the bad line. Scanner does not consume a token that fails
				// to parse, so without this the next nextInt would hit the same token and loop
				// forever.
				reader.nextLine();
			}
		}
	});
}
