package nl.veltabex.gfx.android.render;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.core.game.LoadCallback;
import nl.veltabex.core.geom.TexCoord;
import nl.veltabex.math.Vector3;
import nl.veltabex.resources3.Resources;

/**
 * Loads models and keeps one mesh per model file. loadModel queues a model; setListener then loads
 * the queue, telling the callback of each load. A model not yet loaded is loaded when a node is
 * made from it.
 * <p>
 * Model files are raw resources in a plain subset of Wavefront OBJ: v, vt, vn, f (polygons are
 * split into triangles), o and g name the parts. Each named part becomes a hit box of the mesh,
 * bounding that part's faces.
 * </p>
 */
public class NodeFactory
{
	private final HashMap meshes = new HashMap();
	private final ArrayList pending = new ArrayList();
	private LoadCallback listener;

	public NodeFactory()
	{
	}

	/** Queues a model for loading; a model is loaded once. */
	public void loadModel(String name)
	{
		// A name already loaded or queued is ignored, so each model is parsed once.
		if (!meshes.containsKey(name) && !pending.contains(name))
			pending.add(name);
	}

	/** Returns the number of models queued for loading. */
	public int getNodeCount()
	{
		// Drops as models load. Read it before setListener to get the total the callback will
		// count to.
		return pending.size();
	}

	/** Sets the callback told of each load, then loads the queue until done or cancelled. */
	public void setListener(LoadCallback listener)
	{
		this.listener = listener;
		// getMesh removes the head from pending, so the loop advances. Cancellation is checked
		// between models only; the rest stays queued and loads on first use.
		while (!pending.isEmpty() && !listener.isCancelled())
			getMesh((String) pending.get(0));
	}

	/** Makes a node of the model name, with the model lodName as its distant version. */
	public SceneNode create(String name, String lodName, ShaderProgram shader, Texture texture)
	{
		return new SceneNode(name, getMesh(name), lodName == null ? null : getMesh(lodName), shader, texture);
	}

	public SceneNode create(String name, ShaderProgram shader, Texture texture)
	{
		return new SceneNode(name, getMesh(name), shader, texture);
	}

	/** Uploads the buffers of every loaded mesh to GL (true), or forgets their GL handles (false). */
	public void allocate(boolean upload, GlExtensions gl, BaseRenderer renderer)
	{
		for (Object mesh : meshes.values())
			((Mesh) mesh).upload(upload, gl, renderer);
	}

	private Mesh getMesh(String name)
	{
		Mesh mesh = (Mesh) meshes.get(name);
		if (mesh == null)
		{
			mesh = parse(name);
			meshes.put(name, mesh);
			pending.remove(name);
			// Loads made through create after setListener are counted too.
			if (listener != null)
				listener.advance();
		}
		return mesh;
	}

	private static BufferedReader open(String name)
	{
		InputStream in = Resources.openAsset(name);
		return in == null ? null : new BufferedReader(new InputStreamReader(in));
	}

	/** Converts a 1-based (or negative, counted from the end) OBJ index to 0-based. */
	private static int index(String s, int count)
	{
		int i = Integer.parseInt(s);
		// Negative indices count back from the entries read so far: with 5 vertices read, "-1"
		// gives 4. "1" always gives 0.
		return i < 0 ? count + i : i - 1;
	}

	private static float[] floats(String[] t, int n)
	{
		float[] f = new float[n];
		for (int i = 0; i < n; i++)
			f[i] = Float.parseFloat(t[i + 1]);
		return f;
	}

