package nl.veltabex.gfx.android.render;

import java.util.ArrayList;

import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.core.color.Color;
import nl.veltabex.core.geom.TexCoord;
import nl.veltabex.math.Vector3;

/**
 * Vertex data of a model: positions, texture coordinates and normals (separate or interleaved),
 * triangle indices, the bounds and the named hit boxes. A mesh made with no vertices holds no
 * buffers.
 */
public class Mesh extends Ordered
{
	public Vec3Buffer vertices;
	public Vec2Buffer uvs;
	public Vec3Buffer normals;
	public ShortIndexBuffer indices;
	public InterleavedBuffer interleaved;

	public final BoundingCube bounds = new BoundingCube("bounds");
	/** Named hit boxes (BoundingCube), found by name and by their index. */
	public final ArrayList cubes = new ArrayList();
	/** The mesh this one was made from, if any. */
	public Mesh template;
	/** When above 0, that many vertices are drawn without indices. */
	public int drawCount = 0;
	public int renderSlot;

	private float alpha = 1f;
	private int drawOrder = 0;

	/**
	 * @param maxVerts vertex capacity
	 * @param maxTris triangle capacity
	 * @param withUvs whether vertices carry texture coordinates
	 * @param interleave whether the vertex data goes into one interleaved buffer
	 * @param withNormals whether vertices carry normals
	 * @param withColors whether vertices carry colours; no colour data is kept
	 */
	public Mesh(int maxVerts, int maxTris, boolean withUvs, boolean interleave, boolean withNormals, boolean withColors)
	{
		// maxVerts 0 leaves every vertex buffer null, so addVertex must not be called on such a
		// mesh.
		if (maxVerts > 0)
		{
			// Interleaving replaces the separate buffers; vertices, uvs and normals stay null.
			if (interleave)
				interleaved = new InterleavedBuffer(maxVerts, withNormals, withUvs);
			else
			{
				vertices = new Vec3Buffer(maxVerts);
				if (withUvs)
					uvs = new Vec2Buffer(maxVerts);
				if (withNormals)
					normals = new Vec3Buffer(maxVerts);
			}
		}
		// maxTris 0 leaves indices null, so addQuad must not be called.
		if (maxTris > 0)
			indices = new ShortIndexBuffer(maxTris);
	}

	/** A mesh with zero coverage is not drawn. */
	public float getCoverage()
	{
		return alpha;
	}

	/** Screen-space nodes are drawn in ascending draw order. */
	public int getDrawOrder()
	{
		return drawOrder;
	}

	public float getAlpha()
	{
		return alpha;
	}

	/**
	 * Uploads every buffer to GL (true), or forgets their GL handles (false).
	 */
	public void upload(boolean upload, GlExtensions gl, BaseRenderer renderer)
	{
		if (vertices != null)
			vertices.upload(upload, gl, renderer);
		if (uvs != null)
			uvs.upload(upload, gl, renderer);
		if (normals != null)
			normals.upload(upload, gl, renderer);
		if (interleaved != null)
			interleaved.upload(upload, gl, renderer);
		if (indices != null)
			indices.upload(upload, gl, renderer);
	}

	/**
	 * Appends a vertex and grows the bounds by it. A null uv or normal is skipped, and the colour is
	 * not kept.
	 */
	public void addVertex(Vector3 position, TexCoord uv, Vector3 normal, Color color)
	{
		if (interleaved != null)
			interleaved.putVertex(position, normal, uv);
		else
		{
			vertices.addVertexFrom(position);
			if (uv != null && uvs != null)
				uvs.addVector(uv);
			if (normal != null && normals != null)
				normals.addVertexFrom(normal);
		}
		// Bounds grow in both layouts, so they always cover every vertex added.
		bounds.extend(position);
	}

	/** Adds the quad a, b, c, d as the triangles a, b, c and a, c, d. */
	public void addQuad(int a, int b, int c, int d)
	{
		// Both triangles keep the winding of a, b, c, d. The short cast keeps the low 16 bits:
		// 40000 becomes -25536, which drawElements, as GL_UNSIGNED_SHORT, reads back as 40000.
		indices.addIndices((short) a, (short) b, (short) c);
		indices.addIndices((short) a, (short) c, (short) d);
	}
}
