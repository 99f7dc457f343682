/*
 * Describes an order the code can create, place, change and follow through one market API. The
 * setters change the values sent the next time the order is entered, and an id of zero marks an
 * order not yet placed, which IBMarketAPI.enterOrder then numbers. copyFrom lets a held order take
 * over a reported order's values, so references callers already hold stay valid.
 */
package mytrade.common_if;

import java.util.List;

/**
 * An order as the market API keeps it; the id is given by the market when the order is entered.
 */
public interface GenericOrder
{
	public MyInstrument getInstrument();
	public Integer getOrderId();
	public String getOrderRef();
	public String getExchangeOrderId();
	public String getAccount();
	public Double getPrice();
	public Double getStopPrice();
	public Integer getQty();
	public Integer getExecutedQty();
	public GenericAction getAction();
	public GenericTimeInForce getOrderTime();
	public GenericOrderType getOrderType();
	public GenericOrderStatus getOrderStatus();
	public List<String> getLogEvents();

	public void setOrderId(Integer i);
	public void setOrderRef(String str);
	public void setExchangeOrderId(String i);
	public void setPrice(Double price);
	public void setStopPrice(Double stopPrice);
	public void setQty(Integer qty);
	public void setExecutedQty(Integer value);
	public void setGenericAction(GenericAction action);
	public void setGenericOrderTime(GenericTimeInForce intf);
	public void setGenericOrderType(GenericOrderType otype);
	public void setGenericOrderStatus(GenericOrderStatus status);
	public void logEvent(String log);
	public void copyFrom(GenericOrder order);
}
