/*
 * Wraps one SoundPool on the music stream, with its stream count fixed at construction. load
 * returns the sound ID that play takes. play returns a stream ID, zero on failure, that stop,
 * setRate and setVolume take. After release frees the pool, it must not be used.
 */
package nl.veltabex.impl.android.sound;

import android.media.AudioManager;
import android.media.SoundPool;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.render.SoundPlayer;

public class SoundPoolPlayer implements SoundPlayer {
private final SoundPool pool;
public SoundPoolPlayer(int maxStreams){
pool=new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 100);
}

@Override
public int play(int sound, float leftVolume, float rightVolume, int priority, int loop, float rate) {
return pool.play(sound, leftVolume, rightVolume, priority, loop, rate);
}

@Override
public int load(int resId, int priority) {
return pool.load(ActivityHolder.activity, resId, priority);
}

@Override
public void release() {
pool.release();
}

@Override
public void stop(int stream) {
pool.stop(stream);
}

@Override
public void setRate(int stream, float rate) {
pool.setRate(stream, rate);
}

@Override
public void setVolume(int stream, float leftVolume, float rightVolume) {
pool.setVolume(stream, leftVolume, rightVolume);
}
}
