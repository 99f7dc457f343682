/*
 * Wraps a com.ib.client Contract and Order pair behind the program's GenericOrder interface. Most
 * getters and setters read or write the wrapped Order directly, translating between the library's
 * enums and the generic action, time-in-force and order-type enums. Status, executed quantity and
 * the event log live only in this object and never reach the Order. copyFrom pulls values from any
 * GenericOrder through the same setters, so their narrowing applies to copies as well.
 */
package mytrade.ib;

import com.ib.client.Contract;
import com.ib.client.Order;
import com.ib.client.OrderType;
import com.ib.client.Types;

import java.util.ArrayList;
import java.util.List;

import mytrade.common_if.GenericAction;
import mytrade.common_if.GenericOrder;
import mytrade.common_if.GenericOrderStatus;
import mytrade.common_if.GenericOrderType;
import mytrade.common_if.GenericTimeInForce;
import mytrade.common_if.MyInstrument;

public class IBOrder implements GenericOrder {

	private MyInstrument instr;
	private Contract contract;
	private Order order;
	/**
	 * Status and executed quantity start as None and 0 and change only through their setters;
	 * nothing here derives them from the Order.
	 */
	private GenericOrderStatus status = GenericOrderStatus.None;
	private Integer executedQty = 0;
	
	/**
	 * Events are kept in the order they were logged. getLogEvents hands out this same list, so
	 * changes a caller makes to it show up here.
	 */
	private List<String> log = new ArrayList<String>();
	
	public IBOrder(MyInstrument instr, Contract newContract, Order newOrder) {
		this.instr = instr;
		this.contract = newContract;
		this.order = newOrder;
	}

	@Override
	public MyInstrument getInstrument() {
		return instr;
	}
	
	@Override
	public Integer getOrderId() {
		return this.order.orderId();
	}

	@Override
	public String getOrderRef() {
		return this.order.orderRef();
	}
	
	/**
	 * The exchange id is the Order's orderId written in decimal, so it is the same field
	 * getOrderId returns; for example, orderId 42 gives "42".
	 */
	@Override
	public String getExchangeOrderId() {
	  return Integer.toString(this.order.orderId());
	} 
	
	@Override
    public void setExchangeOrderId(String i) {
      // This writes the same orderId that setOrderId does. A string that is not a whole number,
      // such as "A1", makes Integer.parseInt throw NumberFormatException.
      this.order.orderId(Integer.parseInt(i));
	} 
	
	@Override
	public void setOrderId(Integer i) {
		this.order.orderId(i);
	}

	@Override
	public void setOrderRef(String str) {
		this.order.orderRef(str);
	}

    
	@Override
	public Double getPrice() {
		return order.lmtPrice();
	}

	@Override
	public GenericAction getAction() {
		switch (order.action())
		{
			case BUY:		return GenericAction.BUY;
			case SELL:		return GenericAction.SELL;
			case SSHORT:	return GenericAction.SSHORT;
		  default:
		}
		// Any action that none of the cases match is reported as BUY.
		return GenericAction.BUY;
	}
	
	@Override
	public GenericTimeInForce getOrderTime() {
		switch (order.tif())
		{
			case DAY: return GenericTimeInForce.DAY;
      case GTC: return GenericTimeInForce.GTC;
      case OPG: return GenericTimeInForce.OPG;
      case IOC: return GenericTimeInForce.IOC;
      case GTD: return GenericTimeInForce.GTD;
      case GTT: return GenericTimeInForce.GTT;
      case AUC: return GenericTimeInForce.AUC;
      case FOK: return GenericTimeInForce.FOK;
      case GTX: return GenericTimeInForce.GTX;
      case DTC: return GenericTimeInForce.DTC;
			default:
		}
		// Any time-in-force not listed above is reported as DAY.
		return GenericTimeInForce.DAY;
	}

	@Override
	public GenericOrderType getOrderType() {
		switch (order.orderType())
		{
			case None: return GenericOrderType.None;
			case MKT: return GenericOrderType.MKT;
			case STP: return GenericOrderType.STP;
			case STP_LMT: return GenericOrderType.STP_LMT;
			case REL: return GenericOrderType.REL;
			case TRAIL: return GenericOrderType.TRAIL;
			case BOX_TOP: return GenericOrderType.BOX_TOP;
			case FIX_PEGGED: return GenericOrderType.FIX_PEGGED;
			case LIT: return GenericOrderType.LIT;
			case LMT_PLUS_MKT: return GenericOrderType.LMT_PLUS_MKT;
			case LOC: return GenericOrderType.LOC;
			case MIT: return GenericOrderType.MIT;
			case MKT_PRT: return GenericOrderType.MKT_PRT;
			case MOC: return GenericOrderType.MOC;
			case MTL: return GenericOrderType.MTL;
			case PASSV_REL: return GenericOrderType.PASSV_REL;
			case PEG_BENCH: return GenericOrderType.PEG_BENCH;
			case PEG_MID: return GenericOrderType.PEG_MID;
			case PEG_MKT: return GenericOrderType.PEG_MKT;
			case PEG_PRIM: return GenericOrderType.PEG_PRIM;
			case PEG_STK: return GenericOrderType.PEG_STK;
			case REL_PLUS_LMT: return GenericOrderType.REL_PLUS_LMT;
			case REL_PLUS_MKT: return GenericOrderType.REL_PLUS_MKT;
			case STP_PRT: return GenericOrderType.STP_PRT;
			case TRAIL_LIMIT: return GenericOrderType.TRAIL_LIMIT;
			case TRAIL_LIT: return GenericOrderType.TRAIL_LIT;
			case TRAIL_LMT_PLUS_MKT: return GenericOrderType.TRAIL_LMT_PLUS_MKT;
			case TRAIL_MIT: return GenericOrderType.TRAIL_MIT;
			case TRAIL_REL_PLUS_MKT: return GenericOrderType.TRAIL_REL_PLUS_MKT;
			case VOL: return GenericOrderType.VOL;
			case VWAP: return GenericOrderType.VWAP;
      case QUOTE: return GenericOrderType.QUOTE;
			case PEG_PRIM_VOL: return GenericOrderType.PEG_PRIM_VOL;
			case PEG_MID_VOL: return GenericOrderType.PEG_MID_VOL;
			case PEG_MKT_VOL: return GenericOrderType.PEG_MKT_VOL;
			case PEG_SRF_VOL: return GenericOrderType.PEG_SRF_VOL;
			default:
		}
		// LMT has no case of its own and reaches this line, as does every IB order type not
		// listed.
		return GenericOrderType.LMT;
	}   

