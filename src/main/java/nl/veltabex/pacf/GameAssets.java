/*
 * Holds the game's shared, static assets and state: two faction entities, sprites, ship and
 * vehicle textures, the current options and mission settings, and balance constants. render loads
 * tile sprites, ship textures with ten mip-level sources and a fixed list of models. When the
 * extended flag is set, it also loads tank and depot textures with eight mip levels and four more
 * models. release swaps in fresh GameOptions and MissionSettings, so both stay null until the
 * first release. announceRaid posts a raid warning and plays a sound, at most once per 12 second
 * window, using a static timestamp.
 */
package nl.veltabex.pacf;

import android.os.SystemClock;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.EmptyEntity;
import nl.veltabex.gfx.android.render.NodeFactory;
import nl.veltabex.gfx.android.render.TextureCache;
import nl.veltabex.gfx.android.render.ShaderRegistry;
import nl.veltabex.gfx.android.render.TiledTexture;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.gfx.scene.Renderable;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.mission.GameOptions;
import nl.veltabex.pacf.mission.MissionSettings;
import nl.veltabex.pacf.resources.DrawableIds;
import nl.veltabex.pacf.resources.StringIds;

public class GameAssets implements Renderable {
    /**
     * Replaced with a new instance on every release; null before the first one.
     */
    public static GameOptions gameState;
    /**
     * Faction for team number 1; getFaction returns it for every number other than 0.
     */
    public static EmptyEntity ijnFaction = new EmptyEntity("I.J.N.", 1);
    public static Texture ijnShipTexture;
    /**
     * Uptime in milliseconds of the last posted warning; -1 means no warning has been posted yet.
     */
    private static long lastRaidWarningMillis = -1;
    public static TiledTexture explodeSprite;
    public static TiledTexture ingameSprite;
    public static Texture mutsukiTexture;
    public static MissionSettings hud;
    public static Texture propTexture;
    public static Texture shermanTexture;
    public static Texture tankJpTexture;
    public static Texture depotTexture;

    /**
     * Faction for team number 0.
     */
    public static EmptyEntity usFaction = new EmptyEntity("U.S.", 0);
    /**
     * Fixed at construction; decides whether render loads the tank, depot and house assets.
     */
    private final boolean extendedAssets;

    public static EmptyEntity getFaction(int faction) {
        // Only 0 maps to the U.S. faction, so 1, 2 or -1 all give the I.J.N. faction.
        return faction == 0 ? usFaction : ijnFaction;
    }

    public GameAssets(boolean extendedAssetsEnabled) {
        extendedAssets = extendedAssetsEnabled;
    }

    public static void announceRaid(String groupName) {
        // SystemClock.uptimeMillis counts milliseconds since boot and does not jump with
        // wall-clock changes.
        long curTime = SystemClock.uptimeMillis();
        // Example: last warning at 10000 and now 21000 gives a gap of 11000, which is at most
        // 12000, so the call is dropped; at 23000 the gap is 13000 and the warning is posted. The
        // -1 check keeps the first call from being dropped when uptime is still below 12000.
        if (Math.abs(curTime - lastRaidWarningMillis) <= 12000 && lastRaidWarningMillis != -1) {
            return;
        }
        // Two localized strings surround the group name, with a line break after the name.
        String message = MessageManager.formatMessage(StringIds.enemy, null) + " " + groupName + "\n" + MessageManager.formatMessage(StringIds.approaching_carrier_, null);
        MessageManager.getInstance().postMessageText(null, message, 1, 2);
        // The timestamp moves only when a warning is actually posted, so dropped calls do not
        // extend the quiet window.
        lastRaidWarningMillis = curTime;
        DebugLog.coreInstance.getRenderer().playSound(null, DrawableIds.rec_raid, 1.0f, 1.0f, 1000.0f, false);
    }

    public static boolean isInView(Vector3 pos) {
        // Asks the current renderer's environment whether the position is clear; needs a live core
        // instance and renderer.
        return DebugLog.coreInstance.getRenderer().getEnvironment().isClearAt(pos);
    }

