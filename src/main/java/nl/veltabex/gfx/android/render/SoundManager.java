package nl.veltabex.gfx.android.render;

import java.util.ArrayList;
import java.util.HashMap;

import nl.veltabex.core.DebugLog;
import nl.veltabex.math.Vector3;
import nl.veltabex.settings.Settings;
import nl.veltabex.render.SoundPlayer;
import nl.veltabex.render.SoundPlayers;
import nl.veltabex.render.SoundControl;

/**
 * Owns one looping and one single-play player; sources assigned to loop slots each frame are
 * cleared again by update, so they must be reassigned before every update.
 */
public class SoundManager
{
	/** player for the looping sounds **/
	final SoundPlayer loopPlayer;
	/** player for sounds that play once **/
	private final SoundPlayer singlePlayer;

	/**
	 * Starts true so the first source update after construction or reset does not advance the
	 * sources.
	 */
	private boolean initialized = true;
	private final HashMap loadedIds = new HashMap();
	boolean muted = false;
	/**
	 * Loop slots in start order; assignSample expects slots of the same kind to sit next to each
	 * other.
	 */
	ArrayList loops = new ArrayList(8);

	/**
	 * Static, so loadConfig affects every manager; when false, loading returns 0 and update,
	 * startLoop and release do nothing.
	 */
	private static boolean enabled = true;

	/**
	 * creates the sound manager with its loop and single-play players.
	 * 
	 */
	public SoundManager()
	{
		loopPlayer = SoundPlayers.create(7);
		singlePlayer = SoundPlayers.create(6);
	}

	/**
	 * loads a sound (into cache), and returns the loaded id.
	 * 
	 * @param soundId
	 *            resource id of the sound.
	 * @param loop
	 *            true to load into the loop player, false for the single-play
	 *            player.
	 * @return the loaded id, or 0 when sound is disabled.
	 */
	int loadSound(final int soundId, final boolean loop)
	{
		int id = 0;
		if (enabled)
		{
			// Each resource id is loaded only once; later calls return the cached id.
			if (!loadedIds.containsKey(soundId))
			{
				final SoundPlayer out = loop ? loopPlayer : singlePlayer;
				id = out.load(soundId, 1);
				// A zero id is not cached, so the next call tries to load it again.
				if (id != 0)
					loadedIds.put(soundId, id);

				// Blocks the calling thread until the player accepts a silent stream, polling
				// every 15 ms; a sample that failed to load (id 0) is not waited for.
				while (id != 0)
				{
					// play silently until the sample has finished loading
					final int h = out.play(id, 0.0f, 0.0f, 0, 0, 1.0f);
					if (h != 0)
					{
						out.stop(h);
						break;
					}
					else
					{
						try
						{
							Thread.sleep(15);
							DebugLog.logEvent("SOUND", "Waiting for sound to load..." + Integer.toString(soundId));
						}
						catch (final InterruptedException e)
						{
						}
					}
				}
			}
			else
				id = ((Integer) loadedIds.get(soundId)).intValue();
		}
		return id;
	}

	/**
	 * Gives a loop slot of the sample's kind to the sample, preferring a free slot, otherwise
	 * replacing the farthest assigned sample only when this one is nearer.
	 */
	private void assignSample(final SoundSource sample)
	{
		SoundLoop choice = null;
		int i = 0;
		final int n = loops.size();
		boolean chosen = false;
		for (i = 0; i < n; i++)
		{
			final SoundLoop item = (SoundLoop) loops.get(i);
			if (item.slot == sample.kind)
			{
				chosen = true;
				if (item.sound == null)
				{
					item.sound = sample;
					return;
				}
				else
				{
					if (choice == null ? true : item.sound.distance > choice.sound.distance)
						choice = item;
				}
			}
			else
			{
				// Stops scanning after the run of matching slots, so a second run of the same kind
				// further on is never reached.
				if (chosen)
					break;
			}
		}
		if (choice != null)
		{
			// For example, a sample at depth 20 replaces the one at 50 but not one at 10.
			if (sample.distance < choice.sound.distance)
				choice.sound = sample;
		}
	}

	/**
	 * loads configuration settings, specific to the soundmanager.
	 * 
	 */
	public static void loadConfig()
	{
		enabled = Settings.getBoolean("soundEnabled", true);
	}

	/**
	 * creates a new configurable sound instance, and returns it as a
	 * {@link SoundControl} handle.
	 * 
	 * @param position
	 *            {@link Vector3} position of the sound, optional.
	 * @param kind
	 *            kind of sound, matched against the loop slots.
	 * @param volume
	 *            relative volume
	 * @return the new sound instance
	 * @see SoundSource
	 */
	public SoundControl createSource(final Vector3 position, final int kind, final float volume, final float rate,
			final float maximumDistance)
	{
		final SoundSource item = new SoundSource(kind, volume, rate, maximumDistance);
		if (position != null)
			item.position = position;
		return item;
	}

