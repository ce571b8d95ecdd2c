/*
 * Base for missions built around the player's carrier. On start it registers itself as a target
 * listener on gameContext.smallList, and on game over it schedules its own removal, so target
 * callbacks reach it while the mission runs. onExit stores a local-team Carrier in both carrier
 * and the shared playerCarrier. A later onSelect of that same carrier ends the mission as lost and
 * names the carrier's killer.
 */
package nl.veltabex.pacf.mission;

import android.content.Context;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.listener.TargetListener;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.resources2.StringResources;

public abstract class CarrierTrackingBase extends MissionBase implements TargetListener
{
  public Carrier  carrier;
  
  public CarrierTrackingBase(String title, String info, String hint,int airTime, boolean hasAirCoverage)
  { super(title,info,hint,airTime,hasAirCoverage);
  }

  @Override
  public void onReset(){}

  @Override
  public void onStart(boolean fresh)
  { super.onStart(fresh);
    gameContext.smallList.addListener(this);
  }

  @Override
  public void onGameOver(boolean won, String info,String reason, String object)
  { super.onGameOver(won, info, reason, object);
    gameContext.smallList.scheduleListenerRemoval(this);
  }

  @Override
  public void onEnter(Actor objective) 
  {
  }

  @Override
  public void onExit(Actor objective) 
  { if(objective instanceof Carrier)
      if(objective.isOnLocalTeam()) 
        playerCarrier = carrier = (Carrier)objective;
  }

  @Override
  public void onSelect(Actor objective) 
  {
    if(objective == carrier)
    { completeObjective( carrier );

      Context c = ActivityHolder.activity;
      // When no killer is recorded, the unknown-unit string is used instead of a name.
      String name = carrier.killer == null ? c.getString( StringResources.pacificfighter_unknown_unit ) : carrier.killer.getFullName();

      onGameOver(false,c.getString(StringResources.pacificfighter_carrier_is_sinking), c.getString(StringResources.pacificfighter_cause), name);
    }
  }

  @Override
  public void onTestAction()
  { super.onTestAction();
  }
}
