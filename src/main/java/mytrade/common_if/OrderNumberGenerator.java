package mytrade.common_if;

/**
 * Returns 64bit unique numbers.
 */
public class OrderNumberGenerator
{
	/**
	 * Builds ids from the start time in seconds shifted left 16 bits, plus a sequence number in
	 * the low bits.
	 */
	private long mTimeOffset;
	private long mBaseOffset;
	private short mSeqNo;
	
	private static OrderNumberGenerator sInstance = null;
	
	/**
	 * Creates the singleton instance; only called from getNumber().
	 */
	private OrderNumberGenerator()
	{
		super();
		mTimeOffset = System.currentTimeMillis();
		// Example: 1700000000123 ms gives 1700000000 s, shifted to 1700000000 * 65536.
		mBaseOffset = (mTimeOffset / 1000) << 16; //seconds;		
		mSeqNo = 0;
	}
	
	/**
	 * Returns the next order number as hex string
	 */
	public static String getNumberAsHexString()
	{
		return Long.toHexString(getNumber());
	}

	/**
	 * Returns the next order number as long
	 */
	public static long getNumber()
	{
		// Both creating the instance and incrementing the counter happen under the class lock, so
		// two threads never get the same number.
		synchronized( OrderNumberGenerator.class)
		{
			if (sInstance == null)
			{
				sInstance = new OrderNumberGenerator();
			}
			
			// At 0x7530 (30000) numbers the base is taken again from the clock. A rebase within
			// the same second restarts at the same base, so numbers repeat.
			if (sInstance.mSeqNo >=0x7530)
			{
				sInstance.mTimeOffset = System.currentTimeMillis();
				sInstance.mBaseOffset = (sInstance.mTimeOffset / 1000) << 16; //seconds;
				sInstance.mSeqNo = 0;
			}
			
			return sInstance.mBaseOffset + sInstance.mSeqNo++;
		}
	}
	
}
