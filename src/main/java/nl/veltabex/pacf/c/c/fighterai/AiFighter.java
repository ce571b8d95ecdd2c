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
	private Action activeTask = null;

	AiState state = AiState.IDLE;
	int stateTimer=0;

	protected Vector3 leftTurn = new Vector3();
	protected Vector3 rightTurn = new Vector3();

	public boolean enabled2=true;
	Vector3 turnDirection = new Vector3();
	Vector3 turnTemp = new Vector3();
	boolean turnSide = true;

	private final AiAttackManeuver attackTask;
	private final Jink ingressTask;
	private final Jink evadeTask;

	public final DogfightCam tracker;

	final SoundControl machineGun;
	private final Entity tracerFx;
	private final EffectTimer tracerEmitter;

	public AiFighter(Actor parent, String xml)
	{
		super(parent, xml);
		this.kills = 30;
		this.attackTask = new AiAttackManeuver(game, this);
		this.ingressTask = new Jink(game,this);
		this.evadeTask = new Jink(game,this);
		evadeTask.inhibited=true;
		this.tracker = new DogfightCam(this);
		tracker.setTarget(graphics, 22);
		machineGun = game.getRenderer().createSound(null, DrawableIds.rec_mgun, 0.65f,1,175);
		tracerFx = renderer.createEntity();
		tracerEmitter = new EffectTimer(tracerFx, graphics);
	}

	private void fireGuns()
	{
		// hitpointsUnused holds the rounds left in the current burst, set by setBurstLength.
		if (hitpointsUnused<=0)				// no rounds left in the burst
			return;

		// stallSpeed serves as the countdown between shots; each shot resets it to turnRate.
		stallSpeed-=game.deltaTime;

		if (stallSpeed>0)
			return;

		// Shots alternate between the left and right gun positions, and the heading offset flips
		// sign with them.
		turnSide=!turnSide;

		Vector3 turn = ((turnSide) ? leftTurn : rightTurn);

		emitTracer(turn);

		graphics.localToWorld(turn,turnDirection);
		stallSpeed=turnRate;

		float mv = (turnSide) ? .35f : -.35f;
		float range = 300;

		if (!isControllable())
		{
			// Aircraft that are not player-controlled spread their shots less, ±0.15 against
			// ±0.35, and reach only 175 against 300.
			mv = (turnSide) ? .15f : -.15f;
			range = 175;
		}

		// offset the heading briefly to spread the shots
		graphics.getRotation().zCoord = Vector3.normalizeAngle(graphics.getRotation().zCoord + mv);
		turnTemp.copyFrom(getBounds());
		// The heading is restored right away so the temporary offset only changes the bounds
		// captured for the bullet origin.
		graphics.getRotation().zCoord = Vector3.normalizeAngle(graphics.getRotation().zCoord -mv);

		Bullet b = new Bullet(this, turnDirection, turnTemp,range,GameAssets.Limits.bulletSpeed,0.05f, GameAssets.Limits.bulletDamage);
		b.player=(isControllable() ? null : leader);
		game.largeList.add(b);

		hitpointsUnused--;

		if (hitpointsUnused==0)		// done?
			graphics.removeSound(machineGun);
	}

	private void emitTracer(Vector3 pos)
	{
		if (EffectsManager.isUsePointLights())
		{
			tracerFx.getPosition().copyFrom(pos);
			tracerFx.getColor().set(2f, 0.8f, 0f, 1f);
			tracerFx.setOpacity(0.15f);
			tracerEmitter.start(100);
		}
	}

	@Override
	public void die()
	{
		clearTarget();
		super.die();
	}

	@Override
	public boolean isEnabled()
	{
		return (super.isEnabled() && aiController.notifyOwner()==GearState.RETRACTED && getHealthPercent()>=15);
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

		if (!isActive() || isControllable() || actions.peek()==ingressTask || isAttached() || !isEnabled2())
			return;

		if (getTeam()==game.getSelectedBuffer())
			MessageManager.getInstance().postMessage(this,StringIds.i_m_hit_i_m_hit,5,2);
		else if (other.player!=null)
			MessageManager.getInstance().postMessage(other.getParent(),StringIds.yeah_scored_a_few_hits,5,2);

		// The jink is scheduled before being pushed, so it starts with its 2000 delay in place.
		ingressTask.scheduleJink(2000);
		actions.push(ingressTask);
	}

	public boolean canTarget(Aircraft other)
	{
		// An aircraft that is itself under attack (hitCount > 0) never picks a target, and
		// engagements that run past maxAttackTime stop too.
		return (other.getTeam()!=getTeam() && !isAttached() && !isControllable() && !parked && !other.parked && other.isEngaged() && isEnabled() && enabled2 && hitCount<=0 && stateTimer<=GameAssets.Limits.maxAttackTime);
	}
	protected boolean isEnabled2()
	{
		return enabled2;
	}

	public boolean isFiring()
	{
		return hitpointsUnused>0;
	}

	void clearTarget()
	{
		if (leader!=null)
		{
			// leader.hitCount counts how many attackers are on that aircraft; every increment in
			// notifyActionHit must be matched here.
			leader.hitCount--;
			DebugLog.setVerbose(leader.hitCount>=0);
			leader=null;
		}
	}

	@Override
	public void notifyActionHit(Actor other, float amount)
	{
		super.notifyActionHit(other, amount);

		if (!(other instanceof Aircraft))
			return;

		Aircraft o = (Aircraft)other;

		if (!canTarget(o) || leader == o)
			return;

		if (leader!=null)
		{
			int rp = leader.getPriority2();
			int np = o.getPriority2();

			Vector3 spos = getMotion();

			// This is the ratio of current-target distance to new-candidate distance. A candidate
			// more than twice as close gets +2 priority, and it has to beat the current one
			// strictly before we switch.
			float ddd = leader.getMotion().distanceXY(spos) / o.getMotion().distanceXY(spos);

			if (ddd>2)
				np+=2;

			if (np<=rp)
				return;

			clearTarget();
		}

		// Because hitCount is above zero, another attacker is already on this target.
		if (o.hitCount > 0)			// others already attack this one: join the fight
		{
			if (!tracker.isQueued())
			{
				tracker.target2 = o.getSprite();
				tracker.configure(180, 3, "joining");
				game.getStateResolver().addCandidate(tracker);
			}

			if (getTeam()==game.getSelectedBuffer())
				MessageManager.getInstance().postMessage(this,StringIds.joining_into_fight,5,2);
		}

		leader = o;
		leader.hitCount++;

		if (leader.leader!=null)
		{
			if (leader.leader==game.getSelected())
				MessageManager.getInstance().postMessage(this,StringIds.bogey_enganging_you_i_m_on_him,3,2);
			else if (leader.getTeam()==game.getSelectedBuffer())
				MessageManager.getInstance().postMessage(leader,StringIds.bogey_at_my_6,5,2);
			else
				MessageManager.getInstance().postMessage(this,StringIds.attacking,5,2);
		}

		if (!tracker.isQueued())
		{
			tracker.target2 = leader.getSprite();
			tracker.configure(100, 3, "attacking");
			game.getStateResolver().addCandidate(tracker);
		}
	}

	public void setBurstLength(int numBullets)
	{
		arm();

		if (isAttached())
			return;

		if (!enabled2)
			return;

		graphics.addSound(machineGun);
		hitpointsUnused  = numBullets;
	}

	@Override
	public boolean isSpawnedNow()
	{
		if (state!=AiState.IDLE)
			stateTimer+=game.deltaMillis;
		else
			stateTimer=0;

		// This runs before the super call, so a target that has become invalid is released even on
		// ticks where the aircraft is not spawned.
		if (leader!=null && !canTarget(leader))		// if our target we're attacking becomes invalid, clear.
			clearTarget();

		if (!super.isSpawnedNow())
			return false;

		tracerEmitter.update();

		fireGuns();

		return true;
	}

	@Override
	public String toString()
	{
		String state1 = !isControllable() ? (state==AiState.IDLE ? (actions.isEmpty() ? "GHOST" : actions.peek().toString()) : (state==AiState.ATTACK ? attackTask.phase.toString() : state.toString())) : "USER";
		return state1 + super.toString();
	}

	@Override
	public void runActions()
	{
		Action act1 = null;

		// Defaults to IDLE; it is reassigned only while active and AI-controlled.
		state=AiState.IDLE;

		if (isActive() && !isControllable())
		{
			// Evading has priority over attacking whenever someone is targeting us.
			if (hitCount>0 && isEnabled())
			{
				act1=evadeTask;
				state=AiState.EVADE;
			}
			else if (leader!=null)
			{
				act1=attackTask;
				state=AiState.ATTACK;
			}

			if (activeTask!=null)		// reset jinks if active
				actions.pause();

			if (activeTask!=null && activeTask!=act1)
				activeTask.stop();

			if (act1!=null && activeTask!=act1)
				act1.start();

			activeTask=act1;

			if (activeTask!=null)
			{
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
