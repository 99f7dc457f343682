/*
 * Single callback reporting an instrument's new position as a Double.
 */
package mytrade.common_if;

public interface PositionEventHandler
{
	public void positionChanged(MyInstrument instrument, Double new_position);

}
