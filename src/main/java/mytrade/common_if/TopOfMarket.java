/*
 * Quote snapshot with best bid and ask and their sizes, last trade price and size, and open,
 * close, high and low. Prices are Double, quantities Integer, and each field has a getter and a
 * setter.
 */
package mytrade.common_if;

public interface TopOfMarket
{
	public Integer getBidQty();
	
	public Double getBid();

	public Double getAsk();
	
	public Integer getAskQty();

	public Double getLast();

	public Integer getLastQty();     
	
	public Double getOpen();	

	public Double getClose();
	
	public Double getHigh();

	public Double getLow();
	
	public void setBidQty(Integer qty);
	
	public void setBid(Double bid);

	public void setAsk(Double ask);
	
	public void setAskQty(Integer qty);

	public void setLast(Double last);

	public void setLastQty(Integer qty);   
	
	public void setOpen(Double open);	

	public void setClose(Double close);
	
	public void setHigh(Double high);

	public void setLow(Double low);
}
