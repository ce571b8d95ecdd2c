package nl.veltabex.pacf;

// helper task that hands the flight activity to the activity helper
class FlightStartTask implements Runnable 
	{
	final FlightActivity activity;

	FlightStartTask( FlightActivity mainGameActivity )
		{
		activity = mainGameActivity;
		}

	@Override
	public void run()
		{
		FlightActivity.activityHelper.onActivityResumed( this.activity );
		}
	}
