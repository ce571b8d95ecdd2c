/*
 * Models a bomb carried by an AiBomber. release() moves its scene node from the bomber into world
 * space and adds it to game.largeList. From then on, updateFrame lowers it at a fixed 75 × 0.212
 * units per second until it is near the ground. detonate() then hits Tank actors within 6 units,
 * or shows a ground blast if there are none; hit() handles a direct collision instead.
 * computeTrajectory predicts the impact point with the same fall rate, so aiming and flight agree.
 */
package nl.veltabex.pacf.weapons;

import java.util.ArrayList;

import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.gun.AngleTracker;
import nl.veltabex.pacf.c.c.fighterai.AiBomber;
import nl.veltabex.pacf.tank.Tank;
import nl.veltabex.pacf.resources.DrawableIds;
import nl.veltabex.pacf.resources.StringIds;
import nl.veltabex.render.SoundControl;

public class Bomb extends GraphicEntity
{
	/**
	 * Shared by every Bomb. computeTrajectory returns this same instance, so a caller must copy
	 * the result before the next call.
	 */
	static Vector3 scratch = new Vector3();
	protected final AngleTracker pitchTracker = new AngleTracker(this, 5f);
	float drag = 0.1f;
	/**
	 * Reused buffer that collectNearby fills in detonate; it is cleared after the hits are
	 * handled.
	 */
	private final ArrayList hitList = new ArrayList(10);
	private final AiBomber launcher;
	final SoundControl fallSound;

	public Bomb(AiBomber owner)
	{
		super(owner, DebugLog.coreInstance.getRenderer().createNamedNode("raw/bomb_obj", null, null, null));
		launcher = owner;
		name = MessageManager.formatMessage(StringIds.ammo_typename_bomb, null);
		graphics.setLodRange(85f);
		
		// The fall sound is attached only on release and detached on detonation, so it is heard
		// only while the bomb falls.
		fallSound = renderer.createSound(null, DrawableIds.rec_bombfly, 1f, 1f, 200f);
		fallSound.setFlags(true, false);
	}
	
	private void detonate()
	{
		graphics.removeSound(fallSound);
		game.largeList.remove(this);
		// A null player selects the shared smallList. Otherwise the search covers the opposing
		// team's list: index 1 for team 0, and index 0 for any other team.
		boolean playerbomb = (player == null);
		(playerbomb ? game.smallList : game.smallLists[getTeam() == 0 ? 1 : 0]).collectNearby(getMotion(), 6f, Tank.class, hitList, true);
		if (!hitList.isEmpty())
		{
			explode(null);
			// Hits are counted against the player's side, not the bomb's team, and each collected
			// actor is hit once.
			int friendlyHits = 0, enemyHits = 0;
			for(Actor a : (ArrayList<Actor>)hitList)
			{
				if (a.getTeam() == game.getPlayerSide())
					friendlyHits++;
				else
					enemyHits++;
				a.hit(this, 0);
			}
			if (playerbomb)
			{
				if (friendlyHits > 0)
				{
					String friendlyFire = MessageManager.formatMessage(StringIds.friendly_fire_, null);
					// Both messages pair the count with the first collected actor's name; three
					// hits read as "3x" followed by that one name.
					String name = ((Actor) hitList.get(0)).name;
					String msg = MessageManager.formatMessage(StringIds.hit_by_bomb_, null);
					MessageManager.getInstance().postMessageText(null, friendlyFire + "\n" + friendlyHits + "x " + name + "\n" + msg, 2, 2);
				}
				if (enemyHits > 0)
				{
					String name = ((Actor) hitList.get(0)).name;
					String msg = MessageManager.formatMessage(StringIds.hit_by_bomb_, null);
					MessageManager.getInstance().postMessageText(null, enemyHits + "x " + name + "\n" + msg, 2, 2);
				}
			}
			hitList.clear();
		}
		else
			spawnGroundBlast();
	}
	
	private void spawnGroundBlast()
	{
		Vector3 pos = getMotion();
		// A shell explosion of size 10 is spawned in view; otherwise a torpedo explosion of size
		// 1.
		if (GameAssets.isInView(pos))
		{
			EffectsManager.getInstance().spawnShellExplosion(pos, 10f);
		}
		else
		{
			EffectsManager.getInstance().spawnTorpedoExplosion(pos, 1f);
		}
	}
	
