/*
 * Chases actors of the opposing team: onStart gathers them into a target group and adds a
 * group-steering member to the owner's path, and onStop takes both away. Until the cooldown timer
 * expires, tick only reports to the base class; afterward each tick checks whether threats remain
 * and pops the owner's queue head when none do.
 */
package nl.veltabex.core.actor;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.behavior.GroupBehavior;
import nl.veltabex.core.behavior.TargetGroup;
import nl.veltabex.core.util.Timer;
import nl.veltabex.math.Vector3;

/**
 * Action that follows the closest reachable target (if there is one). Halts when no
 * enemies are nearby.
 */
public class FollowAction extends Action
{
	final Timer cooldownTimer = new Timer(2500);
	private final GroupBehavior targetSmoother;
	private final Class targetType;
	protected GraphicEntity owner;
	private TargetGroup threats;
	private final float range;

	public FollowAction(SpatialManager game, GraphicEntity owner, Class type, float threatRange)
	{
		super(game, owner);
		targetType = type;
		this.owner = owner;
        targetSmoother = new GroupBehavior(owner);
		targetSmoother.setStrength(1.0f);
		range = threatRange;
	}

	private boolean hasNoThreats()
	{
		boolean result;
		if(threats.isEmpty())
        {
			result = true;
		}
		else
        {
            Actor selectedUnit = game.getSelected();
            Vector3 myPosition = owner.getMotion();
			// A selected unit within range, or one that does not have the owner behind it, keeps
			// the action alive.
			if(selectedUnit != null && (selectedUnit.getMotion().distanceXY(myPosition) < range || selectedUnit.getDirectionTo(owner) != Side.REAR))
			{
				result = false;
			}
			else
            {
				int threatCount = threats.size();
				for(int i = 0; i < threats.size(); i++)
                {
					GraphicEntity threat = (GraphicEntity)threats.get(i);
					// Distant threats that are themselves following do not count; if all threats
					// are like that, the action ends.
					if(!threat.getMotion().isNearXY(myPosition, range / 2) && threat.actions.peek() instanceof FollowAction)
					{
						threatCount--;
					}
				}
				result = threatCount == 0;
			}

		}
		return result;
	}

	@Override
	protected void setActor(GraphicEntity actor){
		super.setActor(actor);
		owner = actor;
        // Rebinds the smoother when the queue is copied onto another actor.
        targetSmoother.setTarget(actor);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Team 0 hunts team 1, and every other team hunts team 0.
		threats = new TargetGroup(actor, true, range, targetType, actor.getTeam() == 0 ? 1 : 0);
		threats.populate();
		targetSmoother.launch(threats, range * 4);
		owner.getPath().addMember(targetSmoother);
	}

	@Override
	public void tick()
	{
		if(cooldownTimer.isExpired())
		{
			if(hasNoThreats())
			{
				owner.actions.pop();
			}
		}
		else
		{
			super.tick();
		}
	}

	/**
	 * Takes the smoother off the owner's path and drops the threat group taken in onStart().
	 */
	@Override
	public void onStop(){
		owner.getPath().removeMember(targetSmoother);
		owner.getEvents().remove(threats);
		super.onStop();
	}
}
