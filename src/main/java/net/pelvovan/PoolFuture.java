/*
 * Marker interface with no methods, implemented by PoolEntryHandle.
 */
package net.pelvovan;

@Deprecated
public interface PoolFuture {
}
