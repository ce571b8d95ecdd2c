/*
 * An AI aircraft that chooses targets, chooses each frame between evading and attacking, and fires
 * bursts from its two guns in turn. notifyActionHit picks or swaps attackTarget by priority and
 * distance, and keeps the target's attackerCount in step with clearTarget. runActions then ticks
 * evadeTask while this aircraft is under attack, or else attackTask while it has a target,
 * starting and stopping tasks when the choice changes. updateFrame advances stateTimer and drops
 * targets that canTarget now rejects; then fireGuns spends the burst that setBurstLength loaded,
 * one round per cooldown.
 */
package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpriteAnimation;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.camera.DogfightCam;
import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.app.cache.EffectTimer;
import nl.veltabex.gfx.scene.Sprite;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.math.Vector3;
import nl.veltabex.render.SoundControl;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.resources.DrawableIds;
import nl.veltabex.pacf.resources.StringIds;
import nl.veltabex.pacf.gun.GearState;
import nl.veltabex.pacf.weapons.Bullet;

public class AiFighter extends Aircraft
{
	/**
	 * The maneuver chosen on the previous runActions call; runActions compares against it to
	 * detect a change.
	 */
	private Action activeTask = null;

	AiState state = AiState.IDLE;
	/**
	 * Milliseconds spent in a non-IDLE state. Once it passes maxAttackTime, canTarget rejects
	 * every target.
	 */
	int stateTimer=0;

	protected Vector3 leftGun = new Vector3();
	protected Vector3 rightGun = new Vector3();

	public boolean combatReady=true;
	Vector3 muzzlePos = new Vector3();
	Vector3 shotAngles = new Vector3();
	/**
	 * Flipped before each shot, so starting from true the first round comes from rightGun.
	 */
	boolean leftGunFires = true;

	private final AiAttackManeuver attackTask;
	private final Jink hitJink;
	private final Jink evadeTask;

	public final DogfightCam tracker;

	final SoundControl machineGun;
	private final Entity muzzleLight;
	private final EffectTimer muzzleLightFade;

	public AiFighter(Actor parent, String xml)
	{
		super(parent, xml);
		this.kills = 30;
		this.attackTask = new AiAttackManeuver(game, this);
		this.hitJink = new Jink(game,this);
		this.evadeTask = new Jink(game,this);
		evadeTask.inhibited=true;
		this.tracker = new DogfightCam(this);
		tracker.setTarget(graphics, 22);
		machineGun = game.getRenderer().createSound(null, DrawableIds.rec_mgun, 0.65f,1,175);
		muzzleLight = renderer.createEntity();
		muzzleLightFade = new EffectTimer(muzzleLight, graphics);
	}

	/**
	 * Called every frame from updateFrame; it does nothing unless a burst is loaded.
	 */
	private void fireGuns()
	{
		// burstRoundsLeft is set by setBurstLength.
		if (burstRoundsLeft<=0)				// no rounds left in the burst
			return;

		// shotCooldown serves as the countdown between shots; each shot resets it to shotInterval.
		shotCooldown-=game.deltaTime;

		// Any overshoot below zero is discarded, because the cooldown is reset to shotInterval
		// rather than increased by it.
		if (shotCooldown>0)
			return;

		leftGunFires=!leftGunFires;

		Vector3 gun = ((leftGunFires) ? leftGun : rightGun);

		flashMuzzleLight(gun);

		graphics.localToWorld(gun,muzzlePos);
		shotCooldown=shotInterval;

		// Each gun yaws its shot the opposite way. AI-controlled fire uses a tighter spread of
		// 0.15 and a range of 175, against 0.35 and 300 otherwise.
		float mv = (leftGunFires) ? .35f : -.35f;
		float range = 300;

		if (!isControllable())
		{
			mv = (leftGunFires) ? .15f : -.15f;
			range = 175;
		}

		// offset the heading briefly to spread the shots
		graphics.getRotation().zCoord = Vector3.normalizeAngle(graphics.getRotation().zCoord + mv);
		shotAngles.copyFrom(getBounds());
		// Subtracting the same offset puts the heading back where it was, so the spread affects
		// only the captured shotAngles.
		graphics.getRotation().zCoord = Vector3.normalizeAngle(graphics.getRotation().zCoord -mv);

		Bullet b = new Bullet(this, muzzlePos, shotAngles,range,GameAssets.Limits.bulletSpeed,0.05f, GameAssets.Limits.bulletDamage);
		// AI bullets carry the attack target, and player-fired bullets carry null.
		b.player=(isControllable() ? null : attackTarget);
		game.largeList.add(b);

		burstRoundsLeft--;

		// Removes the sound that setBurstLength added, once the last round of the burst is fired.
		if (burstRoundsLeft==0)		// done?
			graphics.removeSound(machineGun);
	}

