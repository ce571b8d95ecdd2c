/*
 * Creates a SoundPoolPlayer whose pool plays at most maxStreams sounds at once.
 */
package nl.veltabex.impl.android.sound;

import nl.veltabex.render.SoundPlayer;
import nl.veltabex.render.SoundPlayerFactory;

public class SoundPoolFactory implements SoundPlayerFactory {

@Override
public SoundPlayer create(int maxStreams) {
return new SoundPoolPlayer(maxStreams);
}

}
