// Stand-in for the TWS Java client library's TickType (not served by any registry here): the
// top of market fields that the stand-in TWS sends.
package com.ib.client;

/**
 * Six fields only; the real TickType has many more.
 */
public enum TickType { BID, ASK, LAST, BID_SIZE, ASK_SIZE, LAST_SIZE }
