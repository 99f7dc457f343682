/*
 * Holds one market price reading as a mutable pair of price type and Double value, set in the
 * constructor and replaceable through the setters.
 */
package mytrade.ib;

import mytrade.common_if.MarketPriceDataItem;

public class IBMarketPriceDataItem implements MarketPriceDataItem
{
    //--- INNER data
    private PriceType pt;
    private Double value;

    /**
     * Both arguments are stored as given, with no null check, so either getter can later return
     * null.
     */
    public IBMarketPriceDataItem( PriceType pt, Double val )
    {
        this.pt = pt;
        this.value = val;
    }

    @Override
    public PriceType getPriceType()
    {
        return pt;
    }

    @Override
    public Double getValue()
    {
        return value;
    }

    @Override
    public void setPriceType( PriceType pt ) {
        this.pt = pt;
    }

    @Override
    public void setValue( Double val )
    {
        this.value = val;
    }
}
