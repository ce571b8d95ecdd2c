package nl.veltabex.core.actor;

import java.util.ArrayList;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.listener.TargetListener;
import nl.veltabex.math.Vector3;

/**
 * 
 * List implementation with additional settings specific to {@link Actor}
 */
public class EntityList extends ArrayList {
	
	/**list of removed entities -- detached from the general list but unprocessed*/
	protected final ArrayList pendingRemoval = new ArrayList(500);

	/** if true the thread check always passes */
	public static boolean skipThreadCheck = false;
	/** child lists indexed by team, or null for a child or singular list */
	protected final EntityList[] children;
    /** list of event listeners for this list */
	protected ArrayList listeners = new ArrayList(32);
	/** listeners scheduled for removal at the next processing pass */
	protected ArrayList staleListeners = new ArrayList(16);
	/** used to indicate if items are currently being looped in this list */
	private boolean iterating = false;
	public static int processedCount;
	public static int deferredCount;
	
	/**
	 * @param children the child lists, or null for a child or singular list
	 */
	public EntityList(int initialCapacity, EntityList[] children) {
		super(initialCapacity);
		this.children = children;
	}

	/**
	 * Pick a single random object from this group of objects
	 * @return a random object or null if the list does not contain any objects
	 */
	public static Actor pickRandom(ArrayList list) {
		// Math.random() is below 1, so the index ranges from 0 to size-1; an empty list returns
		// null and never indexes.
		return list.isEmpty() ? null : (Actor) (list.get((int) (list.size() * Math.random())));
	}

	/**
	 * Pick a single random object from this group of objects of a certain
	 * class type
	 *
	 * @return a random object or null if the list does not contain any matching objects
	 */
	public static Actor pickRandomOfType(ArrayList list, Class type) {
		// Matching uses isAssignableFrom on the runtime class, so subclasses of type also qualify;
		// each element must be an Actor or the cast throws.
		ArrayList candidates = new ArrayList(40);
		for (int i = 0; i < list.size(); i++) {
			if (type.isAssignableFrom(((Actor)list.get(i)).getClass())) {
				candidates.add(((Actor)list.get(i)));
			}
		}
		return candidates.isEmpty() ? null : (Actor) (candidates.get((int) (candidates.size() * Math.random())));
	}

	/**
	 * Notifies all registered {@link nl.veltabex.core.listener.TargetListener}s
	 * of a change to the given entity.
	 * @param entity the entity that was changed
	 */
	private void notifyListeners(Actor entity, ChangeType changeType) {
		if(listeners.isEmpty()) return;
        
		// Listeners are read by index each pass, so one added during notification is also called
		// in this loop.
		for (int i = 0; i < listeners.size(); i++) {
            // ADDED calls onExit, REMOVED calls onEnter and DESTROYED calls onSelect; callers rely
            // on this exact mapping.
            switch (changeType) {
                case ADDED:
                    ((TargetListener)listeners.get(i)).onExit(entity);
                    break;
                case REMOVED:
                    ((TargetListener)listeners.get(i)).onEnter(entity);
                    break;
                case DESTROYED:
                    ((TargetListener)listeners.get(i)).onSelect(entity);
                    break;
                default:
                    break;
            }
		}
	}

	/**
	 * Check if the execution is within the correct update thread.
	 */
	private void checkThread() {
		// With logging on, checks that being on the main thread matches the core being disabled,
		// or that skipThreadCheck is set.
		DebugLog.check((Thread.currentThread() == DebugLog.mainThread) == !DebugLog.coreInstance.enabled || skipThreadCheck);
	}

	/**
	 * Return the list object at the specified location
	 */
	public Actor getEntity(int i) {
		checkThread();
		return (Actor) super.get(i);
	}

	public void collectInRange(ArrayList temp, Vector3 position, float radius, Class excludeCls) {
		temp.clear();
		// Pending removals are applied first so the scan skips detached entities; during a pass
		// they are still included.
		if(!iterating) processAll(false, -1);
		
		// The size is read after processing, so the loop covers only entities that survived the
		// removal pass.
		int len = size();
		for (int i = 0; i < len; i++) {
			Actor e = getEntity(i);
			if((excludeCls == null || excludeCls.isInstance(e)) &&
					(position == null || position.distanceXY(e.getMotion()) < radius)) {
				temp.add(e);
			}
		}
	}

