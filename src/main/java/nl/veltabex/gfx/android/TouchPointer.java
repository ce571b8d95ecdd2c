package nl.veltabex.gfx.android;

/**
 * One finger on a TouchTarget: where it went down, how far it has moved since, and whether it
 * has started (dragStart, on the one move that passes the slop) or is dragging (dragMove).
 */
class TouchPointer {
	final TouchTarget target;
	final int pointerId;
	/**
	 * The down position never changes; offsetX and offsetY are measured from it.
	 */
	final float x, y;
	float offsetX, offsetY;
	boolean dragStart, dragMove;

	TouchPointer(TouchTarget target, int pointerId, float x, float y) {
		this.target = target;
		this.pointerId = pointerId;
		this.x = x;
		this.y = y;
	}
}
