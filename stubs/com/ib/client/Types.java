// Stand-in for the TWS Java client library's Types (not served by any registry here): the
// enums that the project's code switches on. Written from its callers.
package com.ib.client;

public class Types {

	public enum Action { BUY, SELL, SSHORT }

	public enum TimeInForce { DAY, GTC, OPG, IOC, GTD, GTT, AUC, FOK, GTX, DTC }

	public enum SecType { None, STK, OPT, FUT, CASH, BOND, CFD, FOP, WAR, IOPT, FWD, BAG, IND, BILL, FUND, FIXED, SLB, NEWS, CMDTY, BSK, ICU, ICS }
}