	/**
	 * Mark the given entity as destroyed.
	 * This will notify any registered listeners.
	 */
	public void notifyDestroyed(Actor e) {
		notifyListeners(e, ChangeType.DESTROYED);
	}

	/**
	 * Register a new {@link TargetListener} with this list
	 * and cancel a pending removal of it.
	 */
	public void addListener(TargetListener event) {
		// A listener is held at most once, and re-adding it cancels a scheduled removal.
		if(!listeners.contains(event)) listeners.add(event);
		staleListeners.remove(event);
	}

	/**
	 * Select all objects in this list that are of a certain class and within range of a position
	 * @param target the position to measure from, or null for any position
	 * @param radius the range for membership
	 * @param cls objects will only be selected if they are instances of this class and subclasses
	 * @param selected receives the selected objects; it is cleared first
	 * @param onlyEngaged if true only engaged objects are selected
	 */
	public void collectNearby(Vector3 target, float radius, Class cls, ArrayList selected, boolean onlyEngaged) {
		selected.clear();
		
		// Not reprocessed while a pass is already running, which avoids re-entering processAll
		// from a listener or child.
		if(!iterating) processAll(false, -1);

		int len = size();

		for (int i = 0; i < len; i++) {
			Actor e = getEntity(i);
			
			//Class limit passed
			if((cls == null || cls.isInstance(e)) &&
					//Range in check
					(target == null || target.isNear(e.getMotion(), radius)) &&
					//Engaged?
					(!onlyEngaged || e.isEngaged())) {
				
				selected.add(e);
			}
		}
	}
    

    /** Updates the entities of this list and its children and applies pending listener and entity removals */
    public void processAll(boolean physics, int priority) {
        checkThread();
        
        boolean updateChildren = children != null;
        
        // Checked before the iterating flag is set, so a nested call fails on the outer pass.
        DebugLog.check(!iterating && !DebugLog.tracing);
        iterating = true;
        
        //Cache the size of the list to process
        int len = size();
        
        SpatialManager core = DebugLog.coreInstance;
        float origI = core.deltaTime;
        int origM = core.deltaMillis;
        boolean dilated = SpatialManager.timeScale != 1;
        
        //Physics Pass
        if (physics) {
            for (int i = 0; i < len; i++) {
                Actor se = getEntity(i);
                if (se.spawned) {
                    // An entity is updated when it is targetable, selected, in the requested slot,
                    // time is scaled, or it has deferred more than 150 of skipped time.
                    if ((se.isTargetable() || se == core.getSelected() || se.getPriority() == priority) || dilated || se.mass > 150f) {
                        processedCount++;

                        if (se.mass == 0) {
                            se.updatePhysics();
                            se.updateFrame();
                        } else {
                            //Simulate with the delta extended by the time deferred so far
                            core.deltaTime += se.mass;
                            core.deltaMillis += se.mass * 1000;

                            se.updatePhysics();
                            se.updateFrame();

                            // The shared deltas are restored before the next entity so the
                            // extension applies to this entity only.
                            core.deltaTime = origI;
                            core.deltaMillis = origM;
                            se.mass = 0;
                        }
                    } else {
                        //Defer the update and accumulate the skipped time
                        deferredCount++;
                        // Each skipped pass adds one frame delta, so deferred time keeps growing
                        // until the entity is updated.
                        se.mass += origI;
                    }
                }
            }
        }
        
        //Drop the listeners scheduled for removal
        int lsize = staleListeners.size();
        // Stale listeners are dropped only here, so listeners scheduled mid-notification still get
        // the current events.
        for (int i = 0; i < lsize; i++) {
            listeners.remove(staleListeners.get(i));
        }
        staleListeners.clear();
        
        if (updateChildren) {
            // The child lists are indexed by team and must be 0 and 1; any other team index breaks
            // addEntity and remove.
            children[0].processAll(false, -1);
            children[1].processAll(false, -1);
        }
        
        //Remove the entities detached since the last pass
        int rsize = pendingRemoval.size();
        for (int i = 0; i < rsize; i++) {
            // super.remove is used because the override here only schedules removal and would
            // never remove anything.
            super.remove(pendingRemoval.get(i));
        }
        pendingRemoval.clear();
        
        iterating = false;
    }
    
