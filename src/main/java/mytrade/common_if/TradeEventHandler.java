/*
 * Callbacks for each trade, the end of the trade report, and commission reports.
 */
package mytrade.common_if;

import com.ib.client.CommissionReport;

public interface TradeEventHandler
{
	public void tradeAdded(MyInstrument instr, GenericTrade order);
	public void tradeReportEnd();
	public void commissionReport(String tradeKey, CommissionReport report);
}
