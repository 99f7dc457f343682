package mytrade.common_if;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A tradeable instrument. Market values, such as BID_PRICE or BID_SIZE, are stored by the market
 * API and read by key.
 */
public abstract class MyInstrument
{
	public enum InstrumentType
	{
		Stock,
		Option,
		Future,
		Cash,
		Warrant,
		Forward,
		Index,
	}

	private InstrumentType instrumentType;

	/**
	 * Concurrent, since the market's thread writes values while other threads read them.
	 */
	private Map<String, Number> values = new ConcurrentHashMap<String, Number>();

	public abstract String getSymbol();

	public abstract String getExchange();

	public InstrumentType getInstrumentType()
	{
		return instrumentType;
	}

	public void setInstrumentType(InstrumentType instrumentType)
	{
		this.instrumentType = instrumentType;
	}

	/**
	 * Prices are stored as Double and sizes as Integer.
	 */
	public void setValue(String key, Number value)
	{
		values.put(key, value);
	}

	/**
	 * Null until the value has been stored.
	 */
	public Double getDbl(String key)
	{
		// The cast throws ClassCastException if an Integer was stored under this key.
		return (Double) values.get(key);
	}

	public Integer getInt(String key)
	{
		return (Integer) values.get(key);
	}

	public Double getBid()
	{
		// Null until the first bid tick has been stored.
		return getDbl("BID_PRICE");
	}

	public Double getAsk()
	{
		return getDbl("ASK_PRICE");
	}
}
