/*
 * Empty interface that declares no methods.
 */
package mytrade.common_if;

public interface ProductsAPI
{
}
