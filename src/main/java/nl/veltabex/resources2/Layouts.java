/*
 * Integer constants naming eleven layouts, listed alphabetically with values rising by one from
 * choosesideactivity at 0x7f030000 to welcome at 0x7f03000a; the class holds no methods or state.
 */
package nl.veltabex.resources2;

/**
 * Available layouts
 */
public final class Layouts
{
    public static final int choosesideactivity = 0x7f030000;
    public static final int cockpit = 0x7f030001;
    public static final int emptylayout = 0x7f030002;
    public static final int exploreworld = 0x7f030003;
    public static final int frame3d = 0x7f030004;
    public static final int gameaction = 0x7f030005;
    public static final int pickmonetize = 0x7f030006;
    public static final int singlemission = 0x7f030007;
    public static final int splash = 0x7f030008;
    public static final int testsound = 0x7f030009;
    public static final int welcome = 0x7f03000a;
}
