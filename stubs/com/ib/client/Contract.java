// Stand-in for the TWS Java client library's Contract (not served by any registry here): only
// the members the project's code and the stand-in TWS call.
package com.ib.client;

import java.io.Serializable;

public class Contract implements Serializable {

	private int conid;
	private String symbol;
	private Types.SecType secType = Types.SecType.None;
	private String lastTradeDateOrContractMonth;
	private double strike;
	private String multiplier;
	private String exchange;
	private String currency;

	public int conid() { return conid; }
	public void conid(int conid) { this.conid = conid; }

	public String symbol() { return symbol; }
	public void symbol(String symbol) { this.symbol = symbol; }

	public Types.SecType secType() { return secType; }
	public void secType(Types.SecType secType) { this.secType = secType; }

	public String lastTradeDateOrContractMonth() { return lastTradeDateOrContractMonth; }
	public void lastTradeDateOrContractMonth(String month) { this.lastTradeDateOrContractMonth = month; }

	/**
	 * No strike setter exists in this stub, so strike() always returns 0.0; the library's Contract
	 * has a strike(double) setter.
	 */
	public double strike() { return strike; }

	public String multiplier() { return multiplier; }
	public void multiplier(String multiplier) { this.multiplier = multiplier; }

	public String exchange() { return exchange; }
	public void exchange(String exchange) { this.exchange = exchange; }

	public String currency() { return currency; }
	public void currency(String currency) { this.currency = currency; }
}
