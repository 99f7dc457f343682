/*
 * Callbacks for each loaded instrument and for the end of loading.
 */
package mytrade.common_if;

public interface SymbolEventHandler
{
	public void symbolLoaded(MyInstrument instr);
	public void noMoreSymbols();
}
