package nl.veltabex.pacf.ships;

import java.util.ArrayList;

import nl.veltabex.core.util.Targetable;
import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.FollowAction;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets.Limits;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.TorpedoBoatAi;
import nl.veltabex.pacf.boatai.TorpedoTube;
import nl.veltabex.pacf.navy.SurfaceShip;
import nl.veltabex.pacf.resources.StringIds;

public class TorpedoBoat extends SurfaceShip
{
	private int attackCooldown;
	private final ArrayList<TorpedoTube> torpedoTubes = new ArrayList<TorpedoTube>(4);	
	
	/**
	 * Cooldown is in the same units that updateFrame subtracts deltaMillis in, and the result lies
	 * in the range 15000 to 29999.
	 */
	private void resetCooldown()
	{
		// random cooldown between 15000 and 30000
		attackCooldown = (int) (Math.random() * 15000.0) + 15000;
	}
	
	public TorpedoBoat(Actor game)
	{
		// Negative last argument is passed on unchanged to SurfaceShip.
		super(game, "raw/ptboat_obj", 3.5f, -3.1f);
		
		// torpedo tubes
		torpedoTubes.add(new TorpedoTube(this, new Vector3(-1.004f,0.07316f,0.737f), new Vector3(0,0,345)));
		torpedoTubes.add(new TorpedoTube(this, new Vector3(1.004f,0.07316f,0.737f), new Vector3(0,0,15)));
		torpedoTubes.add(new TorpedoTube(this, new Vector3(-0.891f,-1.578f,0.737f), new Vector3(0,0,345)));
		torpedoTubes.add(new TorpedoTube(this, new Vector3(0.891f,-1.578f,0.737f), new Vector3(0,0,15)));
		
		maxSpeed = 42f;
		name = MessageManager.formatMessage(StringIds.name_torpedo_boat_ship_type,null);
		trailTimer.setPeriod(400);
		range = 800;
		// Attack arc 0 to 359 gives this gun all-round coverage; the gun model is also scaled down
		// to 0.6.
		addAaGun(new Vector3(0,2.59f,0.63f), new Targetable(0f,359f), null, 0, 150, false).getSprite().getScale().set(0.6f,0.6f,0.6f);
		resetCooldown();		
	}
	
	@Override public void initHealth()
	{
		setHealth(Limits.TORPEDO_BOAT_HULL);
	}
	
	public void setAttackDelay(int ms)
	{
		attackCooldown = ms;
	}
	
	/**
	 * Holds the current heading and speed once the boat steers itself again.
	 */
	public void resumeCourse()
	{
		autopilot.jumpTo(getHeadingAngle());
		speedControl.setTarget(getMaxSpeed());
	}
	
	/**
	 * Rearms every tube at once.
	 */
	public void rearmTubes()
	{
		for (int i=0;i<torpedoTubes.size();++i)
			torpedoTubes.get(i).rearm();
	}
	
	/**
	 * Returns the first armed tube in the order they were added, or null when no tube is armed.
	 */
	public TorpedoTube findReadyTube()
	{
		TorpedoTube ret = null;
		
		for (int i=0;i<torpedoTubes.size();++i)
		{
			ret = torpedoTubes.get(i);
			if (torpedoTubes.get(i).isArmed())
				return ret;
		}
		
		return null;
	}
	
	@Override public void notifyActionHit(Actor obj, float distance)
	{
		super.notifyActionHit(obj, distance);
		
		// Only reacts while the cooldown has run out; otherwise just the base hit handling
		// applies.
		if (attackCooldown <= 0)
		{			
			// can we be made a threat?
			if (obj.getTeam() != this.getTeam() && isActive() && obj instanceof AbstractShip)
			{
				AbstractShip s = (AbstractShip)obj;
				
				// Other torpedo boats never trigger an attack run.
				if (s instanceof TorpedoBoat)
					return;
				
				// When every tube is empty, all tubes are rearmed before the attack run starts.
				if (findReadyTube() == null)
					rearmTubes();
	
				Action action = actions.peek();
				// Pushes a new run only when the current action is neither an attack run nor a
				// follow action, so a running attack is not stacked.
				if (action == null || !(action instanceof TorpedoBoatAi || action instanceof FollowAction))
				{					
					TorpedoBoatAi ai = new TorpedoBoatAi(this, s);	
					actions.push(ai);
					// we restart the cooldown.
					resetCooldown();					
				}
			}
		}
	}
	
	@Override public boolean updateFrame()
	{
		// Cooldown counts down here by frame time each call, so it only runs while this method is
		// called.
		if (attackCooldown > 0)
			attackCooldown -= game.deltaMillis;		
		
		boolean ret = super.updateFrame();
		
		// Sets the heading's x to a sixth of the speed on every call, overwriting whatever was
		// there before.
		getHeading().xCoord = getCurrentSpeed() / 6.0f;
		
		return ret;
	}
}
