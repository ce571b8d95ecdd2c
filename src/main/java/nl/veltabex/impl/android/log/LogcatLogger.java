/*
 * Writes each log entry to Android logcat at verbose level.
 */
package nl.veltabex.impl.android.log;

import android.util.Log;

import nl.veltabex.api.log.LogSink;

public class LogcatLogger implements LogSink {
@Override
public void write(String tag, String message) {
Log.v(tag, message);
}
}
