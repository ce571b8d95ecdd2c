/*
 * Holds one node of a parent-child tree: its mesh, an optional lower-detail mesh, texture, shader
 * and local translation, rotation and scale. localToWorld and worldToLocal walk the owner chain to
 * move points between spaces. The hit tests use them to match a point, or another node's boxes,
 * against this mesh's bounding cubes before searching hit-testable children. compareDepth sets the
 * sort order through compareTo: animation, texture, render state, shader, then mesh. Static
 * scratch buffers are shared by all instances, so a result left in one is overwritten by the next
 * call.
 */
package nl.veltabex.gfx.android.render;

import java.util.ArrayList;
import nl.veltabex.core.DebugLog;
import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.gfx.renderstate.RenderState;
import nl.veltabex.gfx.scene.DepthMode;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.math.Vector3;
import nl.veltabex.render.SoundControl;

/******************************************************************************** 
 * Base 3D object with animation.
 ********************************************************************************/
public class SceneNode extends NodeList implements Comparable, nl.veltabex.gfx.scene.SceneNode 
	{
	/**
	 * Raised in each constructor and lowered in finalize, so it counts nodes not yet collected.
	 */
	public static int instanceCount=0;

	/** Stack of ancestor nodes used while transforming. */ 
	static final ArrayList pathBuffer=new ArrayList(10);
	
	/** Temporary node position.*/
	static Vector3 scratchPosition=new Vector3();

	/** Bounding cube buffer for pick operations. */
	static final BoundingCube otherBounds=new BoundingCube("OtherObjBounds");
	
	private static final ArrayList emptyList=null;

	/** Nodes linked to this one as their parent (Renderer.linkNodes). */
	protected NodeList linkedChildren;
	
	/** Container holding vertex data this object uses. */
	private final        Mesh mesh;
	
	/** Name of this object. */
	private final String name2;
	
	/** A texture which can be used by this object. */
	protected           Texture texture;

	/** Shader program that draws this object. */
	protected       ShaderProgram shader;
	
	/** A user-settable label which can be used to identify same. */
	public       String     label;
	private      final Mesh lodMesh;
	protected    DepthMode  depthMode      =DepthMode.ALWAYS;
	public       RenderState    renderState=null;
	             boolean    hitTestable    =true;
	protected    float      depth          =0;
	public       boolean    shown          =true;
	public       float      lodRange       =1500;
	             float      elapsedTime;
	protected    boolean    inView         =true;
	       float      randomValue;
	       private ArrayList attachments;

	
	/**
	 * These local transforms are the vectors callers pass in, not copies, so changes made to those
	 * vectors move the node.
	 */
	protected Vector3 localTranslation=new Vector3(0,0,0);
	protected Vector3 localRotation   =new Vector3(0,0,0);
	protected Vector3 localScale      =new Vector3(1,1,1);
	
	/**
	 * Reused by getPosition for nodes with an owner, so a returned position is overwritten by the
	 * next call.
	 */
	public Vector3 cachedWorldTranslation=new Vector3();
	   	   Vector3 cachedWorldRotation   =new Vector3();

	public SceneNode(String name)
		{ this(name,null,null,null,null); }
	
	public SceneNode(String name, Mesh mesh, ShaderProgram shader, Texture texture)
		{ this(name,mesh,null,shader,texture); }
	
	public SceneNode(String name, Mesh mesh, Mesh lodMesh, ShaderProgram shader, Texture texture)
		{
		name2=name;
		instanceCount++;
		this.mesh   =mesh;
		this.lodMesh=lodMesh;
		this.texture       =texture;
		this.shader   =shader;
		float max=1;
		if (mesh!=null)
			max=mesh.bounds.radius;
		// The default LOD range grows with mesh size: a radius of 5 gives 5*100+100 = 600, and a
		// node without a mesh gets 200.
		if (max>0) lodRange=max*100+100;
		}

	@Override
	public int hitIndexAt(Vector3 vtx)
		{
		// Needs a mesh. A point outside the mesh's bounding radius around the world position skips
		// this node's cubes at once, though children are not searched either.
		if (!vtx.isNear(getPosition(),mesh.bounds.radius))
			return 0;
		ArrayList localVertices=mesh.cubes;
		for (int i=0,s=localVertices.size();i<s;i++) 
			{
			BoundingCube i2=(BoundingCube)localVertices.get(i);
			// The point goes into this node's local space, where the cubes are defined. The
			// converted point lands in the shared scratchPosition.
			worldToLocal(vtx,scratchPosition);
			if (i2.contains(scratchPosition))
				return i2.index;
			}
		
		// Only hit-testable children are searched, and the first nonzero index wins, so 0 means nothing
		// was found.
		for (int i=0,s=size();i<s;i++)
			{
			SceneNode cur=get(i);
			if (!cur.hitTestable) continue;
			int index=cur.hitIndexAt(vtx);
			if (index!=0) return index;
			}
		return 0;
		}
	
	@Override
	public int hitIndexWith(nl.veltabex.gfx.scene.SceneNode other)
		{
		ArrayList localVertices=mesh.cubes;
		SceneNode otherO=(SceneNode)other;
		ArrayList otherVertices=otherO.mesh.cubes;
		// Checks only the eight corners of each of the other node's cubes, so two boxes that cross
		// without either holding a corner of the other are not reported.
		for (int i=0,oS=otherVertices.size(),s=localVertices.size();i<oS;i++) 
			{
			BoundingCube otherI=(BoundingCube)otherVertices.get(i);
			// Each corner goes from the other node's local space to world space, then into this
			// node's local space. The results are stored in the shared otherBounds buffer.
			otherO.localToWorld(otherI.corner5,otherBounds.corner5); worldToLocal(otherBounds.corner5,otherBounds.corner5);
			otherO.localToWorld(otherI.corner4,otherBounds.corner4); worldToLocal(otherBounds.corner4,otherBounds.corner4);
			otherO.localToWorld(otherI.corner7,otherBounds.corner7); worldToLocal(otherBounds.corner7,otherBounds.corner7);
			otherO.localToWorld(otherI.corner6,otherBounds.corner6); worldToLocal(otherBounds.corner6,otherBounds.corner6);
			otherO.localToWorld(otherI.corner1,otherBounds.corner1); worldToLocal(otherBounds.corner1,otherBounds.corner1);
			otherO.localToWorld(otherI.corner0,otherBounds.corner0); worldToLocal(otherBounds.corner0,otherBounds.corner0);
			otherO.localToWorld(otherI.corner3,otherBounds.corner3); worldToLocal(otherBounds.corner3,otherBounds.corner3);
			otherO.localToWorld(otherI.corner2,otherBounds.corner2); worldToLocal(otherBounds.corner2,otherBounds.corner2);
			// Returns the index of the first local cube, in list order, that holds any transformed
			// corner.
			for (int j=0;j<s;j++)
				{
				BoundingCube i2=(BoundingCube)localVertices.get(j);
				if (i2.contains(otherBounds.corner5)) return i2.index;
				if (i2.contains(otherBounds.corner4)) return i2.index;
				if (i2.contains(otherBounds.corner7)) return i2.index;
				if (i2.contains(otherBounds.corner6)) return i2.index;
				if (i2.contains(otherBounds.corner1)) return i2.index;
				if (i2.contains(otherBounds.corner0)) return i2.index;
				if (i2.contains(otherBounds.corner3)) return i2.index;
				if (i2.contains(otherBounds.corner2)) return i2.index;
				}
			}

		// Children are tested against the same other node, so a hit on a descendant's box is
		// reported as well.
		for (int i=0,s=size();i<s;i++)
			{
			SceneNode cur=get(i);
			if (!cur.hitTestable) continue;
			int index=cur.hitIndexWith(other);
			if (index!=0) return index;
			}

		return 0;
		}

	@Override
	public void setLodRange(float newRange)
		{
		lodRange=newRange;
		}

	@Override
	public void setHitBoxIndex(String namePart, int index)
		{
		// Matches every cube whose name holds the given text, so several cubes can share one
		// index.
		for (BoundingCube cube : (ArrayList<BoundingCube>)mesh.cubes)
			{
			if (cube.getName().contains(namePart))
				cube.index=index;
			}
		}

	@Override
	public void addSound(SoundControl sound)
		{
		if (attachments==null)
			attachments=new ArrayList(2);
		// Adding the same sound twice leaves one entry.
		if (!attachments.contains(sound))
			attachments.add(sound);
		}

	@Override
	public void localToWorld(Vector3 i, Vector3 result) 
		{
		SceneNode cur=this;
		result.copyFrom(i);
		// Applies each level's rotation and then its translation, from this node up to the root.
		// This node's own transform is included.
		while (cur!=null)
			{
			if (cur.localRotation.zCoord!=0 || cur.localRotation.xCoord!=0 || cur.localRotation.yCoord!=0) 
				result.rotateByAngles(cur.localRotation);
			result.add(cur.localTranslation);
			cur=cur.owner;
			}
		}
	
	protected ArrayList components;
	   
	@Override
	public void addEntity(Entity entity)
		{
		if (components==null) components=new ArrayList(8);
		// Only an entity that is not yet visible is added, and it is then marked visible. Adding a
		// visible entity changes nothing.
		if (!entity.isVisible() && !components.contains(entity))
			{
			components.add((RenderItem)entity);
			((RenderItem)entity).setVisible(true);
			}
		}
	
	@Override
	public void setDepthMode(DepthMode mode)
		{
		depthMode=mode;
		}
	
	@Override
	public void setMaterial(Texture groupName)
		{
		texture=groupName;
		}
	
	@Override
	public void setVisible(boolean isNowVisible)
		{
		shown=isNowVisible;
		}

	@Override
	public void uploadAll(boolean upload, GlExtensions caps, BaseRenderer r) 
		{
		super.uploadAll(upload,caps,r);
		if (mesh!=null) mesh.upload(upload,caps,r);
		}
	
	public boolean renderCustom(Renderer renderer, float camDepth, boolean forceBoxes)
		{
		return false;
		}
	
	@Override
	public void removeSound(SoundControl sound)
		{
		if (attachments!=null)
			attachments.remove(sound);
		}

	/** 
	 * @param v the position to transform.
	 * @param result a buffer to store the result in.
	 */
	@Override
	public void worldToLocal(Vector3 v, Vector3 result)
		{
		SceneNode cur=this;
		// Locking the shared path buffer keeps two threads from mixing their ancestor chains.
		synchronized (pathBuffer)
			{
			pathBuffer.clear();
			while (cur!=null) 
				{
				// Inserting at the front orders the path root-first, which reverses the order
				// localToWorld uses.
				pathBuffer.add(0,cur);
				cur=cur.owner;
				}
			result.copyFrom(v);
			for (int i=0,size=pathBuffer.size();i<size;i++)
				{
				SceneNode cur2=(SceneNode)pathBuffer.get(i);
				Vector3 rot=cur2.localRotation;
				// Undoes the translation before the rotation at each level, the inverse of
				// localToWorld.
				result.subtract(cur2.localTranslation);
				if (rot.zCoord!=0 || rot.xCoord!=0 || rot.yCoord!=0) 
					result.rotateByInverseAngles(rot);
				}
			// Clearing the buffer afterwards drops its references to the nodes.
			pathBuffer.clear();
			}
		}
	
	@Override
	public void removeEntity(Entity e)
		{
		if (components!=null)
			{
			// The entity is marked hidden even when it was not in the list.
			components.remove(e);
			((RenderItem)e).setVisible(false);
			}
		}
	
	@Override
	public void removeChild(nl.veltabex.gfx.scene.SceneNode child)
		{
		SceneNode c=(SceneNode)child;
		// The owner is cleared before removal, so getPosition and the transforms treat the child
		// as a root from then on.
		c.owner=null;
		remove(c);
		}
	
	@Override
	public void setEnabled(boolean enabled)
		{
		hitTestable=enabled;
		}
	
	public boolean updateTimer(float elapsedTimeMillis)
		{
		boolean remove=false;
		if (shader!=null)
			{
			// A target time of 0 means the node never expires.
			float targetTime=shader.computeScalar(localScale.xCoord);
			if (targetTime!=0) 
				{
				// Time accumulates only while a target is set, and removal is reported once the
				// total passes it. For example, a target of 1000 is passed by the 11th step of 100
				// ms.
				elapsedTime=elapsedTime+(elapsedTimeMillis);
				if (elapsedTime>targetTime)
					{
					remove=true;
					}
				}
			}
		return remove;
		}
	
	@Override
	public boolean containsPoint(Vector3 v)
		{
		worldToLocal(v,scratchPosition);
		// Needs a mesh. The test runs in local space against the mesh's bounds.
		return getBounds().contains(scratchPosition);
		}

	public Mesh getLodMesh(float camDepth)
		{
		// The lower-detail mesh is used only when depth exceeds half of lodRange times camDepth:
		// with lodRange 600 and camDepth 1, that means a depth above 300. A range of 0 turns this
		// off.
		if (lodMesh==null || lodRange==0 || !(depth>(lodRange*camDepth)/2)) return mesh;
		       return lodMesh;
		}

	@Override
	public void setLocalRotation(Vector3 rotation) { this.localRotation=rotation; }
	
	@Override
	public void addChild(nl.veltabex.gfx.scene.SceneNode child)
		{
		SceneNode o=(SceneNode)child;
		// Adding a child a second time does nothing, and a node may not own itself.
		if (o.owner==this) return;
		DebugLog.check(o!=this);
		o.owner=this;
		// A node whose mesh has neither vertices nor indices takes the LOD range of its newest
		// child.
		if (mesh!=null && mesh.vertices==null && mesh.indices==null)
			this.lodRange=o.lodRange;
		addSorted(o);
		}

	@Override
	public int compareTo(Object o) { return compareDepth((SceneNode)o); }

	@Override
	public BoundingCube getHitBox(int index)
		{
		ArrayList localVertices=mesh.cubes;
		for (int i=0,s=localVertices.size();i<s;i++) 
			{
			BoundingCube i2=(BoundingCube)localVertices.get(i);
			if (i2.index==index) return i2;
			}
		return null;
		}
	
	public SceneNode getParent2() { return owner; }
	
	@Override
	public void setLocalTranslation(Vector3 translation) { localTranslation=translation; }
	
	protected boolean isAnimating() { return shader==null?false:shader.isInstanced(); }

	/**
	 * Compares this object with the specified object for
	 * order. Returns a negative integer, zero, or a positive
	 * integer as this object is less than, equal to, or
	 * greater than the specified object.<p>
	 */
	public int compareDepth(SceneNode obj)
		{
		// Animating nodes sort after non-animating ones, whatever their other keys.
		if (isAnimating() && !obj.isAnimating()) return 1;
		if (!isAnimating() && obj.isAnimating()) return -1;
		int comp=0;
		Texture     group1=getTexture();
		Texture     group2=obj.getTexture();
		if (group1!=null && group2!=null)
			{
			comp=group1.compareSerial(group2);
			if (comp!=0) return comp;
			}
		else 
			{ if (group1==null && group2!=null) return -1;
			  if (group1!=null && group2==null) return 1; }
		if (shader!=null && obj.shader!=null)
			{
			// A node's own render state, when set, takes the place of its shader's state in this
			// comparison.
			comp=(renderState==null?shader.renderState:renderState).compareTo((obj.renderState==null?obj.shader.renderState:obj.renderState));
			if (comp!=0) return comp;
			comp=shader.compareTo(obj.shader);
			}
		else if (shader==null && obj.shader==null) 
			comp=0;
		else if (shader==null) comp=-1;
		else comp=1;
		if (comp==0) 
			{
			// Reached only when the earlier keys tie; this needs a non-null mesh on both
			// nodes.
			int hash=mesh.compareTo(obj.mesh);
			comp=hash;
			}
		return comp;
		}
	
	/**
	 * Return the list of attachments for this object.
	 * @return the list of attachments for this object.
	 */
	public ArrayList getAttachments()
		{
		return attachments;
		}
	
	/**
	 * Return the position of this object in world space.
	 * @return the position of this object in world space.
	 */
	@Override
	public Vector3 getPosition() 
		{
		// A root returns its own translation vector, not a copy, and still refreshes the cache so
		// both stay in step.
		if (owner==null) 
			{
			cachedWorldTranslation.copyFrom(localTranslation);
			return localTranslation;
			}
		else             
			{
			// The owner transforms this node's local translation, which places the node's origin
			// in world space.
			owner.localToWorld(getLocalTranslation(),cachedWorldTranslation);
			return cachedWorldTranslation;
			}
		}
	
	@Override
	protected void finalize() throws Throwable
		{
		super.finalize();
		instanceCount--;
		}

	@Override
	public Vector3 getRotation()
		{
		if (owner!=null)
			{
			cachedWorldRotation.copyFrom(getLocalRotation());
			nl.veltabex.gfx.scene.SceneNode cur=owner;
			while (cur!=null) 
				{
				// World rotation is the plain sum of the angles on the chain up to the root. For
				// example, 200 plus 250 gives 450, reduced to 90 below.
				cachedWorldRotation.add(cur.getLocalRotation());
				cur=cur.getParent();
				}
			// Java's % keeps the sign, so a total of -370 becomes -10, not 350.
			cachedWorldRotation.xCoord=cachedWorldRotation.xCoord%360;
			cachedWorldRotation.yCoord=cachedWorldRotation.yCoord%360;
			cachedWorldRotation.zCoord=cachedWorldRotation.zCoord%360;
			return cachedWorldRotation;
			}
		return getLocalRotation();
		}

	public Texture getTexture() { return texture; }

	@Override
	public BoundingCube getBounds() { return mesh.bounds;     }
	
	@Override
	public Vector3 getLocalTranslation() { return localTranslation; }
	
	@Override
	public Vector3 getLocalRotation() { return localRotation; }
	
	@Override
	public Vector3 getScale() { return localScale; }

	/**
	 * Return the mesh referenced by this object.
	 * @return the mesh referenced by this object.
	 */
	public Mesh getContainer() 
		{
		return mesh;
		}

	@Override
	public boolean isVisible()
		{
		return inView;
		}

	@Override
	public nl.veltabex.gfx.scene.SceneNode getParent()
		{
		return getParent2();
		}

	@Override
	public String toString()
		{
		String text=label==null?"?":label;
		text=mesh!=null && mesh.template!=null?text+"*"+label:text;
		String tx="?",st="?";
		tx=texture==null?tx:texture.toString();
		// The state shows as custom[...] when the node overrides its shader's render state.
		if (renderState!=null) st="custom["+renderState+"]"; else
			if (shader!=null) st="["+shader.renderState+"]";
		String program=shader==null?"?":shader.toString();
		return "o3d("+text+",tx="+tx+", st="+st+", p="+program+")";
		}
}
