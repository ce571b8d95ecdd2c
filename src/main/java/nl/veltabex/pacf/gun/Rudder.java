/*
 * Eased rudder angle that turns a controllable owner's heading by angle, speed and frame time and
 * mirrors itself onto a mesh; Autopilot drives its target otherwise.
 */
package nl.veltabex.pacf.gun;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.EasedValue;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.gfx.scene.DepthMode;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;

/** a ship's rudder: its angle turns the ship, faster with speed */
public class Rudder extends EasedValue {

	private final float speedFactor;
	private SceneNode rootMesh;

	public Rudder(GraphicEntity owner, float speedFactor) {
		super(owner, 20f);
		// Pre-scaled by 0.0001; the turn step applies another 0.0005.
		this.speedFactor = speedFactor * 0.0001f;
	}
	
	public void addMesh(String model, Vector3 offset, float extents) {
		SceneNode node = DebugLog.coreInstance.getRenderer().createNamedNode(model, null, null, null);
		node.getLocalTranslation().copyFrom(offset);
		node.getScale().set(extents,extents,extents);
		node.setDepthMode(DepthMode.CAMERA_Z_SMALLER_0);
		sprite.addChild(node);
		// Only the first mesh is rotated in update; later meshes take its rotation.
		if (rootMesh == null) {
			rootMesh = node;
		} else {
			node.setLocalRotation(rootMesh.getRotation());
		}
		
	}
	
	@Override
	public boolean update() {
		boolean changed = super.update();
		if (rootMesh != null && changed) {
			// Negated and wrapped into 0..360, e.g. angle 30 gives 330.
			float c = -getValue();
			if (c < 0) {
				c += 360;
			}
			rootMesh.getRotation().zCoord = c;
		}
		
		if (owner.isControllable()) {
			// turn the ship
			float roty = sprite.getRotation().zCoord + getValue() * owner.getCurrentSpeed() * speedFactor * game.deltaTime * 0.0005f;
			while(roty<0) {
				roty+=360;
			}
			roty %= 360;
			sprite.getRotation().zCoord = roty;
		}
		
		// Keeps the behavior active while easing, or while a nonzero angle still turns a
		// controllable owner.
		return changed || (owner.isControllable() && getValue() != 0);
	}
	
	
}
