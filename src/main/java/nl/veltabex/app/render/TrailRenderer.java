/*
 * Draws up to 100 ribbon trails in one indexed draw, using shared position, uv, alpha and index
 * buffers in which each trail owns a fixed region chosen by its slotId. Passing null to
 * advanceSlot creates a slot. advanceSlot then opens each new step, and updateTrail sets that
 * step's two edge points. releaseSlot moves the last slot's data into the freed region, so live
 * slots stay packed at ids 0 to count-1. renderCustom copies only those packed ranges into the
 * mesh and draws them with the alpha stream enabled.
 */
package nl.veltabex.app.render;

import android.opengl.GLES20;

import java.util.ArrayList;

import nl.veltabex.app.effects.ShipTrailShader;
import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.gfx.android.render.BaseRenderer;
import nl.veltabex.gfx.android.render.FloatVertexBuffer;
import nl.veltabex.gfx.android.render.Mesh;
import nl.veltabex.gfx.android.render.Renderer;
import nl.veltabex.gfx.android.render.SceneNode;
import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.android.render.ShortIndexBuffer;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.gfx.renderstate.RenderState;
import nl.veltabex.math.Vector3;

/**
 *
 * Trail Renderer.
 *
 *
 */
public class TrailRenderer extends SceneNode
{
	/**
	 * Set by the constructor, so getInstance returns the most recently built renderer, or null
	 * before any exists.
	 */
	private static TrailRenderer instance;

	private final static int MAX_TRAILS = 100;
	/**
	 * Each trail keeps NUM_SEGMENTS+1 = 25 steps, each a pair of vertices, which gives 50 vertices
	 * and 24 quads (48 triangles) per slot.
	 */
	final static int NUM_SEGMENTS = 24;

	private final ShortIndexBuffer indexBuffer =
		new ShortIndexBuffer(NUM_SEGMENTS*MAX_TRAILS*2); // two tris per segment
	private final FloatVertexBuffer positionBuffer =
		new FloatVertexBuffer(3*MAX_TRAILS*(NUM_SEGMENTS+1)*2); // 3 components, two vertices per step
	private final FloatVertexBuffer texCoordBuffer =
		new FloatVertexBuffer(2*MAX_TRAILS*(NUM_SEGMENTS+1)*2); // 2 components, two vertices per step
	private final FloatVertexBuffer alphaBuffer =
		new FloatVertexBuffer(MAX_TRAILS*(NUM_SEGMENTS+1)*2); // 1 component, two vertices per step

	/**
	 * After a release, a handle's list position no longer matches its slotId, which is why
	 * findSlot searches by id.
	 */
	private final ArrayList slots = new ArrayList(MAX_TRAILS);

	private final ShaderProgram shader;
	private final Texture trailTexture;

	/**
	 * Holds two back-to-back copies of the ramp 0, 1/25 … 24/25, each value written twice for a
	 * vertex pair: 100 floats, read through a 50-float window by updateFade.
	 */
	private static final float[] fadeTable = new float[2*(NUM_SEGMENTS+1)*2];
	/**
	 * Sized for the largest per-slot copy, the 150 position floats of one slot.
	 */
	private static float[] scratchFloats = new float[(NUM_SEGMENTS+1)*2*3];
	static
	{
		int count = 0;

		for(int qq=0;qq<2;qq++)
		{
			float nval = 0f;
			for(int pp=0;pp<NUM_SEGMENTS+1;pp++)
			{
				fadeTable[count++] = nval;
				fadeTable[count++] = nval;
				nval += 1f / (NUM_SEGMENTS+1);
			}
		}
		// Fails at class load if the table length and the constants ever disagree.
		if(count!=fadeTable.length) throw new RuntimeException("TRL:SI:FL");
	}

	public TrailRenderer(ShaderProgram shader,Texture trailTexture)
	{
		super("rentr",new Mesh(MAX_TRAILS*(NUM_SEGMENTS+1)*2,NUM_SEGMENTS*2*MAX_TRAILS,true,false,true,false),shader,trailTexture);
		Mesh mesh = getLodMesh(1f);
		// These buffers are rewritten before every draw, hence the dynamic usage hints.
		mesh.vertices.setUsage(GLES20.GL_DYNAMIC_DRAW);
		mesh.uvs.setUsage(GLES20.GL_DYNAMIC_DRAW);
		mesh.indices.setUsage(GLES20.GL_DYNAMIC_DRAW);
		alphaBuffer.setUsage(GLES20.GL_DYNAMIC_DRAW);
		instance = this;
		this.shader = shader;
		this.trailTexture = trailTexture;
		// The trails ignore depth, and the blend adds each fragment, weighted by its own color,
		// onto the framebuffer.
		blendState.depthTest = false;
		blendState.depthFunc = GLES20.GL_ALWAYS;
		blendState.depthWrite = false;
		blendState.srcBlend = GLES20.GL_SRC_COLOR;
		blendState.dstBlend = GLES20.GL_ONE;
	}