    @Override
    public void render(TextureCache textureFactory, NodeFactory modelFactory, ShaderRegistry loader) {
        // Explosion and in-game sprites are 4 by 4 tile sheets.
        explodeSprite = textureFactory.getOrAddTiled(DrawableIds.explode, "exp", 4, 4);
        ingameSprite = textureFactory.getOrAddTiled(DrawableIds.ingame, "ing", 4, 4);
        propTexture = textureFactory.getOrAddTexture(DrawableIds.prop, "prop");
        ijnShipTexture = textureFactory.getOrAddTexture(DrawableIds.ship_ijn, "ijn");
        // Ten mip-level source ids, levels 0 to 9, are attached to the ship texture after it is
        // fetched from the cache.
        ijnShipTexture.setSourceIds(new int[]{DrawableIds.ship_ijn_mip_0, DrawableIds.ship_ijn_mip_1, DrawableIds.ship_ijn_mip_2, DrawableIds.ship_ijn_mip_3, DrawableIds.ship_ijn_mip_4, DrawableIds.ship_ijn_mip_5, DrawableIds.ship_ijn_mip_6, DrawableIds.ship_ijn_mip_7, DrawableIds.ship_ijn_mip_8, DrawableIds.ship_ijn_mip_9});
        mutsukiTexture = textureFactory.getOrAddTexture(DrawableIds.mutsuki, "usn");
        mutsukiTexture.setSourceIds(new int[]{DrawableIds.mutsuki_mip_0, DrawableIds.mutsuki_mip_1, DrawableIds.mutsuki_mip_2, DrawableIds.mutsuki_mip_3, DrawableIds.mutsuki_mip_4, DrawableIds.mutsuki_mip_5, DrawableIds.mutsuki_mip_6, DrawableIds.mutsuki_mip_7, DrawableIds.mutsuki_mip_8, DrawableIds.mutsuki_mip_9});
        // These models are loaded in both modes, by raw resource path.
        modelFactory.loadModel("raw/bwex_obj");
        modelFactory.loadModel("raw/tanker_obj");
        modelFactory.loadModel("raw/yamato_obj");
        modelFactory.loadModel("raw/yamatogun_obj");
        modelFactory.loadModel("raw/yamatogunbarrel_obj");
        modelFactory.loadModel("raw/ncarol_obj");
        modelFactory.loadModel("raw/ncarolgun_obj");
        modelFactory.loadModel("raw/ncarolgunbarrel_obj");
        modelFactory.loadModel("raw/gridley_obj");
        modelFactory.loadModel("raw/mutsuki_obj");
        modelFactory.loadModel("raw/mutsukigun_obj");
        modelFactory.loadModel("raw/mutsukigunbarrel_obj");
        modelFactory.loadModel("raw/shokaku_obj");
        modelFactory.loadModel("raw/shokakulift_obj");
        modelFactory.loadModel("raw/saratoga_obj");
        modelFactory.loadModel("raw/saratogalift_obj");
        modelFactory.loadModel("raw/ptboat_obj");
        modelFactory.loadModel("raw/torpedo_obj");
        modelFactory.loadModel("raw/aagun1_obj");
        modelFactory.loadModel("raw/prop_obj");
        modelFactory.loadModel("raw/corsair_gear_right_obj");
        modelFactory.loadModel("raw/bomb_obj");
        modelFactory.loadModel("raw/freighter_obj");
        modelFactory.loadModel("raw/dome1_obj");
        modelFactory.loadModel("raw/domehq_obj");
        modelFactory.loadModel("raw/bombindicator_obj");
        modelFactory.loadModel("raw/corsair_obj");
        modelFactory.loadModel("raw/avanger_obj");
        modelFactory.loadModel("raw/zero_ijn_obj");
        // Only the extended set loads these, so shermanTexture, tankJpTexture and depotTexture
        // stay null otherwise.
        if (extendedAssets) {
            shermanTexture = textureFactory.getOrAddTexture(DrawableIds.shermantexture, "tus");
            // Extended textures carry eight mip levels, 0 to 7, against ten for the ship textures.
            shermanTexture.setSourceIds(new int[]{DrawableIds.shermantexture_mip_0, DrawableIds.shermantexture_mip_1, DrawableIds.shermantexture_mip_2, DrawableIds.shermantexture_mip_3, DrawableIds.shermantexture_mip_4, DrawableIds.shermantexture_mip_5, DrawableIds.shermantexture_mip_6, DrawableIds.shermantexture_mip_7});
            tankJpTexture = textureFactory.getOrAddTexture(DrawableIds.tankjptexture, "tjp");
            tankJpTexture.setSourceIds(new int[]{DrawableIds.tankjptexture_mip_0, DrawableIds.tankjptexture_mip_1, DrawableIds.tankjptexture_mip_2, DrawableIds.tankjptexture_mip_3, DrawableIds.tankjptexture_mip_4, DrawableIds.tankjptexture_mip_5, DrawableIds.tankjptexture_mip_6, DrawableIds.tankjptexture_mip_7});
            depotTexture = textureFactory.getOrAddTexture(DrawableIds.depottex, "depot");
            depotTexture.setSourceIds(new int[]{DrawableIds.depottex_mip_0, DrawableIds.depottex_mip_1, DrawableIds.depottex_mip_2, DrawableIds.depottex_mip_3, DrawableIds.depottex_mip_4, DrawableIds.depottex_mip_5, DrawableIds.depottex_mip_6, DrawableIds.depottex_mip_7});
            modelFactory.loadModel("raw/house1_obj");
            modelFactory.loadModel("raw/tanknew_obj");
            modelFactory.loadModel("raw/tankturret_obj");
            modelFactory.loadModel("raw/tankaa_obj");
        }
    }

