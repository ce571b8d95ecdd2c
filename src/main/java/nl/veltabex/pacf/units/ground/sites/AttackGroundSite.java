/*
 * A ground site that periodically sends tanks against a randomly chosen enemy site of the same
 * kind. Once its elements exist, it keeps the TankDepot ones in depots. Each time attackTimer
 * expires and attacks are enabled, launchAttack either puts a two-tank TankSpawner on every active
 * depot or postpones. In both cases it rearms the timer with a randomized delay.
 */
package nl.veltabex.pacf.units.ground.sites;

import java.util.ArrayList;

import nl.veltabex.core.util.Timer;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.EntityList;
import nl.veltabex.gfx.environment.TerrainSection;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.units.ground.depot.TankDepot;
import nl.veltabex.pacf.units.ground.depot.TankSpawner;
import nl.veltabex.pacf.resources.StringIds;

/**
 * an attacking compound
 * 
 *
 */
public class AttackGroundSite extends GroundSite {

	ArrayList depots = new ArrayList(3);

	Timer attackTimer = new Timer(60000);

	/**
	 * when set to false, no attacks from this site will be performed
	 */
	public boolean attacksEnabled = true;
	
	private final ArrayList nearby = new ArrayList(10);
	
	/**
	 * create an attacking ground site
	 * @param owner
	 * @param map
	 * @param worldX
	 * @param worldY
	 */
	public AttackGroundSite(Actor owner, TerrainSection map, float worldX, float worldY) {
		super(owner, map, worldX, worldY);
	}

	private void launchAttack () {

		boolean reset = false;

		// keep room for a few more tanks before attacking
		boolean maxReached = (GameAssets.Limits.tankCount[getTeam()] + 6 >= GameAssets.Limits.maxTanks);
		AttackGroundSite target = null;

		// Only the opposing team's list is searched. nearby is scratch space and is cleared right
		// after the pick.
		game.smallLists[getTeam()==0?1:0].collectOfType(nearby,AttackGroundSite.class);
		target = (AttackGroundSite)EntityList.pickRandom(nearby);
		nearby.clear();

		reset = maxReached || target == null;

		// If any active depot still has actions queued, an earlier attack is still running, so a
		// new one waits.
		if (hasDeployedUnits()) { 
			reset = true;
		}

		if (!reset) { 
			MessageManager.getInstance().postMessageText(null,MessageManager.formatMessage(StringIds._0side_compound_is_launching_a_attack,getRootName()),
					3,2);
			Action action;

			for (int si=0;si<depots.size();si++) {
				TankDepot depot = (TankDepot)depots.get(si);

				if (!depot.isActive())
					continue;

				action = new TankSpawner(depot, target, 2);
				depot.actions.add(action);
			}

			resetTimer(30000);
		} else {

			resetTimer(20000);
		}
	}

	private boolean hasDeployedUnits () {
		boolean res = false;
		
		for (int si=0;si<depots.size();si++) {
			TankDepot depot = (TankDepot)depots.get(si);
			
			if (!depot.isActive())
				continue;
				
			if(!depot.actions.isEmpty()) {
				res = true;
				break;
			}
		}
				
		return res;
	}

	private void resetTimer (int max) {
		// The delay lies between max and twice max. 30000 gives 30 to 60 seconds after an attack,
		// and 20000 gives 20 to 40 seconds after a skip.
		attackTimer.restart(
				max
						+ (int) (Math.random() * max));
	}

	protected void createElements() {

		super.createElements();
		
		// depots must be empty here. reset clears it, so repeated spawns do not collect
		// duplicates.
		DebugLog.haltUnless(depots.size() == 0);
		
		for (Actor a : (ArrayList<Actor>) elements)
		{			
			if (a instanceof TankDepot)
				depots.add(a);
		}	
	}

	protected GroundSite createCopy() {
		return new AttackGroundSite(getTeam() == 0 ? GameAssets.ijnFaction : GameAssets.usFaction, map, posX, posY);
	}

	public boolean updateFrame() {

		if (!super.updateFrame())
			return false;

		// restartIfExpired sits on the left of the &&, so it runs every frame even when attacks
		// are disabled.
		if (attackTimer.restartIfExpired() && attacksEnabled) {
			launchAttack();
		}

		return true;
	}

	public void reset() {
		
		super.reset();

		depots.clear();
	}
}
