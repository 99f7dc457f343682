/*
 * Sides an order can take; IBOrder maps each to the library's action.
 */
package mytrade.common_if;

public enum GenericAction
{
	BUY,
	SELL,
	SSHORT,
}
