/*
 * Checks IBMarketAPI against a test TWS from the outside, with the test taking every callback as a
 * text event. It covers the connection notice, symbol loading with one instrument per contract, a
 * failed symbol request that ends with exactly one noMoreSymbols, ticks stored in the subscribed
 * instrument, and the errors and disconnects of the connection itself.
 */
package mytrade.ib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import mytrade.common_if.GenericSecType;
import mytrade.common_if.MyInstrument;

import org.junit.Test;

public class IBMarketAPITest extends TwsTestSupport {

	@Test
	public void connectsAndLoadsSymbols() throws Exception {
		IBMarketAPI api = connect();
		// The notice comes with id -1, as it belongs to no request.
		assertEquals("Information 2104 -1", await("Information"));

		api.loadSymbols(GenericSecType.FUT, "NQ", "GLOBEX", "USD", "", this);
		assertEquals("symbolLoaded NQ7C GLOBEX", await("symbolLoaded"));
		assertEquals("symbolLoaded NQ7F GLOBEX", await("symbolLoaded"));
		await("noMoreSymbols");
		api.loadSymbols(GenericSecType.STK, "SAND", "", "SEK", "", this);
		assertEquals("symbolLoaded SAND SFB", await("symbolLoaded"));
		await("noMoreSymbols");
		// Loading again keeps one instrument per contract
		api.loadSymbols(GenericSecType.STK, "SAND", "", "", "", this);
		await("noMoreSymbols");

		// NQ7C, NQ7F and SAND; the third load added nothing.
		assertEquals(3, api.getAllInstruments().size());
		assertEquals("GLOBEX", api.lookupInstrument("NQ7F").getExchange());
		assertNull(api.lookupInstrument("NQ"));
	}

	@Test
	public void unknownProductEndsWithErrorAndOneNoMoreSymbols() throws Exception {
		IBMarketAPI api = connect();
		api.loadSymbols(GenericSecType.STK, "SAND", "GLOBEX", "", "", this);
		// The first request of a connection has id 1.
		assertEquals("Error 200 1", await("Error"));
		// The very next event, not merely a later one, must be the end of the failed request.
		assertEquals("noMoreSymbols", events.take());
		api.loadSymbols(GenericSecType.FUT, "NQ", "", "", "", this);
		await("noMoreSymbols");
		// The second request ended once, and nothing else is queued.
		assertTrue(events.stream().noneMatch(e -> e.equals("noMoreSymbols")));
		assertEquals(2, api.getAllInstruments().size());
	}

	@Test
	public void ticksAreStoredInTheInstrumentAndReported() throws Exception {
		IBMarketAPI api = connect();
		tws.command("tick 1003 ASK 102.5");
		loadSandAndNQ(api);
		MyInstrument sand = api.lookupInstrument("SAND");
		api.subscribeToInstrument(sand, this);
		// A new subscription gets the values set before it
		assertEquals("price SAND Ask 102.5", await("price"));

		tws.command("tick 1003 BID 101.5");
		assertEquals("price SAND Bid 101.5", await("price"));
		tws.command("tick 1003 LAST_SIZE 40");
		assertEquals("qty SAND LastQty 40", await("qty"));
		// This tick targets another contract and must not touch SAND.
		tws.command("tick 1001 BID 21000");
		tws.command("tick 1003 BID_SIZE 300");
		assertEquals("qty SAND BidQty 300", await("qty"));

		assertEquals(101.5, sand.getBid(), 0);
		assertEquals(102.5, sand.getAsk(), 0);
		assertEquals(Integer.valueOf(40), sand.getInt("LAST_SIZE"));
		// NQ7C was never subscribed, so no tick reached it and its bid is still null.
		assertNull(api.lookupInstrument("NQ7C").getBid());
	}

	@Test
	public void failedConnectAndClosedConnectionAreReported() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		connect(closed.getLocalPort());
		// A connection refused at the socket reports 502 with id -1.
		assertEquals("Error 502 -1", await("Error"));

		connect();
		// The stand-in serves one connection at a time: a new one closes the one before
		connect(tws.port());
		assertEquals("disconnected", await("disconnected"));
	}
}
