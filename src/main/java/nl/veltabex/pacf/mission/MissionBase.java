package nl.veltabex.pacf.mission;

import android.content.Context;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.CoreActivityBase;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.EmptyEntity;
import nl.veltabex.core.game.ActionListener;
import nl.veltabex.core.game.GameBase;
import nl.veltabex.core.game.SplashActivityBase;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.attack.BomberKind;
import nl.veltabex.pacf.attack.BomberWaveTask;
import nl.veltabex.pacf.attack.CarrierStrikeTask;
import nl.veltabex.pacf.attack.FighterEscortTask;
import nl.veltabex.pacf.attack.FleetAttackTask;
import nl.veltabex.pacf.attack.FleetFactory;
import nl.veltabex.pacf.attack.TargetSelector;
import nl.veltabex.pacf.cockpit.ThrottleView;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.c.c.fighterai.AiBomber;
import nl.veltabex.pacf.c.c.fighterai.AiFighter;
import nl.veltabex.pacf.c.c.fighterai.AiTorpedoBomber;
import nl.veltabex.pacf.c.c.fighterai.Bombing;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.pacf.ships.CorsairAircraft;
import nl.veltabex.pacf.ships.ZeroAircraft;
import nl.veltabex.resources2.StringResources;

/**
 * Base mission: keeps the player's carrier and active mission in statics, builds spawn tasks and
 * writes the game-over text.
 */
public class     MissionBase extends GameBase implements ActionListener
{ protected final boolean assistEnabled;
  /**
   * Static, so it outlives a mission; onStart and resetStatics clear it.
   */
  public static Carrier   playerCarrier;        
  public EmptyEntity      primaryTeam;
  public EmptyEntity      secondaryTeam;
  public static MissionBase activeMission;

public MissionBase(String title, String description, String hint, int numberOfWaves, boolean assistEnabled)
 { super(title,description,hint,numberOfWaves);
   this.assistEnabled = assistEnabled;
   // The teams are fixed at construction from primaryFaction and secondaryFaction.
   primaryTeam = GameAssets.getFaction(primaryFaction);
   secondaryTeam = GameAssets.getFaction(secondaryFaction);
 }

/**
 * Returns the actor as an AiBomber only for a Bombing action whose target is the player's
 * carrier; otherwise null.
 */
private AiBomber asCarrierAttacker(Actor actor, Action action)
{ return ((action instanceof Bombing) &&  ( actor instanceof AiBomber ) && ((Bombing) action).getTarget()==playerCarrier ? (AiBomber)actor : null ); 
}
  
public static void resetStatics()
{ playerCarrier = null;
  activeMission = null;
}

/* Takes a plane from the player's carrier, arms it and adds it to the scene.
 */
private void launchDeckPlane()
{ Aircraft deckPlane = playerCarrier.findAircraft( false );
  if(deckPlane!=null)
  { if(deckPlane instanceof AiFighter)
      ((AiFighter) deckPlane).combatReady = false;
    // Bombs are loaded only on an AiBomber, a torpedo only on an AiTorpedoBomber.
    if(GameAssets.hud.weapon == WeaponType.BOMB && deckPlane instanceof AiBomber)
      ((AiBomber)deckPlane).loadBombs();
    else if(GameAssets.hud.weapon == WeaponType.TORPEDO && deckPlane instanceof AiTorpedoBomber)
      ((AiTorpedoBomber)deckPlane).loadTorpedo();
        
    // The controller is made inactive before the plane is added and registered with the carrier.
    gameContext.getStateResolver().setManual( false );
    gameContext.setSelected(deckPlane);
    playerCarrier.getController().addAvailableAircraft( deckPlane );
    gameContext.getStateResolver().addCandidate(playerCarrier.buildElevatorView());
  }
}

protected void addBombingRun(int delayMultiplier, BomberKind kind,TargetSelector selector)
{ BomberWaveTask bw = BomberWaveTask.create(secondaryTeam, delayMultiplier, new CarrierStrikeTask(), kind,selector);
  bw.setIntervalRange(120, 240);
  bw.setSpawnRange(30,90);
  tasks.add(bw);
}

protected void addCoverPatrol(Actor objective, int escorts)
{ FighterEscortTask af = new FighterEscortTask(this.secondaryTeam, objective,escorts,new CarrierStrikeTask());
  af.setIntervalRange(60,100);
  af.setSpawnRange(30,80);
  tasks.add(af);
}

protected void addAttackWave(Actor objective, int wings, FleetFactory fleetFactory)
{ int maxWings = GameAssets.gameState.getDifficulty()+1;
  if(maxWings  < wings) wings = maxWings;
  
  for(int i=0; i<wings; i++)
  { int count = 30;
    // Difficulties 0 to 2 all use 120; only other values keep 30.
    switch(GameAssets.gameState.getDifficulty())
    { case 0:
      case 1:
      case 2:
        count = 120;
    }

    FleetAttackTask ff =  new FleetAttackTask(fleetFactory,objective, count);
    ff.setIntervalRange(120,180);
    // Only the first wing gets its own count range; later wings keep the task default.
    if(i==0) ff.setSpawnRange(20, 50);
    tasks.add(ff);
  }
}

