/*
 * Orders actions with index 0 as the head; refresh keeps current equal to the started head,
 * stopping the previous one first. Pausing blocks every head whose isComplete is false, which
 * leaves no current action. Only run ticks, so push, pop and insert take effect at the next run,
 * resume, pause or clear.
 */
package nl.veltabex.core.actor;

import java.util.ArrayList;

import nl.veltabex.core.DebugLog;

/**
 * Queue that holds actions to be processed.
 * The topmost item is instantiated as the current action, the previous current
 * action is automatically stopped.
 */
public class ActionQueue extends ArrayList
{
	Action current = null;
	private boolean paused = false;

    public ActionQueue()
    {
        super(3);
    }
    
    /**
     * Restarts even when the head is unchanged but was stopped, and recurses when starting the
     * head altered the list, such as an action that pops itself.
     */
    private void refresh()
    {
    	Action target = isBlocked() ? null : (Action)peek();
		if(current != target || target != null && !target.isStarted())
        {
            if(current != null)
			{
				current.stop();
			}
			current = isBlocked() ? null : (Action)peek();
			if(current != null)
			{
				current.start();
				if(current != peek())
				{
					refresh();
				}
			}
        }
    }

	private boolean isBlocked()
	{
		// An empty paused queue also counts as blocked.
		return paused && (peek() == null || !((Action)peek()).isComplete());
	}

	@SuppressWarnings({"CastToConcreteClass"})
    public void run()
    {
        refresh();
        
        if(current != null)
        {
            current.tick();
        }
    }

	@SuppressWarnings({"MethodOverridesPrivateMethod"})
	public void insert(int index, Action action)
	{
		add(index, action);
	}
    
    public void copyFrom(ActionQueue queue, GraphicEntity actor)
    {
		DebugLog.check(actor != null);
        clear();
        for(int i = 0, size = queue.size(); i < size; i++)
        {
            Action action = (Action)queue.get(i);
            // Each copied action is stopped before it is rebound, so it restarts for the new
            // actor.
            action.stop();
            action.setActor(actor);
            add(action);
        }
    }

	public void push(Action action)
	{
		add(0, action);
	}

	public void pop()
	{
		if(size() > 0)
		{
			remove(0);
		}
	}

	public void resume()
	{
		paused = false;
		refresh();
	}

	public void pause()
	{
		paused = true;
		refresh();
	}

	public boolean isReady()
	{
		return current == null || current.ready;
	}

	public Action peek()
	{
		return isEmpty() ? null : (Action)get(0);
	}

	@Override
	public void clear()
	{
		super.clear();
		refresh();
	}
}
