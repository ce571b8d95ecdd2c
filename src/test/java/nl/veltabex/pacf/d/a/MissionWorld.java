package nl.veltabex.pacf.d.a;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Assert;

import nl.veltabex.AppHost;
import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.mission.MissionBase;
import nl.veltabex.res.R;

/**
 * The world a mission test plays in: the app booted as its user boots it (launcher, loading
 * screen, main menu), a mission started as the picker's Play starts it, frames ticked as a flight
 * frame ticks them, and the radio texts the mission posts.
 */
public final class MissionWorld
{
	public static SpatialManager core;
	public static AppHost host;
	public static final List<String> radio = new ArrayList<String>();

	public static <T extends MissionBase> T start(Class<T> type) throws Exception
	{
		// Boots the app only when no core is held or the core the app reports is another one;
		// otherwise tests share the booted host.
		if (core == null || DebugLog.coreInstance != core)
			(host = new AppHost()).launch(120000);
		core = DebugLog.coreInstance;
		radio.clear();
		// Not stored: every text posted through this manager goes into radio, then is posted as
		// usual.
		new MessageManager()
		{
			@Override
			public synchronized void postMessageText(Actor sender, String text, int priority, int repeatCount)
			{
				radio.add(text);
				super.postMessageText(sender, text, priority, repeatCount);
			}
		};
		// The menu's defaults: the U.S. side at normal difficulty.
		GameAssets.gameState.setUserSide(0);
		// Loops until difficulty is 1, so it never ends if cycling never reaches 1.
		while (GameAssets.gameState.getDifficulty() != 1)
			GameAssets.gameState.cycleDifficulty();
		return host.play(type, false);
	}

	/** Frames of 50 ms: the world's tick, then the mission's update, as each flight frame runs them. */
	public static void tick(int frames)
	{
		for (int i = 0; i < frames; i++)
		{
			// The mission updates after the world's tick, so it sees what happened in this frame.
			core.onScaleChanged(0.05f);
			MissionBase.activeMission.update();
		}
	}

	/** Ticks until the condition holds; false when the frames run out first. */
	public static boolean tickUntil(BooleanSupplier done, int frames)
	{
		// The condition is checked before each frame, so one already true ticks nothing; it is
		// checked once more for the result.
		for (int i = 0; i < frames && !done.getAsBoolean(); i++)
			tick(1);
		return done.getAsBoolean();
	}

	/** The spawned actors of a type on a side (0 U.S., 1 I.J.N.). */
	public static <T> List<T> units(Class<T> type, int team)
	{
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < core.smallList.size(); i++)
		{
			Actor a = core.smallList.getEntity(i);
			// Actors in the list that are not spawned are left out.
			if (type.isInstance(a) && a.getTeam() == team && a.isSpawned())
				found.add(type.cast(a));
		}
		return found;
	}

	/** Destroys the actors, then ticks until the mission ends or the frames run out. */
	public static void destroy(List<? extends Actor> targets, int frames)
	{
		for (Actor a : targets)
			a.die();
		tickUntil(() -> !MissionBase.activeMission.isRunning(), frames);
	}

	public static String text(int id)
	{
		return ActivityHolder.activity.getString(id);
	}

	/** The mission has ended as a win, with the text in its game-over message. */
	public static void assertWon(MissionBase mission, int textId)
	{
		// Both a running mission and a failed one fail the check.
		Assert.assertFalse(mission.isRunning() || mission.failed);
		Assert.assertTrue(gameOver().contains(text(textId)));
	}

	/** The game-over text the mission posted, or null while it runs. */
	public static String gameOver()
	{
		String over = text(R.string.pacificfighter_game_ended);
		// Newest text first; the game-over message is the text posted just before the game-ended
		// text, so index 0 is never matched, having none before it.
		for (int i = radio.size() - 1; i > 0; i--)
			if (radio.get(i).equals(over))
				return radio.get(i - 1);
		return null;
	}
}
