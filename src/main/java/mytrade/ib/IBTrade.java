/*
 * Adapts one execution report from the TWS API (a Contract plus an Execution) to the GenericTrade
 * interface. Each getter reads straight from the Execution, converting as it goes: the order id
 * gets a sentinel mapped, share counts become integers, and the side text becomes a buy or sell
 * action. The execution time string is parsed into epoch milliseconds, with 0 returned when there
 * is no time or it cannot be parsed. The trade key is stored as given and only handed back.
 */
package mytrade.ib;

import com.ib.client.Contract;
import com.ib.client.Execution;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mytrade.common_if.GenericAction;
import mytrade.common_if.GenericTrade;

public class IBTrade implements GenericTrade {

    String tradeKey;
    Contract contract;
    Execution execution;
    
    
    public IBTrade(String tradeKey, Contract contract, Execution exec) {
        this.tradeKey = tradeKey;
        this.contract = contract;
        this.execution = exec;
    }
    ///- GenericTrade implementation
    
   public String getExchangeTradeNo(){
       // Both this and getExecutionNo return the execution id.
       return execution.execId();
   }
   public Integer getOrderId(){
       // An order id equal to Integer.MAX_VALUE is reported as -1 rather than passed through.
       if(execution.orderId() == Integer.MAX_VALUE){
           return -1;
       }
       return execution.orderId();
   }
   public String getOrderReference(){
       return execution.orderRef();
   }
   public String getExecutionNo(){
       return execution.execId();
   }
   public Integer getTradeQty(){
       // The cast drops any fractional part of the share count, so 2.7 shares becomes 2.
       return (int) execution.shares();
   }
   public Double getTradePrice(){
       return execution.avgPrice();
   }

   public GenericAction getTradeAction(){
       // Only the exact side text "BOT" maps to BUY; every other side string is treated as a sell.
       if(execution.side().equals("BOT")){
          return GenericAction.BUY;
       }else {
         return GenericAction.SELL;
       }
   }

    ///--- OBJECT
    @Override
   public String toString(){
        // An example output is [id][12][id][BUY 100 25.5000], with the price printed to four
        // decimals.
        return String.format("[%s][%d][%s][%s %d %1.4f]",getExchangeTradeNo(),getOrderId(),
                getExecutionNo(),getTradeAction().name(),getTradeQty(), getTradePrice());
   }

   /**
    * A null or unparseable time string yields 0 instead of throwing.
    */
   public long getExecutionTime(){
       Date d = DateFromString(execution.time());
       if(d != null) return d.getTime();
       else return 0;
   }
   private Date DateFromString(String dateText)
   {
    if(dateText == null) return null;
    System.out.println("Trying to parse:" + dateText);
    // The pattern expects text such as "20121101 09:30:00" and reads it in the JVM default time
    // zone. A new formatter is built on each call because SimpleDateFormat is not thread-safe.
    DateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    try
    {
        return df.parse(dateText);
    }
    catch (ParseException e)
    {
        return null;
    }
   }

  
    public String getTradeKey()    {
        return tradeKey;
    }




}
