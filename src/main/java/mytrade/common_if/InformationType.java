/*
 * Kind of a market message; IBMarketAPI picks one by error code.
 */
package mytrade.common_if;

public enum InformationType
{
	Information,
	Error,
}
