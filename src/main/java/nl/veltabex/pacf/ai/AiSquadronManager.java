package nl.veltabex.pacf.ai;

import java.util.ArrayList;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.listener.TargetListener;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.pacf.navy.SurfaceShip;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.c.c.fighterai.AiTorpedoBomber;
import nl.veltabex.pacf.c.c.fighterai.DiveBombAttack;
import nl.veltabex.pacf.c.c.fighterai.Protect;
import nl.veltabex.pacf.c.c.fighterai.TorpedoAttack;

// manages a sub-set of the ai aircraft from a ship/base
// duties: defend self, surface target(s) and land target(s)-->Defend & TorpedoAttack, DiveBombAttack (inc. tac targets)
public class AiSquadronManager implements TargetListener
{
	private final AiHost host;
	
	/**
	 * Holds aircraft handed in through addAvailableAircraft as well as every launched defender and
	 * attacker. updateSquadrons launches only while this list is empty.
	 */
	private final ArrayList<Aircraft> allAircraft = new ArrayList<Aircraft>(20);
	private final ArrayList<Aircraft> defenders = new ArrayList<Aircraft>(8);
	private final ArrayList<Aircraft> attackers = new ArrayList<Aircraft>(8);
	/**
	 * Duplicates are kept out by addTarget. Entries leave only through onEnter, onSelect or
	 * onReset.
	 */
	private final ArrayList<GraphicEntity> targets = new ArrayList<GraphicEntity>(30);
	
	private int minDefenders = 2;
	private int maxAttackers = 2;
	
	/**
	 * Milliseconds before the first launch roll (10 seconds). Later values come from
	 * rollLaunchDelay.
	 */
	private int strikeCooldown = 10000;

	private final GraphicEntity owner;
	private final SpatialManager game;
	boolean torpedoAllowed = true;
	private Aircraft selectedAircraft;

	
	/**
	 * creates squadron management for the given host
	 * @param _host the entity launching the aircraft, also used as its AiHost
	 */
	public AiSquadronManager(GraphicEntity _host)
	{
		this.game = DebugLog.coreInstance;		
		
		// The cast fails with ClassCastException unless the entity also implements AiHost.
		// launchDefenders also casts it to Actor.
		this.host = (AiHost) _host;
		this.owner = _host;
	}
	
	private void addAircraft(Aircraft air,boolean attacking)
	{
		allAircraft.add(air);
		
		if (attacking)
			this.attackers.add(air);
		else
			this.defenders.add(air); 		
	}
	// launch defenders (check if any on each update)
	private int launchDefenders()
	{
		int flights = 0;
		
		// This gives at most two new defenders per call. Each pass counts as a flight even when
		// the host has no fighter, so a failed search still counts toward the limit checked in
		// updateSquadrons.
		if (defenders.size()<this.minDefenders)
		{
			while (flights<2 && defenders.size()<this.minDefenders)
			{
				flights++;			
				Aircraft fighter = host.findAircraft(false);
				
				if (fighter==null)
				{
					break;
				}
				
				fighter.unitName = "Defend carrier";			
				// The protect job guards the host itself, so the host must also be an Actor.
				fighter.actions.push(new Protect(game,fighter,(Actor) host));
				this.addAircraft(fighter, false);
			}
		}
		
		return flights;
	}
	
	public GraphicEntity getOwner()
	{
		return owner;
	}
	
	// set defender/attacker count
	public void setLimits(int minDefend,int maxStrike)
	{
		this.minDefenders = minDefend;
		this.maxAttackers = maxStrike;
	}	
	
	public void addTarget(GraphicEntity ent)
	{
		// A target already listed is ignored, so each target has the same chance of being picked
		// in launchStrikes.
		if (!targets.contains(ent))
			targets.add(ent);
	}
	
