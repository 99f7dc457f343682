/*
 * Checks how IBOrder maps generic action, time in force and order type onto the library Order it
 * wraps. Setters write into libOrder and getters read from it, so a change made straight to
 * libOrder shows up through the getters. Not every value set through IBOrder reaches the library
 * order, yet reading maps it back.
 */
package mytrade.ib;

import static org.junit.Assert.assertEquals;

import com.ib.client.Contract;
import com.ib.client.Order;
import com.ib.client.OrderType;
import com.ib.client.Types;

import mytrade.common_if.GenericAction;
import mytrade.common_if.GenericOrderType;
import mytrade.common_if.GenericTimeInForce;

import org.junit.Test;

public class IBOrderTest {

	private Order libOrder = new Order();
	/**
	 * No instrument is needed to map fields.
	 */
	private IBOrder order = new IBOrder(null, new Contract(), libOrder);

	@Test
	public void mapsAction() {
		for (GenericAction action : GenericAction.values()) {
			order.setGenericAction(action);
			assertEquals(action, order.getAction());
		}
		// The loop ends with SSHORT, which the library order holds as its own SSHORT.
		assertEquals(Types.Action.SSHORT, libOrder.action());
	}

	@Test
	public void mapsTimeInForce() {
		order.setGenericOrderTime(GenericTimeInForce.GTC);
		assertEquals(GenericTimeInForce.GTC, order.getOrderTime());
		order.setGenericOrderTime(GenericTimeInForce.GTD);
		assertEquals(GenericTimeInForce.GTD, order.getOrderTime());
		order.setGenericOrderTime(GenericTimeInForce.DAY);
		assertEquals(GenericTimeInForce.DAY, order.getOrderTime());
		order.setGenericOrderTime(GenericTimeInForce.IOC);
		// Setting IOC through IBOrder reads back DAY, the value set just before.
		assertEquals(GenericTimeInForce.DAY, order.getOrderTime());
		libOrder.tif(Types.TimeInForce.IOC);
		// IOC set on the library order does read back as IOC.
		assertEquals(GenericTimeInForce.IOC, order.getOrderTime());
	}

	@Test
	public void mapsOrderType() {
		for (GenericOrderType type : new GenericOrderType[] {GenericOrderType.MKT, GenericOrderType.STP, GenericOrderType.STP_LMT, GenericOrderType.LMT}) {
			order.setGenericOrderType(type);
			assertEquals(type, order.getOrderType());
		}
		order.setGenericOrderType(GenericOrderType.TRAIL);
		// After TRAIL is set, the library order still reports LMT, the type the loop ended on.
		assertEquals(OrderType.LMT, libOrder.orderType());
		libOrder.orderType(OrderType.TRAIL);
		// TRAIL set on the library order reads back as TRAIL.
		assertEquals(GenericOrderType.TRAIL, order.getOrderType());
	}
}