    public void scheduleListenerRemoval(TargetListener event) {
        if (!staleListeners.contains(event)) {
            staleListeners.add(event);
        }
    }
    
    /**
     * Select all objects in this list that are a certain class of this object
     * @param cls objects will only be selected if they are instances of this class and subclasses
     * @param selected receives the selected objects; it is cleared first
     */
    public void collectOfType(ArrayList selected, Class cls) {
        selected.clear();
        if (!iterating) {
            processAll(false, -1);
        }
        
        int len = size();
        for (int i = 0; i < len; i++) {
            Actor e = getEntity(i);
            if ((cls == null || cls.isInstance(e))) {
                selected.add(e);
            }
        }
    }
    
    public boolean addEntity(Actor e) {
        checkThread();
        if (!e.spawned) {
            // A still-pending entity stays in the backing list, so it is only un-scheduled and not
            // added a second time.
            boolean existing = pendingRemoval.remove(e);
            e.spawn();
            
            if (!existing) {
                super.add(e);
            }
            notifyListeners(e, ChangeType.ADDED);
            
            //broadcast team entity addition
            if (children != null) {
                // The team index selects the child list, and reinsert handles a pending removal
                // the same way.
                children[e.getTeam()].reinsert(e);
            }
        }
        // Always returns true, even when the entity was already spawned and nothing changed.
        return true;
    }
    
	/**
	 * Add an object to this list, cancelling a pending removal of it
	 */
	public void reinsert(Actor e) {
		//If the object was in pending removal, it is still in the list
		if(!pendingRemoval.remove(e)) {
			super.add(e);
		}
		notifyListeners(e, ChangeType.ADDED);
	}

	/**
	 * Schedule an object for removal at the next processing pass
	 */
	public void detach(Actor e) {
		// The entity stays visible in the list until the next processAll.
		pendingRemoval.add(e);
		notifyListeners(e, ChangeType.REMOVED);
	}

	/**
	 * Routes plain List adds through addEntity so spawning, notification and team lists stay
	 * consistent.
	 */
	@Override
	public boolean add(Object e) {
		return addEntity((Actor)e);
	}

	@Override
	public void clear() {
		checkThread();

		// Listeners get onReset before they are discarded; no per-entity REMOVED events are sent.
		for(int i = 0; i < listeners.size(); i++) ((TargetListener)listeners.get(i)).onReset();
		listeners.clear();
		staleListeners.clear();

		for(int i = 0; i < size(); i++) {
			Actor e = getEntity(i);
			//Only reset spawned items
			if(e.spawned) e.reset();
		}
        pendingRemoval.clear();
        //clear the child lists as well
		if(children != null) {
			children[0].clear();
			children[1].clear();
		}
		super.clear();
	}

	/**
	 * Return the list object at the specified location
	 */
	@Override
	public Object get(int i) {
		return getEntity(i);
	}

	@Override
	public boolean remove(Object o) {
		checkThread();
		Actor e = (Actor)o;
		// spawned is toggled so listeners see false, reset and detach see true, and the entity
		// ends unspawned; this order must stay.
		if(e.spawned) {
			e.spawned = false;
			pendingRemoval.add(e);
			notifyListeners((Actor)o, ChangeType.REMOVED);
			e.spawned = true;
			e.reset();
			if(children != null) {
				e.spawned = true;
				children[e.getTeam()].detach(e);
			}
			e.spawned = false;
		}
		// Always returns true, even when the entity was not spawned and nothing was scheduled.
		return true;
	}

	@Override
	public String toString() {
		return super.toString() + (children == null ? " child or singular list " : " parent list ");
	}
}
