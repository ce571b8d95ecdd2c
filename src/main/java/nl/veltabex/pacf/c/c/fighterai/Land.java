package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.camera.DogfightCam;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.ai.AiSquadronManager;

/**
 * Returns to the host and lands on its deck
 */
public class Land extends Maneuver
{
	LandPhase phase = LandPhase.RETURN;

	boolean landed = false;

	private final DogfightCam landingCam = new DogfightCam(null);

	/**
	 * Reused every tick to avoid allocating during touchdown checks.
	 */
	Vector3 scratchPoint = new Vector3();

	public Land(SpatialManager mgr, Aircraft ac)
	{
		super(mgr, ac);
		ready = false;
	}

	private void circleForSlot()
	{
		AiSquadronManager squad = plane.attachment;

		// Holding points sit between 15 and 15 plus a sixth of the altitude ceiling above the
		// approach.
		float offset = 15.0f + (float) (Math.random() * (GameAssets.Limits.maxAltitude / 6));

		placeOnApproach(squad, 250, offset, 15);
		// Each HoldingWaypoint gets this Land as its waypoint, so it takes a copy of the point just
		// placed, if Vector3 copies on construction.
		plane.actions.push(new HoldingWaypoint(game, plane, this, plane.getLongRange()));

		placeOnApproach(squad, 250, offset, -15);
		plane.actions.push(new HoldingWaypoint(game, plane, this, plane.getLongRange()));

		// Pushed last, so if actions is a stack the 300-unit point runs first.
		placeOnApproach(squad, 300, offset, 0);
		plane.actions.push(new HoldingWaypoint(game, plane, this, plane.getLongRange()));
	}

	public void placeOnApproach(AiSquadronManager squad, float forward, float height, float angle)
	{
		set(0, -forward, 0);
		// Rotates by the owner's heading plus the offset angle, so an angle of plus or minus
		// 15 fans the points out to either side of the line.
		rotate(0, 0, squad.getOwner().getHeadingAngle() + angle);
		// Points are measured from the plane's slot at its own deck height.
		add(squad.getHost().projectToMap(plane.liftOffset));

		zCoord += height;
	}

	@Override
	public void onStart()
	{
		plane.getPath().setEnabled(false);
		plane.parked = true;

		phase = LandPhase.RETURN;

		// Sets the X and Y of the approach point; the fixed Z of 40 on the next line replaces the
		// offset of 10.
		placeOnApproach(plane.attachment, 225, 10, 0);

		zCoord = 40;

		plane.speedControl.setTarget(plane.getLongRange());
		plane.landingGear.retract(false);

		landed = false;

		if (DebugLog.loggingEnabled) DebugLog.logMessage("LANDING", hashCode() + " Begin RTB");
	}

