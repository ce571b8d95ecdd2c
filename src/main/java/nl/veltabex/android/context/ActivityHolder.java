/*
 * Static slots holding an activity, a package name and a resources object.
 */
package nl.veltabex.android.context;

import android.app.Activity;
import android.content.res.Resources;

public class ActivityHolder
{
	public static Activity activity;
	public static String packageName;
	public static Resources resources;
}