    @Override
    public void release() {
        // Fresh objects discard the previous game's options and mission settings;
        // GameScene.initialize calls this once assets are loaded.
        gameState = new GameOptions();
        hud = new MissionSettings();
    }

    /**
     * Balance constants of ships, guns, weapons, tanks and sites. tankCount is the live tank count
     * per team, kept by Tank.spawn and Tank.reset.
     */
    public static class Limits {
        // hull health
        public static final int CARGO_HULL = 800, DESTROYER_HULL = 1000, TANKER_HULL = 1200, TORPEDO_BOAT_HULL = 300;
        public static final int BATTLESHIP_HULL = 3000, CARRIER_HULL = 3000;
        // anti-aircraft gun ranges
        public static final float PORT_AA = 250, STARBOARD_AA = 250, CARRIER_PORT_AA = 300, CARRIER_STARBOARD_AA = 300;
        public static final float CENTER_GUN = 250, REAR_GUN = 200;
        // surface gun power: destroyer guns and 16 inch guns
        public static final int DEFAULT_GUN = 60, shellSpeed = 250;
        // anti-aircraft fire: bullet speed, aim tier and master switch
        public static final float GUN_SIGHT_RANGE = 1500, FLAK_SIGHT_RANGE = 1000;
        /**
         * The allied and enemy values are kept apart, so the two sides can be tuned separately.
         */
        public static final int GUN_TIER_ALLIED = 2, GUN_TIER_ENEMY = 4, FLAK_TIER_ALLIED = 2, FLAK_TIER_ENEMY = 4;
        public static final boolean AA_GUNS_ENABLED = true;
        // projectiles
        public static final float bulletSpeed = 1500;
        public static final int bulletDamage = 5, flakDamage = 15, bombDamage = 400, torpedoDamage = 1000, healthUnit = 25;
        public static final float shellRange = 100;
        public static final float torpedoSpeed = 45, torpedoDiveSpeed = 45;
        // tanks and sites
        public static final int[] tankCount = new int[2];
        public static final int maxTanks = 20;
        public static final float tankSpeed = 10;
        public static final int tankArmor = 100, depotHealth = 600, tankShellPower = 35, flakGunPower = 6, aaGunPower = 4;
        public static final float flakRange = 300, gunRange = 200, shellHeight = 0.5f, groundHeight = 0.5f, tankHealthScale = 5;
        // aircraft
        public static final float maxAltitude = 300;
        public static final int maxFlightTime = 300000, maxAttackTime = 30000;
    }
}
