/*
 * How long an order stays working; IBOrder does not carry every value both ways.
 */
package mytrade.common_if;

public enum GenericTimeInForce
{
	DAY,
	GTC,
	OPG,
	IOC,
	GTD,
	GTT,
	AUC,
	FOK,
	GTX,
	DTC,
}
