package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.util.Timer;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;

public class AiAttackManeuver extends AiManeuver
{
	private int attackInterval;
	boolean lostSight;
	float range;
	Vector3 targetPos;
	float takeDistance;
	int attackCount;
	int ingressCount;
	Aircraft targetAircraft;
	Timer timer = new Timer(0);
	float speedFactor = 1f;
	private final boolean active;
	Tactic phase;

	public AiAttackManeuver(SpatialManager man, AiFighter controller)
	{
		super(man, controller);
		this.active = true;
		this.phase = Tactic.ATTACK;

		// Higher levels may get a lower factor. For example, level 10 with random 0.5 gives 1 -
		// 0.475 = 0.525, and the value is clamped to at least 0.01.
		speedFactor = 1.0f - (float)((Math.random()*0.95) * (owner.getLevel()/10.0f));

		if (speedFactor<0.01f)
			speedFactor=0.01f;
	}

	private void attackTarget()
	{
		owner.scaler.setTarget(Math.min(targetAircraft.getRadius() + 10, owner.getScale()));

		if (isInAttackRange(owner,targetAircraft,this))			// active? good range?
		{
			if (!owner.isFiring() && range<125)									// not firing yet?
			{
				owner.setBurstLength(10);
				attackCount++;

				// After more than 4 bursts the attack is broken off, unless the target is the
				// player's selected aircraft.
				if (attackCount>4 && targetAircraft!=game.getSelected())
				{
					owner.clearTarget();					// break off after too many passes
					if (DebugLog.loggingEnabled)
						DebugLog.logMessage("A.I.",hashCode()+" abort; attackcount>");
				}
			}
		}
		else
		{
			boolean taketime=false;

			if (lostSight)
			{
				if (DebugLog.loggingEnabled)
					DebugLog.logMessage("A.I.",hashCode()+" lost sight, taking distance");

				taketime=true;
			}
			if (range<30f)
			{
				if (DebugLog.loggingEnabled)
					DebugLog.logMessage("A.I.",hashCode()+" too close, taking distance");

				taketime=true;
			}

			if (taketime)
			{
				ingressCount++;

				// After more than 5 extend attempts the target is dropped, with the same exception
				// for the selected aircraft.
				if (ingressCount>5 && targetAircraft!=game.getSelected())
				{
					if (DebugLog.loggingEnabled)
						DebugLog.logMessage("A.I.",hashCode()+" abort attack, attackcount>");

					owner.clearTarget();
					return;
				}

				// The extend distance is 75 plus up to 50 times the level; at level 4 that ranges
				// from 75 to 275.
				takeDistance = 75 + (owner.getLevel() * (float) Math.random() * 50f);

				Vector3 thisPos = owner.getMotion();
				float awayHeading = targetPos.headingTo(thisPos);

				set(0,takeDistance,0);									// aim takeDistance away from target
				rotate(0,0,awayHeading);

				// The maneuver is itself the steering point, so the vector becomes an offset on
				// the far side from the target.
				add(thisPos);

				owner.scaler.setTarget(owner.getLongRange());
				phase = Tactic.TAKEDISTANCE;
			}
		}
	}

	boolean isInAttackRange(Aircraft us, Aircraft targ, Vector3 contactPos)
	{
		// lead the target by the bullet travel time
		contactPos.copyFrom(targ.getCurrentHeading());
		// The target's direction is scaled with range to lead the aim point, and this overwrites
		// contactPos, which is often this maneuver.
		contactPos.scale(range/(GameAssets.Limits.bulletSpeed * 0.212f)*targ.getRadius()*0.212f);
		contactPos.add(targetPos);

		lostSight = !targ.isEngaged();

		if (lostSight)
			return false;

		lostSight = range>us.getRange();

		if (lostSight)
			return false;

		float pitch = us.getVelocity().pitchTo(contactPos);
		float pitchDiff = Math.abs(Vector3.angleDifference(us.pitchServo.getValue(), pitch));
		float yawDiff = us.getMotion().headingDelta(us.getBoundsWidth(),contactPos);

		// Firing needs pitch and yaw both within 6 and range below 125.
		return (pitchDiff<6 && Math.abs(yawDiff)<6 && range<125);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		attackInterval = (int)(1000.0 + (owner.getLevel() * 50) * Math.random());
		timer.setInterval(attackInterval);
		timer.restart();
		targetAircraft = owner.attackTarget;
		// Attack range narrows with level, and is never larger than the owner's scale.
		owner.scaler.setTarget(Math.min(targetAircraft.getRadius() + 8.0f - owner.getLevel(), owner.getScale()));
		phase = Tactic.ATTACK;
		attackCount=0;
		ingressCount=0;
	}

	@Override
	public void tick()
	{
		int tdiv = 4;
		super.tick();

		targetAircraft = owner.attackTarget;

		if (!targetAircraft.isEngaged())		// target disengaged, drop it
		{
			owner.clearTarget();
			return;
		}

		if (phase == Tactic.ATTACK)
		{
			// Better pilots re-evaluate more often: level 8 and up divides the interval by 5,
			// while levels 6 and 7 keep the default of 4.
			if (owner.getLevel()>=8)
				tdiv=5;
			else if (owner.getLevel()<6)
				tdiv = owner.getLevel()>=4 ? 3 : owner.getLevel()>=2 ? 2 : 1;

			timer.setInterval(attackInterval/tdiv);
			Navigate.steerTowardScaled(game, owner, this, speedFactor);
		}
		else
		{
			timer.setInterval(attackInterval);
			Navigate.steerToward(game, owner, this);
		}

		if (timer.isDue())
		{
			// targetPos and range are refreshed only when the timer fires, so attackTarget and
			// isInAttackRange use the values from this tick.
			targetPos = targetAircraft.getMotion();
			range = owner.getMotion().distance(targetPos);

			switch (phase)
			{
				case ATTACK:
					attackTarget();
					break;
				case INGRESS:
					copyFrom(targetPos);
					isInAttackRange(owner, targetAircraft, this);

					if (!lostSight && range<120)
					{
						if (DebugLog.loggingEnabled)
							DebugLog.logMessage("A.I.",hashCode()+" regained contact, attack!");

						phase = Tactic.ATTACK;
						owner.scaler.setTarget(Math.min(targetAircraft.getRadius()+2, owner.getShortRange()));
					}

					break;
				case TAKEDISTANCE:
					if (range>=takeDistance)
					{
						if (DebugLog.loggingEnabled)
							DebugLog.logMessage("A.I.",hashCode()+" distance taken, start ingress");

						phase = Tactic.INGRESS;
						owner.scaler.setTarget(Math.min(targetAircraft.getRadius()+5+(owner.getLevel()/2), owner.getShortRange()));
					}
					break;
			}
		}
	}

	@Override
	public String toString()
	{
		return phase.toString();
	}
}