	private void flashMuzzleLight(Vector3 pos)
	{
		// Does nothing when point lights are off; otherwise it lights the muzzle and fades it over
		// 100.
		if (EffectsManager.isUsePointLights())
		{
			muzzleLight.getPosition().copyFrom(pos);
			muzzleLight.getColor().set(2f, 0.8f, 0f, 1f);
			muzzleLight.setOpacity(0.15f);
			muzzleLightFade.start(100);
		}
	}

	@Override
	public void die()
	{
		// Clearing first lowers the target's attackerCount before the rest of the death handling
		// runs.
		clearTarget();
		super.die();
	}

	@Override
	public boolean canDogfight()
	{
		// Dogfighting also needs the gear retracted and health of at least 15 percent.
		return (super.canDogfight() && landingGear.getGearState()==GearState.RETRACTED && getHealthPercent()>=15);
	}

	@Override
	public void takeDamage(Actor other)
	{
		super.takeDamage(other);

		Sprite fx = createRenderable(GameAssets.explodeSprite, new SpriteAnimation(0.5f,0.5f,0,15,50,1,1.5f));
		fx.getPosition().copyFrom(getMotion());
		fx.getPosition().zCoord -= 0.15f;
		fx.setSize(0.5f, 0.5f);
		addRenderable(fx);

		// Skips the jink when inactive, player-controlled, attached, already jinking (hitJink on
		// top of the stack), or when jinksWhenHit refuses.
		if (!isActive() || isControllable() || actions.peek()==hitJink || isAttached() || !jinksWhenHit())
			return;

		if (getTeam()==game.getPlayerSide())
			MessageManager.getInstance().postMessage(this,StringIds.i_m_hit_i_m_hit,5,2);
		else if (other.player!=null)
			MessageManager.getInstance().postMessage(other.getParent(),StringIds.yeah_scored_a_few_hits,5,2);

		hitJink.scheduleJink(2000);
		// The jink goes on the action stack above everything else, so it runs before the other
		// queued actions.
		actions.push(hitJink);
	}

	public boolean canTarget(Aircraft other)
	{
		// An aircraft that is itself under attack (attackerCount > 0) never picks a target, and
		// engagements that run past maxAttackTime stop too.
		return (other.getTeam()!=getTeam() && !isAttached() && !isControllable() && !parked && !other.parked && other.isEngaged() && canDogfight() && combatReady && attackerCount<=0 && stateTimer<=GameAssets.Limits.maxAttackTime);
	}
	/**
	 * Subclasses narrow this further; AiBomber, for example, also needs health at or below half.
	 */
	protected boolean jinksWhenHit()
	{
		return combatReady;
	}

	public boolean isFiring()
	{
		return burstRoundsLeft>0;
	}

	/**
	 * Does nothing when there is no target, so it is fine to call more than once.
	 */
	void clearTarget()
	{
		if (attackTarget!=null)
		{
			// attackerCount counts how many attackers are on that aircraft; every increment in
			// notifyActionHit must be matched here.
			attackTarget.attackerCount--;
			DebugLog.haltUnless(attackTarget.attackerCount>=0);
			attackTarget=null;
		}
	}

