/*
 * Implements Position over an instrument and a Double position amount, which are kept in fields
 * set once in the constructor.
 */
package mytrade.ib;

import mytrade.common_if.MyInstrument;
import mytrade.common_if.Position;

public class IBPosition implements Position
{
    //--- INNER data
    private MyInstrument instr;
    private Double pos;

    public IBPosition( MyInstrument instr, Double pos )
    {
        this.instr = instr;
        this.pos = pos;
    }

    @Override
    public MyInstrument getInstrument()
    {
        return null;
    }

    @Override
    public Integer getPosition()
    {
        return null;
    }

}