	/**
	 * updates the rate and volume of the loop players from their assigned
	 * sounds.
	 * 
	 */
	public void update()
	{
		if (!enabled)
			return;
		final int n = loops.size();
		float rate;
		for (int i = 0; i < n; i++)
		{
			final SoundLoop loop = (SoundLoop) loops.get(i);
			SoundSource sample = loop.sound;
			float volume = 0.0f;
			if (sample != null)
			{
				volume = sample.volume;
				rate = sample.rate;
				if (sample.distanceFade)
				{
					// Volume fades linearly with depth: at depth 30 with maxDistance 100 the volume
					// is scaled by 0.7.
					volume *= 1f - (sample.distance / sample.maxDistance);
				}
				if (!muted)
				{
					// Samples quieter than 0.02 are treated as unassigned so their slot is
					// silenced.
					if (volume < .02f && !muted)
					{
						sample = null;
					}
				}
				else
					volume = 0.0f;
			}
			else
				rate = volume = 0.0f;

			if (sample != null)
			{
				rate += sample.doppler;
				if (sample.doppler < 0)
				{
					volume += sample.doppler;
					if (volume < 0)
						volume = 0;
				}
				// The rate is kept between 0.25 and 1.75.
				if (rate < .25f)
					rate = .25f;
				if (rate > 1.75f)
					rate = 1.75f;

				// Changes under 0.02 are not sent to the player, to avoid a call per frame.
				if (Math.abs(loop.rate - rate) > .02f)
				{
					loopPlayer.setRate(loop.streamId, rate);
					loop.rate = rate;
				}

				// While muted the zero volume is sent every frame.
				if (Math.abs(loop.volume - volume) > .02f || muted)
				{
					loopPlayer.setVolume(loop.streamId, volume, volume);
					loop.volume = volume;
				}
			}
			else
			{
				if (loop.volume != 0)
				{
					loopPlayer.setVolume(loop.streamId, 0.0f, 0.0f);
					loop.volume = 0;
				}
				rate = loop.rate;
			}
			// Assignments last one frame; updateSources must fill the slots again.
			loop.sound = null;
		}
		initialized = false;
	}

	/**
	 * starts a loop slot for a sound. At most 7 slots can be started.
	 * 
	 * @param sound
	 *            resource id of the sound.
	 */
	public void startLoop(final int sound)
	{
		if (!enabled)
			return;
		// Throws once seven loop slots exist.
		if (loops.size() >= 7)
			throw new RuntimeException("sp:maxlpslts");
		final SoundLoop loop = new SoundLoop(this, sound);
		loops.add(loop);
		loop.start();
	}

	/**
	 * plays a sound once; with {@code fixed} set, the volume fades with the
	 * distance between {@code from} and {@code to} up to maxDistance.
	 */
	void playSpatial(final Vector3 from, final Vector3 to, final int sound, float volume, final float pitch, final float maxDistance,
			final boolean fixed)
	{
		if (enabled)
		{
			if (fixed)
			{
				final float dist = from.distance(to);
				if (dist > maxDistance)
					return;
				// Linear fade: at distance 30 of maxDistance 100 the volume is scaled by 0.7; a
				// zero maxDistance keeps the full volume.
				volume *= maxDistance == 0f ? 1f : 1f - (dist) / maxDistance;
			}
			final int id = loadSound(sound, false);
			// Sounds that end quieter than 0.2 are not played.
			if (id == 0 || volume < .2f)
				return;

			final int h = singlePlayer.play(id, volume, volume, 5, 0, pitch);
			if (DebugLog.loggingEnabled)
			{
				if (h == 0)
					DebugLog.logMessage("SOUND", "Single play stream failed to start." + sound);
			}
		}
	}

	/**
	 * updates all the sources attached to a {@link SceneNode}
	 * 
	 * @param object
	 *            node holding the sources
	 * @param delta
	 *            time passed since the previous update
	 */
	public void updateSources(final SceneNode object, final float delta)
	{
		final ArrayList list = object.getAttachments();
		if (!enabled || list == null)
			return;
		final int n = list.size();
		for (int i = 0; i < n; i++)
		{
			final SoundSource s = (SoundSource) list.get(i);
			// Sources farther than their own maxDistance are skipped and get no slot this frame.
			if (object.depth > s.maxDistance)
				continue;
			// The previous depth is kept in previousDistance before the new depth is stored.
			s.previousDistance = s.distance;
			s.distance = object.depth;
			// Right after a reset the sources are assigned but not advanced.
			if (!initialized)
				s.update(delta);
			assignSample(s);
		}
	}

	/** releases sound resources **/
	public void release(final boolean reset)
	{
		if (!enabled || loopPlayer == null)
			return;
		// The loops list is kept, so stopped slots stay registered after release.
		for (final SoundLoop item : (ArrayList<SoundLoop>) loops)
			item.stop();
		if (loopPlayer != null)
			loopPlayer.release();
		if (singlePlayer != null)
			singlePlayer.release();
	}

	/**
	 * marks the manager as reinitialized, so the next source update does not
	 * advance the sources.
	 * 
	 */
	public void reset()
	{
		initialized = true;
	}

	/**
	 * sets the current value of mute
	 * 
	 * @param muted
	 *            true to silence the loops
	 */
	public void setMuted(final boolean muted)
	{
		if (this.muted != muted)
			this.muted = muted;
	}

	/**
	 * loads a sound into the single-play player
	 * 
	 * @param effect
	 *            resource id of the sound
	 * @return the loaded id
	 */
	public int loadSingleSound(final int effect)
	{
		return loadSound(effect, false);
	}
}