	// launch given aircraft section as strike against tgt, and update air lists
    void launchStrike(GraphicEntity tgt,boolean torpedo)
    {
    	// The host may return null when no suitable aircraft is ready. In that case nothing is
    	// launched and the lists stay unchanged.
    	Aircraft fighter = this.host.findAircraft(torpedo);
    	
    	if (fighter!=null)
    	{
    		// Both strike kinds need AiTorpedoBomber methods, so findAircraft must return that
    		// type for either flag.
    		AiTorpedoBomber bomber = (AiTorpedoBomber) fighter;
    		
    		if (DebugLog.loggingEnabled)
    		{
    			GraphicEntity we = (GraphicEntity) host;
    			DebugLog.logMessage("A.I.","Airstrip side "+we.getTeam() + " aircraft side " + bomber.getTeam() + " strike target = " + tgt.name + " side = " + tgt.getTeam());
    			
    			// Debug output stays on only while the strike aircraft belongs to the same team as
    			// its host.
    			DebugLog.setDebugOutput(we.getTeam()==bomber.getTeam());
    			
    		}

    		if (torpedo)
    		{
    			bomber.unitName = "Torpedo bomb";
        		bomber.actions.push(new TorpedoAttack(game,bomber,tgt));	
        		bomber.loadTorpedo();
				
    		}
    		else
    		{
    			bomber.unitName = "Bombing";
        		bomber.actions.push(new DiveBombAttack(game,bomber,tgt));
        		bomber.loadBombs();
    			
    		}
    		
    		addAircraft(bomber,true);
    	}
    }

    public void addAvailableAircraft(Aircraft air)
    {
    	air.attachment = this;
    	// Inserting at index 0 makes takeAvailable return the most recently added aircraft first.
    	allAircraft.add(0,air); // push
    }	
	
	public void setTorpedoAllowed(boolean allowed)
	{
		this.torpedoAllowed = allowed;
	}

	@Override
	public void onEnter(Actor ent)
	{
		// plane down
		if (ent instanceof Aircraft)
		{
			if (selectedAircraft == ent)
			{
				selectedAircraft = null;
			}

			Aircraft air = (Aircraft) ent;			
			
			// Only aircraft attached to this manager leave its lists. The entity is still dropped
			// from targets whatever it is.
			if (air.attachment==this)
			{				
				allAircraft.remove(air);
				defenders.remove(air);
				attackers.remove(air);
				
				// Surviving aircraft are reset so they can be found and launched again.
				if (!air.isDead())
					air.resetAircraft();
			}
		}
		
		targets.remove(ent);
	}

	public SceneNode getGraphics()
	{
		return this.owner.getSprite();
	}

	@Override
	public void onExit(Actor ent)
	{
	}

	public boolean tryClaim(Aircraft ent)
	{
		boolean success = false;	
						
		if (this.owner.isActive() && !ent.isDead() && ent.isSpawned())
		{
			// A claim fails while a different selected aircraft is still alive and spawned. The
			// same aircraft can claim again, and a dead or despawned holder loses its claim.
			if ( selectedAircraft!=null && selectedAircraft!=ent && !selectedAircraft.isDead() && selectedAircraft.isSpawned())
			{
				success = false;
			}
			else
			{
				this.selectedAircraft = ent;
				success = true;
			}
		}
		
		return success;
	}
	
	@Override
	public void onSelect(Actor ent)
	{
		if (selectedAircraft == ent)
		{
			selectedAircraft = null;
		}
		targets.remove(ent);
	}

	public void clearSelection(Aircraft aircraft)
	{
		if (selectedAircraft == aircraft)
		{
			selectedAircraft = null;
		}
	}

	
	public boolean hasAvailable()
	{
		return this.allAircraft.size()>0;
	}
	
	public Aircraft takeAvailable()
	{
		Aircraft air = null;
		
		if (hasAvailable())
		{
			air = allAircraft.get(0);
			air.attachment = this;
	    	allAircraft.remove(0);
		}
	
		return air;
	}
		
