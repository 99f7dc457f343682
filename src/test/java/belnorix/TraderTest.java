/*
 * Runs the console trader against a test TWS as a user would, by swapping the process's standard
 * streams. System.in becomes the read end of a pipe that type writes lines into, and System.out
 * becomes a stream that cuts the output into lines and queues them for expect. The test goes
 * through unknown symbols, a word where a number belongs and a bad field in a command, and checks
 * that the menu comes back each time. Trader.main has to return before anything is typed, so its
 * menu must read input on another thread.
 */
package belnorix;

import static org.junit.Assert.assertNotNull;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mytrade.ib.TwsTestSupport;

import org.junit.Test;

/**
 * Types at the menu through a pipe and reads what the program prints, as a user would.
 */
public class TraderTest extends TwsTestSupport {

	/**
	 * Output lines, added by the replacement System.out, possibly from the program's threads.
	 */
	private BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	/**
	 * Write end of the pipe that becomes System.in.
	 */
	private PipedOutputStream keys = new PipedOutputStream();

	private void type(String line) throws Exception {
		keys.write((line + "\n").getBytes());
		keys.flush();
	}

	private void expect(String start) throws InterruptedException {
		while (true) {
			// Lines that don't start with the text are skipped; five seconds without any line
			// fails the test.
			String line = lines.poll(5, TimeUnit.SECONDS);
			assertNotNull("no line " + start, line);
			if (line.startsWith(start)) {
				return;
			}
		}
	}

	@Test
	public void menuGoesOnAfterAnUnknownSymbolOrANumberMistyped() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		try {
			System.setIn(new PipedInputStream(keys));
			System.setOut(new PrintStream(new OutputStream() {
				private StringBuilder line = new StringBuilder();
				@Override
				public void write(int b) {
					if (b == '\n') {
						lines.add(line.toString());
						line.setLength(0);
					} else {
						// Each byte becomes one char, and a line is queued only once its newline
						// arrives.
						line.append((char) b);
					}
				}
			}, true));
			Trader.main(new String[] { "localhost", String.valueOf(tws.port()), "1", "DU1" });
			expect("Enter a command:");
			type("1 FOO");
			expect("No such symbol!");
			expect("Enter a command:");
			type("5 FOO");
			expect("No such symbol!");
			expect("Enter a command:");
			type("x");
			expect("Not a number!");
			expect("Enter a command:");
			type("1 SAND 0 1 y");
			// A command whose fields are not all numbers gets the same answer as a word typed
			// alone.
			expect("Not a number!");
			expect("Enter a command:");
			type("99");
			expect("Command: Printing orders!");
		} finally {
			// Restored so later tests don't print into the queue or read from the pipe.
			System.setIn(in);
			System.setOut(out);
		}
	}
}
