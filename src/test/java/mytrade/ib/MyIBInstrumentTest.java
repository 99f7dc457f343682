/*
 * Checks the symbol, instrument type, key and ordering that MyIBInstrument derives from an IB
 * Contract; every case builds its contract through one helper, varying only type, symbol,
 * currency, month and conid.
 */
package mytrade.ib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ib.client.Contract;
import com.ib.client.Types.SecType;

import mytrade.common_if.MyInstrument.InstrumentType;

import org.junit.Test;

public class MyIBInstrumentTest {

	/**
	 * Exchange "X" and multiplier "20" are fixed, so every expected key holds "-X-"; strike is
	 * never set and stays 0.0.
	 */
	private static MyIBInstrument instrument(SecType secType, String symbol, String currency, String month, int conid) {
		Contract c = new Contract();
		c.secType(secType);
		c.symbol(symbol);
		c.exchange("X");
		c.currency(currency);
		c.multiplier("20");
		c.lastTradeDateOrContractMonth(month);
		c.conid(conid);
		return new MyIBInstrument(c);
	}

	@Test
	public void symbolRules() {
		MyIBInstrument future = instrument(SecType.FUT, "NQ", "USD", "20271217", 1);
		assertEquals("NQ7L", future.getSymbol());
		assertEquals(InstrumentType.Future, future.getInstrumentType());
		assertEquals("NQ6A", instrument(SecType.FWD, "NQ", "USD", "202601", 1).getSymbol());
		assertEquals("SAND", instrument(SecType.STK, "SAND", "SEK", null, 1).getSymbol());
		MyIBInstrument cash = instrument(SecType.CASH, "EUR", "USD", null, 1);
		assertEquals("EUR.USD", cash.getSymbol());
		assertEquals(InstrumentType.Cash, cash.getInstrumentType());
		assertEquals("", instrument(SecType.WAR, "W", "SEK", "202712", 1).getSymbol());
	}

	@Test
	public void keyRules() {
		// STK stops at currency even though a month is given; FUT adds month and multiplier, OPT
		// also adds strike, and CASH adds only the multiplier.
		assertEquals("SAND-STK-X-SEK", instrument(SecType.STK, "SAND", "SEK", "202703", 1).makeSymbolKey());
		assertEquals("NQ-FUT-X-USD-202703-20", instrument(SecType.FUT, "NQ", "USD", "202703", 1).makeSymbolKey());
		assertEquals("O-OPT-X-USD-202703-0.0-20", instrument(SecType.OPT, "O", "USD", "202703", 1).makeSymbolKey());
		assertEquals("EUR-CASH-X-USD-20", instrument(SecType.CASH, "EUR", "USD", null, 1).makeSymbolKey());
	}

	@Test
	public void ordersBySymbolExchangeCurrencyThenConid() {
		// The first pair ties on NQ, X and USD, leaving conid 1 against 2; below, currency USD
		// after EUR and symbol NQ after AB outweigh the lower conids 0 and 9.
		MyIBInstrument a = instrument(SecType.FUT, "NQ", "USD", "202703", 1);
		assertTrue(a.compareTo(instrument(SecType.FUT, "NQ", "USD", "202706", 2)) < 0);
		assertTrue(a.compareTo(instrument(SecType.FUT, "NQ", "EUR", "202703", 0)) > 0);
		assertTrue(a.compareTo(instrument(SecType.STK, "AB", "USD", null, 9)) > 0);
	}
}
