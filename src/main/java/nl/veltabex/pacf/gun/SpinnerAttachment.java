package nl.veltabex.pacf.gun;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Behavior;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.gfx.scene.DepthMode;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;

/**
 * Spins its first added mesh around y at a rate scaled by the owner's speedControl value.
 */
public class SpinnerAttachment extends Behavior {
	private SceneNode spinner;
	private Vector3 spinRotation;

	public SpinnerAttachment(GraphicEntity owner) {
		super(owner);
	}
	
	public void addMesh(String model, Vector3 offset, float extents) {
		SceneNode node = DebugLog.coreInstance.getRenderer().createNamedNode(model, null, null, null);
		node.getLocalTranslation().copyFrom(offset);
		node.getScale().set(extents,extents,extents);
		node.setDepthMode(DepthMode.CAMERA_Z_SMALLER_0);
		sprite.addChild(node);
		if (spinner == null) {
			spinner = node;
			spinRotation = spinner.getRotation();
		} else {
			// Later meshes are offset by the first mesh's rotation but do not spin themselves.
			node.setLocalRotation(spinner.getRotation());
		}
		
	}

	@Override
	protected boolean update() {
		if (spinner != null) {
			// Turns 22 degrees per unit of time at speedControl 1, kept below 360.
			spinRotation.yCoord = (spinRotation.yCoord + game.deltaTime * owner.speedControl.getValue() * 22) % 360;
		}
		// Always returns true, so this behavior never finishes on its own.
		return true;
	}
	
	
	

}
