package nl.veltabex.core;

import nl.veltabex.gfx.scene.Sprite;
import nl.veltabex.gfx.scene.Updater;

/**
 * Frame animation of a billboard sprite: frames firstFrame..lastFrame are shown for frameMillis
 * each, after lastFrame it loops back to loopFrame, and the sprite lives for lifetime seconds.
 */
public class SpriteAnimation implements Updater {
	private final float width, height;
	private final int firstFrame, lastFrame, frameMillis, loopFrame;
	private final long lifetimeMillis;
	private long age = 0;
	private Sprite sprite;

	public SpriteAnimation(float width, float height, int firstFrame, int lastFrame, int frameMillis, int loopFrame, float lifetime) {
		this.width = width;
		this.height = height;
		this.firstFrame = firstFrame;
		this.lastFrame = lastFrame;
		// At least 1, so the frame index below never divides by zero.
		this.frameMillis = Math.max(1, frameMillis);
		this.loopFrame = loopFrame;
		// Seconds to milliseconds, truncated: 1.5 gives 1500.
		this.lifetimeMillis = (long) (lifetime * 1000);
	}

	@Override
	public void attachSprite(Sprite sprite) {
		this.sprite = sprite;
		sprite.setSize(width, height);
		sprite.setFrame(firstFrame);
	}

	/**
	 * Advances the animation by the given milliseconds; false once the lifetime is over.
	 */
	@Override
	public boolean hasElapsed(long millis) {
		age += millis;
		// Once the lifetime is over the sprite keeps the frame it last showed.
		if (age >= lifetimeMillis) {
			return false;
		}
		// With firstFrame 0, frameMillis 100 and age 350, this gives frame 3.
		int frame = firstFrame + (int) (age / frameMillis);
		if (frame > lastFrame) {
			int loopLength = Math.max(1, lastFrame - loopFrame + 1);
			// Wraps into loopFrame..lastFrame: lastFrame 5, loopFrame 3, frame 7 gives 3 + 1 % 3 =
			// 4; the length of at least 1 keeps the modulo defined.
			frame = loopFrame + (frame - lastFrame - 1) % loopLength;
		}
		if (sprite != null) {
			sprite.setFrame(Math.max(0, frame));
		}
		return true;
	}

	/** Called once when the sprite ends: rewinds the animation. */
	@Override
	public void update() {
		age = 0;
	}
}
