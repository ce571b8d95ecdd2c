/*
 * Models a gun shell fired toward a ground point. The constructor measures the horizontal arc to
 * the target and randomizes it. updatePhysics turns the distance covered along that arc into a
 * spin angle, then leaves movement to Creature. updateFrame ends the shell with a splash once it
 * falls below height 0.5. Damage equals powerRating, except against aircraft, which take none.
 */
package nl.veltabex.pacf.weapons;

import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.Creature;
import nl.veltabex.gfx.scene.Sprite;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.resources.DrawableIds;
import nl.veltabex.pacf.resources.StringIds;

public class Shell extends Creature
{
	final Vector3 startPos = new Vector3();//location at fire time
	final Vector3 endPos = new Vector3();
	final Vector3 rotation = new Vector3();
	int powerRating;
	float spin;
	float arc;
	final Sprite effect;
	Vector3 position;

	public Shell(Actor source, Vector3 origin, Vector3 end, float angle, float spin, float power, int powerRating)
	{
		super(source);
		this.powerRating = powerRating;
		this.startPos.copyFrom(origin);
		this.spin = spin;
		this.arc = end.distanceXY(origin);
		// The arc is randomized by up to ±1/12. A 120-unit arc gives a 20-unit section and a final
		// arc in [110, 130).
		float arcSection = arc / 6f;
		arc -= arcSection / 2f;
		arc += (arcSection * (float) Math.random());
		effect = createRenderable(GameAssets.explodeSprite, null);
		effect.setSize(0.5F, 0.5F);
		position = effect.getPosition();
		position.copyFrom(origin);
		// Power becomes the starting speed, and angle is stored in rotation.z.
		this.currentSpeed = power;
		this.rotation.zCoord = angle;
		name = MessageManager.formatMessage(StringIds.ammo_typename_gunshell, null);
	}

	public boolean hasExpired()
	{
		return powerRating > GameAssets.Limits.shellRange;
	}

	@Override
	public void hit(Actor collider, int collidedWith)
	{
		super.hit(collider, collidedWith);
		EffectsManager.getInstance().spawnTrail(collider.getSprite(), getMotion(), 5f);
		game.getRenderer().playSound(getMotion().copy(), DrawableIds.rec_explosion, 1, 0.9f + (float) (Math.random() * 0.2f), 300f, true);
		game.largeList.remove(this);
	}

	@Override
	protected int getDamage(Actor target)
	{
		if (target instanceof Aircraft)
		{
			return 0;
		}
		return powerRating;
	}

	@Override
	public void updatePhysics()
	{
		// spin logic
		float dist = startPos.distanceXY(position);
		float spinSpeed;
		// scale spin to shell flight time to arc point
		float halfArc = (arc / 2f);
		// Spin falls linearly from spin at the start to 0 at mid-arc, then turns negative and
		// reaches -spin at the arc's end. For spin 30 and arc 100, dist 25 gives 15 and dist 75
		// gives -15, which wraps to 345.
		if (dist < halfArc)
			spinSpeed = (-spin / (halfArc) * dist) + spin;
		else
			spinSpeed = (-spin / halfArc * Math.min((dist - halfArc), arc));
		// Wrapped into [0, 360) because % keeps the sign of the dividend.
		rotation.xCoord = spinSpeed % 360;
		if (rotation.xCoord < 0)
			rotation.xCoord += 360;
		// update flight physics
		super.updatePhysics();
	}

	@Override
	public boolean updateFrame()
	{
		if (position.zCoord < 0.5f)
		{
			if (player == null)
			{
				throw new RuntimeException("gfs2s:nullAT");
			}
			Vector3 pos = getMotion();
			if (GameAssets.isInView(pos))
			{
				// Integer division, so powerRating 45 gives explosion size 4.
				EffectsManager.getInstance().spawnShellExplosion(effect.getPosition(), this.powerRating / 10);
				game.getRenderer().playSound(getMotion().copy(), DrawableIds.rec_seashell, 1, (float) (Math.random() * 0.2f) + 0.5f, 150f, true);
			}
			else
			{
				EffectsManager.getInstance().spawnTorpedoExplosion(getMotion(), this.powerRating / 140f);
			}
			game.largeList.remove(this);
			return false;
		}
		return true;
	}

	@Override
	public Vector3 getPosition()
	{
		return position;
	}

	@Override
	public Vector3 getHeading()
	{
		return rotation;
	}

	@Override
	public void spawn()
	{
		super.spawn();
		addRenderable(effect);
	}

	@Override
	public void reset()
	{
		super.reset();
		removeRenderable(effect);
	}

}
