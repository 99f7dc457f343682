/*
 * Named configuration keys; getKey returns the constant's name, e.g. Account gives "Account".
 */
package mytrade.common_if;

public class TwsConfig extends KeyValues
{
	public static enum Cfg {HOST,PORT,CLIENTID, Account};

	public String getKey(Cfg cfg)
	{
		return cfg.name();
	}
}
