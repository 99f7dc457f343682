/*
 * Callbacks for when a market connection opens and when it closes.
 */
package mytrade.common_if;

public interface ConnectionEventHandler
{
	public void connected(KeyValues info);
	public void disconnected(KeyValues info);
}
