package mytrade.common_if;

/**
 * A product to load instruments for; empty fields match any value.
 */
public class GenericProduct
{
	/**
	 * Set once in the constructor; there are no setters.
	 */
	private GenericSecType secType;
	private String symbol;
	private String exchange;
	private String currency;
	/**
	 * A string, as loadSymbols takes it, so it can stay empty to match any multiplier.
	 */
	private String multiplier;

	/**
	 * The expiry is not kept: loadSymbols takes none, so every expiry of a product is loaded.
	 */
	public GenericProduct(GenericSecType secType, String symbol, String exchange, String currency, String multiplier, String expiry)
	{
		this.secType = secType;
		this.symbol = symbol;
		this.exchange = exchange;
		this.currency = currency;
		this.multiplier = multiplier;
	}

	public GenericSecType getSecType()
	{
		return secType;
	}

	public String getSymbol()
	{
		return symbol;
	}

	public String getExchange()
	{
		return exchange;
	}

	public String getCurrency()
	{
		return currency;
	}

	public String getMultiplier()
	{
		return multiplier;
	}
}
