package nl.veltabex.android.gl20;

import android.content.Context;
import android.opengl.GLSurfaceView.EGLConfigChooser;
import android.opengl.GLSurfaceView.EGLContextFactory;
import android.opengl.GLSurfaceView.EGLWindowSurfaceFactory;
import android.opengl.GLSurfaceView.GLWrapper;
import android.opengl.GLSurfaceView.Renderer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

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
		// Each view owns its own AndroidGL20.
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

	/**
	 * Monitor shared by all GL threads and the views that control them.
	 */
	static class GLThreadManager
	{
	}

	/**
	 * Chooses the first config with exactly the given colour sizes and at least the given depth and
	 * stencil sizes; for a client version 2 view only configs that render ES 2.0.
	 */
	static class ComponentSizeChooser implements EGLConfigChooser
	{
		private final GLSurfaceView view;
		private final int redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize;

		ComponentSizeChooser(GLSurfaceView view, int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize)
		{
			this.view = view;
			this.redSize = redSize;
			this.greenSize = greenSize;
			this.blueSize = blueSize;
			this.alphaSize = alphaSize;
			this.depthSize = depthSize;
			this.stencilSize = stencilSize;
		}

		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
		{
			return choose(egl, display, view.eglContextClientVersion == 2);
		}

		EGLConfig choose(EGL10 egl, EGLDisplay display, boolean es2)
		{
			int[] spec = { EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE, blueSize,
					EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_STENCIL_SIZE, stencilSize,
					EGL10.EGL_RENDERABLE_TYPE, es2 ? 4 /* EGL_OPENGL_ES2_BIT */ : 1 /* EGL_OPENGL_ES_BIT */, EGL10.EGL_NONE };
			int[] count = new int[1];
			egl.eglChooseConfig(display, spec, null, 0, count);
			EGLConfig[] configs = new EGLConfig[count[0]];
			egl.eglChooseConfig(display, spec, configs, configs.length, count);
			for (EGLConfig config : configs)
			{
				if (attribute(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= depthSize
						&& attribute(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= stencilSize
						&& attribute(egl, display, config, EGL10.EGL_RED_SIZE) == redSize
						&& attribute(egl, display, config, EGL10.EGL_GREEN_SIZE) == greenSize
						&& attribute(egl, display, config, EGL10.EGL_BLUE_SIZE) == blueSize
						&& attribute(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alphaSize)
					return config;
			}
			throw new IllegalArgumentException("No config chosen");
		}

		private static int attribute(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute)
		{
			int[] value = new int[1];
			return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
		}
	}

	/**
	 * An RGB888 config, with a 16 bit depth buffer when asked for.
	 */
	static class SimpleEGLConfigChooser extends ComponentSizeChooser
	{
		SimpleEGLConfigChooser(GLSurfaceView view, boolean withDepthBuffer)
		{
			super(view, 8, 8, 8, 0, withDepthBuffer ? 16 : 0, 0);
		}
	}

	/**
	 * Makes a context of the view's client version (the EGL default when it is 0).
	 */
	static class DefaultContextFactory implements EGLContextFactory
	{
		private final GLSurfaceView view;

		DefaultContextFactory(GLSurfaceView view)
		{
			this.view = view;
		}

		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)
		{
			int[] attributes = { 0x3098 /* EGL_CONTEXT_CLIENT_VERSION */, view.eglContextClientVersion, EGL10.EGL_NONE };
			return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, view.eglContextClientVersion != 0 ? attributes : null);
		}

		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
		{
			egl.eglDestroyContext(display, context);
		}
	}

	static class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory
	{
		public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow)
		{
			return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
		}

		public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface)
		{
			egl.eglDestroySurface(display, surface);
		}
	}

	/**
	 * Calls the renderer while the view is resumed and its surface exists: render mode 1 draws
	 * continuously, mode 0 only after a resume or resize. EGL is first touched once a surface with a
	 * size exists; on pause the surface is released, and the context too unless it is preserved.
	 */
	static class GLThread extends Thread
	{
		private final GLSurfaceView view;
		private final Renderer renderer;
		// guarded by glThreadManager
		private boolean hasSurface, paused, exitRequested, exited, sizeChanged, requestRender = true;
		private int width, height, renderMode = 1;
		// EGL state, touched only on this thread
		private EGL10 egl;
		private EGLDisplay display;
		private EGLConfig config;
		private EGLContext context;
		private EGLSurface surface;
		private GL10 gl10;

		GLThread(GLSurfaceView view, Renderer renderer)
		{
			super("GLThread");
			this.view = view;
			this.renderer = renderer;
		}

		@Override
		public void run()
		{
			try
			{
				while (true)
				{
					boolean created = false, changed;
					int w, h;
					synchronized (glThreadManager)
					{
						while (true)
						{
							if (exitRequested)
								return;
							if (surface != null && (paused || !hasSurface))
							{
								destroySurface();
								glThreadManager.notifyAll();
							}
							if (paused && !view.preserveContext)
								destroyContext();
							if (!paused && hasSurface && width > 0 && height > 0 && (renderMode == 1 || requestRender))
								break;
							glThreadManager.wait();
						}
						changed = sizeChanged;
						sizeChanged = false;
						requestRender = false;
						w = width;
						h = height;
						if (context == null)
						{
							createContext();
							created = true;
						}
						if (surface == null)
						{
							createSurface();
							changed = true;
						}
					}
					if (created)
						renderer.onSurfaceCreated(gl10, config);
					if (changed)
						renderer.onSurfaceChanged(gl10, w, h);
					renderer.onDrawFrame(gl10);
					egl.eglSwapBuffers(display, surface);
				}
			}
			catch (InterruptedException e)
			{
				// exit
			}
			finally
			{
				synchronized (glThreadManager)
				{
					destroySurface();
					destroyContext();
					exited = true;
					glThreadManager.notifyAll();
				}
			}
		}

		private void createContext()
		{
			egl = (EGL10) EGLContext.getEGL();
			display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			config = view.configChooser.chooseConfig(egl, display);
			context = view.contextFactory.createContext(egl, display, config);
		}

		private void createSurface()
		{
			surface = view.surfaceFactory.createWindowSurface(egl, display, config, view.getHolder());
			egl.eglMakeCurrent(display, surface, surface, context);
			gl10 = (GL10) (view.glWrapper != null ? view.glWrapper.wrap(context.getGL()) : context.getGL());
			view.gl.initialize();
		}

		private void destroySurface()
		{
			if (surface != null)
			{
				egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				view.surfaceFactory.destroySurface(egl, display, surface);
				surface = null;
			}
		}

		private void destroyContext()
		{
			if (context != null)
			{
				view.contextFactory.destroyContext(egl, display, context);
				egl.eglTerminate(display);
				context = null;
			}
		}

		void surfaceCreated()
		{
			synchronized (glThreadManager)
			{
				hasSurface = true;
				glThreadManager.notifyAll();
			}
		}

		/** Returns once the thread has let go of the surface. */
		void surfaceDestroyed()
		{
			synchronized (glThreadManager)
			{
				hasSurface = false;
				glThreadManager.notifyAll();
				while (surface != null && !exited)
				{
					try
					{
						glThreadManager.wait();
					}
					catch (InterruptedException e)
					{
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		}

		void onWindowResize(int w, int h)
		{
			synchronized (glThreadManager)
			{
				width = w;
				height = h;
				sizeChanged = true;
				requestRender = true;
				glThreadManager.notifyAll();
			}
		}

		void onPause()
		{
			synchronized (glThreadManager)
			{
				paused = true;
				glThreadManager.notifyAll();
			}
		}

		void onResume()
		{
			synchronized (glThreadManager)
			{
				paused = false;
				requestRender = true;
				glThreadManager.notifyAll();
			}
		}

		int getRenderMode()
		{
			synchronized (glThreadManager)
			{
				return renderMode;
			}
		}

		void setRenderMode(int mode)
		{
			synchronized (glThreadManager)
			{
				renderMode = mode;
				glThreadManager.notifyAll();
			}
		}

		void requestExitAndWait()
		{
			synchronized (glThreadManager)
			{
				exitRequested = true;
				glThreadManager.notifyAll();
				while (!exited)
				{
					try
					{
						glThreadManager.wait();
					}
					catch (InterruptedException e)
					{
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		}
	}
}
