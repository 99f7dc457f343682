package mytrade.common_if;

import java.util.HashMap;
import java.util.Map;

/**
 * String keys to string values, such as CODE, MSG and ID of a system message.
 */
public class KeyValues
{
	/**
	 * A later put for the same key replaces the value; a missing key reads as null.
	 */
	private Map<String, String> values = new HashMap<String, String>();

	public void put(String key, String value)
	{
		values.put(key, value);
	}

	public String get(String key)
	{
		return values.get(key);
	}
}