	private Mesh parse(String name)
	{
		final ArrayList positions = new ArrayList(), uvs = new ArrayList(), normals = new ArrayList();
		// three corners per triangle, each {position, uv, normal} with -1 for none
		final ArrayList corners = new ArrayList();
		final ArrayList triangleParts = new ArrayList();
		final ArrayList parts = new ArrayList();
		Integer part = null;
		try
		{
			BufferedReader in = open(name);
			if (in == null)
				throw new RuntimeException("model not found: " + name);
			for (String line; (line = in.readLine()) != null;)
			{
				// Trimming keeps split from making an empty first token. A blank line gives the
				// key "" and, like a comment line, matches nothing.
				String[] t = line.trim().split("\\s+");
				String key = t[0];
				if (key.equals("v"))
					positions.add(floats(t, 3));
				else if (key.equals("vt"))
					uvs.add(floats(t, 2));
				else if (key.equals("vn"))
					normals.add(floats(t, 3));
				else if ((key.equals("o") || key.equals("g")) && t.length > 1)
				{
					// Faces before any o or g have a null part and go into no hit box. Repeated
					// names get separate boxes.
					part = Integer.valueOf(parts.size());
					parts.add(t[1]);
				}
				else if (key.equals("f"))
				{
					int[][] face = new int[t.length - 1][];
					for (int i = 0; i < face.length; i++)
					{
						// The forms are v, v/vt, v//vn and v/vt/vn. v//vn splits with an empty
						// second field, hence the length check.
						String[] ref = t[i + 1].split("/");
						face[i] = new int[] { index(ref[0], positions.size()),
								ref.length > 1 && ref[1].length() > 0 ? index(ref[1], uvs.size()) : -1,
								ref.length > 2 ? index(ref[2], normals.size()) : -1 };
					}
					// Fan split: n corners give n - 2 triangles, so the face 1 2 3 4 gives 1 2 3
					// and 1 3 4. Fewer than three corners give none.
					for (int i = 1; i + 1 < face.length; i++)
					{
						corners.add(face[0]);
						corners.add(face[i]);
						corners.add(face[i + 1]);
						triangleParts.add(part);
					}
				}
			}
			in.close();
		}
		catch (IOException e)
		{
			throw new RuntimeException("model read failed: " + name, e);
		}

		// one mesh vertex per distinct position/uv/normal combination
		final HashMap vertexIndex = new HashMap();
		final ArrayList unique = new ArrayList();
		final int[] triangles = new int[corners.size()];
		for (int i = 0; i < corners.size(); i++)
		{
			int[] c = (int[]) corners.get(i);
			// A position shared with another uv or normal becomes its own vertex, since one index
			// addresses all attributes together.
			String key = c[0] + "/" + c[1] + "/" + c[2];
			Integer at = (Integer) vertexIndex.get(key);
			if (at == null)
			{
				at = Integer.valueOf(unique.size());
				vertexIndex.put(key, at);
				unique.add(Integer.valueOf(i));
			}
			triangles[i] = at.intValue();
		}

		// A file with no faces gives 0 vertices and 0 triangles, so the mesh holds no buffers and
		// the loops below do nothing.
		final Mesh mesh = new Mesh(unique.size(), corners.size() / 3, !uvs.isEmpty(), false, !normals.isEmpty(), false);
		for (int i = 0; i < unique.size(); i++)
		{
			int corner = ((Integer) unique.get(i)).intValue();
			int[] c = (int[]) corners.get(corner);
			float[] p = (float[]) positions.get(c[0]);
			float[] uv = c[1] < 0 ? null : (float[]) uvs.get(c[1]);
			float[] n = c[2] < 0 ? null : (float[]) normals.get(c[2]);
			mesh.addVertex(new Vector3(p[0], p[1], p[2]),
					uv == null ? null : new TexCoord(uv[0], uv[1]),
					n == null ? null : new Vector3(n[0], n[1], n[2]), null);
		}
		for (int i = 0; i < triangles.length; i += 3)
			mesh.indices.addIndices((short) triangles[i], (short) triangles[i + 1], (short) triangles[i + 2]);

		for (int p = 0; p < parts.size(); p++)
		{
			BoundingCube cube = new BoundingCube((String) parts.get(p));
			for (int i = 0; i < corners.size(); i++)
			{
				// i / 3 is the triangle of corner i.
				Integer tp = (Integer) triangleParts.get(i / 3);
				if (tp != null && tp.intValue() == p)
				{
					float[] v = (float[]) positions.get(((int[]) corners.get(i))[0]);
					cube.extend(new Vector3(v[0], v[1], v[2]));
				}
			}
			mesh.cubes.add(cube);
		}
		return mesh;
	}
}
