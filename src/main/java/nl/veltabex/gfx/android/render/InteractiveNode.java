package nl.veltabex.gfx.android.render;

import nl.veltabex.core.listener.MotionListener;
import nl.veltabex.math.Vector3;

/**
 * <p>A screen widget around a tinted node which is enlarged while pressed.</p>
 */

public final class InteractiveNode extends ScreenWidget
{
	private final TintedNode tintedNode;
	private final Vector3 savedScale = new Vector3();
    private Runnable onTap;


    public InteractiveNode( String name, NodeRegistry nodes, MotionListener listener, TiledTexture material, ShaderProgram sp, Task onTap )
	{
		super( nodes, listener, new TintedNode( name, material, sp ) );
        this.onTap = onTap;
		tintedNode = (TintedNode)node;
	}


    public final void setColorIndex( int index )
	{
		tintedNode.setColorIndex( index );
	}


    @Override
	public final void onTouchDown( float x, float y )
	{
		super.onTouchDown(x, y);
		// The scale before enlarging is saved so release can restore it exactly.
		savedScale.copyFrom( node.getScale() );
		// Scaled in place by 10 percent; pressing twice without a release would grow it again.
		node.getScale().scale( 1.1f );
		if( onTap != null )
			onTap.run();
	}


    @Override
	public final void onTouchUp( float x, float y )
	{
		node.getScale().copyFrom( savedScale );
	}
}
