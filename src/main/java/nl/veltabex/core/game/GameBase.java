package nl.veltabex.core.game;

import java.util.ArrayList;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Actor;

/**
 * Base of a mission: its texts, the player's and the other side, the tasks polled each
 * frame, an optional time limit and the ended state.
 */
public abstract class GameBase
{
    private final String description;
    private final String missionText;

    /** Player side and the other side, taken from the core at construction. */
    public int primaryFaction, secondaryFaction;
    public int stage;
    public SpatialManager gameContext;

    /** Spawn tasks (ObjectGroup); update triggers each one that is due. */
    public final ArrayList tasks = new ArrayList();

    /**
     * Set by onGameOver, cleared by every start, the picker's preview too; a mission may set it
     * in its constructor.
     */
    protected boolean ended;
    /** Ended with a loss. */
    public boolean failed;
    /** Milliseconds left while hasTimeLimit; at 0 the mission ends as a success. */
    public int timeLimit;

    public GameBase(String id, String description, String missionText, int stage)
    {
        this.description = description;
        this.missionText = missionText;
        this.stage = stage;
        // The core must exist before any mission is built; the sides are read here once and never
        // refreshed.
        gameContext = DebugLog.coreInstance;
        primaryFaction = gameContext.getPlayerSide();
        secondaryFaction = gameContext.getOtherSide();
    }

    public void onStart(boolean preview)
    {
        // Also runs for a preview, so it clears an ended flag set in the constructor.
        ended = false;
        failed = false;
    }

    public void onGameOver(boolean success, String status, String line2, String line3)
    {
        ended = true;
        failed = !success;
    }

    /**
     * Per frame: drops the ended tasks, triggers the due ones, runs the mission's own check and
     * counts the time limit down.
     */
    public void update()
    {
        for (int i = 0; i < tasks.size(); i++)
        {
            ObjectGroup task = (ObjectGroup) tasks.get(i);
            // An ended task is disposed once, before it leaves the list.
            if (!task.isActive())
            {
                task.dispose();
                // Decrementing i makes the next pass look at the entry that moved into this slot.
                tasks.remove(i--);
            }
            else if (task.isDue())
                task.trigger();
        }
        // onUpdate runs before the countdown, so a mission that ends itself this frame gets no
        // time-limit success.
        onUpdate();
        // Counts only while not ended: 500 left and a delta of 600 give -100, which ends the
        // mission as a success.
        if (!ended && hasTimeLimit() && (timeLimit -= gameContext.deltaMillis) <= 0)
            onGameOver(true, null, null, null);
    }

    /** Per-frame win/lose check of the mission. */
    public void onUpdate()
    {
    }

    protected boolean hasTimeLimit()
    {
        // With true and timeLimit left at 0, the first frame ends the mission; override this to
        // run without a limit.
        return true;
    }

    public boolean isEnded()
    {
        return ended;
    }

    public boolean isRunning()
    {
        return !ended;
    }

    public boolean isPaused()
    {
        return gameContext.isPaused();
    }

    /** Puts the player's next plane into the world. */
    public void updateSpawns()
    {
    }

    public void onPlayerDestroyed(Actor player)
    {
    }

    /** Called with the actor that ends the mission, just before onGameOver. */
    public void completeObjective(Actor objective)
    {
    }

    /** Debug test action. */
    public void onTestAction()
    {
    }

    public String getDescription()
    {
        return description;
    }

    public String getMissionText()
    {
        return missionText;
    }
}