    public void updateSquadrons()
    {    	 
    	 // see if time for launching job
		 if (!hasAvailable())
		 {
			 // The cooldown only counts down on calls where no available aircraft is waiting.
			 if (rollLaunchDelay())
			 {
				 int launched = 0;				 
				 
		    	// if any defenders needed refill first
				 launched += launchDefenders();
		    	 
				 // Defenders come first. Strikes are tried only when fewer than two defender
				 // flights were counted.
				 if (launched<2)
				 {
					 // launch strikes
					 launchStrikes();
				 }    
			 }
		 }
    }
    
    public boolean rollLaunchDelay()
    {
    	boolean maydo = false;
    	
    	// A SurfaceShip owner with AA disabled never counts down or launches. Other owners always
    	// do.
    	if (!(owner instanceof SurfaceShip) || ((SurfaceShip) owner).aaEnabled)
    	{
	   		if (this.strikeCooldown>0)
	   		{   			
	       		// The cooldown may go below zero. The next call then rolls a new delay and allows
	       		// a launch.
	       		strikeCooldown -= game.deltaMillis;   			
	       		maydo = false;
	   		}
	   		else
	   		{
	   			int min,max;
	   			
	   			// The selected team gets the longest delays at level 2 and the shortest at level
	   			// 0. Other teams get the reverse.
	   			if (owner.getTeam() == DebugLog.coreInstance.getSelectedBuffer())
	   			{
		   			switch (GameAssets.gameState.getDifficulty())
		   			{
		   			case 2: 
		   			{
		   				max = 60;
		   				min = 40;
		   				break;
		   			}
		   			case 0: 
		   			{
		   				max = 30;
		   				min = 20;
		   				break;
		   			}
		   			default:
		   			{
		   				max = 45;
		   				min = 25;
		   				break;
		   			}
		   			}	   				
	   			}
	   			else
	   			{
		   			switch (GameAssets.gameState.getDifficulty())
		   			{
		   			case 2: 
		   			{
		   				max = 30;
		   				min = 20;
		   				break;
		   			}
		   			case 0: 
		   			{
		   				max = 60;
		   				min = 40;
		   				break;
		   			}
		   			default:
		   			{
		   				max = 45;
		   				min = 25;
		   				break;
		   			}
		   			}
	   			}	   			
	   			
		   		// The roll is in whole seconds, so min is inclusive and max exclusive. For
		   		// example, min 25 and max 45 gives 25 to 44 seconds, which is 25000 to 44000 ms.
		   		strikeCooldown = min + (int) ((max-min)*Math.random());
		   		strikeCooldown *= 1000;  
		   		maydo = true;
	   		}  		
    	}

    	return maydo;
    }
    
	void launchStrikes()
	{
		int flights = 0;
		int count = 0;
		
		if (attackers.size() < this.maxAttackers && this.targets.size()>0)
		{
			GraphicEntity tgt;
			
		    // Picks an index from 0 to size-1. An empty list is excluded by the check above.
		    count = (int) (targets.size()*Math.random());
  
			
 		    tgt = this.targets.get(count);
 		    
 		    boolean torpedo;
 		    
 		    if (tgt instanceof AbstractShip)
 		    {
 		    	// Torpedoes are used only against ships, on roughly half the rolls, and only while
 		    	// allowed.
 		    	torpedo = Math.random()>0.5 && torpedoAllowed;
 		    }
 		    else
 		    {
 		    	torpedo = false;
 		    }
			 		    
			// Both flights share one target and one weapon choice. The flight count bounds the
			// loop even when launchStrike finds no aircraft.
			while (attackers.size() < this.maxAttackers && flights<2)
			{
				flights++;				
				
				launchStrike(tgt,torpedo);
			}
		}
	}

	@Override
	public void onReset()
	{
		// The lists are emptied without detaching aircraft, so aircraft attached earlier still
		// point at this manager.
		allAircraft.clear();
		defenders.clear();
		attackers.clear();
		targets.clear();	
		this.selectedAircraft = null;
	}
	
	public AiHost getHost()
	{
		return host;
	}

}
