/*
 * Mutable order description: instrument, price, quantity, time in force, order type, and separate
 * internal and exchange ids, each with a getter and setter. Boxed types let any numeric field be
 * null.
 */
package mytrade.common_if;

public interface OrderData
{
	public MyInstrument getInstrument();
	public Double getPrice();
	public Integer getQty();
	public String getTimeInForce();
	public String getOrderType();
	public String getInternalOrderId();
	public String getExchangeOrderId();
	
	public void setInstrument(MyInstrument instr);
	public void setPrice(Double price);
	public void setQty(Integer qty);
	public void setTimeInForce(String timeInForce);
	public void setOrderType(String orderType);
	public void setInternalOrderId(String interId);
	public void setExchangeOrderId(String exchId);

}
