/*
 * Base game object with health, a team, a parent chain for names, an ActionQueue, event target
 * groups and a blended motion path. Health is set by initHealth through setHealth, which also
 * fixes healthScale, so register must run before spawn, whose check needs positive health; reset
 * drops health to zero and clears the queue, events and path. Damage flows from hit into
 * takeDamage only while spawned and alive. updatePhysics and getPositionAt both scale by
 * getCurrentSpeed, which is zero here, so only overriding subclasses move.
 */
package nl.veltabex.core.actor;

import java.util.ArrayList;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.behavior.BlendedMotion;
import nl.veltabex.core.behavior.TargetGroup;
import nl.veltabex.core.behavior.TargetGroupList;
import nl.veltabex.core.camera.BaseCam;
import nl.veltabex.api.log.Logger;
import nl.veltabex.gfx.android.render.TiledTexture;
import nl.veltabex.core.SpriteAnimation;
import nl.veltabex.gfx.scene.Sprite;
import nl.veltabex.gfx.scene.SceneManager;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;

public abstract class Actor
{
	/**
	 * Count of constructed, not yet finalized actors, changed under the class lock from the
	 * constructor and finalize.
	 */
	public static int liveCount = 0;

	public String name = "Unknown";
	protected boolean spawned, selected = false;
	public boolean targetable;
	/**
	 * Becomes health divided by 100 once setHealth runs; until then the large default makes the
	 * percentage zero.
	 */
	private float healthScale = 9999;
	private int health =1;
	public Actor killer;
	public int kills = 0;
	public int score = 0;
	public GraphicEntity player = null;
	protected float range;
	public ActionQueue actions;
	protected TargetGroupList events;
	public BlendedMotion path;
	private int team = 0;
	protected float maxSpeed = 0;
	protected float mass;
	private static final ArrayList emptyList = null;
	protected final Vector3 velocity = new Vector3();
	protected final Vector3 heading = new Vector3();
	protected final Vector3 bounds = new Vector3();
	public String tag = "unknown";
	protected static boolean debugging = false;
	private final Vector3 tempPos = new Vector3();
	private final Actor parent;
	public SpatialManager game;
    public SceneManager renderer = null;

	public Actor(int team)
	{
		// Delegates with no parent, then sets the team the parent constructor would otherwise have
		// copied.
		this(null);
		this.team = team;
	}

	public Actor(Actor parent)
	{
		// The finalizer thread decrements it, so both sides lock the class.
		synchronized(Actor.class){ liveCount++; }

		this.parent = parent;
		if(parent != null)
		{
			team = parent.team;
		}

		// Picks up the shared core instance; without one the renderer stays null as well.
		game = DebugLog.coreInstance;
        renderer = game != null ? game.getRenderer() : null;
    }

    /**
     * Return the threat range.
     * @return the threat range, 0 is no threat range.
     */
    public float getRange(){
        return range;
    }

	public abstract Vector3 getPosition();

	public abstract Vector3 getHeading();

	public Vector3 getMotion()
    {
		return getPosition();
	}

	public Vector3 getDirection()
    {
		return getHeading();
	}

	public Vector3 getFacing()
    {
		return getHeading();
	}

	public Vector3 getBounds()
    {
        return bounds;
	}

	public Vector3 getCurrentHeading()
    {
        return heading;
	}

	public boolean isDead()
    {
        return health <= 0;
	}

	public boolean isEngaged(){
		return isActive();
	}

	public boolean isSpawned(){
		return spawned;
	}

	public boolean updateFrame(){
		return spawned;
	}

	public boolean isActive(){
		return spawned && !isDead();
	}

	public void die()
    {
        health = 0;
    }

	public BaseCam getObserverCam(){
		return null;
	}

	public void spawn(){
		spawned = true;
		Logger.check(health > 0);
	}

	public void reset(){
		// Health zero makes isDead true until initHealth runs again through register.
		spawned = false;
		health = 0;
		if(actions != null){
			actions.clear();
		}
		if(events != null){
			events.clear();
		}
		if(path != null){
			path.clearMembers();
		}
	}

