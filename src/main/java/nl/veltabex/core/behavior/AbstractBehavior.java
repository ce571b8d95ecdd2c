package nl.veltabex.core.behavior;

import nl.veltabex.core.actor.GraphicEntity;

/**
 * A steering behaviour of one actor. It is enabled while it is a member of the actor's
 * {@link BlendedMotion}, which blends the motion states of its members each frame.
 */
public abstract class AbstractBehavior
{
	protected GraphicEntity owner;
	protected final MotionState state = new MotionState();
	/**
	 * Multiplies progress into the weight in BlendedMotion; 0 or less drops this member from the
	 * blend.
	 */
	float strength = 1f;

	public AbstractBehavior(GraphicEntity owner)
	{
		this.owner = owner;
	}

	/** Recomputes {@link #state} for the current frame. */
	protected abstract void update();

	public MotionState getMotionState()
	{
		return state;
	}

	/**
	 * Adds this behaviour to, or removes it from, the owner's path.
	 * @return true when that changed anything
	 */
	public boolean setEnabled(boolean enabled)
	{
		BlendedMotion path = owner == null ? null : owner.getPath();
		// Without a path there is nothing to toggle; a call that repeats the current state changes
		// nothing.
		if (path == null || enabled == path.getMembers().contains(this))
		{
			return false;
		}
		if (enabled)
		{
			path.addMember(this);
		}
		else
		{
			path.removeMember(this);
		}
		return true;
	}

	public boolean isEnabled()
	{
		return owner != null && owner.getPath() != null && owner.getPath().getMembers().contains(this);
	}

	public void setStrength(float strength)
	{
		this.strength = strength;
	}

	/** Sets the steered actor. */
	public void setTarget(GraphicEntity owner)
	{
		this.owner = owner;
	}

	/** Points the state at the destination, normalized; returns the distance to it. */
	protected float pointAt(float x, float y, float z)
	{
		// Subtracting the owner's position points the vector from owner to destination; owner must
		// not be null here.
		state.set(x, y, z);
		state.subtract(owner.getMotion());
		return state.normalize();
	}
}