  @Override
  public void actionStarted(Actor a,final Action action)
  {  Aircraft plane = asCarrierAttacker(a,action);
     if(plane!=null) plane.setMarkerFrame(1);
  }

  @Override
  public void onStart(boolean fresh)
  {  super.onStart(fresh);
     // Cleared on each start; a CarrierTrackingBase sets it again when its carrier comes in.
     playerCarrier = null;
     activeMission = this;
     // This mission becomes the static listener for all action events.
     Action.listener = this;
     MessageManager.getInstance().clearQueue();
     GameAssets.hud.resetDefaults();
     timeLimit = GameAssets.hud.remainingFlightTimeMs;
     GameAssets.hud.stage = stage;
     GameAssets.hud.isNightMode = !assistEnabled;

    // cockpit resets
     ThrottleView.throttleAngle = 0;
     ThrottleView.throttlePercent = 50;
  }

  @Override
  public void onGameOver(boolean success, String status,String line2,String line3)
  { if(!ended)
    { super.onGameOver(success, status, line2,line3);

      Context c =ActivityHolder.activity;
      String message = c.getString(success?StringResources.pacificfighter_game_over_success:StringResources.pacificfighter_game_over_failure);

     // Empty or null parts are left out, so no blank lines appear in the message.
     if(status!=null && status.length()>0)
       message += "\n" + status;
     if(line2!=null && line2.length()>0)
      message += "\n" + line2;
     if(line3!=null && line3.length()>0)
       message += "\n" + line3;

     MessageManager.getInstance().postMessageText(null, message, 0, 4);
     MessageManager.getInstance().postMessageText(null, c.getString(StringResources.pacificfighter_game_ended), 0, 10);

     int mission = GameAssets.gameState.getLastMission();
     // Moves the stored last mission one step on, whether the mission was won or lost.
     GameAssets.gameState.setLastMission(mission + 1);
    }
 }

 @Override
 public void actionStopped(Actor a,final Action action)
 {  Aircraft plane = asCarrierAttacker(a,action);
    if(plane!=null) plane.setMarkerFrame(0);
 }
 
  @Override
  public void updateSpawns()
  {
    // Without a carrier, a new player plane is spawned on every call that is not paused; with one,
    // a plane goes out only when the deck is ready.
    if(!isPaused())
    { int localTeamID = DebugLog.coreInstance.getSelectedBuffer();
      if(playerCarrier!=null)
      { if(playerCarrier.isDeckReady())
          launchDeckPlane();
      }
      else
      { Aircraft plane = (localTeamID==0)
                        ? new CorsairAircraft( GameAssets.usFaction )
                        : new ZeroAircraft( GameAssets.ijnFaction );
      
        plane.register();
        // airborne, so armed as Launch arms a deck plane: guns fire and the flight timer runs
        plane.arm();
        // The x velocity is random between 4800 and 5200.
        plane.getVelocity().set(4800+400*(float)Math.random(),4600,25);
        plane.getHeading().zCoord = 0;
        gameContext.setSelected(plane);
      }
    }
  }  

  @Override
  public void actionTicked(Actor a,final Action action)
  { AiBomber plane = asCarrierAttacker(a,action);
    if(plane!=null) GameAssets.announceRaid(plane.getTypeName());
  }

  public boolean isMissionOver()
  { return !isRunning() || (CoreActivityBase.activityHelper.isRunning() && CoreActivityBase.activityHelper.isVisible()) || (SplashActivityBase.licensedVersion && DebugLog.paused) || DebugLog.loggingEnabled;
  }

}
