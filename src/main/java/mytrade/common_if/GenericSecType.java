package mytrade.common_if;

/**
 * The names are the market's security type names.
 */
public enum GenericSecType
{
	/**
	 * IBMarketAPI maps each name with Types.SecType.valueOf, so a new name must exist there.
	 */
	STK,
	FUT,
}
