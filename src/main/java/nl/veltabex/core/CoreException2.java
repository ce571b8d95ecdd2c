package nl.veltabex.core;

/**
 * Checked exception with an optional message.
 */
public class CoreException2 extends Exception {
    public CoreException2() {
        super();
    }

    public CoreException2(String str) {
        super(str);
    }
}