	public static TrailRenderer getInstance()
	{
		return instance;
	}

	private TrailSlot findSlot(int slotId)
	{
		for(int pp=0;pp<slots.size();pp++)
		{
			if(((TrailSlot) slots.get(pp)).slotId==slotId) return (TrailSlot) slots.get(pp);
		}
		throw new RuntimeException("getSlotHandle-fail");
	}

	private void updateSlot(int from,int to)
	{
		// Per-slot sizes: 50 vertices × 3 floats = 150, × 2 uv floats = 100, 50 alpha floats, and
		// 48 triangles × 3 = 144 indices.
		copyFloats(positionBuffer,(NUM_SEGMENTS+1)*2*3,from,to);
		copyFloats(texCoordBuffer,   (NUM_SEGMENTS+1)*2*2,from,to);
		copyFloats(alphaBuffer,      (NUM_SEGMENTS+1)*2,from,to);
		copyIndices(indexBuffer,NUM_SEGMENTS*2*3,from,to);
	}

	private void copyFloats(FloatVertexBuffer buffer,int length,int from,int to)
	{
		buffer.setPosition(length * from);
		buffer.getRawBuffer().get(scratchFloats,0,length);
		buffer.setPosition(length*to);
		buffer.append(scratchFloats,0,length);
	}

	private void copyIndices(ShortIndexBuffer buffer,int length,int from,int to)
	{
		for(int pp=0;pp<length;pp++)
		{
			// Index values are absolute vertex numbers, so moving a slot from id 3 to id 1
			// subtracts 2 × 50 = 100 from each one.
			buffer.getShortBuffer().position(length * from + pp);
			short val = buffer.getShortBuffer().get();
			val +=(to-from) *(NUM_SEGMENTS+1)*2;
			buffer.getShortBuffer().position(length * to + pp);
			buffer.getShortBuffer().put(val);
		}
	}

	private void updateFade(TrailSlot slot)
	{
		// With head h the window starts at table pair 24-h. For h = 3 that is pair 21, so pair 3
		// gets 24/25 and pair 4, the oldest, gets 0, making alpha rise from the oldest step to the
		// newest.
		alphaBuffer.setPosition(2*(NUM_SEGMENTS+1)*slot.slotId);
		alphaBuffer.append(fadeTable,2*(NUM_SEGMENTS-slot.head),2*(NUM_SEGMENTS+1));
	}

	private int slotCount()
	{
		return slots.size();
	}

	private TrailSlot createSlot()
	{
		// Returns null when all 100 slots are in use, and advanceSlot passes that null on to its
		// caller.
		if(slotCount() >= MAX_TRAILS)
		{
			return null;
		}
		TrailSlot slot = new TrailSlot(this);
		// The next id is always free, because releases keep the ids packed.
		slot.slotId = slotCount();
		slots.add(slot);
		// This first advance moves head from 24 to 0 and tail from 23 to 0 and writes the first
		// quad's indices.
		advanceSlot(slot);
		return slot;
	}

	public void releaseSlot(TrailSlot slot)
	{
		if(slot==null || slot.slotId==-1) return;
		// before we kill, if we aren't the end, swap out the dead one
		//
		if(slotCount()>1 && slot.slotId<(slotCount()-1))
		{
			// Copies the highest-id slot over the freed region so the first slotCount ids stay
			// contiguous; releasing the highest-id slot itself needs no copy.
			TrailSlot slot2 = findSlot(slotCount()-1);
			updateSlot(slot2.slotId,slot.slotId);
			slot2.slotId = slot.slotId;
		}
		// now we are ready to get rid of it.
		//
		slot.slotId = -1;
		slots.remove(slot);
	}

	public void updateTrail(TrailSlot slot,Vector3 begin,Vector3 end)
	{
		if(slot==null || slot.slotId==-1) return;
		// Update this slot
		//
		int idx = slot.head;
		// Step h maps to vertices 2h and 2h+1 within the slot: slot 2 at head 5 gives vertex 110,
		// which is position float 330.
		int indx = idx<<1;
		int abs = indx+(slot.slotId*(2*(NUM_SEGMENTS+1)));
		positionBuffer.setPosition(abs*3);
		tmpPositions[0] = begin.xCoord;
		tmpPositions[1] = begin.yCoord;
		tmpPositions[2] = 0f;
		tmpPositions[3] = end.xCoord;
		tmpPositions[4] = end.yCoord;
		tmpPositions[5] = 0f;
		positionBuffer.append(tmpPositions,0,3*2);
		// On the first update, 24 more advance-and-write rounds copy the same points into every
		// step, so the trail starts collapsed. dirty is cleared first, so the recursive calls do
		// not loop.
		if(slot.dirty)
		{
			slot.dirty = false;
			// fill every segment with the starting position
			for(int qq=0;qq<NUM_SEGMENTS;qq++)
			{
				advanceSlot(slot);
				updateTrail(slot,begin,end);
			}
		}
	}

