// Plain stand-in for TWS, the broker's trading workstation, which is a host program that can't be
// had here. It serves the stand-in client library in stubs/com/ib/client over TCP: contracts from
// a listing file, top of market typed at its console, and orders, fills, executions and positions
// kept in memory for its whole run. One connection is served at a time; a new one replaces it.
//
// Usage: java -cp target/classes standin.TwsStandIn PORT LISTING
// Console: tick CONID FIELD VALUE (FIELD: BID, ASK, LAST, BID_SIZE, ASK_SIZE, LAST_SIZE)
//          fill ORDERID
package standin;

import com.ib.client.CommissionReport;
import com.ib.client.Contract;
import com.ib.client.Execution;
import com.ib.client.Order;
import com.ib.client.OrderType;
import com.ib.client.TickType;
import com.ib.client.Types;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TwsStandIn {

	private static final String SUBMITTED = "Submitted";

	/** An order as the stand-in holds it. */
	private static class Held {
		Contract contract;
		Order order;
		String status = SUBMITTED;

		Held(Contract contract, Order order) {
			this.contract = contract;
			this.order = order;
		}
	}

	private record Fill(Contract contract, Execution execution, CommissionReport report) {}

	private record PositionKey(String account, int conid) {}

	private final ServerSocket server;
	private final List<Contract> listing = new ArrayList<>();
	private final Map<Integer, Map<TickType, Double>> values = new HashMap<>();
	private final Map<Integer, Held> orders = new TreeMap<>();
	private final List<Fill> fills = new ArrayList<>();
	private final Map<PositionKey, Double> positions = new LinkedHashMap<>();
	private int nextOrderId = 1;

	// The connection being served, and its market data subscriptions: conid -> ticker ids
	private Socket current;
	private ObjectOutputStream out;
	private int clientId;
	private final Map<Integer, List<Integer>> subscribers = new HashMap<>();

	public TwsStandIn(int port, Path listingFile) throws IOException {
		server = new ServerSocket(port);
		int conid = 1000;
		for (String line : Files.readAllLines(listingFile)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(",", -1);
			Contract c = new Contract();
			// Conids count up from 1001 in listing order, not the broker's contract ids, so
			// reordering the listing changes them.
			c.conid(++conid);
			c.secType(Types.SecType.valueOf(f[0].trim()));
			c.symbol(f[1].trim());
			c.exchange(f[2].trim());
			c.currency(f[3].trim());
			c.multiplier(f[4].trim());
			c.lastTradeDateOrContractMonth(f[5].trim());
			listing.add(c);
			System.out.println("conid " + describe(c));
		}
	}

	public int port() {
		return server.getLocalPort();
	}

	public void start() {
		System.out.println("stand-in TWS listening on port " + port());
		new Thread(() -> {
			try {
				while (true) {
					Socket socket = server.accept();
					new Thread(() -> session(socket)).start();
				}
			} catch (IOException e) {
				System.out.println("stopped: " + e.getMessage());
			}
		}, "accept").start();
	}

	private void session(Socket socket) {
		try {
			ObjectOutputStream o = new ObjectOutputStream(socket.getOutputStream());
			o.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			synchronized (this) {
				if (current != null) {
					current.close();
				}
				current = socket;
				out = o;
				subscribers.clear();
			}
			while (true) {
				request((Object[]) in.readObject());
			}
		} catch (IOException | ClassNotFoundException e) {
			System.out.println("connection closed");
		}
	}

	private synchronized void request(Object[] m) {
		StringBuilder line = new StringBuilder("<-");
		for (Object a : m) {
			line.append(' ').append(describe(a));
		}
		System.out.println(line);
		switch ((String) m[0]) {
		case "startApi":
			clientId = (Integer) m[1];
			send("nextValidId", nextOrderId);
			send("error", -1, 2104, "Market data farm connection is OK");
			break;
		case "reqContractDetails": {
			int reqId = (Integer) m[1];
			boolean found = false;
			for (Contract c : listing) {
				if (matches((Contract) m[2], c)) {
					send("contractDetails", reqId, c);
					found = true;
				}
			}
			if (found) {
				send("contractDetailsEnd", reqId);
			} else {
				send("error", reqId, 200, "No security definition has been found for the request");
			}
			break;
		}
		case "reqMktData": {
			int tickerId = (Integer) m[1];
			int conid = ((Contract) m[2]).conid();
			subscribers.computeIfAbsent(conid, k -> new ArrayList<>()).add(tickerId);
			// Replays the last console values at once; TWS streams live market data, while here
			// ticks come only from the console.
			values.getOrDefault(conid, Map.of()).forEach((field, value) -> sendTick(tickerId, field, value));
			break;
		}
		case "placeOrder": {
			int id = (Integer) m[1];
			Held held = orders.get(id);
			if (held != null && !held.status.equals(SUBMITTED)) {
				send("error", id, 201, "Order rejected - order " + id + " is " + held.status);
				break;
			}
			// Takes any contract and order without the checks TWS makes; an id that is still open
			// is simply replaced, as a modification.
			orders.put(id, new Held((Contract) m[2], (Order) m[3]));
			nextOrderId = Math.max(nextOrderId, id + 1);
			send("openOrder", id, m[2], m[3], SUBMITTED);
			send("orderStatus", id, SUBMITTED, 0.0);
			break;
		}
		case "cancelOrder": {
			int id = (Integer) m[1];
			Held held = orders.get(id);
			if (held == null || !held.status.equals(SUBMITTED)) {
				send("error", id, 161, "Cancel attempted when order " + id + " is not open");
				break;
			}
			held.status = "Cancelled";
			send("orderStatus", id, held.status, 0.0);
			send("error", id, 202, "Order Canceled - reason:");
			break;
		}
		case "reqOpenOrders":
			// Lists open orders of every client, not only the requester's as TWS does, because
			// held orders aren't kept per client.
			orders.forEach((id, held) -> {
				if (held.status.equals(SUBMITTED)) {
					send("openOrder", id, held.contract, held.order, held.status);
				}
			});
			send("openOrderEnd");
			break;
		case "reqExecutions":
			// Sends every fill of the run on each request, with no filter, and each commission
			// report carries only its execution id, with no amount.
			for (Fill f : fills) {
				send("execDetails", m[1], f.contract(), f.execution());
				send("commissionReport", f.report());
			}
			send("execDetailsEnd", m[1]);
			break;
		case "reqPositions":
			positions.forEach((key, qty) -> send("position", key.account(), contract(key.conid()), qty));
			send("positionEnd");
			break;
		}
	}

	/** A console line: tick CONID FIELD VALUE, or fill ORDERID. */
	public synchronized void command(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			if (w[0].equals("tick") && w.length == 4) {
				tick(Integer.parseInt(w[1]), TickType.valueOf(w[2]), Double.parseDouble(w[3]));
			} else if (w[0].equals("fill") && w.length == 2) {
				fill(Integer.parseInt(w[1]));
			} else {
				System.out.println("commands: tick CONID FIELD VALUE (FIELD: BID, ASK, LAST, BID_SIZE, ASK_SIZE, LAST_SIZE), fill ORDERID");
			}
		} catch (IllegalArgumentException e) {
			System.out.println("bad value: " + e.getMessage());
		}
	}

	private void tick(int conid, TickType field, double value) {
		if (contract(conid) == null) {
			System.out.println("no contract " + conid);
			return;
		}
		values.computeIfAbsent(conid, k -> new EnumMap<>(TickType.class)).put(field, value);
		for (int tickerId : subscribers.getOrDefault(conid, List.of())) {
			sendTick(tickerId, field, value);
		}
	}

	/** Fills the order's whole quantity at its limit price, or its stop price for STP. */
	private void fill(int id) {
		Held held = orders.get(id);
		if (held == null || !held.status.equals(SUBMITTED)) {
			System.out.println("order " + id + " is not open");
			return;
		}
		Order o = held.order;
		double qty = o.totalQuantity();
		// Fills at once and in full at the limit price, or the stop price for STP, so a MKT order
		// fills at lmtPrice, 0.0 unless set; TWS fills from the market instead.
		double price = o.orderType() == OrderType.STP ? o.auxPrice() : o.lmtPrice();
		held.status = "Filled";
		Execution e = new Execution();
		e.orderId(id);
		e.clientId(clientId);
		e.execId(String.format("%08d.01", fills.size() + 1));
		e.time(new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date()));
		e.acctNumber(o.account());
		e.exchange(held.contract.exchange());
		e.side(o.action() == Types.Action.BUY ? "BOT" : "SLD");
		e.shares(qty);
		e.price(price);
		e.cumQty((int) qty);
		e.avgPrice(price);
		e.orderRef(o.orderRef());
		CommissionReport report = new CommissionReport();
		report.execId(e.execId());
		fills.add(new Fill(held.contract, e, report));
		positions.merge(new PositionKey(o.account(), held.contract.conid()), e.side().equals("BOT") ? qty : -qty, Double::sum);
		System.out.println("filled " + id + ": " + e.execId() + " " + e.side() + " " + qty + " @ " + price);
		send("orderStatus", id, held.status, qty);
		send("execDetails", -1, held.contract, e);
		send("commissionReport", report);
	}

	private void sendTick(int tickerId, TickType field, double value) {
		if (field.name().endsWith("_SIZE")) {
			send("tickSize", tickerId, field, (int) value);
		} else {
			send("tickPrice", tickerId, field, value);
		}
	}

	private void send(Object... message) {
		if (out == null) {
			return;
		}
		try {
			out.writeObject(message);
			out.reset();
			out.flush();
		} catch (IOException e) {
			System.out.println("not sent: " + e.getMessage());
		}
	}

	private Contract contract(int conid) {
		for (Contract c : listing) {
			if (c.conid() == conid) {
				return c;
			}
		}
		return null;
	}

	/** Empty fields of the request match any value. */
	private static boolean matches(Contract wanted, Contract c) {
		return (wanted.secType() == Types.SecType.None || wanted.secType() == c.secType())
				&& matches(wanted.symbol(), c.symbol()) && matches(wanted.exchange(), c.exchange())
				&& matches(wanted.currency(), c.currency()) && matches(wanted.multiplier(), c.multiplier())
				&& matches(wanted.lastTradeDateOrContractMonth(), c.lastTradeDateOrContractMonth());
	}

	private static boolean matches(String wanted, String value) {
		return wanted == null || wanted.isEmpty() || wanted.equals(value);
	}

	private static String describe(Object a) {
		if (a instanceof Contract c) {
			return c.conid() + " " + c.secType() + " " + c.symbol() + " " + c.exchange() + " " + c.currency()
					+ " " + c.multiplier() + " " + c.lastTradeDateOrContractMonth();
		}
		if (a instanceof Order o) {
			return o.action() + " " + o.totalQuantity() + " " + o.orderType() + " lmt " + o.lmtPrice() + " aux "
					+ o.auxPrice() + " " + o.tif() + " ref " + o.orderRef() + " acct " + o.account();
		}
		return String.valueOf(a);
	}

	public static void main(String[] args) throws IOException {
		TwsStandIn tws = new TwsStandIn(Integer.parseInt(args[0]), Paths.get(args[1]));
		tws.start();
		System.out.println("commands: tick CONID FIELD VALUE, fill ORDERID");
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null; ) {
			tws.command(line);
		}
	}
}
