// Stand-in for a Play services class whose static flag the ads flags reader reads (the real field is internal to the served library).
package u6;

public final class j_2 {
    public static boolean a;
}
