/*
 * Integer constants naming image resources, one per name, with no methods or state. Values rise by
 * exactly one from each constant to the next in the listed order, which is also alphabetical by
 * name, from 0x7f020000 for altimeter to 0x7f020087 for weaponstorpedodrop, 136 values in all.
 * Several base names are followed directly by a run of _mip_ variants numbered from 0, so each
 * variant's value is its base value plus its index plus one.
 */
package nl.veltabex.resources2;

/**
 * Available images resources
 */
public final class Drawables
{
    /**
     * Because the values form one unbroken run, a name inserted in alphabetical order can only
     * keep the run unbroken by moving every later value up by one.
     */
    public static final int altimeter = 0x7f020000;
    public static final int altimeterpanel = 0x7f020001;
    public static final int but_bomb = 0x7f020002;
    public static final int but_cam = 0x7f020003;
    public static final int but_cockpit = 0x7f020004;
    public static final int but_fire = 0x7f020005;
    public static final int but_fly = 0x7f020006;
    public static final int but_gun = 0x7f020007;
    public static final int but_map = 0x7f020008;
    public static final int but_torpedo = 0x7f020009;
    public static final int bwex = 0x7f02000a;
    public static final int chrome = 0x7f02000b;
    public static final int cockpitcorsair = 0x7f02000c;
    public static final int compass = 0x7f02000d;
    public static final int compasspanel = 0x7f02000e;

    /**
     * depottex sits at 0x7f02000f and its eight variants follow at 0x10 to 0x17; for example
     * depottex_mip_3 is 0x0f + 3 + 1 = 0x13.
     */
    public static final int depottex = 0x7f02000f;
    public static final int depottex_mip_0 = 0x7f020010;
    public static final int depottex_mip_1 = 0x7f020011;
    public static final int depottex_mip_2 = 0x7f020012;
    public static final int depottex_mip_3 = 0x7f020013;
    public static final int depottex_mip_4 = 0x7f020014;
    public static final int depottex_mip_5 = 0x7f020015;
    public static final int depottex_mip_6 = 0x7f020016;
    public static final int depottex_mip_7 = 0x7f020017;
    public static final int explode = 0x7f020018;

    /**
     * The four fb_skydome_ names share their endings with the skydome_ names at 0x5c to 0x5f but
     * hold their own values, 0x19 to 0x1c.
     */
    public static final int fb_skydome_dawn_red = 0x7f020019;
    public static final int fb_skydome_day_clouds = 0x7f02001a;
    public static final int fb_skydome_day_dark = 0x7f02001b;
    public static final int fb_skydome_day_storm = 0x7f02001c;
    /**
     * fb_water_xp at 0x1d has no _mip_ run, unlike water_xp at 0x74, which is followed by ten.
     */
    public static final int fb_water_xp = 0x7f02001d;
    public static final int firesmoke = 0x7f02001e;
    public static final int gpl = 0x7f02001f;
    /**
     * ic_launcher (0x20) sorts before icon (0x21) because the underscore comes before the letter o
     * in character order.
     */
    public static final int ic_launcher = 0x7f020020;
    public static final int icon = 0x7f020021;
    public static final int ingame = 0x7f020022;
    public static final int islanda = 0x7f020023;
    public static final int locked = 0x7f020024;
    public static final int meterpanel = 0x7f020025;
    public static final int musicloop = 0x7f020026;
    public static final int mutsuki = 0x7f020027;

    /**
     * mutsuki (0x27) has ten variants, 0x28 through 0x31; mutsuki_mip_9 is 0x27 + 9 + 1 = 0x31.
     */
    public static final int mutsuki_mip_0 = 0x7f020028;
    public static final int mutsuki_mip_1 = 0x7f020029;
    public static final int mutsuki_mip_2 = 0x7f02002a;
    public static final int mutsuki_mip_3 = 0x7f02002b;
    public static final int mutsuki_mip_4 = 0x7f02002c;
    public static final int mutsuki_mip_5 = 0x7f02002d;
    public static final int mutsuki_mip_6 = 0x7f02002e;
    public static final int mutsuki_mip_7 = 0x7f02002f;
    public static final int mutsuki_mip_8 = 0x7f020030;
    public static final int mutsuki_mip_9 = 0x7f020031;
    public static final int myexblst = 0x7f020032;
    public static final int next = 0x7f020033;
    public static final int oil = 0x7f020034;
    public static final int oilpanel = 0x7f020035;
    public static final int pcl = 0x7f020036;
    public static final int play = 0x7f020037;
    public static final int prev = 0x7f020038;
    public static final int prop = 0x7f020039;

    /**
     * The fourteen rec_ names run from 0x3a to 0x47 in this same drawable sequence, split by a
     * blank line after rec_raid; rec_16inchgun comes first because digits sort before letters.
     */
    public static final int rec_16inchgun = 0x7f02003a;
    public static final int rec_bombfly = 0x7f02003b;
    public static final int rec_divebomb = 0x7f02003c;
    public static final int rec_explosion = 0x7f02003d;
    public static final int rec_flak = 0x7f02003e;
    public static final int rec_flakair = 0x7f02003f;
    public static final int rec_flightloop1 = 0x7f020040;
    public static final int rec_gun = 0x7f020041;
    public static final int rec_hit1 = 0x7f020042;
    public static final int rec_hit2 = 0x7f020043;
    public static final int rec_mgun = 0x7f020044;
    public static final int rec_raid = 0x7f020045;

