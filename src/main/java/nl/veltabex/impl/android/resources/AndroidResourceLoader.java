/*
 * Opens app resources as streams, either by numeric id or by a name resolved in the held package,
 * and forwards work to the UI thread. Both open methods log the request and catch any failure. On
 * failure they print the stack trace when logging is on and call DebugLog.haltUnless(false), and
 * if that call returns the caller gets null.
 */
package nl.veltabex.impl.android.resources;

import java.io.InputStream;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.DebugLog;
import nl.veltabex.resources3.ResourceProvider;

public class AndroidResourceLoader implements ResourceProvider {

@Override
public InputStream openRawResource(int resourceId) {
DebugLog.logMessage("RESOURCES", "Opening '"+resourceId+"' from package '"+ActivityHolder.packageName+"' resources = "+ActivityHolder.resources);
InputStream is=null;
try{
is = ActivityHolder.resources.openRawResource(resourceId);
if(is==null){
throw new RuntimeException("FAILED: Opening '"+resourceId+"' from package '"+ActivityHolder.packageName+"' resources = "+ActivityHolder.resources);
}
}catch(Exception e){
if(DebugLog.loggingEnabled){
e.printStackTrace();
}
// After any failure this halts when logging is on.
DebugLog.haltUnless(false);
}
return is;
}

@Override
public InputStream openAsset(String name) {
DebugLog.logMessage("RESOURCES", "Opening '"+name+"' from package '"+ActivityHolder.packageName+"' resources = "+ActivityHolder.resources);
// getIdentifier returns 0 for an unknown name. With no default type passed, the name must carry
// its own type, as in type/entry. An id of 0 then fails in openRawResource and goes through the
// catch below.
int resId=ActivityHolder.resources.getIdentifier(name, null, ActivityHolder.packageName);
InputStream is=null;
try{
is = ActivityHolder.resources.openRawResource(resId);
if(is==null){
throw new RuntimeException("FAILED: Opening '"+name+"' from package '"+ActivityHolder.packageName+"' resources = "+ActivityHolder.resources);
}
}catch(Exception e){
if(DebugLog.loggingEnabled){
e.printStackTrace();
}
DebugLog.haltUnless(false);
}
return is;
}

@Override
public void runOnUiThread(Runnable r) {
// Runs r at once when already on the UI thread, and otherwise posts it to that thread.
ActivityHolder.activity.runOnUiThread(r);
}



}
