/*
 * Holds one instrument's top of market: bid and ask with their quantities, last trade price and
 * size, and the session's open, close, high and low. Every field has one getter and one setter
 * that stores the value as given. No setter checks its value or touches another field, so bid and
 * ask may cross, and a price may be set without its quantity.
 */
package mytrade.ib;

import mytrade.common_if.TopOfMarket;

/**
 * Plain holder of one instrument's top of market; unset values are null.
 */
public class IBTopOfMarket implements TopOfMarket {

	/**
	 * Quantities are boxed Integers and prices boxed Doubles.
	 */
	private Integer bidQty;
	private Double bid;
	private Double ask;
	private Integer askQty;
	private Double last;
	private Integer lastQty;
	private Double open;
	private Double close;
	private Double high;
	private Double low;

	@Override
	public Integer getBidQty() {
		return bidQty;
	}

	@Override
	public Double getBid() {
		return bid;
	}

	@Override
	public Double getAsk() {
		return ask;
	}

	@Override
	public Integer getAskQty() {
		return askQty;
	}

	@Override
	public Double getLast() {
		return last;
	}

	@Override
	public Integer getLastQty() {
		return lastQty;
	}

	@Override
	public Double getOpen() {
		return open;
	}

	@Override
	public Double getClose() {
		return close;
	}

	@Override
	public Double getHigh() {
		return high;
	}

	@Override
	public Double getLow() {
		return low;
	}

	@Override
	public void setBidQty(Integer qty) {
		this.bidQty = qty;
	}

	@Override
	public void setBid(Double bid) {
		this.bid = bid;
	}

	@Override
	public void setAsk(Double ask) {
		this.ask = ask;
	}

	@Override
	public void setAskQty(Integer qty) {
		this.askQty = qty;
	}

	@Override
	public void setLast(Double last) {
		this.last = last;
	}

	@Override
	public void setLastQty(Integer qty) {
		this.lastQty = qty;
	}

	@Override
	public void setOpen(Double open) {
		this.open = open;
	}

	@Override
	public void setClose(Double close) {
		this.close = close;
	}

	@Override
	public void setHigh(Double high) {
		this.high = high;
	}

	@Override
	public void setLow(Double low) {
		this.low = low;
	}
}
