// Stand-in for the TWS Java client library's OrderType (not served by any registry here).
// Written from its callers.
package com.ib.client;

public enum OrderType {
	None, LMT, MKT, STP, STP_LMT, REL, TRAIL, BOX_TOP, FIX_PEGGED, LIT, LMT_PLUS_MKT, LOC, MIT,
	MKT_PRT, MOC, MTL, PASSV_REL, PEG_BENCH, PEG_MID, PEG_MKT, PEG_PRIM, PEG_STK, REL_PLUS_LMT,
	REL_PLUS_MKT, STP_PRT, TRAIL_LIMIT, TRAIL_LIT, TRAIL_LMT_PLUS_MKT, TRAIL_MIT, TRAIL_REL_PLUS_MKT,
	VOL, VWAP, QUOTE, PEG_PRIM_VOL, PEG_MID_VOL, PEG_MKT_VOL, PEG_SRF_VOL
}
