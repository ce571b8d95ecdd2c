package nl.veltabex.core.actor;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.gfx.scene.SceneNode;

/**
 * Base class for all behaviors. A Behavior is a function that changes the state of another object.
 * Behaviors exists until they are removed or when the Behavior implementation signals completion by
 * returning "false" from it's update() method;
 */
public abstract class Behavior
{
	protected final SpatialManager game;
	protected final GraphicEntity owner;
	protected boolean started = false;
	protected SceneNode sprite = null;

	/**
	 * The owner may be null, and then sprite stays null.
	 */
	public Behavior(GraphicEntity owner)
	{
        this.owner = owner;
		sprite = owner != null ? owner.getSprite() : null;
        // Takes the shared game instance at construction, so behaviors made before it is set get
        // null.
        game = DebugLog.coreInstance;
    }

	/**
	 * Updates the behavior.
	 * @return true to continue, false to stop.
	 */
	protected abstract boolean update();

	protected void onFinish(){}

	public SceneNode getSprite()
	{
		return sprite;
	}
}
