package mytrade.common_if;

/**
 * Receives the market's notices and errors; info holds CODE, MSG and ID.
 */
public interface InformationEventHandler
{
	/**
	 * Codes 2100 to 2199 arrive as Information, every other code as Error.
	 */
	public void information(InformationType type, KeyValues info);
}
