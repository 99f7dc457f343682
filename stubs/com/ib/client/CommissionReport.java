// Stand-in for the TWS Java client library's CommissionReport (not served by any registry
// here): only the member the project's code calls, the execution it belongs to.
package com.ib.client;

import java.io.Serializable;

public class CommissionReport implements Serializable {

	/**
	 * Holds no commission amount, which the real report also carries.
	 */
	private String execId;

	public String execId() { return execId; }
	public void execId(String execId) { this.execId = execId; }
}
