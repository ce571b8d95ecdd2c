package nl.veltabex.core;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import nl.veltabex.core.util.AimState;
import nl.veltabex.core.util.Targetable;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.EntityList;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.camera.BaseCam;
import nl.veltabex.core.camera.CamSelector;
import nl.veltabex.core.camera.FreeCam;
import nl.veltabex.core.camera.OrbitCam;
import nl.veltabex.core.behavior.TargetGroup;
import nl.veltabex.core.listener.ScaleListener;
import nl.veltabex.core.listener.Tagged;
import nl.veltabex.gfx.scene.SceneManager;
import nl.veltabex.math.Vector3;

/**
 * Updates entities, detects collisions and selects the active camera state
 * each frame.
 */
public class SpatialManager implements ScaleListener {
	/**
	 * Multiplier for the time step of each frame. 0 freezes, 1 is normal speed.
	 */
	public static float timeScale = 1.0f;

	/**
	 * Whole milliseconds of the scaled step, never below 1, so 1000 / deltaMillis cannot divide by
	 * zero.
	 */
	public int deltaMillis;
	// scaled time step of the current frame
	public float deltaTime;
	// current engine framerate, which will fluctuate
	public float frameRate;
	private int playerSide;

	/**
	 * Advances once per onScaleChanged and wraps after 3, giving the cycle 1,2,3,0.
	 */
	private int cycleIndex; // cycles 0..3, passed to smallList.processAll

	// one list per buffer; smallList holds the entries of both
	public final EntityList[] smallLists = new EntityList[2];
	/**
	 * Built with the smallLists array before its slots are filled; the constructor fills both
	 * slots afterwards.
	 */
	public final EntityList smallList = new EntityList(100, smallLists);
	// one list per buffer; largeList holds the entries of both
	public final EntityList[] largeLists = new EntityList[2];
	public final EntityList largeList = new EntityList(1000, largeLists);

	// pair cursors of updatePairs
	public final int pairIdx[] = new int[2];

	// camera state handed to the camSelector each frame
	private BaseCam defaultCamera = new BaseCam();

	// camera state currently set on the renderer
	private BaseCam activeCamera = defaultCamera;
	public FreeCam freeCam = new FreeCam(null);
	public OrbitCam orbitCam = new OrbitCam(null);
	public boolean enabled = false;

	// rendering subsystem
	private final SceneManager renderer;
	// selects the active camera state each frame
	private final CamSelector camSelector = new CamSelector(this);
	private final ArrayList listeners = new ArrayList(2);

	// when true, collision checks are skipped
	boolean paused = false;
	// currently selected actor
	private Actor selected = null;

	// optional listener, forwarded each onScaleChanged call
	public ScaleListener updateHandler = null;

	public final float channelWeight = 0.212f;

	/**
	 * Shared by all instances and the pick/find methods; each caller clears it before returning,
	 * so these methods must not run concurrently.
	 */
	private static ArrayList scratchList = new ArrayList(100);

	public SpatialManager(SceneManager renderer) {
		this.renderer = renderer;
		renderer.setScaleListener(this);
		smallLists[0] = new EntityList(50, null);
		smallLists[1] = new EntityList(50, null);
		largeLists[0] = new EntityList(500, null);
		largeLists[1] = new EntityList(500, null);
	}

	private int bufferIndex = 0;
	private int pendingBufferIndex = -1;

	/**
	 * Only a change of state reaches the renderer; setting the same state again does nothing.
	 */
	private void setActiveCamera(BaseCam state) {
		if (activeCamera != state) {
			activeCamera = state;
			renderer.setViewSettings(activeCamera);
			renderer.pause();
		}
	}

