/*
 * Moves a torpedo through three phases held in state. launch() attaches it to the parent's sprite
 * in LAUNCHING, where it speeds up until it has moved 2.8 units. release() detaches it into world
 * space in DROPPING, where it falls to the water. startRunning then switches to RUNNING just below
 * the surface. updateFrame dispatches to the phase method; RUNNING counts down the lifetime and
 * feeds a wake trail from two fin points. The torpedo leaves game.largeList when dropped out of
 * view, or once it is disengaged and its trail has faded.
 */
package nl.veltabex.pacf.weapons;

import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.app.render.TrailRenderer;
import nl.veltabex.app.render.TrailSlot;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.util.Timer;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.gun.AngleTracker;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.resources.DrawableIds;
import nl.veltabex.pacf.resources.StringIds;

public class Torpedo extends GraphicEntity {
	private final static float LAUNCH_SPEED_STEP  = 10f;
	private final static float MAX_LAUNCH_SPEED  = 40f;

	private TrailSlot trailHead;
	private final AngleTracker pitchTracker = new AngleTracker(this, 5f);
	private float fallSpeed = 4f;
	private float launchSpeed = LAUNCH_SPEED_STEP;
	private float launchTravel = 0;
	/**
	 * Sets how often the wake trail takes a new slot.
	 */
	private final Timer segmentTimer = new Timer(1000);
	/**
	 * Milliseconds of running before the torpedo stops, counted down by deltaMillis.
	 */
	private int lifetime = 40000;
	private TorpedoState state = TorpedoState.DROPPING;
	private final TrailRenderer trailRenderer = TrailRenderer.getInstance();
	/**
	 * Trail slots added after disengagement; the trail stops after 24 of them.
	 */
	private int fadeSegments = 0;


	/**
	 * Fin points in local space, half a unit to either side, that set the wake's two edges.
	 */
	Vector3 leftFin = new Vector3(-0.5f, 0, 0);
	Vector3 rightFin = new Vector3(0.5f, 0, 0);
	Vector3 leftFinPos = new Vector3();
	Vector3 rightFinPos = new Vector3();


	public Torpedo(Actor owner)
	{
		super(owner, DebugLog.coreInstance.getRenderer().createNamedNode("raw/torpedo_obj", null, null, null));

		// Only a GraphicEntity owner is accepted.
		if (!(owner instanceof GraphicEntity))
		{
			throw new RuntimeException("Must have visual platform.");
		}

		graphics.setLodRange(85f);

		graphics.setMaterial(getTeam() == 0 ? GameAssets.mutsukiTexture : GameAssets.ijnShipTexture);
		name = MessageManager.formatMessage(StringIds.ammo_typename_torpedo, null);
	}

	private boolean updateLaunching()
	{
		if (launchSpeed < MAX_LAUNCH_SPEED)
		{
			// Speed grows by 50 units per second until MAX_LAUNCH_SPEED is reached.
			launchSpeed += (LAUNCH_SPEED_STEP * 5) * game.deltaTime;
			speedControl.jumpTo(launchSpeed);
		}
		launchTravel += velocity.length();
		// After 2.8 units of travel, a torpedo above the water is dropped and one at or below the
		// surface starts running at once.
		if (launchTravel > 2.8f)
		{
			if (getPosition().zCoord > 0)
			{
				release();
			}
			else
			{
				startRunning();
			}
		}
		return true;
	}

	private boolean updateDropping()
	{
		pitchTracker.setTarget(-10);
		graphics.getLocalRotation().yCoord = pitchTracker.getValue();

		// Fall speed grows by 70 per second from 4 and stops growing once it reaches 20, after
		// about 0.23 seconds.
		if (fallSpeed < 20f)
		{
			fallSpeed += 70f * game.deltaTime;
		}
		graphics.getLocalTranslation().zCoord -= (fallSpeed * game.deltaTime);

		if (graphics.getLocalTranslation().zCoord < 0f)
		{
			Vector3 motion = getMotion();
			// Out of view, the torpedo is removed at the water with a small effect instead of
			// running.
			if (!GameAssets.isInView(motion))
			{
				EffectsManager.getInstance().spawnTorpedoExplosion(getPosition(), 1.0f);
				game.largeList.remove(this);
				return false;
			}
			EffectsManager.getInstance().spawnShellExplosion(motion, 4.0f);
			// activate torpedo
			startRunning();
		}
		return true;
	}
	
	private void startRunning()
	{
		// Heading x and y are zeroed and depth is set to -0.5, so the torpedo runs level under the
		// surface.
		this.getHeading().xCoord = 0;
		this.getHeading().yCoord = 0;
		getPosition().zCoord = -0.5f;
		speedControl.jumpTo(GameAssets.Limits.torpedoDiveSpeed);
		state = TorpedoState.RUNNING;
	}

