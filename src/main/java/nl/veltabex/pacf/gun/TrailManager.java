package nl.veltabex.pacf.gun;

import java.util.ArrayList;
import nl.veltabex.core.DebugLog;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.gfx.scene.SceneManager;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;
import nl.veltabex.resources.effects.EffectsManager;

/**
 * Helper to track trails and update them automatically
 * 
 *
 */
public class TrailManager {

	/**
	 * targets and trails are parallel lists: index i in one always matches index i in the other,
	 * so both must be added and removed together.
	 */
	private final ArrayList targets = new ArrayList(3);

	private final EffectsManager pool = EffectsManager.getInstance();

	private final ArrayList trails = new ArrayList(3);
	private final Vector3 scratch = new Vector3();

	private final SceneNode scene;
	private final SceneManager engine;

	public TrailManager(SceneNode scene) {
		this.scene = scene;
		this.engine = DebugLog.coreInstance.getRenderer();
	}

	private int findNearest(Vector3 bsLoc) {
		float lowest = 9999999;
		int sl = -1;
		for (int t = 0; t < targets.size(); t++) {
			SceneNode sn = (SceneNode) targets.get(t);
			float dist = sn.getLocalTranslation().distance(bsLoc);
			if (dist < lowest) {
				lowest = dist;
				sl = t;
			}
		}
		return sl;
	}

	/**
	 * Puts the node back in the engine before dropping it, then removes the matching trail at the
	 * same index.
	 */
	private void removeAt(int index) {
		engine.detachNode((SceneNode) targets.get(index));
		targets.remove(index);
		scene.removeEntity((Entity) trails.get(index));
		trails.remove(index);
	}

	private void updateTrail(int t, Vector3 bsLoc, float ageFactor) {
		SceneNode sn = (SceneNode) targets.get(t);
		float dist = scratch.distance(sn.getLocalTranslation());
		float dfact = ageFactor * (dist * 1.75f);
		Entity trail = (Entity) trails.get(t);
		float os = trail.getOpacity();
		// Below the current opacity the trail brightens by 25%; otherwise it jumps to the new
		// value.
		if (dfact <= os) {
			os *= 1.25f;
		} else {
			os = dfact;
		}
		trail.setOpacity(os);
	}

	private int findLowest() {
		float lowest = 999999;
		int il = -1;
		for (int t = 0; t < targets.size(); t++) {
			SceneNode sn = (SceneNode) targets.get(t);
			if (sn.getScale().zCoord < lowest) {
				lowest = sn.getScale().zCoord;
				il = t;
			}
		}
		return il;
	}

	public void clear() {
		for (int t = 0; t < targets.size(); t++) {
			SceneNode sn = (SceneNode) targets.get(t);
			engine.detachNode(sn);
		}
		targets.clear();

		for (int t = 0; t < trails.size(); t++) {
			Entity trail = (Entity) trails.get(t);
			scene.removeEntity(trail);
		}
		trails.clear();
	}

	public void trackTarget(Vector3 bsLoc, float brightness) {
		// Computes the tracked location into scratch; every later comparison uses scratch, not
		// bsLoc.
		scene.worldToLocal(bsLoc, scratch);

		for (int t = 0; t < targets.size(); t++) {
			SceneNode sn = (SceneNode) targets.get(t);
			// A location within 10 units of an existing target refreshes that trail instead of
			// adding a new one.
			if (sn.getLocalTranslation().isNear(scratch, 10.0f)) {
				updateTrail(t, scratch, brightness);
				return;
			}
		}

		// With three targets, the lowest one is replaced only when the new brightness exceeds its
		// height; otherwise the nearest trail is refreshed.
		if (isFull()) {
			int low = findLowest();
			// findLowest returns -1 only when no target has height below 999999.
			if (low < 0) {
				return;
			}
			SceneNode sn = (SceneNode) targets.get(low);
			if (sn.getScale().zCoord >= brightness) {
				int t = findNearest(scratch);
				if (t < 0) {
					return;
				}
				updateTrail(t, scratch, brightness);
				return;
			} else {
				removeAt(low);
			}
		}

		targets.add(pool.spawnAttached(scene, scratch, brightness));
		Entity trail = DebugLog.coreInstance.getRenderer().createEntity();
		trail.getPosition().copyFrom(scratch);
		trail.getColor().set(-.8f, -.8f, -.8f, 1f);
		trail.setOpacity(
			(scene.getBounds().radius * 0.35f) * brightness);
		scene.addEntity(trail);
		trails.add(trail);
	}

	/**
	 * Capacity is three, matching the initial list sizes.
	 */
	public boolean isFull() {
		return targets.size() >= 3;
	}
}
