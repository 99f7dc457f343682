/*
 * Wraps a TWS API Contract as a MyInstrument, mapping its security type to an instrument type
 * once, at construction. From the same contract it builds a display symbol, a dash-joined key
 * whose fields depend on the security type, and a sort order, and it exposes exchange, currency,
 * expiry and multiplier. Futures and forwards pack the expiry into the symbol as one year digit
 * plus one month letter. The main method is a small demo of the date-splitting helpers.
 */
package mytrade.ib;

import com.ib.client.Contract;

import mytrade.common_if.MyInstrument;

public class MyIBInstrument extends MyInstrument implements Comparable<MyIBInstrument>  {

    private Contract con;

    /**
     * Security types with no case here, such as BOND, leave the instrument type unset.
     */
    public MyIBInstrument(Contract contract){
       this.con = contract;
       switch(this.con.secType()){
           case STK: this.setInstrumentType(InstrumentType.Stock);break;
           case OPT: this.setInstrumentType(InstrumentType.Option); break;
           case FUT: this.setInstrumentType(InstrumentType.Future); break;
           case CASH: this.setInstrumentType(InstrumentType.Cash); break;
           case WAR: this.setInstrumentType(InstrumentType.Warrant); break;
           case FWD: this.setInstrumentType(InstrumentType.Forward); break;
           case IND: this.setInstrumentType(InstrumentType.Index); break;
       }
    }
    /**
     * The input must begin with yyyyMM digits; for example "20121101" gives 2012 here and 11 from
     * extractMonth.
     */
    private Integer extractYear(String s){
         return Integer.parseInt(s.substring(0,4));
    }
    private Integer extractMonth(String s){
        return Integer.parseInt(s.substring(4,6));
    }

    public String getSymbol(){
        String sym ="";
        switch(this.con.secType()){
           case STK:
               sym = con.symbol();
               break;
           case FUT:
           case FWD:
               
               sym = con.symbol();

               Integer year = extractYear(con.lastTradeDateOrContractMonth());
               Integer month = extractMonth(con.lastTradeDateOrContractMonth());

               // For symbol ES and expiry 20121101 the year digit is 2 and month 11 picks index
               // 10, "K", giving "ES2K". A month outside 1 to 12 makes substring throw.
               sym += (year % 10);
               String letters = "ABCDEFGHIJKL";

               sym += letters.substring(month -1,month);

               break;
           case CASH:
               sym = con.symbol() + "." + con.currency();
               break;
           // Warrants, like options and every type not listed, leave the symbol as the empty
           // string.
           case WAR:
               
               break;
           case IND:
               sym = con.symbol();
               break;


       }

       return sym;

    }
    /**
     * For example, a stock contract AAPL on SMART in USD gives "AAPL-STK-SMART-USD". A null field
     * appears as the text "null".
     */
    public String makeSymbolKey(){
        //symbol + type + exchange + currency, then expiry/strike/multiplier depending on type

        switch(this.con.secType()){
           case STK:
               return con.symbol() + "-"+con.secType().name()+"-"+con.exchange()+"-"+con.currency();
           case FUT:
           case FWD:
               return con.symbol() + "-"+con.secType().name()+"-"+con.exchange()+"-"+con.currency() + "-" +con.lastTradeDateOrContractMonth() + "-" + con.multiplier();
           case OPT:
           case WAR:
               return con.symbol() + "-"+con.secType().name()+"-"+con.exchange()+"-"+con.currency() + "-" +con.lastTradeDateOrContractMonth() + "-" + con.strike() + "-" + con.multiplier();
           case None:
           case CASH:
           case BOND:
           case CFD:
           case FOP:
           case IOPT:
           case BAG:
           case BILL:
           case FUND:
           case FIXED:
           case SLB:
           case NEWS:
           case CMDTY:
           case BSK:
           case ICU:
           case ICS:
               return con.symbol() + "-"+con.secType().name()+"-"+con.exchange()+"-"+con.currency()+"-"+con.multiplier();
           case IND:
               return con.symbol() + "-"+con.secType().name()+"-"+con.exchange()+"-"+con.currency();
       }

       return "";

    }
    public String getExchange(){
        return this.con.exchange();
    }
    public String getCurrency(){
        return this.con.currency();
    }
    /**
     * An absent expiry or multiplier is reported as the empty string instead of null.
     */
    public String getExpiry(){
        return con.lastTradeDateOrContractMonth() != null ? con.lastTradeDateOrContractMonth() : "";
    }

    /**
     * Prints 2012 and 11 for the date 20121101.
     */
    public static void main(String[] args)
    {
      Contract nc = new Contract();
      MyIBInstrument i = new MyIBInstrument(nc);
     System.out.println("extractYear : 20121101 : " + i.extractYear("20121101") );
      System.out.println("extractMonth: 20121101 : " + i.extractMonth("20121101") );
    }

    public Contract getContract(){
        return con;
       
    }

    /**
     * Orders by symbol, then exchange, then currency, and only when all three match does it fall
     * back to the difference of the contract ids. Any of the first three being null on this
     * contract throws.
     */
    public int compareTo(MyIBInstrument i) {
        Contract o = i.getContract();
        if(con.symbol().equals(o.symbol())){
            if(con.exchange().equals(o.exchange()))
            {
                if(con.currency().equals(o.currency())){
                   return con.conid() - o.conid();
                }
                else {
                    return con.currency().compareTo(o.currency());
                }
            }else {
               return con.exchange().compareTo(o.exchange());
            }
        }else{
            return con.symbol().compareTo(o.symbol());
        }
    }

    public String getMultiplier()
    {
      return con.multiplier() != null ? con.multiplier() : "";
    }




}
