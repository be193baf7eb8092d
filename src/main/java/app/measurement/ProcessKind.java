/*
 * Enum of two process kinds with wire numbers 1 and 2. toString shows the class, identity hash,
 * number and name instead of only the constant name.
 */
package app.measurement;

import common.EnumValueMap;

public enum ProcessKind implements EnumLite {

    RADS(1),
    PROVISIONING(2);

    public final int number;

    static {
        new EnumValueMap(7);
    }

    ProcessKind(int id) {
        this.number = id;
    }

    @Override
    public final String toString() {
        return "<" + ProcessKind.class.getName() + '@' + Integer.toHexString(System.identityHashCode(this)) + " number=" + this.number + " name=" + name() + '>';
    }
}