	@Override
	public void notifyActionHit(Actor other, float amount)
	{
		super.notifyActionHit(other, amount);

		if (!(other instanceof Aircraft))
			return;

		Aircraft o = (Aircraft)other;

		// Ignores hits from aircraft it may not target and from its current target.
		if (!canTarget(o) || attackTarget == o)
			return;

		if (attackTarget!=null)
		{
			int currentPriority = attackTarget.getTargetPriority();
			int newPriority = o.getTargetPriority();

			Vector3 spos = getMotion();

			// For example, a current target 400 away and a new one 150 away give a ratio of 2.67,
			// so the closer one gains 2 priority.
			float distanceRatio = attackTarget.getMotion().distanceXY(spos) / o.getMotion().distanceXY(spos);

			if (distanceRatio>2)
				newPriority+=2;

			// On equal priority the current target is kept.
			if (newPriority<=currentPriority)
				return;

			// The old target is released before the new one is counted, so attackerCount stays
			// balanced.
			clearTarget();
		}

		// Because attackerCount is above zero, another attacker is already on this target.
		if (o.attackerCount > 0)			// others already attack this one: join the fight
		{
			if (!tracker.isQueued())
			{
				tracker.lookAtNode = o.getSprite();
				tracker.configure(180, 3, "joining");
				game.getCamSelector().addCandidate(tracker);
			}

			if (getTeam()==game.getPlayerSide())
				MessageManager.getInstance().postMessage(this,StringIds.joining_into_fight,5,2);
		}

		attackTarget = o;
		// This increment is undone by clearTarget, through a target change, die, or updateFrame
		// dropping an invalid target.
		attackTarget.attackerCount++;

		// Picks the radio message by whom the new target is itself attacking: the selected
		// aircraft, the player's side, or anyone else.
		if (attackTarget.attackTarget!=null)
		{
			if (attackTarget.attackTarget==game.getSelected())
				MessageManager.getInstance().postMessage(this,StringIds.bogey_enganging_you_i_m_on_him,3,2);
			else if (attackTarget.getTeam()==game.getPlayerSide())
				MessageManager.getInstance().postMessage(attackTarget,StringIds.bogey_at_my_6,5,2);
			else
				MessageManager.getInstance().postMessage(this,StringIds.attacking,5,2);
		}

		// Only one camera candidate is queued at a time; if the joining shot was already queued
		// above, this one is skipped.
		if (!tracker.isQueued())
		{
			tracker.lookAtNode = attackTarget.getSprite();
			tracker.configure(100, 3, "attacking");
			game.getCamSelector().addCandidate(tracker);
		}
	}

	public void setBurstLength(int numBullets)
	{
		// arm() runs before the early returns, so it happens even when no burst starts.
		arm();

		if (isAttached())
			return;

		if (!combatReady)
			return;

		graphics.addSound(machineGun);
		// Replaces any rounds that are left instead of adding to them.
		burstRoundsLeft  = numBullets;
	}

	@Override
	public boolean updateFrame()
	{
		// Uses the state set by the most recent runActions call.
		if (state!=AiState.IDLE)
			stateTimer+=game.deltaMillis;
		else
			stateTimer=0;

		// Runs before super.updateFrame, so an invalid target is dropped even on frames where the
		// update returns false.
		if (attackTarget!=null && !canTarget(attackTarget))		// if our target we're attacking becomes invalid, clear.
			clearTarget();

		// When the base update fails, the muzzle light does not fade and the guns do not fire this
		// frame.
		if (!super.updateFrame())
			return false;

		muzzleLightFade.update();

		fireGuns();

		return true;
	}

	@Override
	public String toString()
	{
		String desc = !isControllable() ? (state==AiState.IDLE ? (actions.isEmpty() ? "GHOST" : actions.peek().toString()) : (state==AiState.ATTACK ? attackTask.phase.toString() : state.toString())) : "USER";
		return desc + super.toString();
	}

	@Override
	public void runActions()
	{
		// Evading comes before attacking, so an aircraft under attack stops its own attack while
		// it can dogfight.
		Action task = null;

		state=AiState.IDLE;

		if (isActive() && !isControllable())
		{
			if (attackerCount>0 && canDogfight())
			{
				task=evadeTask;
				state=AiState.EVADE;
			}
			else if (attackTarget!=null)
			{
				task=attackTask;
				state=AiState.ATTACK;
			}

			// The action queue is paused only while a maneuver from the previous call is still
			// held.
			if (activeTask!=null)		// reset jinks if active
				actions.pause();

			if (activeTask!=null && activeTask!=task)
				activeTask.stop();

			if (task!=null && activeTask!=task)
				task.start();

			activeTask=task;

			if (activeTask!=null)
			{
				// Ticks the maneuver and skips super.runActions, so queued actions do not run on
				// this frame.
				activeTask.tick();
				return;
			}
		}

		// Getting here means the aircraft is no longer driven by a maneuver, so the previous task
		// is stopped and then dropped.
		if (activeTask!=null)
		{
			activeTask.stop();
			activeTask=null;
		}

		if (!selected)
			actions.resume();

		super.runActions();
	}

}
