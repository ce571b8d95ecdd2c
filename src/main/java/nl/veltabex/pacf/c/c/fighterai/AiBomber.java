package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.resources.StringIds;
import nl.veltabex.pacf.weapons.Bomb;

public class AiBomber extends AiFighter
{
	protected Bomb bombs[] = new Bomb[4];
	GraphicEntity target = null;
	boolean releasePending = false;
	int bombCount=0;

	public AiBomber(Actor a, String name)
	{
		super(a, name);
		this.kills=60;
	}

	// hook run after the bombs are loaded, to place them on the airframe
	protected void placeBombs()
	{
	}

	public void release(GraphicEntity target)
	{
		arm();

		if (isAttached())
			return;

		if (!combatReady)
			return;

		// A release while laden is only queued here; isSpawnedNow drops the bomb on the next
		// spawned tick.
		if (!unladen)
			releasePending = true;

		this.target = null;

		if (!selected)
		{
			this.target = target;

			if (getTeam()==game.getSelectedBuffer())
			{
				// With bombs loaded the message is "bombs away", otherwise "torpedo away"; a
				// torpedo bomber reaches this point after it has set its own drop flag.
				if (bombCount>0)
					MessageManager.getInstance().postMessage(this,StringIds.bombs_away,5,1);
				else
					MessageManager.getInstance().postMessage(this,StringIds.torpedo_away,5,2);
			}
			else if (bombCount<=0)
			{
				MessageManager.getInstance().postMessage(null,StringIds.from_spotter_torpedo_in_the_water,5,2);
			}
		}
	}

	@Override
	public void resetAircraft()
	{
		// Old bombs are detached before the base reset, so nothing is left attached to the sprite
		// afterwards.
		unloadWeapons();
		super.resetAircraft();
	}

	@Override
	protected int getTargetPriority()
	{
		int ret = super.getTargetPriority();

		if (bombCount>0)
			ret++;

		return ret;
	}

	public void loadBombs()
	{
		unloadWeapons();

		// Only empty slots get a new bomb, which is why unloadWeapons runs first to clear every
		// slot.
		for (int i=0;i<bombs.length;i++)			// make new bombs
		{
			if (bombs[i]==null)
			{
				bombs[i] = new Bomb(this);
				this.getSprite().addChild(bombs[i].graphics);
				bombs[i].graphics.getRotation().set(0, 0, 0);
				bombs[i].graphics.setMaterial( (getTeam()==0) ? GameAssets.mutsukiTexture : GameAssets.ijnShipTexture);
			}
		}

		bombCount = bombs.length;

		placeBombs();
		// unladen stays false while loaded; it turns true again when the last bomb drops or
		// on the next resupply.
		unladen=false;
	}

	public void unloadWeapons()
	{
		releasePending=false;

		if (bombs!=null)
		{
			for (int i=0;i<bombs.length;i++)			// get rid of bombs
			{
				if (bombs[i]!=null)
				{
					graphics.removeChild(bombs[i].graphics);
					bombs[i]=null;
				}
			}

			bombCount=0;
			unladen=true;
		}
	}

	public int getBombCount()
	{
		return bombCount;
	}

	@Override
	protected boolean jinksWhenHit()
	{
		// Bombers jink only at or below half health.
		return getHealthPercent()<=50 && super.jinksWhenHit();
	}

	public String getTypeName()
	{
		return bombCount>0 ? MessageManager.formatMessage(StringIds.aircraft_type_bomber, null) : name;
	}

	@Override
	public void notifyActionHit(Actor other, float amount)
	{
		super.notifyActionHit(other, amount);
	}

	@Override
	public boolean isSpawnedNow()
	{
		if (!super.isSpawnedNow())
			return false;

		if (releasePending)
		{
			releasePending=false;

			if (bombCount>0)
			{
				// Bombs are dropped in array order: with 4 bombs loaded, bombCount 4 picks index
				// 0, and bombCount 1 picks index 3.
				int slot = bombs.length - bombCount;
				bombs[slot].player=target;
				bombs[slot].release();
				bombs[slot]=null;
				bombCount--;
				// Once the last bomb is gone, unladen goes back to true, the same as after
				// unloadWeapons.
				unladen=bombCount<=0;
			}
		}

		return true;
	}
}
