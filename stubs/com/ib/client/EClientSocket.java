// Stand-in for the TWS Java client library's EClientSocket (not served by any registry here):
// sends requests to the stand-in TWS in stubs/standin over TCP and hands each message it sends
// back to the EWrapper, on a reader thread. The wire format is this stand-in's own, not the
// real protocol: each message is a serialized Object[] of a name and its arguments.
package com.ib.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Arrays;

public class EClientSocket {

	private final EWrapper wrapper;
	private ObjectOutputStream out;

	public EClientSocket(EWrapper wrapper) {
		this.wrapper = wrapper;
	}

	/** A failed connect is reported as error 502 with id -1. */
	public void eConnect(String host, int port, int clientId) {
		ObjectInputStream in;
		try {
			Socket socket = new Socket(host, port);
			out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			in = new ObjectInputStream(socket.getInputStream());
		} catch (IOException e) {
			wrapper.error(-1, 502, "Couldn't connect to TWS at " + host + ":" + port + ": " + e.getMessage());
			return;
		}
		send("startApi", clientId);
		// This stub starts its own reader thread; with the real library the caller runs an
		// EReader.
		new Thread(() -> read(in), "EReader").start();
	}

	public void reqContractDetails(int reqId, Contract contract) { send("reqContractDetails", reqId, contract); }

	public void reqMktData(int tickerId, Contract contract) { send("reqMktData", tickerId, contract); }

	public void placeOrder(int id, Contract contract, Order order) { send("placeOrder", id, contract, order); }

	public void cancelOrder(int id) { send("cancelOrder", id); }

	public void reqOpenOrders() { send("reqOpenOrders"); }

	public void reqExecutions(int reqId) { send("reqExecutions", reqId); }

	public void reqPositions() { send("reqPositions"); }

	private synchronized void send(Object... message) {
		try {
			out.writeObject(message);
			// Forget what was written, so an order sent again goes with its changed values
			out.reset();
			out.flush();
		} catch (IOException e) {
			wrapper.error(-1, 504, "Not connected: " + e.getMessage());
		}
	}

	private void read(ObjectInputStream in) {
		try {
			while (true) {
				Object[] message = (Object[]) in.readObject();
				for (Method m : EWrapper.class.getMethods()) {
					if (m.getName().equals(message[0])) {
						try {
							m.invoke(wrapper, Arrays.copyOfRange(message, 1, message.length));
						} catch (ReflectiveOperationException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			wrapper.connectionClosed();
		}
	}
}