    public void runActions(){
        if(actions != null){
            actions.run();
        }
    }

    public void register(){
        initHealth();
		DebugLog.check(health > 0);
		// Joins the game's small list; unregister removes the actor only while it is spawned.
		game.smallList.add(this);
	}

	public void unregister(){
		if(isSpawned()){
			game.smallList.remove(this);
		}
	}

	public float getMaxSpeed(){
        return maxSpeed;
	}

    public SceneNode getSprite(){
        return null;
    }

    public TargetGroupList getEvents(){
        return events;
    }

    public TargetGroupList getTargetGroups(){
        return events;
    }

    public TargetGroup getCollider(){
        return null;
    }

    public int getLevel(){
        return 0;
    }

    /**
     * Both ranges are fractions of max speed: with maxSpeed 20 they are 15 and 18.
     */
    public float getShortRange(){
        return maxSpeed * 0.75f;
    }

    public float getLongRange(){
        return maxSpeed * 0.90f;
    }

	public boolean isOnLocalTeam(){
		return DebugLog.coreInstance.getPlayerSide() == team;
	}

	protected abstract void initHealth();

    public int getHealthPercent(){
        // Because healthScale is the initial health over 100, setHealth(250) gives scale 2.5, and
        // health 125 then reads as 50 percent.
        return isDead() ? 0 : (int)(health / healthScale);
    }

	public String getFullName(){
		Actor current = this;
		// Prepends each ancestor's name, so a child named Tank under a parent named Squad yields
		// Squad Tank.
		String result = name;
		while(current.parent != null){
			current = current.parent;
			result = current.name + " " + result;
		}
		return result;
	}

	public String getRootName(){
		Actor current = this;
		while(current.parent != null){
			current = current.parent;
		}
		return current.name;
	}

	public Actor getParent(){
		return parent;
	}

	public int getTeam(){
		return team;
	}

	/**
	 * The offset grows linearly with time over speedFactor * 0.212 seconds, is scaled by the
	 * speed, and is then rotated by the facing and added to the current motion. The shared
	 * tempPos vector is returned, so the caller must copy it before calling again.
	 */
	public Vector3 getPositionAt(float fromOriginSeconds, float speedFactor, float inset)
	{
		// With speedFactor 1, fromOriginSeconds 0.2119, inset 0 and speed 10, timeSeconds is
		// 0.212, the ratio 1, p 10, and the offset along y 2.12 before rotation.
		float framePartSeconds = speedFactor * 0.212f;
		float timeSeconds = 0.0001F + fromOriginSeconds;
		float p = ((timeSeconds / framePartSeconds) + inset) * getCurrentSpeed();
		tempPos.set(0, p * 0.212f, 0);
		tempPos.rotateByAngles(getFacing());
		tempPos.add(getMotion());
		return tempPos;
	}

	public Sprite createRenderable(TiledTexture texture, SpriteAnimation params){
		return renderer.createSprite(texture, params);
	}

	public void addRenderable(Sprite renderable){
		renderer.addSprite(renderable);
	}

	public void removeRenderable(Sprite renderable){
		renderer.removeSprite(renderable);
	}

    public float getBoundingRadius(){
        return 0;
    }

    /**
     * Copies the given position into the actor's, then registers the actor.
     */
    public void registerAt(Vector3 position){
        getPosition().copyFrom(position);
        register();
    }

	/**
	 * Updates heading and bounds from the facing and advances the velocity along the heading.
	 */
	public void updatePhysics(){
		DebugLog.check(spawned);
		Vector3 facing = getFacing();
		// Heading is rebuilt from the facing's z and x angles; bounds then carry its pitch in x
		// and its heading in z, which getHeadingAngle reads back.
		Vector3.setFromAngles(facing.zCoord, facing.xCoord, heading, selected);
		bounds.xCoord = heading.getPitch();
		bounds.zCoord = heading.getHeading();
		// With speed 10 and deltaTime 0.5 the step is 5, so the position moves 1.06 units along
		// the heading.
		float step = getCurrentSpeed() * game.deltaTime;
		velocity.copyFrom(heading);
		velocity.scale(step * 0.212f);
		getPosition().add(velocity);
	}