	/**
	 * Resolves all collisions for current selected Actor.
	 */
	private void resolveCollisions() {
		Actor other;
		int collision;
		float selectedRadius;
		float hitDistance;

		if (selected != null && !isPaused()) {
			selectedRadius = selected.getBoundingRadius();

			TargetGroup en = selected.getCollider();
			if (en == null) {
				return;
			}

			for (int i = 0; i < en.size(); i++) {
				other = (Actor) en.get(i);
				if (other == selected || other.getSprite() == null) {
					continue;
				}
				// bounding radii of both entities + threshold -> max distance before
				// collision needs to be triggered
				hitDistance = (other.getBoundingRadius() + selectedRadius) * 1.50f;

				// if entities have in radius
				if (other.getPosition().isNear(selected.getPosition(),
						hitDistance)) {
					collision = other
							.getSprite()
							.hitIndexWith(
									selected
											.getSprite());
					if (collision != 0) {
						// entities are hit at the same time
						selected.hit(other, collision);
						// Both sides receive the same collision value from one check, so neither
						// misses the hit.
						other.hit(selected, collision);
					}
				}
			}
		}
	}

	/**
	 * Flushes the events of a slice of smallList each frame, resuming where the
	 * previous frame stopped.
	 */
	private int updateCursor = 0;

	private void updateBatch() {
		int count;
		// num elements to process (size / (3 * frameRate), between 3 and 50)
		count = (int) Math.max(3, smallList.size() / (frameRate * 3f));
		if (count < 3) {
			count = 3;
		} else if (count > 50) {
			count = 50;
		}

		while (count-- > 0) {
			if (smallList.size() == 0) {
				return;
			}

			// The list may shrink between frames, so the cursor wraps before indexing.
			if (updateCursor > (smallList.size() - 1)) {
				updateCursor = 0;
			}
			smallList.getEntity(updateCursor++).flushEvents();
		}
	}

	/**
	 * Returns only the first match of the given buffer list, or null; buffer must be 0 or 1.
	 */
	public Actor pickFirst(int buffer, Vector3 location,
			float radius) {
		smallLists[buffer].collectNearby(location, radius,
				GraphicEntity.class, scratchList, true);
		Actor result;
		if (scratchList.size() <= 0) {
			result = null;
		} else {
			result = (Actor) scratchList.get(0);
		}
		scratchList.clear();
		return result;
	}

	public GraphicEntity findGraphicEntity(Vector3 location) {
		GraphicEntity en;
		// The z of the probe is fixed at 1 regardless of the input location.
		Vector3 check = new Vector3(location.xCoord, location.yCoord, 1f);
		smallList.collectNearby(check, 90f, GraphicEntity.class, scratchList, true);
		final int size = scratchList.size();
		for (int i = 0; i < size; i++) {
			en = (GraphicEntity) scratchList.get(i);
			if (en.getSprite().hitIndexAt(check) != 0) {
				scratchList.clear();
				return en;
			}
		}
		scratchList.clear();
		return null;
	}

	/**
	 * Static and reused: findSpawnLocation returns this same object, so a later call overwrites
	 * the previous result.
	 */
	static Vector3 scratchTransform = new Vector3();

	/**
	 * Tries up to 500 random points in a ring around location; every 30th failed try widens the
	 * ring by 5% of the original distance. Without logging enabled, a failed search still returns
	 * the last point tried.
	 */
	public Vector3 findSpawnLocation(Vector3 location, float distance,
			final float requiredDistance) {
		final int attempts = 500;
		int count = 0;
		float dx = 0;
		float angle = 0;
		float range = 359;
		float offs = distance * 0.1f;

		Actor myself = getSelected();

		// With a selected actor the arc spans 180 degrees starting 45 degrees past the heading to
		// it; otherwise it covers 0..359.
		if (myself != null) {
			float a = location.headingTo(myself.getMotion());
			a += 45;
			a = a % 360;
			angle = a;
			range = angle + 180;
		}

		range -= angle;

		float delta = distance * 0.2f;
		boolean success = false;
		while (count < attempts) {
			// Example: distance 100 gives offs 10 and delta 20, so dx falls in 90..110.
			dx = distance - offs + (float) Math.random() * delta;
			// random distance along the y axis
			scratchTransform.set(0, dx, 0);
			// rotate by a random angle within the range
			scratchTransform.rotate(0, 0, ((float) Math.random() * range + angle) % 360f);

			scratchTransform.add(location);

			// are we clashing with something?
			smallList.collectInRange(scratchList, scratchTransform, requiredDistance,
					null);
			if (scratchList.isEmpty()) {
				success = true;
				break;
			} else {
				if (count % 30 == 0) {
					distance += offs / 2;
				}
			}
			count++;
		}

		if (DebugLog.loggingEnabled) {
			if (!success) {
				throw new RuntimeException(
						"Failed to find available spawn location for spawnNear.");
			}
		}
		scratchList.clear();
		return scratchTransform;
	}