	@Override
	public void tick()
	{
		super.tick();

		if (landed)
		{
			// After touchdown, reset waits until the speed falls to 0 and the plane still has a
			// squadron.
			if (plane.getCurrentSpeed() <= 0 && plane.attachment != null)
			{
				if (DebugLog.loggingEnabled) DebugLog.logMessage("LANDING", hashCode() + " Done, plane reset called.");
				plane.resetAircraft();
			}
		}
		else
		{
			AiSquadronManager squadron = plane.attachment;

			if (!squadron.getOwner().isActive())
			{
				// The owner is gone, so queued actions are cleared before the plane dies.
				plane.actions.clear();
				plane.die();
			}
			else
			{
				// check if we are within 20 units (XY) of the current approach point
				boolean atApproachPoint = isNearXY(plane.getPosition(), 20);

				switch (phase)
				{
					case RETURN:

						if (!atApproachPoint)
						{
							Navigate.steerToward(game, plane, this);
						}
						else
						{
							// Moves to the nearer 175-unit approach point with a short-range speed
							// target.
							phase = LandPhase.APPROACH;

							plane.speedControl.setTarget(plane.getShortRange());
							placeOnApproach(plane.attachment, 175, 5, 0);
						}

						break;
					case APPROACH:

						// The claim is retried every tick; each failure pushes three more
						// holding waypoints.
						if (!squadron.tryClaim(plane))
						{
							// No free slot on the deck, circle and try again.
							circleForSlot();
							break;
						}

						if (!atApproachPoint)
						{
							Navigate.steerToward(game, plane, this);
						}
						else
						{
							if (DebugLog.loggingEnabled) DebugLog.logMessage("LANDING", hashCode() + " Begin final approach");

							// Guards against queuing the camera twice if this branch runs again
							// after a wave-off.
							if (!landingCam.isQueued())
							{
								landingCam.setTarget(plane.getSprite(), 12);
								landingCam.lookAtNode = squadron.getGraphics();
								landingCam.configure(80, 10, "Landing");
								game.getCamSelector().addCandidate(landingCam);
							}

							phase = LandPhase.FINAL_APPROACH;

							plane.speedControl.setTarget(squadron.getOwner().getCurrentSpeed() + 35);

							// Tracking is turned off so the steering below sets the servos
							// directly.
							plane.landingGear.setAutoAdd(false);
						}
						break;
					case FINAL_APPROACH:

						Vector3 slotPos = squadron.getHost().projectToMap(plane.liftOffset);
						Vector3 pos = plane.getMotion();

						float tgtHead = pos.headingDelta(plane.getHeadingAngle(), slotPos);
						float distance = pos.distanceXY(slotPos);

						boolean groundContact = false;

						// If we are within the host deck area, check if we are making contact with the deck

						if (distance < squadron.getOwner().getBoundingRadius())
						{
							scratchPoint.copyFrom(pos);
							scratchPoint.zCoord = 0;

							// The target height is found in the squadron's local frame, so the
							// deck height follows the host's orientation.
							squadron.getGraphics().worldToLocal(scratchPoint, scratchPoint);
							scratchPoint.zCoord = squadron.getHost().getTimeScale() + plane.liftOffset;

							squadron.getGraphics().localToWorld(scratchPoint, scratchPoint);

							float deckHeight = scratchPoint.zCoord;

							groundContact = game.findGraphicEntity(pos) == squadron.getOwner();

							if (groundContact && pos.zCoord <= deckHeight)
							{
								if (DebugLog.loggingEnabled) DebugLog.logMessage("LANDING", hashCode() + " Touchdown (connect)");
								plane.lockedPitch = true;
								plane.spawnGearEffects();
								plane.applyAttachmentRotation();
								plane.rollServo.setTarget(0);
								plane.pitchServo.setTarget(0);

								plane.speedControl.setTarget(0);
								plane.speedControl.setSpeed(18);

								// The Z of the position is overwritten with deck height to snap
								// the plane onto the deck.
								plane.getPosition().zCoord = squadron.getHost().getTimeScale() + plane.liftOffset;

								landed = true;
								break;
							}
						}

						// place this point on the deck's centre line, at our distance behind the slot
						set(0, -distance, 0);
						rotate(0, 0, squadron.getOwner().getHeadingAngle());
						add(slotPos);

						float lineHead = pos.headingDelta(plane.getHeadingAngle(), this);
						float lineDistance = pos.distanceXY(this);

						// setup the target heading

						float tgtRoll = Vector3.angleDifference(squadron.getOwner().getHeadingAngle(), plane.getHeadingAngle());

						if (lineDistance > 0.5)
						{
							// corrective turn when off the centre line

							if (lineDistance > 20)
							{
								if (distance < 75)
								{
									if (DebugLog.loggingEnabled) DebugLog.logMessage("LANDING", hashCode() + " Wave-off");
									plane.pitchTrimServo.setTarget(0);
									// Wave-off resets to RETURN by running onStart again; the
									// pitch trim target is cleared first.
									onStart();
									break;
								}
								else
								{
									tgtRoll = lineHead / 2;
								}
							}
							else
							{
								// approach factor of distance / 10 degrees
								float approachTurn = ((float) Math.min(distance / 10, 20));
								// The line distance, capped at 10, becomes a fraction from 0 to 1
								// and is scaled by approachTurn.
								float correction = ((float) Math.min(lineDistance, 10)) / 10;
								correction *= approachTurn;

								if (correction > 1)
								{
									// Applied only when the correction exceeds 1; it averages the
									// correction toward the line with the heading to the slot.
									tgtRoll = ((correction * (float) Math.signum(lineHead)) + tgtHead) / 2;
								}
							}
						}

						float dip = pos.pitchTo(slotPos);

						// on deck contact keep the plane angled downwards

						if (groundContact)
						{
							dip = -4;
						}
						else
						{
							dip += 1;
						}

						// The pitch angle goes to the pitch servo, as steerToward's vertical
						// correction does.
						plane.pitchServo.setTarget(dip);

						// Heading correction is clamped to plus or minus 45 before it goes to the
						// roll servo.
						if (tgtRoll < -45) tgtRoll = -45;
						if (tgtRoll > 45) tgtRoll = 45;

						plane.rollServo.setTarget(tgtRoll);

						//
						// Throttle control
						//

						if (distance < 100)
						{
							plane.attachment.clearSelection(plane);
							plane.speedControl.setTarget(plane.getShortRange());
						}

						// Runs after the 100 check, so under 50 the cruise speed target overrides
						// the short range target.
						if (distance < 50)
						{
							plane.speedControl.setTarget(plane.getCruiseSpeed());
							plane.pitchTrimServo.setTarget(15);
						}

						break;
				}
			}
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		plane.attachment.clearSelection(plane);
		plane.landingGear.retract(false);

		plane.pitchTrimServo.setTarget(0);
		plane.getPath().setEnabled(true);

		phase = LandPhase.RETURN;
	}

	@Override
	public boolean isInterruptible()
	{
		// Once the approach begins, the landing cannot be interrupted.
		return phase == LandPhase.RETURN;
	}

	public String toString()
	{
		return "LAND";
	}
}
