/*
 * Extends the IB client Execution only to replace toString with a multi-line dump: one "name:
 * value" line per field, read through the inherited accessors.
 */
package mytrade.common_if;

import com.ib.client.Execution;

public class PrettyPrintExecution extends Execution
{
	@Override
	public String toString()
	{
		StringBuilder str = new StringBuilder();
		str.append("Execution:\n");
		str.append( String.format("orderId: %d\n", orderId()));
		str.append( String.format("clientId: %d\n", clientId()));
		str.append(String.format("execId: %s\n", execId()));
		str.append(String.format("time: %s\n", time()));
		str.append(String.format("acct: %s\n", acctNumber()));
		str.append(String.format("exch: %s\n", exchange()));
		str.append(String.format("side: %s\n", side()));
		str.append(String.format("shares: %1.2f\n", shares()));
		// %1.2f fixes two decimals, so a price of 12.5 prints as 12.50.
		str.append(String.format("price: %1.2f\n", price()));
		str.append(String.format("cumQty: %d\n", cumQty()));
		str.append(String.format("avgPrice: %1.2f\n", avgPrice()));
	
		return str.toString();
	}
}
