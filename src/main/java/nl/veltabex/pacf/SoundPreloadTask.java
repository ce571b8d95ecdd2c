/*
 * Runnable that primes the flight activity's render manager with its sounds. It makes seven
 * startSoundLoop calls, starting flightloop1 and mgun twice each, then eight loadSound calls. It
 * keeps only the activity passed to its constructor and reaches the render manager through it on
 * each call.
 */
package nl.veltabex.pacf;

import nl.veltabex.resources2.Drawables;

// helper task that preloads all flight sounds
class SoundPreloadTask implements Runnable 
	{
	final FlightActivity activity;

	SoundPreloadTask( FlightActivity mainGameActivity )
		{
		activity = mainGameActivity;
		}

	@Override
	public void run()
		{
		this.activity.renderManager.startSoundLoop(Drawables.rec_divebomb );
		this.activity.renderManager.startSoundLoop(Drawables.rec_bombfly );
		this.activity.renderManager.startSoundLoop(Drawables.rec_flightloop1);
		this.activity.renderManager.startSoundLoop(Drawables.rec_flightloop1);
		this.activity.renderManager.startSoundLoop(Drawables.rec_mgun );
		this.activity.renderManager.startSoundLoop(Drawables.rec_mgun );
		this.activity.renderManager.startSoundLoop(Drawables.rec_flak );

		this.activity.renderManager.loadSound(Drawables.rec_hit1);
		this.activity.renderManager.loadSound(Drawables.rec_hit2);
		this.activity.renderManager.loadSound(Drawables.rec_16inchgun);
		this.activity.renderManager.loadSound(Drawables.rec_gun);
		this.activity.renderManager.loadSound(Drawables.rec_explosion);
		this.activity.renderManager.loadSound(Drawables.rec_flakair);
		this.activity.renderManager.loadSound(Drawables.rec_raid);
		this.activity.renderManager.loadSound(Drawables.rec_seashell);
		}
	}
