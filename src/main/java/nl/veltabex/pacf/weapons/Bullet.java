/*
 * Simulates one gun round as a sprite-backed Creature. The constructor jitters the aim and sets a
 * velocity, updatePhysics moves the position each tick, and updateFrame counts distance. The round
 * ends at maxRange or when it drops below the surface. At range it first calls onExpire, a hook
 * that subclasses override. Collisions and both updateFrame endings remove the round from
 * game.largeList.
 */
package nl.veltabex.pacf.weapons;

import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.core.SpriteAnimation;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.Creature;
import nl.veltabex.gfx.scene.Sprite;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.resources.DrawableIds;
import nl.veltabex.pacf.resources.StringIds;

public class Bullet extends Creature
{
	/**
	 * Shared temporary that holds the per-tick displacement.
	 */
	static Vector3 scratch = new Vector3();

	private Sprite sprite = null;
	private float speed = GameAssets.Limits.bulletSpeed;
	private float travelled = 0;
	private float maxRange = 200f;
	private boolean firstTick = true;
	int hitPoints = 0;
	private final Vector3 worldPos;
	private final Vector3 offset;
	protected int damage;

	public Bullet(Actor source, Vector3 origin, Vector3 direction, float range, float particleSpeedRel, float spread, int damage)
	{
		super(source);
		this.damage = damage;
		sprite = createRenderable(GameAssets.explodeSprite, null);
		this.maxRange = range;

		worldPos = sprite.getPosition();
		worldPos.copyFrom(origin);
		offset = new Vector3();
		offset.copyFrom(direction);
		// Rounds from the selected actor spread 0.3 per axis, others 1.2. Each axis gets a uniform
		// offset in [-half, half), for example ±0.6 for jitter 1.2.
		float jitter = .3F;
		if (source != game.getSelected())
			jitter = 1.2F;
		float half = jitter / 2F;
		offset.add((-half) + (float) Math.random() * jitter, (-half) + (float) Math.random() * jitter, jitter * (float) Math.random() + (-half));
		if (source == game.getSelected())
		{
			sprite.setSize(0.35F, 0.35F);
		}
		else
		{
			sprite.setSize(0.55F, 0.55F);
		}
		speed = 0.212F * particleSpeedRel;
		// Speed is set along y and then turned by the jittered offset, which rotateByAngles takes
		// as angles.
		velocity.set(0, speed, 0);
		velocity.rotateByAngles(offset);
		name = MessageManager.formatMessage(StringIds.ammo_typename_gunfire, null);
	}

	public void onExpire()
	{
	}

	@Override
	public void hit(Actor collider, int collidedWith)
	{
		super.hit(collider, collidedWith);
		EffectsManager.getInstance().spawnDropSplash(worldPos, (float) Math.random() + 1f);
		int snd = (Math.random() > 0.5 ? DrawableIds.rec_hit1 : DrawableIds.rec_hit2);
		Vector3 pan = new Vector3();
		pan.copyFrom(getMotion());
		// The sound source is moved randomly by up to 0.2 on each axis.
		pan.add((float) (Math.random() * 0.4f) - 0.2F, (float) (Math.random() * 0.4f) - 0.2F, (float) (Math.random() * 0.4f) - 0.2F);
		Sprite cam = createRenderable(GameAssets.explodeSprite, new SpriteAnimation(1f, 1f, 0, 16, 38, 0, 0.1F));
		renderer.playSound(pan, snd, 1f, 0.9F + (float) (0.2f * Math.random()), 125f, true);
		cam.getPosition().copyFrom(getMotion());
		addRenderable(cam);
		game.largeList.remove(this);
	}

	@Override
	protected int getDamage(Actor target)
	{
		// Rounds from a controllable parent deal 1.4× damage to enemy aircraft, truncated to int;
		// damage 7 gives 9.
		if ((target instanceof Aircraft) && (getParent().isControllable()) && (target.getTeam() != game.getPlayerSide()))
		{
			return (int) (damage * 1.4f);
		}
		return damage;
	}

	@Override
	public void updatePhysics()
	{
		// The first tick is skipped, so the round stays at its origin for one tick before moving.
		if (firstTick)
		{
			firstTick = false;
			return;
		}
		scratch.copyFrom(velocity);
		scratch.scale(game.deltaTime);
		worldPos.add(scratch);
	}

	@Override
	public boolean updateFrame()
	{
		if (getParent().isControllable())
		{
			// Size grows with distance: 0.35 at launch and 0.55 after 150 units.
			float angle = 0.35F + (travelled / 750F);
			sprite.setSize(angle, angle);
		}
		// Distance accumulates the scalar speed each frame, not the actual displacement.
		travelled += (speed * game.deltaTime);
		if (travelled > maxRange)
		{
			onExpire();
			game.largeList.remove(this);
		}
		else if (worldPos.zCoord < 0)
		{
			game.largeList.remove(this);
			// Clamped to the surface so the effect spawns at z 0.
			worldPos.zCoord = 0;
			if (GameAssets.isInView(worldPos))
			{
				EffectsManager.getInstance().spawnShellExplosion(worldPos, 1.0f);
			}
			else
			{
				EffectsManager.getInstance().spawnTorpedoExplosion(worldPos, 0.1f);
			}
		}
		// Always false; the round is removed through largeList, not this return value.
		return false;
	}

	@Override
	public Vector3 getPosition()
	{
		return worldPos;
	}

	@Override
	public Vector3 getHeading()
	{
		return offset;
	}

	@Override
	public float getBoundingRadius()
	{
		return 0.1F;
	}

	@Override
	public void spawn()
	{
		super.spawn();
		addRenderable(sprite);
	}

	@Override
	public void reset()
	{
		super.reset();
		removeRenderable(sprite);
	}

}
