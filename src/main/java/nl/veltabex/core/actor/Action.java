package nl.veltabex.core.actor;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.game.ActionListener;
import nl.veltabex.math.Vector3;

/**
 * Actions can be combined to form sequences of actions using ActionQueues.
 */
public abstract class Action extends Vector3
{
	protected final SpatialManager game;
	protected Actor actor;
    public boolean ready = true;
    public int priority = 0;

    boolean firstRun = true;
    private boolean started = false;

    /**
     * Shared by all actions; it is notified on start, stop and tick when set.
     */
    public static ActionListener listener;
	/**
	 * Run on the first start of this action. Not called during subsequent starts.
	 */
	public Runnable onComplete;

	/**
	 * Creates a new action. Normally called from a deriving action.
	 * @param actor the actor associated with this action.
	 */
	public Action(SpatialManager game, Actor actor)
	{
		this.game = game;
		this.actor = actor;
	}
	
	public void onHit(Actor actor, float level){
		// override me.
	}

	/**
	 * Fails on null so that queue transfers always carry an actor.
	 */
	protected void setActor(GraphicEntity actor)
    {
        if(actor == null)
		{
            throw new RuntimeException("ea:se:e=nill");
        }
		this.actor = actor;
	}

	public boolean isStarted()
    {
		return started;
	}

    /**
     * @noinspection HardCodedStringLiteral
     */
    public void start()
    {
		if(!isStarted())
        {
			if(DebugLog.loggingEnabled)
			{
				DebugLog.logMessage("actions", actor.getClass().getSimpleName() + "(" + actor.hashCode() + ")" + " act " + getClass().getSimpleName() + " " + hashCode());
			}
			if(listener != null){
				listener.actionStarted(actor, this);
			}
			started = true;
			
			onStart();
			if(onComplete != null && firstRun){
				onComplete.run();
			}
			firstRun = false;
		}
	}

	/**
     * @noinspection HardCodedStringLiteral
     */
    public void stop()
    {
        if(isStarted())
        {
            if(DebugLog.loggingEnabled)
			{
	            DebugLog.logMessage("actions", actor.getClass().getSimpleName() + "(" + actor.hashCode() + ")" + " dea " + getClass().getSimpleName() + " " + hashCode());
            }
			if(listener != null)
			{
				listener.actionStopped(actor, this);
			}
            started = false;

            onStop();
        }
    }

	/**
	 * Callback that is called when the action starts.
	 */
	protected void onStart(){}

	/**
	 * Performs game logic. Override to implement.
	 */
	public void tick()
    {
        if(listener != null){
            listener.actionTicked(actor, this);
        }
        DebugLog.check(started);
	}
	
	/**
	 * Callback that is called when the action stops.
	 */
	protected void onStop(){}

	/**
	 * Whether this action may still run while its queue is paused.
	 * @return true to keep running while the queue is paused.
	 */
	public boolean isComplete()
    {
		return false;
	}
}
