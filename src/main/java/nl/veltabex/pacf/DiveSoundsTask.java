package nl.veltabex.pacf;

import nl.veltabex.resources2.Drawables;

// helper task that preloads all flight sounds
class DiveSoundsTask implements Runnable 
	{
	final FlightActivity activity;

	DiveSoundsTask( FlightActivity mainGameActivity )
		{
		activity = mainGameActivity;
		}

	@Override
	public void run()
		{
		this.activity.audio.loadLoopSound(Drawables.rec_divebomb );
		this.activity.audio.loadLoopSound(Drawables.rec_bombfly );
		this.activity.audio.loadLoopSound(Drawables.rec_flightloop1);
		// The flight loop and the machine gun are each loaded twice as loop sounds.
		this.activity.audio.loadLoopSound(Drawables.rec_flightloop1);
		this.activity.audio.loadLoopSound(Drawables.rec_mgun );
		this.activity.audio.loadLoopSound(Drawables.rec_mgun );
		this.activity.audio.loadLoopSound(Drawables.rec_flak );

		this.activity.audio.loadSound(Drawables.rec_hit1);
		this.activity.audio.loadSound(Drawables.rec_hit2);
		this.activity.audio.loadSound(Drawables.rec_16inchgun);
		this.activity.audio.loadSound(Drawables.rec_gun);
		this.activity.audio.loadSound(Drawables.rec_explosion);
		this.activity.audio.loadSound(Drawables.rec_flakair);
		this.activity.audio.loadSound(Drawables.rec_raid);
		this.activity.audio.loadSound(Drawables.rec_seashell);
		}
	}
