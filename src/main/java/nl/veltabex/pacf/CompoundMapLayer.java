/*
 * Sets up a terrain section and, while it is being constructed, creates and registers four attack
 * ground sites. Each site gets a label, a localized name, three depot elements and two tank
 * factories, placed at fixed coordinates, and is registered once all of its elements are added.
 * The CNE and CNW sites belong to the faction of the other side, and the CSE and CSW sites belong
 * to the faction of the player's side. Building this layer therefore always registers these sites
 * as a side effect.
 */
package nl.veltabex.pacf;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.EmptyEntity;
import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.gfx.environment.TerrainSection;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.units.ground.sites.AttackGroundSite;
import nl.veltabex.pacf.units.ground.sites.GroundSite;
import nl.veltabex.pacf.units.ground.depot.TankDepotFactory;
import nl.veltabex.pacf.tank.TankFactory;
import nl.veltabex.resources2.StringResources;

public class CompoundMapLayer extends TerrainSection
{

    public CompoundMapLayer(ShaderProgram shader,
                            Texture layerMap, Vector3 environmentPosition, float width, float depth)
    {
        super(shader, layerMap, environmentPosition, width, depth);
        this.sectionName = "IT";

        final SpatialManager game = DebugLog.coreInstance;
        // Holds the player's side, which is then used to look up otherTeam.
        final int activeBufferId = game.getPlayerSide();
        // team is the other side's faction and otherTeam is the player's faction.
        final EmptyEntity team = GameAssets.getFaction(game.getOtherSide());
        final EmptyEntity otherTeam = GameAssets.getFaction(activeBufferId);
        GroundSite tg;

        // Element positions use the same coordinate range as the site centre: CNE is centred at
        // 77.7, 23.6 and its middle depot at 77.6, 23.3 lies almost on it.
        tg = new AttackGroundSite(team, this, 77.7f, 23.6f);
        tg.label = "CNE";
        tg.name = ActivityHolder.activity.getString(StringResources.north_east_compound_name);
        tg.addElement(new TankDepotFactory(), 74.5f, 20.8f, 225f);
        tg.addElement(new TankDepotFactory(), 77.6f, 23.3f, 225f);
        tg.addElement(new TankDepotFactory(), 81.3f, 26.2f, 225f);
        // Every site gets one TankFactory(false, true) and one TankFactory(true, false), though
        // the order in which they are added differs between sites.
        tg.addElement(new TankFactory(false, true), 70.8f, 17.7f, 270f);
        tg.addElement(new TankFactory(true, false), 85.1f, 29.1f, 180f);
        // Registration comes after the site's elements are added, and the variable is then reused
        // for the next site.
        tg.register();

        tg = new AttackGroundSite(team, this, 39.4f, 19.5f);
        tg.label = "CNW";
        tg.name = ActivityHolder.activity.getString(StringResources.north_west_compound_name);
        tg.addElement(new TankDepotFactory(), 39.4f, 19.5f, 180f);
        tg.addElement(new TankDepotFactory(), 35.6f, 21.7f, 160f);
        tg.addElement(new TankDepotFactory(), 43.6f, 20.9f, 200f);
        tg.addElement(new TankFactory(true, false), 35.9f, 18.8f, 160f);
        tg.addElement(new TankFactory(false, true), 42.2f, 18.5f, 200f);
        tg.register();

        // The two sites from here on use otherTeam, the player's faction.
        tg = new AttackGroundSite(otherTeam, this, 76.6f, 77.8f);
        tg.label = "CSE";
        tg.name = ActivityHolder.activity.getString(StringResources.south_east_compound_name);
        tg.addElement(new TankDepotFactory(), 78.5f, 75.6f, 270f);
        tg.addElement(new TankDepotFactory(), 78.5f, 78.9f, 315f);
        tg.addElement(new TankDepotFactory(), 74.1f, 78.9f, 0f);
        tg.addElement(new TankFactory(true, false), 82.9f, 79.7f, 25f);
        tg.addElement(new TankFactory(false, true), 66.7f, 82.0f, 300f);
        tg.register();

        tg = new AttackGroundSite(otherTeam, this, 19.5f, 79.7f);
        tg.label = "CSW";
        tg.name = ActivityHolder.activity.getString(StringResources.south_west_compound_name);
        // The three CSW depots share the value 57.4 and step by 2.0 in x and 3.5 in y, which puts
        // them in a line.
        tg.addElement(new TankDepotFactory(), 17.3f, 76.1f, 57.4f);
        tg.addElement(new TankDepotFactory(), 19.3f, 79.6f, 57.4f);
        tg.addElement(new TankDepotFactory(), 21.3f, 83.1f, 57.4f);
        tg.addElement(new TankFactory(false, true), 13.3f, 73.3f, 25f);
        tg.addElement(new TankFactory(true, false), 20.1f, 87.6f, 100f);
        tg.register();
    }
}
