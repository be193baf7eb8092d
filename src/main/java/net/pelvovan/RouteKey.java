/*
 * Empty class, used as the type of PoolEntryHandle's entry field.
 */
package net.pelvovan;

@Deprecated
public class RouteKey {
}