	public void takeDamage(Actor attacker){
		// Only spawned, living actors take damage; health is clamped at zero and the attacker is
		// kept as killer.
		if(isEngaged()){
			health -= attacker.getDamage(this);
			if(health < 0){
				health = 0;
			}
			if(isDead()){
				killer = attacker;
				die();
			}
		}
	}

	/**
	 * Receives a notification that the actor is in proximity.
	 * @param other The other actor.
	 * @param distance The range between this actor and the other actor.
	 */
	public void notifyNear(Actor other, float distance)
	{
		if(events != null)
		{
			events.collect(other, distance);
		}
		// Events always see the other actor, but the queue head only hears of it inside the threat
		// range; a range of 0 never triggers it for non-negative distances.
		if(distance < range)
		{
			notifyActionHit(other, distance);
		}
	}

	public void notifyActionHit(Actor other, float distance)
    {
		if(actions != null)
		{
			// The head of the queue is told, whether or not it has been started.
			Action current = actions.peek();
			if(current != null)
			{
				current.onHit(other, distance);
			}
		}
	}

	public void hit(Actor other, int level){
		// The level is ignored; damage comes from the attacker's getDamage.
		takeDamage(other);
	}

	protected void setHealth(int value){
		health = value;
		// getHealthPercent and getDamage both derive from this scale.
		healthScale = value / 100f;
	}

    /**
     * Makes the actor selected or unselected. Selecting the actor pauses its
     * action queue, deselecting it resumes the queue.
     * @param value true if the actor is selected.
     */
    public void setSelected(boolean value){
		// Only transitions pause or resume the queue, so repeated calls with the same value leave
		// it alone.
		if(actions != null && !selected && value){
			actions.pause();
		} else if(actions != null && selected && !value) {
			actions.resume();
		}
		selected = value;
    }

    public boolean isControllable(){
        return selected && isIdle();
    }

	public boolean isIdle(){
		// An actor without a queue is idle while alive; otherwise its current action must be
		// absent or ready.
		return !isDead() && (actions == null || actions.isReady());
	}

	public void flushEvents(){
		if(events != null){
			events.updateAll();
		}
	}

	@Override
	@SuppressWarnings({"EqualsWhichDoesntCheckParameterClass"})
	public boolean equals(Object object){
		return this == object;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Matches the increment in the constructor under the same lock.
		synchronized(Actor.class){ liveCount--; }
	}

	public boolean isTargetable(){
		return true;
	}

	public int getPriority(){
		return 0;
	}

	public Side getDirectionTo(Actor other)
    {
		Vector3 meH = getMotion();
		float offset = meH.headingDelta(getHeadingAngle(), other.getMotion());
		// Offsets in (-45, 45) are FRONT, [45, 135) RIGHT, [135, 225) REAR and everything else
		// LEFT, including -90 and 300.
		return
				offset > -45 && offset < 45 ? Side.FRONT :
				offset >= 45 && offset < 135 ? Side.RIGHT :
				offset >= 135 && offset < 225 ? Side.REAR :
				Side.LEFT;
	}

	public float getHeadingAngle()
    {
		// Reads the heading that updatePhysics stored in the bounds' z component.
		return getBounds().zCoord;
	}

	public BlendedMotion getPath(){
		return path;
	}

	public void resetPath(){
		path = new BlendedMotion();
	}

	public int getKills(){
		return kills;
	}

	public float getCurrentSpeed(){
		return 0;
	}

	protected int getDamage(Actor target)
    {
		// Damage equals this actor's health as given to setHealth: health 250 gives scale 2.5 and
		// damage 250.
		return (int)(healthScale * 100);
	}

}