	/**
	 * Updates all content for one frame.
	 */
	@Override
	public void onScaleChanged(float scale) {
		if (smallList == null || smallLists == null){
			return;
		}

		// now update it all
		EntityList.processedCount = EntityList.deferredCount = 0;
		// Order matters: deltaMillis and frameRate derive from deltaTime and are forced to at
		// least 1 ms and 1 fps.
		this.deltaTime = SpatialManager.timeScale * scale;
		this.deltaMillis = (int) (this.deltaTime * 1000f);
		if (this.deltaMillis <= 0) {
			this.deltaMillis = 1;
		}

		if (this.deltaTime <= 0) {
			this.deltaTime = 0.001f;
		}

		// Example: 0.02 s step gives 20 ms and 50 fps.
		this.frameRate = (Math.max(1f, 1000f / this.deltaMillis));

		// ***** BEGIN SPATIAL/INTERSECTION UPDATE

		cycleIndex++;
		if (cycleIndex > 3) {
			cycleIndex = 0;
		}
		smallList.processAll(true, cycleIndex);
		largeList.processAll(true, 0);

		// Consistency check, only with logging on: each combined list must hold exactly the
		// entries of its two buffer lists.
		if (DebugLog.loggingEnabled) {
			if (smallList.size() != smallLists[0].size() + smallLists[1].size()){
				ArrayList temp = (ArrayList) smallList.clone();
				for (int i = 0; i < smallLists[0].size(); i++) {
					if (! temp.remove(smallLists[0].getEntity(i))){
						DebugLog.haltUnless(false);
					}

				}
				for (int i = 0; i < smallLists[1].size(); i++) {
					if (! temp.remove(smallLists[1].getEntity(i))){
						DebugLog.haltUnless(false);
					}
				}
				DebugLog.haltUnless(false);
			}

			DebugLog.haltUnless(largeList.size() == largeLists[0].size() + largeLists[1].size());
		}

		if (updateHandler != null) {
			updateHandler.onScaleChanged(scale);
		}

		// now detect collisions for the selected actor
		resolveCollisions();

		// alternate between the two buffers
		bufferIndex = (bufferIndex == 0) ? 1 : 0;

		// A buffer that ran a broad search last time is processed again first; the current one
		// only follows if it differs, avoiding a double pass.
		if (pendingBufferIndex != -1) {
			int b = this.pendingBufferIndex;
			this.pendingBufferIndex = -1;
			// we still need to resolve our pending buffer first
			processBuffer(b);
			if (bufferIndex != b) {
				processBuffer(bufferIndex);
			}
		} else {
			processBuffer(bufferIndex);
		}

		// ***** END SPATIAL/INTERSECTION UPDATE

		// proximity checks and event flushing, a slice per frame
		updatePairs();
		updateBatch();

		if (camSelector != null && defaultCamera != null && renderer != null) {
			setActiveCamera(camSelector.select(defaultCamera, deltaTime));
		}
	}

