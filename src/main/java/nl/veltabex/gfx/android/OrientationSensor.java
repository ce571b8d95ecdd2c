package nl.veltabex.gfx.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.DebugLog;

/**
 * Turns accelerometer readings into azimuth, pitch and roll in degrees, remapped to the display
 * rotation. Each reading is reported together with a base reading.
 */
public class OrientationSensor implements SensorController {

	private static float basePitch;

	private static float baseRoll;

	/**
	 * 99999 marks that no base has been taken yet. Real azimuths stay within ±180 degrees, so the
	 * marker never collides with a reading. It is static, so all instances share the base.
	 */
	private static float baseAzimuth=99999;

	public float[] magneticField={2.7f,2.7f,0};



	float[] angles=new float[3];

	float[] remappedMatrix=new float[9];

	float[] rotationMatrix=new float[9];

	float[] inclinationMatrix=new float[9];

	private Sensor sensor;

	private SensorManager sensorManager;

	private boolean registered=false;

	final float[] gravity=new float[3];

	private int remapX=SensorManager.AXIS_X;

	private int remapY=SensorManager.AXIS_Y;

	private int sdkVersion;

	private int rotation;

	private SensorListener listener;

	private final OrientationCallback callback;

	public OrientationSensor(OrientationCallback callback) {
		this.callback = callback;
	}

	/**
	 * Returns false when no rotation matrix can be derived, and update then skips the callback.
	 * getOrientation returns the array it was given, so the last test always holds.
	 */
	private boolean computeOrientation(float[] magneticField2, float[] gravity2){
		return SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity2, magneticField2) &&
				SensorManager.remapCoordinateSystem(rotationMatrix,getRemapX(),getRemapY(), remappedMatrix)
				&& angles==SensorManager.getOrientation(remappedMatrix, angles);        
	}	
	final boolean copyArray(float[] src,float[] dest) {
		int t=src.length;
		for(int i=0;i<t;i++)
			dest[i]=src[i];
		return true;
	}
	/**
	 * The first successful reading after a reset becomes the base. Pitch is negated relative to
	 * getOrientation.
	 */
	final void update() {
		if (computeOrientation(magneticField, gravity)) {
			final float azimuth = (float) Math.toDegrees(angles[0]); 
			final float pitch=-(float)Math.toDegrees(angles[1]);
			final float roll=(float)Math.toDegrees(angles[2]);
			if (baseAzimuth==99999) {
				baseAzimuth= azimuth;
				basePitch=pitch;
				baseRoll=roll;
			}
			callback.onOrientation(azimuth, pitch, roll, baseAzimuth, basePitch, baseRoll);
		}
	}
	@Override
	public synchronized void stop() {
		registered=false;
		try {
		 if(sensorManager != null && listener != null) {
			sensorManager.unregisterListener(listener);
			listener=null;
		 }
		 sensorManager=null;
		 sensor=null;
		}catch(Exception e) {
			if(DebugLog.loggingEnabled)e.printStackTrace();
		}
	}
	public void setRemapX(int remapX) {
		this.remapX = remapX;
	}
	@Override
	public synchronized void start() {     
		
		if(!registered) {
			WindowManager wm =(WindowManager)ActivityHolder.activity.getSystemService(Context.WINDOW_SERVICE);
			boolean rvalid=false;
			sdkVersion =Integer.valueOf(Build.VERSION.SDK);
			Display display = wm .getDefaultDisplay();
			Class<?> displayClass=display.getClass();
			// Up to SDK 7 the display reports rotation through getOrientation, and later through
			// getRotation. Both are looked up by reflection, with display.getOrientation as the
			// fallback.
			String orientation=(sdkVersion<=7) ? "getOrientation" : "getRotation";
			try{
				Method rotationMethod=displayClass.getDeclaredMethod(orientation);
				rotation=(Integer)rotationMethod.invoke(display);
				rvalid=true;
			}catch(SecurityException e) {
				if(DebugLog.loggingEnabled)e.printStackTrace();

			} catch (NoSuchMethodException e) {
				if(DebugLog.loggingEnabled)e.printStackTrace();
			} catch (IllegalArgumentException e) {
				if(DebugLog.loggingEnabled)e.printStackTrace();
			} catch (IllegalAccessException e) {
				if(DebugLog.loggingEnabled)e.printStackTrace();
			} catch (InvocationTargetException e) {
				if(DebugLog.loggingEnabled)e.printStackTrace();
			}
			if(!rvalid) {
				rotation = display.getOrientation();
			}
			if(rotation==Surface.ROTATION_0) {
				// ORing in 0x80 selects the negative axis, as SensorManager.AXIS_MINUS_X does.
				this.setRemapX(SensorManager.AXIS_Y|0x80);
				this.setRemapY(SensorManager.AXIS_X);
			} else if(rotation==Surface.ROTATION_90) {
				this.setRemapX(SensorManager.AXIS_X);
				this.setRemapY(SensorManager.AXIS_Y);
			} else if(rotation==Surface.ROTATION_180) {
				this.setRemapX(SensorManager.AXIS_Y);
				this.setRemapY(SensorManager.AXIS_X|0x80);
			} else if(rotation==Surface.ROTATION_270) {
				this.setRemapX(SensorManager.AXIS_X|0x80);
				this.setRemapY(SensorManager.AXIS_Y|0x80);
			}
			sensorManager=(SensorManager) ActivityHolder.activity.getSystemService(Context.SENSOR_SERVICE);

			registered = true;
			// Only the accelerometer is registered here.
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			listener = new SensorListener(this);
			// registerListener returns false on failure, and stop then clears the partial state.
			registered = sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
			if(!registered) {
				stop();
			}
		}
	}

	public void setRemapY(int remapY) {
		this.remapY = remapY;
	}

	public int getRemapX() {
		return remapX;
	}

	public int getRemapY() {
		return remapY;
	}
	@Override
	public void reset() {
		baseAzimuth=99999;		
	}
}
