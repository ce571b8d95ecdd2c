package nl.veltabex.gfx.android.render;

import android.opengl.GLES20;

import java.util.Arrays;

import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.api.gl.GlRegistry;
import nl.veltabex.gfx.renderstate.RenderState;

/**
 * The renderer's GL calls, with a cache of the bound GL state so that state already set is not
 * set again. The cache only knows what went through these methods; resetGlState forgets it, as
 * needed on a new context.
 */
public abstract class BaseRenderer
{
	public GlExtensions gl = GlRegistry.getGl();

	/** -1 means not known. */
	private int activeUnit = -1;
	/**
	 * Entries start at 0, not -1: until resetGlState runs, texture 0 counts as already bound on
	 * every unit.
	 */
	private final int[] boundTextures = new int[32];
	private int program = -1;
	/** The index buffer drawElements draws from. */
	private ShortIndexBuffer geometry;
	/** Per attribute index: -1 not known, 0 disabled, 1 enabled. */
	private final int[] attribs = new int[16];

	/**
	 * False until forceState runs, so the first applyState always sets everything.
	 */
	private boolean stateKnown = false;
	private boolean depthTest, depthWrite;
	private int depthFunc, srcBlend, dstBlend;

	public void setActiveTexture(int unit)
	{
		if (unit != activeUnit)
		{
			gl.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
			activeUnit = unit;
		}
	}

	/** Binds a 2D texture to the active unit. */
	public void bindTexture(int id)
	{
		// An unknown or untracked unit has no cache slot, so the bind always goes to GL and
		// nothing is recorded.
		if (activeUnit < 0 || activeUnit >= boundTextures.length)
			gl.glBindTexture(GLES20.GL_TEXTURE_2D, id);
		else if (boundTextures[activeUnit] != id)
		{
			gl.glBindTexture(GLES20.GL_TEXTURE_2D, id);
			boundTextures[activeUnit] = id;
		}
	}

	public void bindCubeMap(int id)
	{
		gl.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, id);
	}

	public void deleteTextures(int n, int[] ids, int offset)
	{
		gl.deleteTextures(n, ids, offset);
		// GL may hand a deleted name to a new texture, so slots holding a deleted id become -1 to
		// force the next bind.
		for (int i = offset; i < offset + n; i++)
			for (int u = 0; u < boundTextures.length; u++)
				if (boundTextures[u] == ids[i])
					boundTextures[u] = -1;
	}

	public boolean supportsEtc1()
	{
		return GlCaps.isSupported();
	}

	public void bindBuffer(int target, int handle)
	{
		gl.glBindBuffer(target, handle);
	}

	public void bindGeometry(ShortIndexBuffer indices)
	{
		geometry = indices;
		bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indices.getHandle());
	}

	/**
	 * Draws that many triangles of the index buffer last given to bindGeometry; one that was never
	 * uploaded is read from client memory.
	 */
	public void drawElements(int triangles)
	{
		// Handle 0 means the indices live only in client memory. bindGeometry must have been
		// called first. Example: 10 triangles draw 30 indices.
		if (geometry.getHandle() == 0)
			gl.glDrawElements(GLES20.GL_TRIANGLES, triangles * 3, GLES20.GL_UNSIGNED_SHORT, geometry.getBuffer());
		else
			gl.glDrawElements(GLES20.GL_TRIANGLES, triangles * 3, GLES20.GL_UNSIGNED_SHORT, 0);
	}

	public void drawArrays(int count)
	{
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
	}

	public void useProgram(int handle)
	{
		if (handle != program)
		{
			gl.glUseProgram(handle);
			program = handle;
		}
	}

	/** A buffer that was never uploaded is read from client memory. */
	public void bindAttribBuffer(int location, int size, VertexBuffer buffer)
	{
		bindBuffer(GLES20.GL_ARRAY_BUFFER, buffer.getHandle());
		// Binding handle 0 above unbinds GL_ARRAY_BUFFER, which GL needs before it takes a
		// client-memory pointer.
		if (buffer.getHandle() == 0)
			gl.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, buffer.getBuffer());
		else
			gl.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, 0);
	}

	public void bindAttribPointer(int location, int size, int offset, int stride, InterleavedBuffer buffer)
	{
		bindBuffer(GLES20.GL_ARRAY_BUFFER, buffer.getHandle());
		// Offset and stride are in bytes within the interleaved buffer.
		gl.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, stride, offset);
	}

	public void setAttribEnabled(int index, boolean enabled)
	{
		final int state = enabled ? 1 : 0;
		// index must be below 16; only changes reach GL.
		if (attribs[index] != state)
		{
			if (enabled)
				gl.glEnableVertexAttribArray(index);
			else
				gl.glDisableVertexAttribArray(index);
			attribs[index] = state;
		}
	}

	/** Forgets all cached state, so the next calls set everything again. */
	public void resetGlState()
	{
		activeUnit = -1;
		// GL texture names are never negative, so -1 matches no id and the next bind always
		// reaches GL.
		Arrays.fill(boundTextures, -1);
		program = -1;
		Arrays.fill(attribs, -1);
		// This makes the next applyState fall through to forceState.
		stateKnown = false;
	}

	/** Sets the depth and blend state of s whatever the cache holds. */
	public void forceState(RenderState s)
	{
		if (s.depthTest)
			gl.glEnable(GLES20.GL_DEPTH_TEST);
		else
			gl.glDisable(GLES20.GL_DEPTH_TEST);
		gl.glDepthMask(s.depthWrite);
		gl.glDepthFunc(s.depthFunc);
		gl.glBlendFunc(s.srcBlend, s.dstBlend);
		depthTest = s.depthTest;
		depthWrite = s.depthWrite;
		depthFunc = s.depthFunc;
		srcBlend = s.srcBlend;
		dstBlend = s.dstBlend;
		stateKnown = true;
	}

	/**
	 * Sets only the parts of s that differ from the cached state.
	 * 
	 * @return true if anything was set
	 */
	public boolean applyState(RenderState s)
	{
		if (!stateKnown)
		{
			forceState(s);
			return true;
		}
		boolean changed = false;
		if (s.depthTest != depthTest)
		{
			if (s.depthTest)
				gl.glEnable(GLES20.GL_DEPTH_TEST);
			else
				gl.glDisable(GLES20.GL_DEPTH_TEST);
			depthTest = s.depthTest;
			changed = true;
		}
		if (s.depthWrite != depthWrite)
		{
			gl.glDepthMask(s.depthWrite);
			depthWrite = s.depthWrite;
			changed = true;
		}
		if (s.depthFunc != depthFunc)
		{
			gl.glDepthFunc(s.depthFunc);
			depthFunc = s.depthFunc;
			changed = true;
		}
		// glBlendFunc sets both factors at once, so a change in either one resends the pair.
		if (s.srcBlend != srcBlend || s.dstBlend != dstBlend)
		{
			gl.glBlendFunc(s.srcBlend, s.dstBlend);
			srcBlend = s.srcBlend;
			dstBlend = s.dstBlend;
			changed = true;
		}
		return changed;
	}
}
