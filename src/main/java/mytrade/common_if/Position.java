/*
 * Read-only view of an instrument and its integer position size.
 */
package mytrade.common_if;

public interface Position
{
	public MyInstrument getInstrument();
	public Integer getPosition();

}
