/*
 * Lets a scene node act as a touchable on-screen rectangle. It converts viewport coordinates to
 * pixels and writes them into the node's translation and scale, and from those it derives a screen
 * rectangle whose y axis is flipped. Changes set a dirty flag that consumeBoundsChanged reports
 * once. Making the widget visible registers its node with the NodeRegistry, and hiding it removes
 * the node. The gesture callbacks do nothing.
 */
package nl.veltabex.gfx.android.render;

import android.graphics.Rect;
import android.view.View;
import nl.veltabex.core.listener.MotionListener;
import nl.veltabex.core.listener.TouchSource;
import nl.veltabex.math.Vector3;

/** *******************************************************************************
 * Screen-space widget backed by a scene node.
 ******************************************************************************* */
public class ScreenWidget implements TouchSource 
	{
	protected     MotionListener listener  ;
	protected     SceneNode                  node;
	private       boolean          visibleFlag             ;
	/**
	 * Starts true, so the first consumeBoundsChanged reports a change.
	 */
	private       boolean          dirty                   =true;
	private       final NodeRegistry registry;
	
	public ScreenWidget(NodeRegistry registry, MotionListener listener, SceneNode node)
		{
		this.listener=listener;
		this.registry=registry;
		this.node    = node;
		// A range of 0 makes getLodMesh always return the full-detail mesh.
		node.setLodRange(0);
		// visibleFlag starts false, so this call registers the node and notifies the listener.
		setVisible(true);
		}

	@Override
	public boolean consumeBoundsChanged()
		{
		// Reports and then clears the flag, so a second call returns false until something changes
		// again.
		boolean retval = dirty;
		dirty = false;
		return retval;
		}

	public void setPositionX(float viewportX)
		{
		final float x = ViewportScale.toPixelsX(viewportX);
		final float y = ViewportScale.toPixelsY(viewportX);
		final Vector3 c = node.getScale();
		// Only a real change marks the bounds dirty.
		if (c.xCoord != x || c.yCoord != y)
			{
			c.set(x, y, 0);
			dirty = true;
			}
		}

	@Override
	public void onScale(float scale) { } // no-op

	@Override
	public void onDragStart(float dx, float dy) { } // no-op

	@Override
	public void onDrag(float vx, float vy, float friction, float mass)	{ } // no-op

	@Override
	public void onDragEnd(float dx, float dy) { }

	@Override
	public void onScaleStart() { }

	@Override
	public void onTouchDown(float absoluteX, float absoluteY) { }

	@Override
	public void onTouchUp(float absoluteX, float absoluteY) { }

	@Override
	public void getBounds(View container, Rect bounds)
		{
		if (!isVisible())
			{
			bounds.setEmpty();
			}
		else
			{
			final Vector3 m = node.getLocalTranslation();
			final Vector3 c = node.getScale();
			// flip the y coordinate into screen space
			final float x = m.xCoord - c.xCoord / 2;
			final float y = Renderer.viewHeight - (m.yCoord + c.yCoord / 2);
			bounds.set((int) x, (int) y, (int) (x + c.xCoord), (int) (y + c.yCoord));
			}
		}

	public void setVisible(boolean visible)
		{
		if (isVisible() != visible)
			{
			// The flag is updated before the listener is called, so a listener that reads
			// isVisible sees the new state.
			visibleFlag = visible;
			if (listener != null)
				{
				if (isVisible())
					listener.onDetached(this);
				else
					listener.onAttached(this);
				}
			onVisibilityChanged(visible);
			}
		}

	protected void onVisibilityChanged(boolean nowVisible)
		{
		// Adds the node to the registry when it is shown and removes it when it is hidden.
		registry.register(node, nowVisible);
		dirty = true;
		}

	public void setPosition(float viewportX, float viewportY) 
		{
		final float x = ViewportScale.toPixelsX(viewportX);
		final float y = ViewportScale.toPixelsY(viewportY);
		final Vector3 m = node.getLocalTranslation();
		if (m.xCoord != x || m.yCoord != y)
			{
			m.set(x, y, 0);
			dirty = true;
			}
		}

	public boolean isVisible() { return visibleFlag; }
	}
