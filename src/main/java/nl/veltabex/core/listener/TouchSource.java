package nl.veltabex.core.listener;

import android.graphics.Rect;
import android.view.View;

/**
 * A touchable area that TouchTarget feeds with touch, drag and scale callbacks.
 */
public interface TouchSource
{
	void onTouchDown(float x, float y);

	void onTouchUp(float x, float y);

	void onDragStart(float x, float y);

	void onDrag(float x, float y, float x2, float y2);

	void onDragEnd(float x, float y);

	void onScale(float scale);

	void onScaleStart();

	/**
	 * Fills the given Rect rather than returning one, so callers can reuse a single Rect.
	 */
	void getBounds(View parent, Rect bounds);

	/** True once after the bounds changed, so they are fetched again. */
	boolean consumeBoundsChanged();
}
