package nl.veltabex.pacf.gun;

import java.util.ArrayList;
import nl.veltabex.core.DebugLog;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.gfx.scene.SceneManager;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;
import nl.veltabex.resources.effects.EffectsManager;

/**
 * Helper to track fires on a model, each with its light, and update them automatically
 * 
 *
 */
public class FireTracker {

	/**
	 * fires and lights are parallel lists: index i in one always matches index i in the other,
	 * so both must be added and removed together.
	 */
	private final ArrayList fires = new ArrayList(3);

	private final EffectsManager pool = EffectsManager.getInstance();

	private final ArrayList lights = new ArrayList(3);
	private final Vector3 scratch = new Vector3();

	private final SceneNode scene;
	private final SceneManager engine;

	public FireTracker(SceneNode scene) {
		this.scene = scene;
		this.engine = DebugLog.coreInstance.getRenderer();
	}

	/**
	 * Returns the index of the fire whose local position is nearest bsLoc, or -1 when there are no
	 * fires. A fire 9999999 or more units away is never chosen.
	 */
	private int findNearest(Vector3 bsLoc) {
		float lowest = 9999999;
		int sl = -1;
		for (int t = 0; t < fires.size(); t++) {
			SceneNode sn = (SceneNode) fires.get(t);
			float dist = sn.getLocalTranslation().distance(bsLoc);
			if (dist < lowest) {
				lowest = dist;
				sl = t;
			}
		}
		return sl;
	}

	/**
	 * Puts the node back in the engine before dropping it, then removes the matching light at the
	 * same index.
	 */
	private void removeAt(int index) {
		engine.detachNode((SceneNode) fires.get(index));
		fires.remove(index);
		// fires.remove has already shifted later fires down one place, so the same index still
		// names the matching light.
		scene.removeEntity((Entity) lights.get(index));
		lights.remove(index);
	}

	/**
	 * Distance is measured from scratch, so trackFire must have set scratch first. Example:
	 * ageFactor 2 and distance 4 give dfact 14; with opacity 10 the light goes to 14, and with
	 * dfact 8 it goes to 12.5.
	 */
	private void updateFire(int t, Vector3 bsLoc, float ageFactor) {
		SceneNode sn = (SceneNode) fires.get(t);
		float dist = scratch.distance(sn.getLocalTranslation());
		float dfact = ageFactor * (dist * 1.75f);
		Entity light = (Entity) lights.get(t);
		float os = light.getOpacity();
		// Below the current opacity the light brightens by 25%; otherwise it jumps to the new
		// value.
		if (dfact <= os) {
			os *= 1.25f;
		} else {
			os = dfact;
		}
		light.setOpacity(os);
	}

	/**
	 * Returns the index of the fire with the smallest scale z. On ties the earlier index wins
	 * because the test is strict.
	 */
	private int findLowest() {
		float lowest = 999999;
		int il = -1;
		for (int t = 0; t < fires.size(); t++) {
			SceneNode sn = (SceneNode) fires.get(t);
			if (sn.getScale().zCoord < lowest) {
				lowest = sn.getScale().zCoord;
				il = t;
			}
		}
		return il;
	}

	/**
	 * Both lists are emptied in the same call, so they stay parallel.
	 */
	public void clear() {
		for (int t = 0; t < fires.size(); t++) {
			SceneNode sn = (SceneNode) fires.get(t);
			engine.detachNode(sn);
		}
		fires.clear();

		for (int t = 0; t < lights.size(); t++) {
			Entity light = (Entity) lights.get(t);
			scene.removeEntity(light);
		}
		lights.clear();
	}

	/**
	 * brightness is used three ways: as the spawn brightness, as a factor of the light's opacity,
	 * and as the bar compared with a fire's scale z.
	 */
	public void trackFire(Vector3 bsLoc, float brightness) {
		// Computes the tracked location into scratch; every later comparison uses scratch, not
		// bsLoc.
		scene.worldToLocal(bsLoc, scratch);

		for (int t = 0; t < fires.size(); t++) {
			SceneNode sn = (SceneNode) fires.get(t);
			// A location within 10 units of an existing target refreshes that fire instead of
			// adding a new one.
			if (sn.getLocalTranslation().isNear(scratch, 10.0f)) {
				updateFire(t, scratch, brightness);
				return;
			}
		}

		// With three fires, the lowest one is replaced only when the new brightness exceeds its
		// height; otherwise the nearest fire is refreshed.
		if (isFull()) {
			int low = findLowest();
			// findLowest returns -1 only when no target has height below 999999.
			if (low < 0) {
				return;
			}
			SceneNode sn = (SceneNode) fires.get(low);
			if (sn.getScale().zCoord >= brightness) {
				int t = findNearest(scratch);
				if (t < 0) {
					return;
				}
				updateFire(t, scratch, brightness);
				return;
			} else {
				removeAt(low);
			}
		}

		// Each new fire and its light are added in one pass, so both lists grow together.
		fires.add(pool.spawnAttached(scene, scratch, brightness));
		Entity light = DebugLog.coreInstance.getRenderer().createEntity();
		light.getPosition().copyFrom(scratch);
		light.getColor().set(-.8f, -.8f, -.8f, 1f);
		// Example: a bounds radius of 20 and brightness 2 give an opacity of 20 * 0.35 * 2 = 14.
		light.setOpacity(
			(scene.getBounds().radius * 0.35f) * brightness);
		scene.addEntity(light);
		lights.add(light);
	}

	/**
	 * Capacity is three, matching the initial list sizes.
	 */
	public boolean isFull() {
		return fires.size() >= 3;
	}
}
