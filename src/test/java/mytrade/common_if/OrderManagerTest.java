/*
 * Drives OrderManager against a test TWS, with the test itself taking the manager's callbacks.
 * start connects, loads SAND and NQ, builds a new manager and waits for both the order restore and
 * the execution report to end; calling it again opens a new connection, which shows what the host
 * kept. enter creates an order for SAND with an empty account and DAY, then waits until it is
 * reported Active. The tests cover modify and restore, cancel and fill with positions, and refusal
 * of a duplicate reference or an unknown order.
 */
package mytrade.common_if;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import mytrade.ib.IBMarketAPI;
import mytrade.ib.TwsTestSupport;

import org.junit.Test;

public class OrderManagerTest extends TwsTestSupport {

	private IBMarketAPI api;
	private OrderManager orderManager;
	private MyInstrument sand;

	private void start() throws InterruptedException {
		api = connect();
		loadSandAndNQ(api);
		sand = api.lookupInstrument("SAND");
		orderManager = new OrderManager(api, this, this, this);
		orderManager.init();
		await("ordersLoaded");
		await("tradeReportEnd");
	}

	private GenericOrder enter(String ref, GenericAction action, int qty, double price, GenericOrderType type, double stopPrice) throws InterruptedException {
		GenericOrder order = api.createOrder(sand, "", ref, price, qty, action, type, GenericTimeInForce.DAY, stopPrice);
		orderManager.enterOrder(sand, order);
		// The id is read after enterOrder, so it is the one the API assigned.
		await("added " + order.getOrderId() + " " + ref + " Active");
		return order;
	}

	/**
	 * Joins the orders' references with spaces, in list order.
	 */
	private static String refs(List<GenericOrder> orders) {
		StringBuilder s = new StringBuilder();
		orders.forEach(o -> s.append(o.getOrderRef()).append(' '));
		return s.toString().trim();
	}

	@Test
	public void modifiedOrdersAreHeldByTheHostAndRestoredOnANewConnection() throws Exception {
		start();
		// On a new connection the host's first ids are 1 and 2, which the awaited events below
		// name.
		GenericOrder lmt = enter("r1", GenericAction.BUY, 10, 100.0, GenericOrderType.LMT, 0);
		GenericOrder stp = enter("r2", GenericAction.SELL, 5, 0, GenericOrderType.STP, 99.0);
		lmt.setPrice(100.5);
		orderManager.modifyOrder(sand, lmt);
		// The event text carries id, ref, status, side, quantity, symbol, price and stop price.
		assertEquals("modified 1 r1 Active BUY 10 SAND @ 100.5 stop 0.0", await("modified"));
		lmt.setQty(20);
		orderManager.modifyOrder(sand, lmt);
		await("modified 1");
		stp.setStopPrice(98.5);
		orderManager.modifyOrder(sand, stp);
		await("modified 2");

		start();
		GenericOrder restored = orderManager.findOrderByRef("r1");
		// The restored order carries the account the host kept, here DU7, though it was created
		// with an empty one.
		assertEquals("DU7", restored.getAccount());
		assertEquals(20, (int) restored.getQty());
		assertEquals(100.5, restored.getPrice(), 0);
		assertEquals(98.5, orderManager.findOrderByRef("r2").getStopPrice(), 0);
		assertEquals(GenericOrderType.STP, orderManager.findOrderByRef("r2").getOrderType());
		restored.setPrice(101.0);
		// The restored order is a new object, so its own instrument is used.
		orderManager.modifyOrder(restored.getInstrument(), restored);
		assertEquals("modified 1 r1 Active BUY 20 SAND @ 101.0 stop 0.0", await("modified"));
		GenericOrder next = enter("r3", GenericAction.BUY, 1, 99.0, GenericOrderType.LMT, 0);
		// The host's next valid id follows the two restored orders, so a new order can't reuse 1
		// or 2.
		assertEquals(3, (int) next.getOrderId());
	}

	@Test
	public void cancelAndFill() throws Exception {
		start();
		GenericOrder bid = enter("r1", GenericAction.BUY, 10, 100.0, GenericOrderType.LMT, 0);
		GenericOrder ask = enter("r2", GenericAction.SELL, 3, 0, GenericOrderType.STP, 101.0);
		// The buy lands on the bid side and the sell on the ask side.
		assertEquals("r1", refs(orderManager.getBidOrdersFor(sand)));
		assertEquals("r2", refs(orderManager.getAskOrdersFor(sand)));
		assertEquals(2, orderManager.getOrdersFor(sand).size());

		// Cancelled through the API, past the manager, which still learns of it from the status
		// report.
		api.cancelOrder(ask);
		assertEquals("cancelled 2 r2 Cancelled SELL 3 SAND @ 0.0 stop 101.0", await("cancelled"));
		orderManager.modifyOrder(sand, ask);
		// The host's cancel notice reaches the information handler alone
		assertEquals("Error 202 2", await("Error"));
		// The 201 error is expected as the event right after the 202 notice, and it also reaches
		// orderError.
		assertEquals("Error 201 2", await(""));
		assertEquals("orderError 201 2 r2 Cancelled SELL 3 SAND @ 0.0 stop 101.0", await("orderError"));
		// The cancelled order no longer counts among SAND's orders.
		assertEquals("r1", refs(orderManager.getOrdersFor(sand)));

		// The host fills order 1, which gives a status, an execution and a commission in that
		// order.
		tws.command("fill 1");
		assertEquals("traded 1 r1 Filled BUY 10 SAND @ 100.0 stop 0.0 executed 10", await("traded"));
		assertEquals("trade SAND 1 10 @ 100.0", await("trade "));
		await("commission");
		assertTrue(orderManager.getOrdersFor(sand).isEmpty());
		orderManager.loadPositions();
		// The fill of 10 at 100.0 shows as a position of 10.0.
		assertEquals("position SAND 10.0", await("position"));

		// A new connection restores no filled or cancelled order, and the position stays
		start();
		assertEquals(0, orderManager.getNumOrders());
		orderManager.loadPositions();
		assertEquals("position SAND 10.0", await("position"));
	}

	@Test
	public void refusesADuplicateRefAndAModifyOfAnUnknownOrder() throws Exception {
		start();
		enter("r1", GenericAction.BUY, 10, 100.0, GenericOrderType.LMT, 0);
		GenericOrder duplicate = api.createOrder(sand, "", "r1", 90.0, 1, GenericAction.SELL, GenericOrderType.LMT, GenericTimeInForce.DAY, 0);
		orderManager.enterOrder(sand, duplicate);
		GenericOrder unknown = api.createOrder(sand, "", "r9", 90.0, 1, GenericAction.SELL, GenericOrderType.LMT, GenericTimeInForce.DAY, 0);
		orderManager.modifyOrder(sand, unknown);
		enter("r3", GenericAction.BUY, 1, 99.0, GenericOrderType.LMT, 0);

		// Neither order was sent, so both keep the zero id of an order never placed.
		assertEquals(0, (int) duplicate.getOrderId());
		assertEquals(0, (int) unknown.getOrderId());
		assertEquals(100.0, orderManager.findOrderByRef("r1").getPrice(), 0);
		// Only r1 and r3 are held.
		assertEquals(2, orderManager.getNumOrders());
	}
}
