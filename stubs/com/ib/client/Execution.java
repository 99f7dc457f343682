// Stand-in for the TWS Java client library's Execution (not served by any registry here): only
// the members the project's code and the stand-in TWS call.
package com.ib.client;

import java.io.Serializable;

public class Execution implements Serializable {

	private int orderId;
	private int clientId;
	private String execId;
	private String time;
	private String acctNumber;
	private String exchange;
	private String side;
	private double shares;
	private double price;
	private int cumQty;
	private double avgPrice;
	private String orderRef;

	public int orderId() { return orderId; }
	public void orderId(int orderId) { this.orderId = orderId; }

	public int clientId() { return clientId; }
	public void clientId(int clientId) { this.clientId = clientId; }

	public String execId() { return execId; }
	public void execId(String execId) { this.execId = execId; }

	/** As yyyyMMdd HH:mm:ss. */
	public String time() { return time; }
	public void time(String time) { this.time = time; }

	public String acctNumber() { return acctNumber; }
	public void acctNumber(String acctNumber) { this.acctNumber = acctNumber; }

	public String exchange() { return exchange; }
	public void exchange(String exchange) { this.exchange = exchange; }

	/** BOT or SLD. */
	public String side() { return side; }
	public void side(String side) { this.side = side; }

	public double shares() { return shares; }
	public void shares(double shares) { this.shares = shares; }

	public double price() { return price; }
	public void price(double price) { this.price = price; }

	public int cumQty() { return cumQty; }
	public void cumQty(int cumQty) { this.cumQty = cumQty; }

	public double avgPrice() { return avgPrice; }
	public void avgPrice(double avgPrice) { this.avgPrice = avgPrice; }

	public String orderRef() { return orderRef; }
	public void orderRef(String orderRef) { this.orderRef = orderRef; }
}
