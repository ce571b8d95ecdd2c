package nl.veltabex.core;

/**
 * A checked exception, so callers must catch or declare it.
 */
public class CoreException extends Exception {
  /**
   * Creates a new <code>CoreException</code> with <code>null</code> as its
   * detail message.
   * 
   * The cause is not initialized, and may subsequently be initialized by a call
   * to {@link #initCause}.
   */
  public CoreException() {
    // Message and cause are both null.
    super();
  }

  /**
   * Creates a new <code>CoreException</code> with the specified detail message.
   * The cause is not initialized, and may subsequently be initialized by a call
   * to {@link #initCause}.
   * 
   * @param message
   *          The detail message which is saved for later retrieval by the
   *          {@link #getMessage()} method.
   */
  public CoreException(String message) {
    // The cause stays uninitialized.
    super(message);
  }
}
