package nl.veltabex.core.actor;

/**
 * Used to notify listeners of changes to a {@link EntityList}
 */
public enum ChangeType {
    /**
     * The names do not match the listener callbacks they trigger; see EntityList.notifyListeners.
     */
    ADDED, REMOVED, DESTROYED
}
