package nl.veltabex.core.actor;

import nl.veltabex.core.SpatialManager;

/**
 * An {@link Action} bound to a {@link GraphicEntity} owner.
 */
public class ChildEntity extends Action {
	/**the entity associated with this child*/
	protected final GraphicEntity owner;
	
	/**
	 * creates a new ChildEntity assigned to an owner object.
	 */
	public ChildEntity(SpatialManager space, GraphicEntity owner) {
		// The owner is passed to the superclass and also kept here with its GraphicEntity type.
		super(space, owner);
		this.owner = owner;				
	}
}
