/*
 * Accepts an enum number only when it maps to a ProcessKind constant.
 */
package app.measurement;

public final class ProcessTypeFilter implements EnumPredicate {

    public static final EnumPredicate INSTANCE = new ProcessTypeFilter();

    @Override
    public final boolean isInRange(int number) {
        // Reading a constant makes sure ProcessKind is initialized.
        ProcessKind first = ProcessKind.RADS;
        // 1 maps to RADS and 2 to PROVISIONING; any other number, such as 0 or 3, gives null and
        // so false.
        return (number != 1 ? number != 2 ? null : ProcessKind.PROVISIONING : ProcessKind.RADS) != null;
    }
}