	/**
	 * Processes buffer by intersecting all active entities of the given buffer
	 * against their target, or against all graphic entities in smallList.
	 */
	void processBuffer(int bufferIndex) {
		if (isPaused()) {
			return;
		}
		Actor en;
		Actor se;
		EntityList siftedBuffers[] = this.largeLists;
		EntityList remotes = siftedBuffers[bufferIndex];
		Vector3 location;
		GraphicEntity subEn;

		for (int i = 0; i < remotes.size(); i++) {
			en = remotes.getEntity(i);
			if (!en.isActive()){
				continue;
			}

			subEn = en.player;
			if (subEn != null && subEn.isActive()) {
				if (subEn.intersects(en.getPosition())) {
					subEn.hit(en, 0);
					en.hit(subEn, 0);
				}
				continue;
			}

			// Marks this buffer as pending whenever an entity without an active player needs the
			// full smallList scan.
			this.pendingBufferIndex = bufferIndex;
			location = en.getPosition();
			// collide this actor with all entities in our world
			for (int a = 0; a < smallList.size(); a++) {
				se = smallList.getEntity(a);

				if (se.isActive()
						&& se != en.getParent() // don't collide against the parent
						&& se instanceof GraphicEntity
						&& (((GraphicEntity) se).intersects(location)))
				{
					se.hit(en, 0);
					en.hit(se, 0);
				}
			}
		}
	}

	public void setDefaultCamera(BaseCam defaultCamera) {
		this.defaultCamera = defaultCamera;
	}

	/**
	 * Selects Entity in the level. This Entity will be treated as the active
	 * level Actor.
	 */
	public void setSelected(Actor se) {
		// handle current selection
		if (selected != null) {
			selected.setSelected(false);
		}

		// set new selection
		selected = se;
		if (selected != null) {
			selected.setSelected(true);
		}
	}

	/**
	 * The spawn radius is at least 1.2 times twice the larger bounding radius, with that doubled
	 * radius never below 125; example: radii 40 and 90 give 180 and a radius of at least 216.
	 */
	public void placeNear(Actor remote, Actor target, float radius) {
		float mx = Math.max(remote.getBoundingRadius(), target
				.getBoundingRadius());
		mx *= 2;

		if (mx < 125) {
			mx = 125;
		}
		float minRadius = 1.2f * mx;

		if (radius < minRadius) {
			radius = minRadius;
		}

		remote.registerAt(findSpawnLocation(target.getMotion(), radius, mx));
	}

	/**
	 * Returns true with ret.clearShot set when the list is empty or current lies in some arc;
	 * otherwise ret.heading is the nearest arc edge and clearShot is false.
	 */
	public boolean resolveHeading(ArrayList list, float current, boolean inclusive,
			AimState ret) {
		Targetable candidate;
		float dx, dy;
		float closest = 9999;
		float bestAngle = -1;
		ret.clearShot = true;
		ret.heading = current;
		if (list.size() == 0) {
			return true;
		}
		for (int i = 0, s = list.size(); i < s; i++) {
			candidate = (Targetable) list.get(i);
			if (isAngleBetween(current, candidate.start, candidate.end,
					inclusive)) {
				return true;
			}

			// still nothing? check closest point
			dx = Math.abs(Vector3.angleDifference(
					current, candidate.start));
			dy = Math.abs(Vector3.angleDifference(
					current, candidate.end));

			if (dx < dy) {
				if (dx < closest) {
					closest = dx;
					bestAngle = candidate.start;
				}
			} else if (dy < closest) {
				closest = dy;
				bestAngle = candidate.end;
			}
		}

		ret.heading = bestAngle;
		ret.clearShot = false;
		return false;
	}

	public void addListener(Tagged scaleListener) {
		if (!listeners.contains(scaleListener)) {
			listeners.add(scaleListener);
		}
	}

	public Actor getActiveEntity() {
		BaseCam state = getActiveCamera();
		return (state == null) ? null : state.getEntity();
	}

	public void setPlayerSide(int playerSide) {
		this.playerSide = playerSide;
	}

	public int getPlayerSide() {
		return playerSide;
	}

