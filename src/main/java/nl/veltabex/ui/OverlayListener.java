/*
 * Empty callback type accepted, and ignored, by OverlayController.setCallback.
 */
package nl.veltabex.ui;

public interface OverlayListener {		
	
}
