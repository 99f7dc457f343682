/*
 * Return codes held as key-value entries inherited from KeyValues.
 */
package mytrade.common_if;

public class RetCodes extends KeyValues
{
}