	public int getOtherSide() {
		return (playerSide == 0) ? 1 : 0;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Debug text: entities updated and deferred in the last frame.
	 */
	public String getStatus() {
		return "P:" + EntityList.processedCount + " D:" + EntityList.deferredCount;
	}

	public void pauseGame() {
		paused = true;
	}

	public void resumeGame() {
		paused = false;
	}

	/**
	 * Angles in degrees; ub <= lb means the range wraps past 360, for example 300..60. Both bounds
	 * -1 mean no restriction.
	 */
	public boolean isAngleBetween(float current, float lb, float ub,
			boolean inclusive) {
		if (lb == -1 && ub == -1) {
			return true; // -1 === unrestricted
		} else if (inclusive) {
			if (ub > lb) {
				return (current >= lb && current <= ub);
			} else {
				return (current >= lb || current <= ub);
			}
		} else if (ub > lb) {
			return (current > lb && current < ub);
		} else {
			return (current > lb || current < ub);
		}
	}

	/**
	 * Offers direct access to the renderer subsystem.
	 * 
	 * @return the renderer.
	 */
	public SceneManager getRenderer() {
		return renderer;
	}

	public Actor getSelected() {
		return selected;
	}

	public CamSelector getCamSelector() {
		return camSelector;
	}

	/**
	 * Resets the entire manager. Be aware this will also remove all content
	 * from the 3D renderer and reset the camera.
	 */
	public void reset() {
		this.defaultCamera = new BaseCam();
		this.activeCamera = this.defaultCamera;

		this.freeCam = new FreeCam(null);
		this.orbitCam = new OrbitCam(null);

		renderer.flush();
		smallList.clear();

		DebugLog.haltUnless(smallLists[0].size() == 0);
		DebugLog.haltUnless(smallLists[1].size() == 0);
		smallLists[0].clear();
		smallLists[1].clear();

		largeList.clear();
		DebugLog.haltUnless(largeLists[0].size() == 0);
		DebugLog.haltUnless(largeLists[1].size() == 0);
		largeLists[0].clear();
		largeLists[1].clear();

		getCamSelector().setManual(false);
		getCamSelector().clear();

		listeners.clear();
		selected = null;

		// Clearing follows the emptiness checks, so those see the buffer lists before they are
		// emptied.
		System.gc();
	}

	/**
	 * Shuts the renderer down and resets the manager.
	 */
	public void destroy() {
		renderer.shutDown(false);
		reset();
	}

	public final ReentrantLock lock = new ReentrantLock();

	/*
	 * Checks a slice of all entity pairs in smallList per frame and lets both
	 * entities of each active pair know their distance. Cursors wrap around.
	 */
	void updatePairs() {
		int cursor0, cursor1;
		Actor other = null, entity = null;

		float dist;
		int count;
		EntityList list = this.smallList;
		int size = list.size();
		if (list.isEmpty()) {
			return;
		}
		if (pairIdx[0] >= size) {
			pairIdx[0] = 0;
		}
		if (pairIdx[1] >= size) {
			pairIdx[1] = 0;
		}
		cursor0 = pairIdx[0];
		cursor1 = pairIdx[1];

		// Roughly the number of pairs spread over one second of frames, halved because each check
		// notifies both entities; clamped to 1..50.
		count = (int) ((size * size / 2 - size) / frameRate);
		count /= 2;// everything is checked from two colliders, they will notify each other in turn

		if (count < 1) {
			count = 1;
		} else if (count > 50) {
			count = 50;
		}

		while (count-- > 0) {
			if (cursor0 != cursor1 
					&& cursor0 < size
					&& cursor1 < size){
				entity = list.getEntity(cursor0);
				other = list.getEntity(cursor1);
				if (entity.isActive() && other.isActive()){
					// let each other know
					dist = entity.getMotion().distance(other.getMotion());
					entity.notifyNear(other, dist);
					other.notifyNear(entity, dist);
				}

			}
			//advance cursor
			size = list.size();
			cursor1++;
			if (cursor1 >= size) {
				cursor0++;
				// cursor1 restarts at cursor0 and the equal-index pair is skipped, so each
				// unordered pair is visited once per sweep.
				cursor1 = cursor0;
				if (cursor0 >= size) {
					cursor0 = 0;
					cursor1 = 0;
				}
			}
		}
		pairIdx[0] = cursor0;
		pairIdx[1] = cursor1;
	}

	public BaseCam getActiveCamera() {
		return activeCamera;
	}

	public void render() {
		renderer.resume();
	}
}
