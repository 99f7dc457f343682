// Stand-in for the TWS Java client library's Order (not served by any registry here): only the
// members the project's code and the stand-in TWS call.
package com.ib.client;

import java.io.Serializable;

public class Order implements Serializable {

	private int orderId;
	private String orderRef;
	private int permId;
	private int parentId;
	private String account;
	private Types.Action action = Types.Action.BUY;
	private double totalQuantity;
	private int displaySize;
	private OrderType orderType = OrderType.LMT;
	private double lmtPrice;
	private double auxPrice;
	private Types.TimeInForce tif = Types.TimeInForce.DAY;

	public int orderId() { return orderId; }
	public void orderId(int orderId) { this.orderId = orderId; }

	public String orderRef() { return orderRef; }
	public void orderRef(String orderRef) { this.orderRef = orderRef; }

	/**
	 * permId, parentId and displaySize have no setters in this stub, so each always reads 0; the
	 * library's Order can set them.
	 */
	public int permId() { return permId; }

	public int parentId() { return parentId; }

	public String account() { return account; }
	public void account(String account) { this.account = account; }

	public Types.Action action() { return action; }
	public void action(Types.Action action) { this.action = action; }

	public double totalQuantity() { return totalQuantity; }
	public void totalQuantity(double totalQuantity) { this.totalQuantity = totalQuantity; }

	public int displaySize() { return displaySize; }

	public OrderType orderType() { return orderType; }
	public void orderType(OrderType orderType) { this.orderType = orderType; }

	public double lmtPrice() { return lmtPrice; }
	public void lmtPrice(double lmtPrice) { this.lmtPrice = lmtPrice; }

	public double auxPrice() { return auxPrice; }
	public void auxPrice(double auxPrice) { this.auxPrice = auxPrice; }

	public Types.TimeInForce tif() { return tif; }
	public void tif(Types.TimeInForce tif) { this.tif = tif; }
}
