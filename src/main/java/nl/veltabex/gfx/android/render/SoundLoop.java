package nl.veltabex.gfx.android.render;

import nl.veltabex.core.DebugLog;

/**
 * One looping stream of a sound resource; slot holds that resource id and is matched against
 * source kinds.
 */
class SoundLoop
{
	final int slot;
	final SoundManager manager;
	private boolean playing;
	float rate, volume;

	SoundSource sound;
	int streamId;

	SoundLoop(final SoundManager manager, final int slot)
	{
		this.manager = manager;
		this.playing = false;
		this.rate = 1.0f;
		this.slot = slot;
	}

	void start()
	{
		if (playing)
			return;

		// loadSound returns 0 when the sample failed to load; then no stream is started.
		int n = manager.loadSound(slot, true);

		// blocks until the loop stream has started
		while (n != 0)
		{
			// Starts at zero volume; the manager raises the volume once a source is assigned.
			streamId = manager.loopPlayer.play(n, 0.0f, 0.0f, 0, -1, 1.0f);
			if (streamId != 0)
				break;
			try
			{
				Thread.sleep(3);
				DebugLog.logMessage("SOUND", "Waiting for loop slot to start...");
			}
			catch (final InterruptedException e)
			{
			}
		}

		playing = true;
	}

	void stop()
	{
		if (!playing)
			return;
		manager.loopPlayer.stop(streamId);
		playing = false;
	}
}
