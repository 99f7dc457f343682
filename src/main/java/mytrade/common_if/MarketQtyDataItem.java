/*
 * One size update: bid, ask or last quantity, and its value.
 */
package mytrade.common_if;

public interface MarketQtyDataItem
{
	public enum QtyType
	{
		BidQty,
		AskQty,
		LastQty,
	}

	public QtyType getQtyType();
	public void setQtyType(QtyType qt);
	public Integer getValue();
	public void setValue(Integer val);
}
