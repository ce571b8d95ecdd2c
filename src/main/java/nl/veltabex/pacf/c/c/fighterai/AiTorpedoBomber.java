package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.resources.StringIds;
import nl.veltabex.pacf.weapons.Torpedo;

public class AiTorpedoBomber extends AiBomber
{
	protected Vector3 torpedoOffset = new Vector3(0,-0.15f,-0.3f);
	Torpedo torpedo = null;
	boolean dropping = false;

	public AiTorpedoBomber(Actor a, String name)
	{
		super(a,name);
	}

	@Override
	public void release(GraphicEntity target)
	{
		arm();

		if (isAttached())
			return;

		if (!combatReady)
			return;
		
		// The low-and-level check applies only to the player's selected aircraft; AI torpedo
		// bombers drop without it.
		if (game.getSelected()==this)
		{
			if (!hasTorpedo())
			{
				// With no torpedo loaded, the call falls back to the bomb release.
				super.release(target);
				return;
			}

			if (!isLowAndLevel())
			{
				MessageManager.getInstance().postMessage(null,StringIds.cannot_drop_torpedo_must_fly_low_and_level_indicator_fully_green,0,2);
				return;
			}
		}

		dropping=true;

		if (torpedo!=null)
			torpedo.player=target;

		super.release(target);
	}

	@Override
	protected int getTargetPriority()
	{
		int ret = super.getTargetPriority();

		if (hasTorpedo())
			ret+=2;

		return ret;
	}

	@Override
	public void unloadWeapons()
	{
		super.unloadWeapons();

		if (torpedo!=null)
		{
			graphics.removeChild(torpedo.getSprite());
			torpedo=null;
		}

		dropping=false;
	}

	@Override
	public String getTypeName()
	{
		return torpedo!=null ? MessageManager.formatMessage(StringIds.aircraft_type_torpedobomber,null) : super.getTypeName();
	}

	public boolean hasTorpedo()
	{
		return torpedo!=null;
	}

	public boolean isLaunching()
	{
		return dropping;
	}

	public void loadTorpedo()
	{
		unloadWeapons();

		if (torpedo==null)
		{
			if (bombCount>0)
			{
				if (DebugLog.loggingEnabled)
					throw new RuntimeException("etb:loadt:duppayl");

				return;
			}

			torpedo = new Torpedo(this);
			torpedo.getVelocity().copyFrom(torpedoOffset);
			graphics.addChild(torpedo.getSprite());
			// unladen stays false while a torpedo is carried and turns true again after the
			// drop.
			unladen=false;
		}
	}

	public boolean isLowAndLevel()
	{
		// Low and level means altitude under 9, roll within ±10 and pitch within ±5.
		return (getMotion().zCoord<9 && Math.abs(rollServo.getValue())<10 && Math.abs(pitchServo.getValue())<5);
	}

	@Override
	public boolean isSpawnedNow()
	{
		boolean ret = false;

		if (super.isSpawnedNow())
		{
			// The drop happens only on a spawned tick, and releasePending is cleared so the bomb
			// path does not fire as well.
			if (dropping)
			{
				if (torpedo!=null)
				{
					dropping=false;
					releasePending=false;
					torpedo.release();
					torpedo=null;
					unladen=true;
				}
			}

			ret = true;
		}

		return ret;
	}
}
