/*
 * Holds a flat table of int constants that other classes pass as resource identifiers, for example
 * to the texture cache in EffectsManager. Nothing here resolves or checks an id, so what each
 * value refers to depends entirely on the code that consumes it. Every field is a static final int
 * with a constant initializer, so Java inlines the number into each class that reads it, and a
 * changed value only takes effect once those readers are recompiled.
 */
package nl.veltabex.resources;

/**
 * Resource ids used by the game.
 */
public final class ResourceIds
{
	/**
	 * First value of an unbroken run: each constant below is exactly one higher than the line
	 * above it, in the alphabetical order of the names, so no two constants share a value.
	 */
	public static final int altimeter = 2130837504;
	public static final int altimeterpanel = 2130837505;
	public static final int but_bomb = 2130837506;
	public static final int but_cam = 2130837507;
	public static final int but_cockpit = 2130837508;
	public static final int but_fire = 2130837509;
	public static final int but_fly = 2130837510;
	public static final int but_gun = 2130837511;
	public static final int but_map = 2130837512;
	public static final int but_torpedo = 2130837513;
	/**
	 * EffectsManager loads this as the bwex sprite, but its constructor does not include this id
	 * in its nonzero check.
	 */
	public static final int bwex = 2130837514;
	public static final int chrome = 2130837515;
	public static final int cockpitcorsair = 2130837516;
	public static final int compass = 2130837517;
	public static final int compasspanel = 2130837518;
	/**
	 * The base id and its mip ids are separate values; this base is followed by eight mip entries,
	 * _mip_0 to _mip_7.
	 */
	public static final int depottex = 2130837519;
	public static final int depottex_mip_0 = 2130837520;
	public static final int depottex_mip_1 = 2130837521;
	public static final int depottex_mip_2 = 2130837522;
	public static final int depottex_mip_3 = 2130837523;
	public static final int depottex_mip_4 = 2130837524;
	public static final int depottex_mip_5 = 2130837525;
	public static final int depottex_mip_6 = 2130837526;
	public static final int depottex_mip_7 = 2130837527;
	/**
	 * EffectsManager loads this id as a tiled texture of 4 by 4 cells for its explosion sprite.
	 */
	public static final int explode = 2130837528;
	/**
	 * The fb_-prefixed skydome ids are distinct values from the plain skydome_ ids further down,
	 * and the two sets are not interchangeable.
	 */
	public static final int fb_skydome_dawn_red = 2130837529;
	public static final int fb_skydome_day_clouds = 2130837530;
	public static final int fb_skydome_day_dark = 2130837531;
	public static final int fb_skydome_day_storm = 2130837532;
	/**
	 * EffectsManager uses this fb_ id, not water_xp, as its main water texture id, and its
	 * constructor throws if the id is zero.
	 */
	public static final int fb_water_xp = 2130837533;
	/**
	 * Used by EffectsManager for the fire sprite shared by the attached fire, torpedo and debris
	 * effects.
	 */
	public static final int firesmoke = 2130837534;
	public static final int gpl = 2130837535;
	public static final int ic_launcher = 2130837536;
	public static final int icon = 2130837537;
	public static final int ingame = 2130837538;
	public static final int islanda = 2130837539;
	public static final int locked = 2130837540;
	public static final int meterpanel = 2130837541;
	public static final int musicloop = 2130837542;
	/**
	 * Ten mip entries follow this base id, _mip_0 to _mip_9.
	 */
	public static final int mutsuki = 2130837543;
	public static final int mutsuki_mip_0 = 2130837544;
	public static final int mutsuki_mip_1 = 2130837545;
	public static final int mutsuki_mip_2 = 2130837546;
	public static final int mutsuki_mip_3 = 2130837547;
	public static final int mutsuki_mip_4 = 2130837548;
	public static final int mutsuki_mip_5 = 2130837549;
	public static final int mutsuki_mip_6 = 2130837550;
	public static final int mutsuki_mip_7 = 2130837551;
	public static final int mutsuki_mip_8 = 2130837552;
	public static final int mutsuki_mip_9 = 2130837553;
	/**
	 * EffectsManager loads this as its blast sprite and requires it to be nonzero at construction.
	 */
	public static final int myexblst = 2130837554;
	public static final int next = 2130837555;
	public static final int oil = 2130837556;
	public static final int oilpanel = 2130837557;
	public static final int pcl = 2130837558;
	public static final int play = 2130837559;
	public static final int prev = 2130837560;
	public static final int prop = 2130837561;
	/**
	 * The rec_-prefixed entries form one contiguous block of fourteen ids.
	 */
	public static final int rec_16inchgun = 2130837562;
	public static final int rec_bombfly = 2130837563;
	public static final int rec_divebomb = 2130837564;
	public static final int rec_explosion = 2130837565;
	public static final int rec_flak = 2130837566;
	public static final int rec_flakair = 2130837567;
	public static final int rec_flightloop1 = 2130837568;
	public static final int rec_gun = 2130837569;
	public static final int rec_hit1 = 2130837570;
	public static final int rec_hit2 = 2130837571;
	public static final int rec_mgun = 2130837572;
	public static final int rec_raid = 2130837573;
	public static final int rec_sea = 2130837574;
	public static final int rec_seashell = 2130837575;
	/**
	 * Eight mip entries follow, _mip_0 to _mip_7.
	 */
	public static final int shermantexture = 2130837576;
	public static final int shermantexture_mip_0 = 2130837577;
	public static final int shermantexture_mip_1 = 2130837578;
	public static final int shermantexture_mip_2 = 2130837579;
	public static final int shermantexture_mip_3 = 2130837580;
	public static final int shermantexture_mip_4 = 2130837581;
	public static final int shermantexture_mip_5 = 2130837582;
	public static final int shermantexture_mip_6 = 2130837583;
	public static final int shermantexture_mip_7 = 2130837584;
	/**
	 * Ten mip entries follow, _mip_0 to _mip_9.
	 */
	public static final int ship_ijn = 2130837585;
	public static final int ship_ijn_mip_0 = 2130837586;
	public static final int ship_ijn_mip_1 = 2130837587;
	public static final int ship_ijn_mip_2 = 2130837588;
	public static final int ship_ijn_mip_3 = 2130837589;
	public static final int ship_ijn_mip_4 = 2130837590;
	public static final int ship_ijn_mip_5 = 2130837591;
	public static final int ship_ijn_mip_6 = 2130837592;
	public static final int ship_ijn_mip_7 = 2130837593;
	public static final int ship_ijn_mip_8 = 2130837594;
	public static final int ship_ijn_mip_9 = 2130837595;
	/**
	 * Plain skydome ids, separate from the fb_skydome_ values above.
	 */
	public static final int skydome_dawn_red = 2130837596;
	public static final int skydome_day_clouds = 2130837597;
	public static final int skydome_day_dark = 2130837598;
	public static final int skydome_day_storm = 2130837599;
	public static final int speed = 2130837600;
	public static final int stop = 2130837601;
	/**
	 * Eight mip entries follow, _mip_0 to _mip_7.
	 */
	public static final int tankjptexture = 2130837602;
	public static final int tankjptexture_mip_0 = 2130837603;
	public static final int tankjptexture_mip_1 = 2130837604;
	public static final int tankjptexture_mip_2 = 2130837605;
	public static final int tankjptexture_mip_3 = 2130837606;
	public static final int tankjptexture_mip_4 = 2130837607;
	public static final int tankjptexture_mip_5 = 2130837608;
	public static final int tankjptexture_mip_6 = 2130837609;
	public static final int tankjptexture_mip_7 = 2130837610;
	/**
	 * EffectsManager loads this as its trail sprite and checks it is nonzero.
	 */
	public static final int trail = 2130837611;
	/**
	 * Each tweapons entry has a weapons entry further down with the same suffix; weaponsoff is the
	 * only weapons entry without a tweapons partner.
	 */
	public static final int tweaponsbomb1 = 2130837612;
	public static final int tweaponsbomb2 = 2130837613;
	public static final int tweaponsbomb3 = 2130837614;
	public static final int tweaponsbomb4 = 2130837615;
	public static final int tweaponsreloadbombs = 2130837616;
	public static final int tweaponsreloadtorpedo = 2130837617;
	public static final int tweaponstorpedo = 2130837618;
	public static final int tweaponstorpedodrop = 2130837619;
	/**
	 * EffectsManager passes the ten mip ids below, in order 0 to 9, as the source ids of its water
	 * sprite; this base id itself is not used there.
	 */
	public static final int water_xp = 2130837620;
	public static final int water_xp_mip_0 = 2130837621;
	public static final int water_xp_mip_1 = 2130837622;
	public static final int water_xp_mip_2 = 2130837623;
	public static final int water_xp_mip_3 = 2130837624;
	public static final int water_xp_mip_4 = 2130837625;
	public static final int water_xp_mip_5 = 2130837626;
	public static final int water_xp_mip_6 = 2130837627;
	public static final int water_xp_mip_7 = 2130837628;
	public static final int water_xp_mip_8 = 2130837629;
	public static final int water_xp_mip_9 = 2130837630;
	public static final int weaponsbomb1 = 2130837631;
	public static final int weaponsbomb2 = 2130837632;
	public static final int weaponsbomb3 = 2130837633;
	public static final int weaponsbomb4 = 2130837634;
	public static final int weaponsoff = 2130837635;
	public static final int weaponsreloadbombs = 2130837636;
	public static final int weaponsreloadtorpedo = 2130837637;
	public static final int weaponstorpedo = 2130837638;
	public static final int weaponstorpedodrop = 2130837639;
}
