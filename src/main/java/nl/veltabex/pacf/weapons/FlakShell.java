/*
 * Adds an air burst to Bullet. When a flak round reaches its range, onExpire plays a throttled
 * sound and shows the burst. It flashes the player's aircraft light and damages the first enemy
 * aircraft found within a random radius of 9 to 14 units.
 */
package nl.veltabex.pacf.weapons;

import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.resources.DrawableIds;

public class FlakShell extends Bullet
{
	/**
	 * These fields are static, so all flak shells share one sound throttle: at most one burst
	 * sound per 250–350 ms interval.
	 */
	private static long lastFlakTime = 0, flakInterval = 0;

	public FlakShell(Actor source, SpatialManager manager, Vector3 origin, Vector3 direction, float range, float particleSpeedRel)
	{ 
		super(source, origin, direction, range, particleSpeedRel, 0.9F, GameAssets.Limits.flakDamage);
		name = "AAA shell";
	}

	@Override
	public void onExpire()
	{
		long now = System.currentTimeMillis();
		long et = now - lastFlakTime;
		if (et > flakInterval)
		{
			renderer.playSound(getMotion(), DrawableIds.rec_flakair, 1f, 0.9F + (0.2f * (float)Math.random()), 200f, true);
			lastFlakTime = now;
			flakInterval = (int) (250 + Math.random() * 100);
		}
		EffectsManager.getInstance().spawnTorpedoExplosion(getPosition(), 1f);
		float radius = 9f + (float) Math.random() * 5;
		if ((player != null) && (player instanceof Aircraft))
		{
			((Aircraft) player).flashBurstLight(radius * 3.5F, getPosition());
		}
		int enemyTeam = (getTeam() == 0 ? 1 : 0);
		Actor victim = game.pickFirst(enemyTeam, getPosition(), radius);
		if ((victim != null) && (victim instanceof Aircraft))
		{
			float distance = getPosition().distance(victim.getMotion());
			float rel = (distance / radius);
			// Damage scales with distance over radius. At 5 units within radius 10, rel is 0.5 and
			// damage is 1.1 × flakDamage; getDamage then returns this value for aircraft.
			damage = (int) (GameAssets.Limits.flakDamage * (0.6 + rel));
			EffectsManager.getInstance().spawnDropSplash(victim.getMotion(), rel * 4f + 5f);
			victim.hit(this, 0);
		}
	}

	@Override
	protected int getDamage(Actor target)
	{
		if (target instanceof Aircraft)
		{
			return this.damage;
		}
		return 0;
	}
}