	private void explode(SceneNode target)
	{
		EffectsManager.getInstance().spawnTrail(target, getMotion(), 6f);
		game.getRenderer().playSound(getMotion().copy(), DrawableIds.rec_explosion, 1, 1, 300f, true);
	}
	
	/** Estimates the ground point a bomb released from the platform will reach. */
	public static Vector3 computeTrajectory(Actor platform)
	{
		scratch.copyFrom(platform.getMotion());
		// Only a descending heading adds drag; a climbing z heading is clamped to 0.
		float vertical = platform.getCurrentHeading().zCoord;
		if (vertical > 0)
			vertical = 0;
		float drag = 75f + (-vertical * platform.getCurrentSpeed());
		// Fall time grows with altitude and shrinks with drag; e.g. level flight at speed 10, z
		// 50: drag 75, vel about 3.14.
		float vel = scratch.zCoord / (drag * 0.212f);
		// The horizontal offset is fall time × speed × 0.212 along the heading. With speed 10 and
		// heading x 1, lever is 2.12, so x moves about 6.7 beyond the platform.
		float lever = platform.getCurrentSpeed() * 0.212f;
		scratch.xCoord += vel * platform.getCurrentHeading().xCoord * lever;
		scratch.yCoord += vel * platform.getCurrentHeading().yCoord * lever;
		// The predicted point is set just above ground level rather than at zero.
		scratch.zCoord = 0.6f;
		return scratch;
	}
	
	@Override
	public void initHealth()
	{
		setHealth(1);
	}

	public void release()
	{
		// Runs only while the node still has a parent.
		if (graphics.getParent() != null)
		{
			// Converts the carried local position into world coordinates in place before
			// detaching, so the bomb keeps its spot in the scene.
			launcher.getSprite().localToWorld(graphics.getLocalTranslation(), graphics.getLocalTranslation());
			graphics.getLocalRotation().copyFrom(launcher.getSprite().getLocalRotation());
			graphics.getParent().removeChild(graphics);
			game.largeList.add(this);
			speedControl.jumpTo(launcher.getCurrentSpeed());
			// The pitch tracker starts from the carried pitch; a non-negative pitch is eased to zero
			// so the bomb noses over.
			pitchTracker.jumpTo(graphics.getLocalRotation().yCoord);
			if (pitchTracker.getValue() >= 0)
			{
				pitchTracker.setTarget(0);
			}
			graphics.addSound(fallSound);
			// The same fixed drag that updateFrame uses.
			drag = 75f;
		}
	}

	@Override
	public void hit(Actor collider, int collidedWith)
	{
		super.hit(collider, collidedWith);

		explode(collider.getSprite());

		StringBuilder msg = new StringBuilder();
		msg.append(collider.getFullName());
		msg.append("\n");
		msg.append(MessageManager.formatMessage(StringIds.hit_by_bomb_, null));
		// The friendly-fire text is added only when the collider is both on the player's side and
		// on the bomb's team.
		if ((collider.getTeam() == game.getPlayerSide()) && (collider.getTeam() == getTeam()))
		{
			msg.append(MessageManager.formatMessage(StringIds.friendly_fire_, null));
		}
		MessageManager.getInstance().postMessageText(null, msg.toString(), 1, 2);
		game.largeList.remove(this);
	}

	@Override
	public int getDamage(Actor target)
	{
		return GameAssets.Limits.bombDamage;
	}

	@Override
	public boolean updateFrame()
	{
		if (!super.updateFrame())
			return false;
		graphics.getLocalRotation().yCoord = pitchTracker.getValue();
		// The fall step is 75 × 0.212 = 15.9 units per second, the rate computeTrajectory assumes.
		drag = 75f;
		graphics.getLocalTranslation().zCoord -= (drag * 0.212f * game.deltaTime);
		// Detonates below 0.2; detonate removes the bomb from largeList.
		if (graphics.getLocalTranslation().zCoord < 0.2f)
			detonate();
		// The falling sound's rate rises with height: 1.3 at z 200 and 0.8 at the ground.
		fallSound.setRate(0.8f+(graphics.getLocalTranslation().zCoord / 200f)/2f);
		return true;
	}

	@Override
	public boolean isTargetable()
	{
		return true;
	}

}
