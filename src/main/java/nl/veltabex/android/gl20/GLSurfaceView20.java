package nl.veltabex.android.gl20;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;

public class GLSurfaceView20 extends GLSurfaceView
{
	static String TAG = "GL2JNIView";

	public GLSurfaceView20(Context context)
	{
		super(context);
		// Runs in the constructor so the factory and chooser are set before setRenderer, which
		// would reject them afterwards.
		chooseConfig(false, 0, 0);
	}

	public GLSurfaceView20(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		chooseConfig(false, 0, 0);
	}

	private void chooseConfig(boolean translucent, int depth, int stencil)
	{
		// Skipped when the view is drawn inside a layout editor.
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
			// eglGetError resets the error to EGL_SUCCESS, so this loop logs at most one code.
			int error = egl.eglGetError();
			if (error == EGL10.EGL_SUCCESS)
				break;
			Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}
}
