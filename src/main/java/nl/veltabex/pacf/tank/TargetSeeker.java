/*
 * Holds the tank until its current site is no longer engaged and a random timer has run out, then
 * chooses a random enemy ground site, queues an advance and a new seeker for it, and removes
 * itself.
 */
package nl.veltabex.pacf.tank;

import java.util.ArrayList;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.EntityList;
import nl.veltabex.core.util.Timer;
import nl.veltabex.pacf.units.ground.sites.GroundSite;

public class TargetSeeker extends Action {

	private final Tank tank;
	
	private final Actor targetSite;
	/**
	 * Waits a random time from 5000 to 7999 ms.
	 */
	private final Timer timer =new Timer((int)(Math.random()*3000)+5000);
	
	/**
	 * Scratch list reused on each search and cleared after the pick.
	 */
	private final ArrayList candidates = new ArrayList(10);
	
	public TargetSeeker(SpatialManager game,Tank a,Actor m){
		super(game,a);
		tank = a;
		targetSite = m;
	}
	
	@Override
	public void onStart() {
		super.onStart();	
	}
	
	@Override
	public void tick(){		
		super.tick();	
		
		// Only searches once the current target site is no longer engaged.
		if(!targetSite.isEngaged() && timer.isExpired()){
			
	        // Team 0 searches list 1; any other team searches list 0.
	        game.smallLists[tank.getTeam() == 0?1:0].collectOfType(candidates, GroundSite.class);

	        Actor target = EntityList.pickRandom(candidates);

	        candidates.clear();

	        // With no site found, nothing is queued and this seeker stays in place.
	        if(target!=null){
		        tank.actions.add(new AdvanceOnTarget(game,tank,target));
		        // The new seeker runs after the advance and waits on the newly chosen site.
		        tank.actions.add(new TargetSeeker(game,tank,target));
		        tank.actions.pop();
	        }
		}
		
	}
	
	

	@Override
	public void onStop() {
		super.onStop();
	}

}
