package nl.veltabex.android.gl20;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import nl.veltabex.api.gl.GlExtensions;

/**
 * SurfaceView that drives a renderer on a dedicated GL thread.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	private Renderer renderer;
	boolean keepRendering = true;
	int eglContextClientVersion;
	EGLConfigChooser configChooser;
	EGLContextFactory contextFactory;
	EGLWindowSurfaceFactory surfaceFactory;
	GLWrapper glWrapper;
	int debugFlags;
	boolean preserveContext;
	GlExtensions gl;
	/**
	 * Thread that calls the renderer; created by setRenderer and recreated when the view is attached again.
	 */
	GLThread glThread;

	/**
	 * Shared by all instances.
	 */
	static final GLThreadManager glThreadManager = new GLThreadManager();

	/**
	 * Standard View constructor. In order to render something, you must call {@link #setRenderer} to register a
	 * renderer.
	 */
	public GLSurfaceView(final Context context)
	{
		super(context);
		// Each view owns its own AndroidGL20; creating the first one loads the native library.
		gl = new AndroidGL20();
		initHolder();
	}

	/**
	 * Standard View constructor. In order to render something, you must call {@link #setRenderer} to register a
	 * renderer.
	 */
	public GLSurfaceView(final Context context, final AttributeSet attribs)
	{
		super(context, attribs);
		gl = new AndroidGL20();
		initHolder();
	}

	private void initHolder()
	{
		final SurfaceHolder holder = getHolder();

		// Surface callbacks forward to glThread, which exists only once setRenderer has run.
		holder.addCallback(this);
	}

	private void ensureRendererUnset()
	{
		if (this.glThread != null)
			throw new IllegalStateException("setRenderer has already been called for this instance.");
	}

	/**
	 * This method is part of the SurfaceHolder.Callback interface, and is not normally called or subclassed by clients of GLSurfaceView.
	 */
	public void surfaceCreated(final SurfaceHolder holder)
	{
		// A surface callback that arrives before setRenderer throws NullPointerException on
		// glThread.
		this.glThread.surfaceCreated();
	}

	/**
	 * This method is part of the SurfaceHolder.Callback interface, and is not normally called or subclassed by clients of GLSurfaceView.
	 */
	public void surfaceDestroyed(final SurfaceHolder holder)
	{
		// Surface will be destroyed when we return
		this.glThread.surfaceDestroyed();
	}

	/**
	 * This method is part of the SurfaceHolder.Callback interface, and is not normally called or subclassed by clients of GLSurfaceView.
	 */
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int w, final int h)
	{
		this.glThread.onWindowResize(w, h);
	}

	/**
	 * Pauses the GL thread.
	 */
	public void onPause()
	{
		// onPause and onResume, like setRenderMode, need setRenderer to have been called first.
		glThread.onPause();
	}

	/**
	 * Resumes the GL thread.
	 */
	public void onResume()
	{
		glThread.onResume();
	}

	private boolean detached;

	/**
	 * Recreates the GL thread after a detach, keeping its previous render mode.
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Only a re-attach after a detach builds a new thread; on the first attach the thread from
		// setRenderer keeps running.
		if (detached && (this.renderer != null))
		{
			// 1 is the assumed default, so only a different mode is reapplied to the new thread.
			int renderMode = 1;
			if (this.glThread != null)
				renderMode = this.glThread.getRenderMode();

			// The previous thread was stopped in onDetachedFromWindow, so a new one is needed.
			this.glThread = new GLThread(this, this.renderer);

			if (renderMode != 1)
				this.glThread.setRenderMode(renderMode);

			this.glThread.start();
		}

		this.detached = false;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Stops the thread before the base detach runs; detached tells the next attach to build a
		// new thread.
		if (this.glThread != null)
			this.glThread.requestExitAndWait();

		this.detached = true;

		super.onDetachedFromWindow();
	}

	public void setDebugFlags(final int new_debug_flags)
	{
		this.debugFlags = new_debug_flags;
	}

	/**
	 * Install a config chooser built from the given sizes.
	 *
	 * @param redSize the desired red channel size in bits
	 * @param greenSize the desired green channel size in bits
	 * @param blueSize the desired blue channel size in bits
	 * @param alphaSize the desired alpha channel size in bits
	 * @param depthSize the desired depth channel size in bits
	 * @param stencilSize the desired stencil channel size in bits
	 */
	public void setEGLConfigChooser(final int redSize, final int greenSize, final int blueSize, final int alphaSize, final int depthSize, final int stencilSize)
	{
		this.setEGLConfigChooser(new ComponentSizeChooser(this, redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize));
	}

	/**
	 * Must be called before setRenderer.
	 */
	public void setEGLConfigChooser(final EGLConfigChooser configChooser)
	{
		// Throws IllegalStateException once setRenderer has created glThread.
		this.ensureRendererUnset();
		this.configChooser = configChooser;
	}

	/**
	 * Install a simple config chooser.
	 *
	 * @param needDepth whether a depth buffer is wanted
	 */
	public void setEGLConfigChooser(final boolean needDepth)
	{
		this.setEGLConfigChooser(new SimpleEGLConfigChooser(this, needDepth));
	}

	/**
	 * Must be called before setRenderer.
	 */
	public void setEGLContextClientVersion(final int version)
	{
		this.ensureRendererUnset();
		this.eglContextClientVersion = version;
	}

	/**
	 * Must be called before setRenderer.
	 */
	public void setEGLContextFactory(final EGLContextFactory factory)
	{
		this.ensureRendererUnset();
		this.contextFactory = factory;
	}

	/**
	 * Must be called before setRenderer.
	 */
	public void setEGLWindowSurfaceFactory(final EGLWindowSurfaceFactory factory)
	{
		this.ensureRendererUnset();
		this.surfaceFactory = factory;
	}

	public void setGLWrapper(final GLWrapper glWrapper)
	{
		// Unlike the EGL setters, this and setPreserveEGLContextOnPause do not check whether
		// setRenderer has run.
		this.glWrapper = glWrapper;
	}

	public void setPreserveEGLContextOnPause(final boolean preserve)
	{
		this.preserveContext = preserve;
	}

	/**
	 * Can only be called after setRenderer.
	 */
	public void setRenderMode(final int renderMode)
	{
		this.glThread.setRenderMode(renderMode);
	}

	/**
	 * Set the renderer associated with this view. Also starts the thread that will call the renderer.
	 *
	 * <p>
	 * This method may be called only once; the EGL setters must be called before it. Missing config chooser,
	 * context factory and window surface factory are filled with defaults.
	 *
	 * @param gl_renderer the renderer to use to perform OpenGL drawing.
	 */
	public void setRenderer(final Renderer gl_renderer)
	{
		ensureRendererUnset();

		// Defaults are filled here, so setting any of these after this point throws.
		if (this.configChooser == null)
			this.configChooser = new SimpleEGLConfigChooser(this, true);

		if (this.contextFactory == null)
			this.contextFactory = new DefaultContextFactory(this);

		if (this.surfaceFactory == null)
			this.surfaceFactory = new DefaultWindowSurfaceFactory();

		this.renderer = gl_renderer;

		// The thread starts right away with the settings gathered so far.
		this.glThread = new GLThread(this, this.renderer);
		this.glThread.start();
	}
}
