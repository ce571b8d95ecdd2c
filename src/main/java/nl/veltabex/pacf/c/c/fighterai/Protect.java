/*
 * Patrols in a loop around another actor. Each time navigate() reaches the current point, a new
 * point is placed at the next corner, at radius distance and a random height above the actor. The
 * order runs NorthWest, SouthWest, SouthEast, NorthEast and back. The patrol pops once the plane's
 * flight time exceeds the limit.
 */
package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.pacf.GameAssets;

/**
 * Patrols from corner to corner around another actor
 */
public class Protect extends Navigate
{
	private float altitudeOffset;
	private Corner corner = Corner.NorthWest;
	private final Actor target;
	private final float radius;

	public Protect(SpatialManager mgr, Aircraft ac, Actor t)
	{
		// A radius of 250 is used when none is given.
		this(mgr, ac, t, 250);
	}

	public Protect(SpatialManager mgr, Aircraft ac, Actor t, float referralDistance)
	{
		super(mgr, ac, t.getPosition(), ac.getLongRange());
		target = t;
		radius = referralDistance;
	}

	private void repositionAroundTarget()
	{
		// The height ranges from 15 up to 15 plus 0.4 of the altitude ceiling.
		altitudeOffset = 15 + (GameAssets.Limits.maxAltitude * 0.4f) * (float) (Math.random());

		switch (corner)
		{
			// Each corner rotates a point at (0, radius) by its angle around the actor; NorthWest
			// uses 315 degrees.
			case NorthWest:
				set(0, radius, altitudeOffset);
				rotate(0, 0, 315);
				add(target.getPosition());

				corner = Corner.SouthWest;
				break;
			case NorthEast:
				set(0, radius, altitudeOffset);
				rotate(0, 0, 45);
				add(target.getPosition());

				corner = Corner.NorthWest;
				break;
			case SouthEast:
				set(0, radius, altitudeOffset);
				rotate(0, 0, 135);
				add(target.getPosition());

				corner = Corner.NorthEast;
				break;
			case SouthWest:
				set(0, radius, altitudeOffset);
				rotate(0, 0, 225);
				add(target.getPosition());

				corner = Corner.SouthEast;
				break;
		}
	}

	@Override
	public void onStart()
	{
		// This replaces the constructor's waypoint, which was the actor's own position, before the
		// speed target is set.
		repositionAroundTarget();
		super.onStart();
	}

	@Override
	public void tick()
	{
		if (plane.getFlightTime() > GameAssets.Limits.maxFlightTime)
		{
			plane.actions.pop();
		}
		else
		{
			// Calls navigate() directly so that reaching a corner moves on to the next one instead
			// of popping.
			if (super.navigate()) repositionAroundTarget();
		}
	}

	public String toString()
	{
		return "PROT";
	}
}
