/*
 * Holds the tunable numbers of a mission as public fields, which resetDefaults fills from the
 * difficulty in GameAssets.gameState. The constructor sizes wingSlots and then calls
 * resetDefaults, so its maxPlanes of 20 becomes 30. resetDefaults dereferences
 * GameAssets.gameState, so that must be set before a MissionSettings is built or reset.
 */
package nl.veltabex.pacf.mission;

import nl.veltabex.pacf.GameAssets;

public class MissionSettings 
{ public int     wingSlots[], maxPlanes, stage;
  public float   idleTimeSecs;
  public float   remainingFuelMins;
  public int     remainingFlightTimeMs, totalFlightTimeMs;
  public boolean isNightMode;
  public boolean autoPilot;
  public boolean isReady;
  public float   fighterCruiseSpeed, bomberCruiseSpeed, torpedoBoatSpeed;
  public float   destroyerSpeed, transportSpeed, carrierSpeed, fighterAttackSpeed;
  public int     maxSquadrons, bomberCount, fighterCount, maxWingmen;
  public int     maxTargets, spotRange, ceilingHeight, bombCapacity, torpedoCapacity;
  public int     cruiseAltitude, approachAltitude, reloadTime, attackDistance;
  public int     spawnRange, maxAmmoSlots, maxScore, sinkScore;
  public int     alliedFighters, alliedTorpedoers, alliedBombers;
  public int     enemyFighters, enemyTorpedoers, enemyBombers;
  public WeaponType   weapon;
  public float   torpedoSpeedLimit, stallSpeed, windSpeedLimit, visibilityDistance, cloudCeiling;
  public int     reserved, pointsPerKill;
  public int     playerLevel, aiLevel, repairHealth;

  public MissionSettings()
  { wingSlots = new int[2];
    maxPlanes = 20;
    isNightMode = false;
    weapon = WeaponType.BOMB;
    resetDefaults();
  }

  public void resetDefaults()
  { GameOptions options = GameAssets.gameState;
    reserved = 0;
    stage = 1;

    isNightMode = false;
    weapon = WeaponType.BOMB;
    maxPlanes = 30;
    wingSlots[0] = wingSlots[1] = 0;
    autoPilot = false;
    isReady=true;

    idleTimeSecs = 0;
    remainingFuelMins = 120;
    // The flight time is 120 seconds, stored as milliseconds; totalFlightTimeMs keeps this
    // starting value.
    remainingFlightTimeMs = 120*1000;
    totalFlightTimeMs = remainingFlightTimeMs;
    maxSquadrons = 12;
    maxWingmen = 20;
    maxTargets = 50;
    fighterCount = 15;
    bomberCount = 25;
    spawnRange = 400;
    spotRange = 70;
    ceilingHeight = 600;
    torpedoCapacity = 75;
    pointsPerKill = 1000;
    // Aircraft skill 0..10 (enemy and own side) and the health a repaired aircraft gets.
    playerLevel = 2 + 2 * options.getDifficulty();
    // playerLevel works out to 2, 4 or 6 for easy, normal and hard, so the fixed aiLevel of 4
    // equals the player's level on normal.
    aiLevel = 4;
    repairHealth = 100;

    approachAltitude = 1400;
    attackDistance = 2400;
    reloadTime = 300;
    sinkScore = maxScore = 5000;

    bombCapacity = 80;
    cruiseAltitude = 1400;

    // Picks a speed factor by difficulty, falling back to 1.25 for any other value. On hard, for
    // example, fighterCruiseSpeed is 140 × 1.50 = 210.
    float speedup = options.getDifficulty()==0  ? 0.90f
                    : options.getDifficulty()==1  ? 1.25f
                      : options.getDifficulty()==2  ? 1.50f
                        : 1.25f;

    fighterCruiseSpeed = 140*speedup;
    bomberCruiseSpeed = 160*speedup;
    torpedoBoatSpeed = 150*speedup;
    destroyerSpeed = 175*speedup;
    transportSpeed = 125*speedup;
    carrierSpeed = 150*speedup;
    torpedoSpeedLimit = 175*speedup;
    fighterAttackSpeed = 225*speedup;
    visibilityDistance = 650;
    cloudCeiling = 500;
    windSpeedLimit = 650;
    stallSpeed = 40;
    maxAmmoSlots = 16;

   // The per-difficulty counts replace the fighterCount of 15 and bomberCount of 25 set above. For
   // a difficulty outside 0..2, those values and the enemy and allied counts stay as they were.
   if(options.getDifficulty() == 0)
   { enemyFighters = 2;
     enemyBombers = 7;
     alliedFighters = 3;
     alliedBombers = 8;
     enemyTorpedoers = 3;
     alliedTorpedoers = 8;

     fighterCount = 1;
     bomberCount = 2;
   }
   else if(options.getDifficulty() == 1)
   {  enemyFighters = 5;
      enemyBombers = 5;
      alliedFighters = 5;
      alliedBombers = 5;
      enemyTorpedoers = 5;
      alliedTorpedoers = 5;
      
      fighterCount = 2;
      bomberCount = 2;
   }
   else if(options.getDifficulty() == 2)
   { enemyFighters = 7;
     enemyBombers = 2;
     alliedFighters = 7;
     alliedBombers = 1;
     enemyTorpedoers = 7;
     alliedTorpedoers = 2;

     fighterCount = 2;
     bomberCount = 3;
   }
 }
}//MissionSettings