	@Override
	public void uploadAll(boolean upload,GlExtensions gl,BaseRenderer renderer)
	{
		super.uploadAll(upload,gl,renderer);
		// The alpha stream lives outside the mesh, so it has to be uploaded separately here.
		alphaBuffer.upload(upload,gl,renderer);
	}

	@Override
	public boolean renderCustom(Renderer renderer,float lodRescale,final boolean forceOff)
	{
		if(slotCount()>0)
		{
			renderer.bindTexture(trailTexture.getGlId());
			renderer.renderWithShader(shader,blendState);
			// Only the packed slots are sent, so 3 slots give 144 triangles and 150 vertices.
			final int actSize = 2*NUM_SEGMENTS*slotCount();
			final int vertCnt =(slotCount() *(NUM_SEGMENTS+1) *2);
			positionBuffer.getRewoundView();
			texCoordBuffer.getRewoundView();
			alphaBuffer.getRewoundView();
			indexBuffer.getShortBuffer().rewind();
			final Mesh mesh = getLodMesh(1f);
			mesh.indices.updateRange(0,actSize*3,indexBuffer);
			mesh.vertices.updateRange(0,vertCnt*3,positionBuffer);
			mesh.uvs.updateRange(0,vertCnt*2,texCoordBuffer);
			alphaBuffer.updateRange(0,vertCnt,alphaBuffer);
			ShipTrailShader ts =(ShipTrailShader) shader;
			renderer.bindGeometry(mesh.indices);
			shader.bindMesh(mesh,renderer.getFrameCount());
			ts.bindAlphaBuffer(alphaBuffer);
			// The alpha attribute is enabled only around this draw, so draws that follow with
			// other shaders do not read it.
			renderer.setAttribEnabled(ts.getAlphaLocation(),true);
			renderer.drawElements(actSize);
			renderer.setAttribEnabled(ts.getAlphaLocation(),false);
		}
		return true;
	}

	public TrailSlot advanceSlot(TrailSlot slot)
	{
		if(slot==null || slot.slotId==-1)
		{
			slot = createSlot();
			if(slot==null) return null;
		}
		if(slot.slotId==-1) return null;
		int ohead = slot.head;
		int nhead = ohead+1;
		// head wraps over 25 vertex pairs and tail over 24 quads. Each step therefore overwrites
		// the oldest quad, and the newest 24 quads join the newest 25 pairs.
		if(nhead>=(NUM_SEGMENTS+1)) nhead = 0;
		int ntail = slot.tail+1;
		if(ntail>=NUM_SEGMENTS) ntail = 0; // move tail
		slot.head = nhead;
		slot.tail = ntail;
		// indexOfs counts triangles, 48 per slot plus two per quad. The two triangles join the
		// previous head pair (tpos) to the new one (hpos).
		int indexOfs =(2 * NUM_SEGMENTS * slot.slotId)+(2*slot.tail);
		int hpos =(slot.head << 1) + (slot.slotId *(2*(NUM_SEGMENTS+1)));
		int tpos =(ohead << 1) + (slot.slotId *(2*(NUM_SEGMENTS+1)));
		indexBuffer.setIndices(indexOfs,(short) tpos,(short) hpos,(short)(tpos + 1));
		indexBuffer.setIndices(indexOfs + 1,(short) hpos,(short)(hpos + 1),(short)(tpos + 1));
		// The v coordinate alternates between 0 and 1 on successive steps, so the texture spans
		// two steps; tmpPositions serves as scratch here.
		slot.flip = !slot.flip;
		texCoordBuffer.setPosition(2*((2*(NUM_SEGMENTS+1)*slot.slotId)+(2*slot.head)));
		tmpPositions[0] = 0; tmpPositions[1] = slot.flip ? 1 : 0;
		tmpPositions[2] = 1; tmpPositions[3] = slot.flip ? 1 : 0;
		texCoordBuffer.append(tmpPositions,0,2*2);
		updateFade(slot);
		return slot;
	}

	@Override
	public void clearAll()
	{
		super.clearAll();
		// Slot handles held elsewhere are released, so their later updates are ignored.
		for(int pp=0;pp<slots.size();pp++) ((TrailSlot) slots.get(pp)).slotId = -1;
		slots.clear();
	}

	/**
	 * Six-float scratch shared by updateTrail for positions and by advanceSlot for uvs.
	 */
	public float[] tmpPositions = new float[6];
	/**
	 * Passed to renderWithShader for the trail draw.
	 */
	private final RenderState blendState = new RenderState();
}
