/*
 * Specialises the GL thread view for OpenGL ES 2.0. Each constructor installs a context factory
 * that asks for client version 2 and a config chooser that accepts only ES 2.0 renderable configs,
 * logging EGL errors around both steps. The installed setup is the opaque one: 5/6/5 colour with
 * no alpha, at least 16 depth bits and no stencil.
 */
package nl.veltabex.android.gl20;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView.EGLContextFactory;
import android.util.AttributeSet;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GLSurfaceView20 extends GLSurfaceView
{
	static String TAG = "GL2JNIView";

	public GLSurfaceView20(Context context)
	{
		super(context);
		// Runs inside the constructor, before any setRenderer call, because the EGL setters throw
		// once a GL thread exists.
		chooseConfig(false, 0, 0);
	}

	public GLSurfaceView20(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		chooseConfig(false, 0, 0);
	}

	private void chooseConfig(boolean translucent, int depth, int stencil)
	{
		// In a layout editor preview nothing is installed, so setRenderer would later fall back to
		// its defaults.
		if (isInEditMode())
			return;

		if (translucent)
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);

		this.setEGLContextFactory(new ContextFactory20());

		ComponentChooser20 component = null;
		if (translucent)
			component = new ComponentChooser20(8, 8, 8, 8, 16, stencil);
		else
			component = new ComponentChooser20(5, 6, 5, 0, 16, stencil);

		this.setEGLConfigChooser(component);
	}

	private static void logEglErrors(String prompt, EGL10 egl)
	{
		while (true)
		{
			// Pending errors are logged in hex until eglGetError reports EGL_SUCCESS.
			int error = egl.eglGetError();
			if (error == EGL10.EGL_SUCCESS)
				break;
			Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	/**
	 * Makes an OpenGL ES 2.0 context.
	 */
	private static class ContextFactory20 implements EGLContextFactory
	{
		private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig)
		{
			Log.w(TAG, "creating OpenGL ES 2.0 context");
			logEglErrors("Before eglCreateContext", egl);
			int[] attributes = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
			EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attributes);
			logEglErrors("After eglCreateContext", egl);
			return context;
		}

		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
		{
			egl.eglDestroyContext(display, context);
		}
	}

	/**
	 * Chooses an OpenGL ES 2.0 config with the given sizes.
	 */
	private static class ComponentChooser20 extends ComponentSizeChooser
	{
		ComponentChooser20(int red, int green, int blue, int alpha, int depth, int stencil)
		{
			// No view is passed because chooseConfig below never reads it and always asks choose
			// for ES 2.0 configs.
			super(null, red, green, blue, alpha, depth, stencil);
		}

		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
		{
			EGLConfig config = choose(egl, display, true);
			logEglErrors("After eglChooseConfig", egl);
			return config;
		}
	}
}
