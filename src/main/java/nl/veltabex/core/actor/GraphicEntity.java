package nl.veltabex.core.actor;

import java.util.ArrayList;

import nl.veltabex.core.camera.BaseCam;
import nl.veltabex.core.camera.EntityCam;
import nl.veltabex.core.behavior.BlendedMotion;
import nl.veltabex.core.behavior.TargetGroupList;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;

/**
 * 
 * An {@link Actor} backed by a {@link SceneNode}.
 * {@link Behavior}s can be added to this object; they are updated every frame
 * until they report completion or are removed.
 */
public abstract class GraphicEntity extends Actor {
	/**scratchpad*/
    private static final Vector3 sharedTmp = new Vector3();
	/** the scene node of this object */
	public SceneNode graphics = null;
	/** the speed of this object, smoothed towards its target */
	public final DelayedSmoother speedControl = new DelayedSmoother(this, 1.5f);
	/** the behaviors currently attached to this object */
	protected final ArrayList behaviors = new ArrayList(8);
    /**scratchpad*/
	private final Vector3 tmpWorldBounds = new Vector3();
	
	/**
	 * Creates the entity with the given parent and scene node.
	 */
	public GraphicEntity(Actor parent, SceneNode mesh) {
		super(parent);
		actions = new ActionQueue();
		events = new TargetGroupList();
		graphics = mesh;
		// The slot is between 0 and 3 and is fixed at construction; processAll uses it to choose
		// which entities to update on a pass.
		slot = liveCount % 4;
	}

	@Override
	public void die() {
		super.die();
		game.smallList.notifyDestroyed(this);
	}
    
    Vector3 tmpBox = new Vector3();
    
    BaseCam observeCamera = new EntityCam(this);

    /** the update slot of this entity */
    private final int slot;

    /**
     * Positions the observe camera behind and above this entity and returns it.
     */
    @Override
    public BaseCam getObserverCam() {
        // For example, speed 10 and bounding radius 3 give distZ 2 and distY 6, which is raised
        // to minY 6 only when it is smaller.
        float distZ = getCurrentSpeed() / 5f;
        float distY = getBoundingRadius() * distZ;
        float minY = getBoundingRadius() * 2f;
        distY = distY < minY ? minY : distY;
        tmpBox.set(0f, distY, getSprite().getBounds().getMax().zCoord - getSprite().getBounds().getMin().zCoord);
        // The angle wraps past 360; for example, heading 355 plus 10 gives 5 degrees.
        tmpBox.rotate(0, 0, (getHeadingAngle()+10) % 360f);
        tmpBox.add(getMotion());
        tmpBox.zCoord += 4f;
        observeCamera.position.copyFrom(tmpBox);
        observeCamera.configure(0,4f,"observeCam");
        return observeCamera;    
    }
	
	@Override
	public SceneNode getSprite() {
		return graphics;
	}
	
	/**
	 * Returns the depth below 0 (the negated height of the position if it is below 0), otherwise 0.
	 */
	public float getDepth() {
		// Only a position below 0 counts: a z of -4 gives 4, while zero or above gives 0.
		float vz = -getPosition().zCoord;
		return vz > 0 ? vz : 0;
	}
	
	/**
	 * Adds the given amount to the speed value
	 */
	public void addSpeed(float y) {
		speedControl.value += y;
	}
	
	/**
	 * Add a behavior to this entity if it has not been started yet
	 * and mark it as started.
	 */
	public void addBehavior(Behavior b) {
		// The started flag stops the same behavior from being added twice.
		if(!b.started) {
			behaviors.add(b);
			b.started = true;
		}
	}
	
	/**
	 * Finish and remove a started behavior
	 */
	public void removeBehavior(Behavior b) {
		if(b.started) {
			b.onFinish();
			behaviors.remove(b);
			b.started = false;
		}
	}
	
	/** Check if the given point hits the scene node of this object */
	public boolean intersects(Vector3 e) {
		// Any nonzero result from hitIndexAt counts as a hit.
		return getSprite().hitIndexAt(e) != 0;
	}

	/** Return the spatial history path of this object */
	@Override
	public BlendedMotion getPath() { return path; }

	/** Returns the current value of the speedControl */
	@Override
	public float getCurrentSpeed() {
		return speedControl.getValue();
	}
	
	@Override
	public boolean updateFrame() {
        boolean out = false;
		runActions();
		if(spawned) {
			for(int i = 0; i < behaviors.size(); i++) {
				Behavior b = (Behavior)behaviors.get(i);
				if(!b.update()) {
					// The index is stepped back after removal so the next behavior is not skipped.
					behaviors.remove(i);
					--i;
					b.started = false;
				}
				// A behavior may unspawn the entity; the loop then stops and the base update is
				// skipped.
				if(!spawned) return out;
			}

			return super.updateFrame();
		}
		return out;
	}

	@Override
	public boolean isTargetable() {
		return graphics != null && graphics.isVisible();
	}
    
    /** Returns the update slot assigned to this entity at construction. */
	@Override
	public int getPriority() {
		return slot;
	}

    @Override
    public Vector3 getPosition() {
        return graphics.getLocalTranslation();
    }

    @Override
    public Vector3 getHeading() {
        return graphics.getLocalRotation();
    }

    @Override
    public Vector3 getMotion() {
        return graphics.getPosition();
    }

    @Override
    public Vector3 getDirection() {
        return graphics.getRotation();
    }
	
    /**
     * Converts the direction angles to a vector and back into a reused scratch vector.
     */
	@Override
	public Vector3 getBounds() {
		Vector3 bounds = getDirection();
		// The result is written into shared static scratch, so this method can't be used from more
		// than one thread at a time.
		Vector3.setFromAngles(bounds.zCoord, bounds.xCoord, sharedTmp, selected);
		sharedTmp.toAngles(tmpWorldBounds);
		// The same instance is returned on every call and is overwritten by the next call.
		return tmpWorldBounds;
	}
    
	@Override
	public void spawn() {
		super.spawn();

		if(graphics != null) {
			renderer.addNode(graphics);
		}
	}

	@Override
	public void reset() {
		super.reset();

		if(graphics != null) {
			renderer.removeNode(graphics);
		}

		while(behaviors.size() > 0) removeBehavior((Behavior)behaviors.get(0));
	}

	@Override
	public String toString() {
		return path == null ? super.toString() : super.toString()+" bc:"+path.getMembers().size();
	}
    
	@Override
	public float getBoundingRadius() {
		return graphics.getBounds().radius;
	}

}
