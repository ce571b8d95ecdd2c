package nl.veltabex.impl.android.sound;

import nl.veltabex.render.DrawContext;
import nl.veltabex.render.DrawContextProvider;

/**
 * Creates a new pool for each call; each pool should be released by its owner.
 */
public class SoundPoolFactory implements DrawContextProvider {

@Override
public DrawContext getContext(int maxStreams) {
return new SoundPoolPlayer(maxStreams);
}

}
