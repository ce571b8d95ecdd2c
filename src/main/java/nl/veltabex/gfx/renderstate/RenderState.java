/*
 * Holds the depth and blend settings used to draw a node, plus shared preset instances whose
 * subclasses change only the fields they need. A new RenderState has depth test and write on,
 * GL_LESS, and standard alpha blending.
 */
package nl.veltabex.gfx.renderstate;

import static javax.microedition.khronos.opengles.GL10.GL_LESS;
import static javax.microedition.khronos.opengles.GL10.GL_ONE_MINUS_SRC_ALPHA;
import static javax.microedition.khronos.opengles.GL10.GL_SRC_ALPHA;

/**
 * Denotes custom GL rendering state (including blend state).
 * 
 */
public class RenderState
{
	/**
	 * These presets are single shared objects, so changing a field on one changes it for every
	 * node that references that preset.
	 */
	public static RenderState noDepthTest = new NoDepthTest();
	public static RenderState noDepthTestNoWrite = new NoDepthTestNoWrite();
	public static RenderState noDepthWrite = new NoDepthWrite();
	public static RenderState defaultState = new RenderState();
	
	public boolean depthTest = true;
	public boolean depthWrite = true;
	public int depthFunc = GL_LESS;
	public int srcBlend = GL_SRC_ALPHA;
	public int dstBlend = GL_ONE_MINUS_SRC_ALPHA;
	
	public RenderState()
	{
		
	}

	/**
	 * Compares field by field in a fixed order and returns at the first difference. Depth-tested
	 * states sort before untested ones (defaultState against noDepthTest gives -1), then
	 * depth-writing before non-writing, then by numeric difference of depthFunc, srcBlend and
	 * dstBlend. Equal settings give 0.
	 */
	public int compareTo(RenderState s)
	{
		int cmp = 0;
		if (depthTest != s.depthTest)
		{
			return !depthTest ? 1 : -1;
		}
		if (depthWrite != s.depthWrite)
		{
			return !depthWrite ? 1 : -1;
		}
		if (depthFunc != s.depthFunc)
		{
			return depthFunc - s.depthFunc;
		}
		if (srcBlend != s.srcBlend)
		{
			return srcBlend - s.srcBlend;
		}
		if (dstBlend != s.dstBlend)
		{
			return dstBlend - s.dstBlend;
		}
		return cmp;
	}

}