    public static final int rec_sea = 0x7f020046;
    public static final int rec_seashell = 0x7f020047;
    public static final int shermantexture = 0x7f020048;

    /**
     * shermantexture (0x48) has eight variants, 0x49 to 0x50, crossing from 0x4f to 0x50 with no
     * gap.
     */
    public static final int shermantexture_mip_0 = 0x7f020049;
    public static final int shermantexture_mip_1 = 0x7f02004a;
    public static final int shermantexture_mip_2 = 0x7f02004b;
    public static final int shermantexture_mip_3 = 0x7f02004c;
    public static final int shermantexture_mip_4 = 0x7f02004d;
    public static final int shermantexture_mip_5 = 0x7f02004e;
    public static final int shermantexture_mip_6 = 0x7f02004f;
    public static final int shermantexture_mip_7 = 0x7f020050;
    /**
     * ship_ijn takes 0x51 and its ten variants 0x52 to 0x5b directly after it.
     */
    public static final int ship_ijn = 0x7f020051;
    public static final int ship_ijn_mip_0 = 0x7f020052;
    public static final int ship_ijn_mip_1 = 0x7f020053;
    public static final int ship_ijn_mip_2 = 0x7f020054;
    public static final int ship_ijn_mip_3 = 0x7f020055;
    public static final int ship_ijn_mip_4 = 0x7f020056;
    public static final int ship_ijn_mip_5 = 0x7f020057;
    public static final int ship_ijn_mip_6 = 0x7f020058;
    public static final int ship_ijn_mip_7 = 0x7f020059;
    public static final int ship_ijn_mip_8 = 0x7f02005a;
    public static final int ship_ijn_mip_9 = 0x7f02005b;

    public static final int skydome_dawn_red = 0x7f02005c;
    public static final int skydome_day_clouds = 0x7f02005d;
    public static final int skydome_day_dark = 0x7f02005e;
    public static final int skydome_day_storm = 0x7f02005f;
    public static final int speed = 0x7f020060;
    public static final int stop = 0x7f020061;
    public static final int tankjptexture = 0x7f020062;
    /**
     * tankjptexture (0x62) has eight variants, 0x63 to 0x6a.
     */
    public static final int tankjptexture_mip_0 = 0x7f020063;
    public static final int tankjptexture_mip_1 = 0x7f020064;
    public static final int tankjptexture_mip_2 = 0x7f020065;
    public static final int tankjptexture_mip_3 = 0x7f020066;
    public static final int tankjptexture_mip_4 = 0x7f020067;
    public static final int tankjptexture_mip_5 = 0x7f020068;
    public static final int tankjptexture_mip_6 = 0x7f020069;
    public static final int tankjptexture_mip_7 = 0x7f02006a;

    public static final int trail = 0x7f02006b;
    /**
     * The eight tweapons names (0x6c to 0x73) match the weapons names at 0x7f to 0x87 one for one,
     * except that weaponsoff (0x83) has no tweapons counterpart.
     */
    public static final int tweaponsbomb1 = 0x7f02006c;
    public static final int tweaponsbomb2 = 0x7f02006d;
    public static final int tweaponsbomb3 = 0x7f02006e;
    public static final int tweaponsbomb4 = 0x7f02006f;
    public static final int tweaponsreloadbombs = 0x7f020070;
    public static final int tweaponsreloadtorpedo = 0x7f020071;
    public static final int tweaponstorpedo = 0x7f020072;
    public static final int tweaponstorpedodrop = 0x7f020073;

    public static final int water_xp = 0x7f020074;
    /**
     * water_xp (0x74) has ten variants, 0x75 to 0x7e, just before weaponsbomb1 at 0x7f.
     */
    public static final int water_xp_mip_0 = 0x7f020075;
    public static final int water_xp_mip_1 = 0x7f020076;
    public static final int water_xp_mip_2 = 0x7f020077;
    public static final int water_xp_mip_3 = 0x7f020078;
    public static final int water_xp_mip_4 = 0x7f020079;
    public static final int water_xp_mip_5 = 0x7f02007a;
    public static final int water_xp_mip_6 = 0x7f02007b;
    public static final int water_xp_mip_7 = 0x7f02007c;
    public static final int water_xp_mip_8 = 0x7f02007d;
    public static final int water_xp_mip_9 = 0x7f02007e;
    public static final int weaponsbomb1 = 0x7f02007f;
    public static final int weaponsbomb2 = 0x7f020080;
    public static final int weaponsbomb3 = 0x7f020081;
    public static final int weaponsbomb4 = 0x7f020082;
    public static final int weaponsoff = 0x7f020083;
    public static final int weaponsreloadbombs = 0x7f020084;
    public static final int weaponsreloadtorpedo = 0x7f020085;
    public static final int weaponstorpedo = 0x7f020086;
    /**
     * weaponstorpedodrop holds the last value, 0x7f020087; a name sorting after it would take
     * 0x7f020088 to keep the run unbroken.
     */
    public static final int weaponstorpedodrop = 0x7f020087;
}