	@Override
	public void setPrice(Double price) {
		this.order.lmtPrice(price);
	}
    
	@Override
	public void setStopPrice(Double stopPrice) {
	  // The stop price is stored in the Order's auxPrice, which getStopPrice reads back.
	  this.order.auxPrice(stopPrice);
	}

	@Override
	public void setGenericAction(GenericAction action) {
		switch (action)
		{
			case BUY: this.order.action(Types.Action.BUY); break;
			case SELL: this.order.action(Types.Action.SELL); break;
      case SSHORT: this.order.action(Types.Action.SSHORT); break;
			// An unmatched action leaves the Order's current action unchanged.
			default:	// bad input	
		}
	}

	@Override
	public void setGenericOrderTime(GenericTimeInForce intf) {
		// Only DAY, GTC and GTD keep their value. Every other time-in-force ends up as DAY.
		switch (intf)
		{
			case DAY: this.order.tif(Types.TimeInForce.DAY); break;
			case GTC: this.order.tif(Types.TimeInForce.GTC); break;
			case GTD: this.order.tif(Types.TimeInForce.GTD); break;
			default:
				this.order.tif(Types.TimeInForce.DAY); break;
		}
	}

	@Override
	public void setGenericOrderType(GenericOrderType otype) {
		switch (otype)
		{
		// Only MKT, STP, STP_LMT and LMT keep their value here. Every other type is written as
		// LMT, so a TRAIL order read by getOrderType and set back through this method becomes LMT.
		case MKT: this.order.orderType(OrderType.MKT); break;
		case STP: this.order.orderType(OrderType.STP); break;
		case STP_LMT: this.order.orderType(OrderType.STP_LMT); break;
    case LMT:
		default: 
                this.order.orderType(OrderType.LMT); break;
		}
	}

   @Override
    public String toString()
  {
    // Every field in this text is read straight from the wrapped Order, so the status, executed
    // quantity and log are not included.
    StringBuilder str = new StringBuilder("GenericOrder:");
    
    str.append("\n    Order Ref:"); str.append(this.order.orderRef());
    str.append("\n    Order ID Id:"); str.append(this.order.orderId());
    str.append("\n    Perm Id:"); str.append(this.order.permId());
    str.append("\n    Parent Id:"); str.append(this.order.parentId());
    str.append("\n    Account:"); str.append(this.order.account());
    str.append("\n    Action:"); str.append(this.order.action());
    str.append("\n    Tot Qty:"); str.append(this.order.totalQuantity());
    str.append("\n    DispQty:"); str.append(this.order.displaySize());
    str.append("\n    Ord Type:"); str.append(this.order.orderType());
    str.append("\n    Lmt Prc:"); str.append(this.order.lmtPrice());
    str.append("\n    Aux prc:"); str.append(this.order.auxPrice());
    str.append("\n    Tif:"); str.append(this.order.tif());
    
    return str.toString();
  }

	@Override
	public void logEvent(String log) {
		this.log.add(log);
	}

	@Override
	public List<String> getLogEvents() {
		return this.log;
	}

	@Override
	public String getAccount() {
		return this.order.account();
	}

	@Override
	public Integer getQty() {
		return (int) this.order.totalQuantity();
	}

	@Override
	public Integer getExecutedQty() {
		return this.executedQty;
	}

	@Override
	public Double getStopPrice() {
		return this.order.auxPrice();
	}

	@Override
	public void setQty(Integer qty) {
		// A null qty throws NullPointerException when it is unboxed.
		this.order.totalQuantity(qty.intValue());
	}

	@Override
	public void setExecutedQty(Integer value) {
		this.executedQty = value;
	}

	@Override
	public GenericOrderStatus getOrderStatus() {
		return status;
	}

	@Override
	public void setGenericOrderStatus(GenericOrderStatus status) {
		this.status = status;
	}

	@Override
	public void copyFrom(GenericOrder istwsorder) {

		// Order id, account, executed quantity and the log are not copied as plain values. The
		// orderId set here is then overwritten at the next setExchangeOrderId call by the parsed
		// exchange id of the source.
		setOrderId(istwsorder.getOrderId());
		setOrderRef(istwsorder.getOrderRef());
		setStopPrice(istwsorder.getStopPrice());
		// If the source's exchange id is not numeric, parsing throws here, and the id, ref and
		// stop price written before this line stay changed.
		setExchangeOrderId(istwsorder.getExchangeOrderId());
		setGenericAction(istwsorder.getAction());
		setGenericOrderStatus(istwsorder.getOrderStatus());
		// The time-in-force and order type pass through the narrowing setters above, so a GTT
		// source becomes DAY and a TRAIL source becomes LMT.
		setGenericOrderTime(istwsorder.getOrderTime());
		setGenericOrderType(istwsorder.getOrderType());
		setGenericOrderStatus(istwsorder.getOrderStatus());
		setPrice(istwsorder.getPrice());
		setQty(istwsorder.getQty());

	}
}