	private boolean updateRunning()
	{
		// Once lifetime is below zero the torpedo stops and dies; the trail then keeps updating
		// until 24 fade slots have passed.
		if (lifetime < 0)
		{
			speedControl.jumpTo(0f);
			die();
		}
		else
		{
			lifetime -= game.deltaMillis;
		}

		// keep the wake trail alive a few more samples after the torpedo stopped
		if (isEngaged() || (trailHead != null && fadeSegments < 24))
		{
			if (segmentTimer.isExpired())
			{
				// Fade slots are counted only after disengagement, so a live torpedo's slots never
				// count toward the limit of 24.
				if (!isEngaged())
					fadeSegments++;
				trailHead = trailRenderer.advanceSlot(trailHead);
			}

			if (trailHead != null)
			{
				// Fin positions are refreshed only while engaged; afterwards the trail keeps their
				// last values.
				if (isEngaged())
				{
					graphics.localToWorld(leftFin, leftFinPos);
					graphics.localToWorld(rightFin, rightFinPos);
				}
				trailRenderer.updateTrail(trailHead, leftFinPos, rightFinPos);
			}
		}
		else
		{
			game.largeList.remove(this);
			return false;
		}
		return true;
	}

	@Override
	public void initHealth()
	{
		setHealth(GameAssets.Limits.healthUnit * 4);
	}

	public void release()
	{
		// Runs only while the node still has a parent.
		if (graphics.getParent() != null)
		{
			getParent().getSprite().localToWorld(graphics.getLocalTranslation(), graphics.getLocalTranslation());
			graphics.getLocalRotation().copyFrom(graphics.getRotation());

			graphics.getParent().removeChild(graphics);
			game.largeList.add(this);
			speedControl.jumpTo(getParent().getCurrentSpeed());
			pitchTracker.jumpTo(graphics.getLocalRotation().yCoord);
			if (pitchTracker.getValue() >= 0)
			{
				pitchTracker.setTarget(0);
			}

			state = TorpedoState.DROPPING;
		}
	}

	public void launch()
	{
		getParent().getSprite().addChild(graphics);
		state = TorpedoState.LAUNCHING;
		game.largeList.add(this);
	}

	@Override
	public void hit(Actor collider, int collidedWith)
	{
		if (!isEngaged())
		{
			return;
		}

		super.hit(collider, collidedWith);

		EffectsManager.getInstance().spawnShellExplosion(getMotion(), 20f);
		EffectsManager.getInstance().spawnTrail(collider.getSprite(), getMotion(), 8f);
		game.getRenderer().playSound(getMotion(), DrawableIds.rec_explosion, 1, 0.6f, 300f, true);

		int playerSide = game.getPlayerSide();
		// A hit counts as friendly only when both the torpedo and the collider are on the player's
		// side.
		boolean friendly = ((getTeam() == playerSide) && (collider.getTeam() == playerSide));
		StringBuilder msg = new StringBuilder();
		if (friendly)
		{
			msg.append(MessageManager.formatMessage(StringIds.friendly_fire_, null));
			msg.append("\n");
		}
		msg.append(collider.getFullName());
		msg.append("\n");
		msg.append(MessageManager.formatMessage(StringIds.hit_by_torpedo_, null));
		MessageManager.getInstance().postMessageText(null, msg.toString(), 1, 2);

		if (friendly && DebugLog.loggingEnabled)
		{
			DebugLog.logEvent("TORPEDO", "hit: " + collider.getFullName() + " torpedo from:" + getParent().getFullName() + " torpedo side:" + getTeam() + " friendlyside:" + playerSide);
		}

		// After a hit the torpedo stops and dies; any running trail then fades through
		// updateRunning.
		speedControl.jumpTo(0f);
		die();
	}

	@Override
	public int getDamage(Actor target)
	{
		return (target instanceof AbstractShip) ? GameAssets.Limits.torpedoDamage : 0;
	}

	@Override
	public boolean updateFrame()
	{
		if (!super.updateFrame())
			return false;
		switch (state) {
		case RUNNING:
			return updateRunning();
		case DROPPING:
			return updateDropping();
		case LAUNCHING:
			return updateLaunching();
		default:
			break;
		}

		// Reached only for a state without a case, which DebugLog.check flags.
		DebugLog.check(false);
		return true;
	}

	@Override
	public boolean isTargetable()
	{
		return true;
	}
	

	@Override
	public void reset() {
		// Releases the trail slot before the base reset.
		trailRenderer.releaseSlot(trailHead);
		super.reset();
	}
}
