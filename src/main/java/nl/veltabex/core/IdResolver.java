package nl.veltabex.core;

/**
 * Interface for resolving ids by name.
 *
 */
public interface IdResolver {
	/**
	 * Resolves a name to an id.
	 * @param path name to resolve
	 * @return id
	 */
	int resolveId(String path);
}
