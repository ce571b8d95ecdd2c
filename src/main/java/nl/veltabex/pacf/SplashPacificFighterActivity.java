/*
 * Runs the shared splash screen with a CockpitScene as its scene.
 */
package nl.veltabex.pacf;

import nl.veltabex.core.game.SplashActivityBase;

public class SplashPacificFighterActivity extends SplashActivityBase
	{
	public SplashPacificFighterActivity()
		{
		super( new CockpitScene() );
		}
	}
