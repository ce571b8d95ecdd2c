package nl.veltabex.pacf.d.a.siege;

import android.content.Context;

import java.util.ArrayList;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.listener.TargetListener;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.attack.BomberKind;
import nl.veltabex.pacf.attack.BomberWaveTask;
import nl.veltabex.pacf.attack.CarrierStrikeTask;
import nl.veltabex.pacf.attack.TargetSelector;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.units.ground.sites.AttackGroundSite;
import nl.veltabex.pacf.units.ground.depot.TankDepot;
import nl.veltabex.pacf.mission.MissionBase;
import nl.veltabex.pacf.tank.AdvanceOnTarget;
import nl.veltabex.pacf.tank.DriveLeg;
import nl.veltabex.pacf.tank.Tank;
import nl.veltabex.resources2.StringResources;

public class TankInvasionMission extends MissionBase implements TargetListener
{
	/** the local team's ground site (if any) */
	AttackGroundSite tankTarget;

	public TankInvasionMission()
	{
		super("MissionTankInvasion",ActivityHolder.activity.getString(StringResources.mission_tankbuster_title),
			  ActivityHolder.activity.getString(StringResources.mission_tankbuster_description),3,false);
		this.ended = true;
	}
	
	@Override
	public void onStart(boolean restore)
	{
		super.onStart(restore);
		gameContext.smallList.addListener(this);
		IslandScene island = IslandScene.getInstance();
		// This passes 3 to selectSkyWithIsland, where the other missions call selectSky(3).
		island.selectSkyWithIsland(3);
		
		// The two primary rows fire north-ish (355 and 7). The secondary groups below face 135 and
		// 225 and also fire toward 180.
		ArrayList<Tank> row = TankDepot.createTanks(primaryTeam, 5, 20, 0, new Vector3(5000,4750,0));
		ArrayList<Tank> row2 = TankDepot.createTanks(primaryTeam, 7, 20, 0, new Vector3(5013,4720,0));		
		for (Tank u : row)
		{
			u.actions.add(new DriveLeg(gameContext,u, 355, 150, -3));
		}
		for (Tank u : row2)
		{
			u.actions.add(new DriveLeg(gameContext,u, 7, 110, -5));
		}	
		row = TankDepot.createTanks(secondaryTeam, 6, 10, 135, new Vector3(4800,5260,0));
		row2 = TankDepot.createTanks(secondaryTeam, 9, 12, 135, new Vector3(4810,5250,0));		
		for (Tank u : row)
		{
			u.actions.add(new DriveLeg(gameContext,u, 135, 80, -3));
			u.actions.add(new DriveLeg(gameContext,u, 180, 200, -3));
			// This passes tankTarget as it is at this moment, which is null unless onExit ran
			// before onStart.
			u.actions.add(new AdvanceOnTarget(gameContext,u, tankTarget));
		}
		for (Tank u : row2)
		{
			u.actions.add(new DriveLeg(gameContext,u, 135, 190, +0));
			u.actions.add(new DriveLeg(gameContext,u, 180, 250, +0));
			u.actions.add(new AdvanceOnTarget(gameContext,u, tankTarget));
		}
		
		row = TankDepot.createTanks(secondaryTeam, 5, 12, 225, new Vector3(5160,5200,0));
		row2 = TankDepot.createTanks(secondaryTeam, 7, 10, 225, new Vector3(5150,5210,0));		
		for (Tank u : row)
		{
			u.actions.add(new DriveLeg(gameContext,u, 225, 150, -5));
			u.actions.add(new DriveLeg(gameContext,u, 180, 200, -5));
			u.actions.add(new AdvanceOnTarget(gameContext,u, tankTarget));
		}
		for (Tank u : row2)
		{
			u.actions.add(new DriveLeg(gameContext,u, 235, 190, -2));
			u.actions.add(new DriveLeg(gameContext,u, 180, 400, -2));
			u.actions.add(new AdvanceOnTarget(gameContext,u, tankTarget));
		}		
		gameContext.smallList.processAll(false, -1);
		
		//ad-hoc airstrikes on the tanks
		BomberWaveTask b = BomberWaveTask.create(primaryTeam, 2, new CarrierStrikeTask(), BomberKind.bomber,new TargetSelector(null,0,Tank.class));
		b.setIntervalRange(30,60);
		b.setSpawnRange(30, 50);
		this.tasks.add(b);
		b = BomberWaveTask.create(secondaryTeam, 2, new CarrierStrikeTask(), BomberKind.bomber,new TargetSelector(null,0,Tank.class));
		b.setIntervalRange(30,60);
		b.setSpawnRange(30, 50);
		this.tasks.add(b);			
		
		if (!restore)
		{
			MessageManager.getInstance().postMessage(null,StringResources.mission_tankbuster_hint1,1,2);
			MessageManager.getInstance().postMessage(null,StringResources.mission_tankbuster_hint2,2,2);
			MessageManager.getInstance().postMessage(null,StringResources.mission_tankbuster_hint3,3,2);
		}
		
	}
	
	@Override
	public void onEnter(Actor a)
	{
		// These checks run only while the mission is open, so a finished or failed game cannot be
		// ended twice from here.
		if (!isEnded() && !failed)
		{
			Context maincon = ActivityHolder.activity;
			// This win test runs on every onEnter event, whatever the actor is.
			if (GameAssets.Limits.tankCount[gameContext.getOtherBuffer()] <= 6) 
				onGameOver(true, maincon.getString(StringResources.mission_tankbuster_win), "","");
			if (a instanceof AttackGroundSite)
			{
				if (a.isOnLocalTeam()) 
					onGameOver(false, maincon.getString(StringResources.mission_tankbuster_lose), "","");
			}
		}
	}
	
	@Override
	public void onExit(Actor a)
	{
		if (a instanceof AttackGroundSite)
		{
			AttackGroundSite site = (AttackGroundSite)a;
			// Attacks are turned off on every site that exits, whatever its team.
			site.attacksEnabled = false;
			if (site.isOnLocalTeam())
				tankTarget = site;
		}
	}	
	
	/**
	 * Selecting a target has no effect in this mission.
	 */
	@Override
	public void onSelect(Actor tgt)
	{
		
	}
	
	@Override
	protected boolean hasTimeLimit()
	{
		return false;
	}
	
	@Override
	public void onReset()
	{
		this.tankTarget = null;
	}
}
