// Stand-in for the TWS Java client library's EWrapper (not served by any registry here): the
// callbacks that EClientSocket's reader thread calls for each message from the stand-in TWS.
package com.ib.client;

/**
 * Unlike the real EWrapper, openOrder gets a status string, not an OrderState.
 */
public interface EWrapper {

	void nextValidId(int orderId);

	/** Errors and notices; id is -1 when they belong to no request or order. */
	void error(int id, int errorCode, String errorMsg);

	void connectionClosed();

	void contractDetails(int reqId, Contract contract);

	void contractDetailsEnd(int reqId);

	void tickPrice(int tickerId, TickType field, double price);

	void tickSize(int tickerId, TickType field, int size);

	/** status: Submitted, Filled or Cancelled. */
	void openOrder(int orderId, Contract contract, Order order, String status);

	void orderStatus(int orderId, String status, double filled);

	void openOrderEnd();

	void execDetails(int reqId, Contract contract, Execution execution);

	void execDetailsEnd(int reqId);

	void commissionReport(CommissionReport commissionReport);

	void position(String account, Contract contract, double pos);

	void positionEnd();
}
