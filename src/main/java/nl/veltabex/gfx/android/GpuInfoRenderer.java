/*
 * Minimal GL renderer that probes the GPU when its surface is created and reports back through a
 * handler. onSurfaceCreated reads the renderer string, initialises GlCaps and logs its limits. It
 * then stores a summary in GlRegistry.rendererName, derives the hardware and weak-GPU flags, and
 * may lower graphics settings. Only after all that does it post a copy of the ready message.
 * onDrawFrame only clears the screen, to the black set at the end of creation.
 */
package nl.veltabex.gfx.android;

import android.opengl.GLSurfaceView.Renderer;
import android.os.Handler;
import android.os.Message;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import nl.veltabex.api.gl.GlRegistry;
import nl.veltabex.settings.Settings;
import nl.veltabex.core.DebugLog;
import nl.veltabex.gfx.android.render.GlCaps;

public class GpuInfoRenderer implements Renderer {

	private final Handler handler;
	private final Message readyMessage;
	public boolean rendered = false;
	public boolean hardwareAccelerated = false;

	public GpuInfoRenderer(final Handler handler, final Message readyMessage) {
		this.readyMessage = readyMessage;
		this.handler = handler;
	}
	@Override
	public void onDrawFrame(final GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}
	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height){
	}
	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig eglConfig){
		String model=gl.glGetString(GL10.GL_RENDERER);
		// A null or empty renderer string becomes "UnknownGPU", which later also flags the device
		// as weak.
		if(model == null || model.length() == 0) {
			model = "UnknownGPU";
		}
		GlCaps.initCaps(GlRegistry.getGl());
		// Only a renderer name containing PixelFlinger, Android's software renderer, counts as not
		// hardware accelerated.
		hardwareAccelerated = !model.contains("PixelFlinger");
		DebugLog.logEvent("SIMGAME", "3d renderer: " + model);
		DebugLog.logEvent("SIMGAME", "3d hardware " + (hardwareAccelerated ? "YES":"NO"));
		DebugLog.logEvent("SIMGAME", "3d textures " + GlCaps.getMaxTextureUnits());
		DebugLog.logEvent("SIMGAME", "3d texsize " + GlCaps.getMaxTextureSize());
		GlRegistry.rendererName = model + "{mt=" + GlCaps.getMaxTextureUnits() + " ts=" + GlCaps.getMaxTextureSize() + "}";
		rendered = true;
		
		DebugLog.profiling = false;
		final boolean lowEndAdreno = model.contains("ADRENO") && (model.contains("130") || model.contains("200") || model.contains("205"));
		final boolean lowEndSgx = model.contains("SGX") && (model.contains("530") || model.contains("531") || model.contains("535"));
		
		// weak GPUs and GPUs that could not be identified are flagged alike
		DebugLog.profiling = lowEndSgx || lowEndAdreno || "UnknownGPU".equalsIgnoreCase(model);
		
		// The detail settings are lowered only when verbose logging is also on; a weak GPU alone
		// just sets the profiling flag.
		if (DebugLog.profiling && DebugLog.verboseLogging) {
			// lower the graphics detail level
			Settings.putBoolean("effectsHigh", false);
			Settings.putBoolean("texturesHigh", false);  
			Settings.putBoolean("usePointLights", false); 
		}
		
		// Readiness is sent after the caps and flags are set, so the receiver sees them; each new
		// surface sends a fresh copy, since a delivered message is recycled.
		if(handler != null && readyMessage != null){
			handler.sendMessage(Message.obtain(readyMessage));
		}
		gl.glClearColor(0f,0f,0f,1f);
	}
}
