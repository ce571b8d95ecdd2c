package nl.veltabex.pacf.mission;

import nl.veltabex.core.DebugLog;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.resources.StringIds;

/* Difficulty level, user side and last selected mission, kept in the stored settings.
 */
public class      GameOptions 
{ private int  difficulty = 1;

  /** Last mission selected. */
  private int  lastMission = 0;
 
public GameOptions()
{ loadSettings();
}

/**
 * Sets the field only; callers store the value themselves.
 */
private void setDifficulty(int dc)
{ difficulty = dc;
}

public int getDifficulty() { return difficulty; }

public void setLastMission(int index)
{ lastMission = index;
  DebugLog.setInt("LastMissionSelected",index);
}

public void cycleDifficulty()
{ if(++difficulty > 2)
    difficulty = 0;
  DebugLog.setInt("Difficulty", difficulty);
  setDifficulty(difficulty);
}
public void setUserSide(int side)
{ DebugLog.coreInstance.setSelectedBuffer(side);
  DebugLog.setInt("userside", side);
}

/**
 * Any value other than 0 or 1 is named hard.
 */
public String getDifficultyName()
{ return difficulty == 0 ? MessageManager.formatMessage( StringIds.difficulty_level_easy, null )
         : difficulty == 1 ? MessageManager.formatMessage( StringIds.difficulty_level_normal, null )
               : MessageManager.formatMessage( StringIds.difficulty_level_hard, null );
}

/**
 * Defaults are difficulty 1, side 0 and mission 0 when nothing is stored; the user side goes
 * straight to the core instance.
 */
public  void                 loadSettings()
{ difficulty = DebugLog.getInt("Difficulty",1);
  int userSide = DebugLog.getInt("userside",0);
  DebugLog.coreInstance.setSelectedBuffer(userSide);
  lastMission = DebugLog.getInt("LastMissionSelected", 0);
  setDifficulty(difficulty);
}

public  int getLastMission()
{ return lastMission; 
}

}
