package nl.veltabex.app.render;

/**
 * Trail slot handle to update trail
 *
 *
 */
public class TrailSlot
{
	protected int slotId;
	protected boolean flip;
	protected int head;
	protected int tail;
	protected boolean dirty; // set until the first update fills all segments
	final TrailRenderer owner;

	public TrailSlot(TrailRenderer renderer)
	{
		this.owner = renderer;
		// Starting head at the last step makes the first advance wrap it to step 0.
		head = TrailRenderer.NUM_SEGMENTS;
		tail = TrailRenderer.NUM_SEGMENTS - 1;
		dirty = true;
	}
}
