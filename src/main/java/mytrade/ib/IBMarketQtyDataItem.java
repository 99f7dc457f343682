/*
 * Holds one market quantity reading as a mutable pair of quantity type and Integer value, set in
 * the constructor and replaceable through the setters.
 */
package mytrade.ib;

import mytrade.common_if.MarketQtyDataItem;

public class IBMarketQtyDataItem implements MarketQtyDataItem
{
    private QtyType qt;
    private Integer val;

    /**
     * Both arguments are stored as given, with no null check, so either getter can later return
     * null.
     */
    public IBMarketQtyDataItem( QtyType qt, Integer val )
    {
        this.qt = qt;
        this.val = val;
    }

    @Override
    public QtyType getQtyType()
    {
        return qt;
    }

    @Override
    public void setQtyType( QtyType qt )
    {
        this.qt = qt;
    }

    @Override
    public Integer getValue()
    {
        return val;
    }

    @Override
    public void setValue( Integer val ) {
        this.val = val;
    }    
}
