/*
 * One price update: whether it is bid, ask or last, and its value.
 */
package mytrade.common_if;

public interface MarketPriceDataItem
{
	public enum PriceType
	{
		Bid,
		Ask,
		Last,
	}

	public PriceType getPriceType();
	public Double getValue();
	public void setPriceType(PriceType pt);
	public void setValue(Double val);
}
