/*
 * Maps the names of raw data entries to int constants from 0x7f060000 through 0x7f060082, 131 in
 * all, rising by one per line with no gaps and in ASCII name order. Most names come in pairs that
 * share a stem, either _mtl/_obj or _f/_v. Because sorting puts the two members of a pair next to
 * each other, the first member's value is the second's minus one. As with the other constant
 * tables, the literals are inlined into callers at compile time.
 */
package nl.veltabex;

/**
 * The class holds only static constants. Being final, it cannot be extended, and its implicit
 * public constructor produces instances with no state.
 */
public final class RawIds {
    /**
     * aagun1_mtl is 0x7f060000 and aagun1_obj is 0x7f060001, which is the pattern for each
     * _mtl/_obj pair: the _obj value is the _mtl value plus one.
     */
    public static final int aagun1_mtl=0x7f060000;
    public static final int aagun1_obj=0x7f060001;
    public static final int avanger_mtl=0x7f060002;
    public static final int avanger_obj=0x7f060003;
    /**
     * Here the suffixes are _f and _v; f sorts before v, so basic_f is 0x7f060004 and basic_v is
     * 0x7f060005.
     */
    public static final int basic_f=0x7f060004;
    public static final int basic_v=0x7f060005;
    public static final int bomb_mtl=0x7f060006;
    public static final int bomb_obj=0x7f060007;
    public static final int bombindicator_mtl=0x7f060008;
    public static final int bombindicator_obj=0x7f060009;
    public static final int box_test_mtl=0x7f06000a;
    public static final int box_test_obj=0x7f06000b;
    public static final int bw_f=0x7f06000c;
    public static final int bw_v=0x7f06000d;
    /**
     * The bwex stem has four suffixes, and sorting interleaves them as _f, _mtl, _obj, _v (0x0e to
     * 0x11). As a result, bwex_f and bwex_v are three apart rather than adjacent.
     */
    public static final int bwex_f=0x7f06000e;
    public static final int bwex_mtl=0x7f06000f;
    public static final int bwex_obj=0x7f060010;
    public static final int bwex_v=0x7f060011;
    public static final int corsair_gear_right_mtl=0x7f060012;
    public static final int corsair_gear_right_obj=0x7f060013;
    public static final int corsair_mtl=0x7f060014;
    public static final int corsair_obj=0x7f060015;
    public static final int destroyer_mtl=0x7f060016;
    public static final int destroyer_obj=0x7f060017;
    public static final int dome1_mtl=0x7f060018;
    public static final int dome1_obj=0x7f060019;
    public static final int domehq_mtl=0x7f06001a;
    public static final int domehq_obj=0x7f06001b;
    public static final int esprk_f=0x7f06001c;
    public static final int esprk_v=0x7f06001d;
    /**
     * eula stands alone, with no paired suffix.
     */
    public static final int eula=0x7f06001e;
    public static final int exd_f=0x7f06001f;
    public static final int exd_v=0x7f060020;
    public static final int fire_f=0x7f060021;
    public static final int fire_v=0x7f060022;
    public static final int flak_f=0x7f060023;
    public static final int flak_v=0x7f060024;
    public static final int fnt_f=0x7f060025;
    public static final int fnt_v=0x7f060026;
    public static final int fog_f=0x7f060027;
    public static final int fog_v=0x7f060028;
    public static final int freighter_mtl=0x7f060029;
    public static final int freighter_obj=0x7f06002a;
    public static final int gb_f=0x7f06002b;
    public static final int gb_v=0x7f06002c;
    public static final int gridley_mtl=0x7f06002d;
    public static final int gridley_obj=0x7f06002e;
    public static final int gsp_f=0x7f06002f;
    public static final int gsp_v=0x7f060030;
    public static final int house1_mtl=0x7f060031;
    public static final int house1_obj=0x7f060032;
    public static final int island_mtl=0x7f060033;
    public static final int island_obj=0x7f060034;
    public static final int l_f=0x7f060035;
    public static final int l_v=0x7f060036;
    public static final int lit_f=0x7f060037;
    public static final int lit_v=0x7f060038;
    public static final int litex_f=0x7f060039;
    public static final int litex_v=0x7f06003a;
    public static final int mexpl_f=0x7f06003b;
    public static final int mexpl_v=0x7f06003c;
    public static final int mutsuki_mtl=0x7f06003d;
    public static final int mutsuki_obj=0x7f06003e;
    public static final int mutsukigun_mtl=0x7f06003f;
    public static final int mutsukigun_obj=0x7f060040;
    public static final int mutsukigunbarrel_mtl=0x7f060041;
    public static final int mutsukigunbarrel_obj=0x7f060042;
    public static final int ncarol_mtl=0x7f060043;
    public static final int ncarol_obj=0x7f060044;
    public static final int ncarolgun_mtl=0x7f060045;
    public static final int ncarolgun_obj=0x7f060046;
    public static final int ncarolgunbarrel_mtl=0x7f060047;
    public static final int ncarolgunbarrel_obj=0x7f060048;
    public static final int oc_f=0x7f060049;
    public static final int oc_v=0x7f06004a;
    public static final int prop_mtl=0x7f06004b;
    public static final int prop_obj=0x7f06004c;
    public static final int ptboat_mtl=0x7f06004d;
    public static final int ptboat_obj=0x7f06004e;
    /**
     * The quad…particles names have only an _obj entry, and they sort by character rather than by
     * number. Comparing quad10 with quad1, the sixth character is '0' (0x30) against 'p' (0x70),
     * which puts quad10 first. So quad10 is 0x7f06004f and quad1 is 0x7f060050.
     */
    public static final int quad10particles_obj=0x7f06004f;
    public static final int quad1particles_obj=0x7f060050;
    public static final int quad30particles_obj=0x7f060051;
    public static final int quad40particles_obj=0x7f060052;
    public static final int saratoga_mtl=0x7f060053;
    public static final int saratoga_obj=0x7f060054;
    public static final int saratogalift_mtl=0x7f060055;
    public static final int saratogalift_obj=0x7f060056;
    public static final int shiptrail_f=0x7f060057;
    public static final int shiptrail_v=0x7f060058;
    public static final int shokaku_mtl=0x7f060059;
    public static final int shokaku_obj=0x7f06005a;
    public static final int shokakulift_mtl=0x7f06005b;
    public static final int shokakulift_obj=0x7f06005c;
    public static final int skex_f=0x7f06005d;
    public static final int skex_v=0x7f06005e;
    public static final int skuw_f=0x7f06005f;
    public static final int skuw_v=0x7f060060;
    public static final int spl_f=0x7f060061;
    public static final int spl_v=0x7f060062;
    /**
     * Underscore (0x5f) sorts below the lowercase letters (0x61 and up), which is why tank_jp_aa
     * and tank_us_aa come before tankaa.
     */
    public static final int tank_jp_aa_mtl=0x7f060063;
    public static final int tank_jp_aa_obj=0x7f060064;
    public static final int tank_us_aa_mtl=0x7f060065;
    public static final int tank_us_aa_obj=0x7f060066;
    public static final int tankaa_mtl=0x7f060067;
    public static final int tankaa_obj=0x7f060068;
    public static final int tanker_mtl=0x7f060069;
    public static final int tanker_obj=0x7f06006a;
    public static final int tanknew_mtl=0x7f06006b;
    public static final int tanknew_obj=0x7f06006c;
    public static final int tankturret_mtl=0x7f06006d;
    public static final int tankturret_obj=0x7f06006e;
    public static final int torpedo_mtl=0x7f06006f;
    public static final int torpedo_obj=0x7f060070;
    public static final int tuv_f=0x7f060071;
    public static final int tuv_v=0x7f060072;
    public static final int uoc_f=0x7f060073;
    public static final int uoc_v=0x7f060074;
    public static final int water_low_mtl=0x7f060075;
    public static final int water_low_obj=0x7f060076;
    public static final int water_surround_mtl=0x7f060077;
    public static final int water_surround_obj=0x7f060078;
    public static final int xp_f=0x7f060079;
    public static final int xp_v=0x7f06007a;
    public static final int yamato_mtl=0x7f06007b;
    public static final int yamato_obj=0x7f06007c;
    public static final int yamatogun_mtl=0x7f06007d;
    public static final int yamatogun_obj=0x7f06007e;
    public static final int yamatogunbarrel_mtl=0x7f06007f;
    public static final int yamatogunbarrel_obj=0x7f060080;
    public static final int zero_ijn_mtl=0x7f060081;
    /**
     * This is the final entry at 0x7f060082; the lower half 0x82 is 130, so the list holds 131
     * constants.
     */
    public static final int zero_ijn_obj=0x7f060082;
}
