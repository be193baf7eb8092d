/*
 * Groups fixed integer ids into named public arrays, each a constant set that callers read by
 * position. The order of entries within an array is part of its meaning, so reordering one changes
 * which id each position refers to.
 */
package utils;

public final class AttrIds {
    public static final int[] attrsBase = new int[] {
            16843173,
            16843551,
            2130968626
    };
    public static final int[] attrsStyle = new int[] {
            2130969067, 2130969068, 2130969069, 2130969070,
            2130969071, 2130969072, 2130969073
    };

    public static final int[] attrsLayout = new int[] {
            16844082, 16844083, 16844095,
            16844143, 16844144,
            2130969065, 2130969074, 2130969075,
            2130969076, 2130969805
    };
    public static final int[] attrsText = new int[] {
            16843165, 16843166, 16843169,
            16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051
    };

    /**
     * Its first value matches the first entry of attrsBase.
     */
    public static final int[] attrsMinimal = new int[] {
            16843173, 16844052
    };
}
