package nl.veltabex.impl.android.sound;

import android.media.AudioManager;
import android.media.SoundPool;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.render.DrawContext;

/**
 * Plays short sounds through a single SoundPool on the music stream.
 */
public class SoundPoolPlayer implements DrawContext {
private final SoundPool pool;
public SoundPoolPlayer(int maxStreams){
// The third argument is the sample-rate quality, which the platform currently ignores.
pool=new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 100);
}

@Override
public int addVertex(int sound, float leftVolume, float rightVolume, int priority, int loop, float rate) {
// Returns a stream id for stop, setRate and setVolume; 0 means the sound did not play.
return pool.play(sound, leftVolume, rightVolume, priority, loop, rate);
}

@Override
public int combineHandles(int resId, int priority) {
// Loading is asynchronous, so a play issued straight after may be silent.
return pool.load(ActivityHolder.activity, resId, priority);
}

@Override
public void clear() {
pool.release();
}

@Override
public void select(int stream) {
pool.stop(stream);
}

@Override
public void setWidth(int stream, float rate) {
pool.setRate(stream, rate);
}

@Override
public void setOffset(int stream, float leftVolume, float rightVolume) {
pool.setVolume(stream, leftVolume, rightVolume);
}
}
