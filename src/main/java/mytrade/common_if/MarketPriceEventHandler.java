package mytrade.common_if;

/**
 * Top of market updates; the instrument's stored values are updated before each call.
 */
public interface MarketPriceEventHandler
{
	/**
	 * The price is stored on the instrument first, under the field name with _PRICE added, such as
	 * BID_PRICE.
	 */
	public void marketPriceUpdated(MyInstrument instr, MarketPriceDataItem data);
	public void marketQtyUpdated(MyInstrument instr, MarketQtyDataItem data);
	public void publicTrade(MyInstrument instr, Double last_trade_price, Integer last_trade_size, Long last_trade_time, Integer volume);
}
