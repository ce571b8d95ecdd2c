package nl.veltabex.pacf;

import android.view.View;

import nl.veltabex.core.Core3dActivity;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.camera.BaseCam;
import nl.veltabex.gfx.android.View3d;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.ships.CorsairAircraft;
import nl.veltabex.pacf.ships.ZeroAircraft;
import nl.veltabex.resources2.Ids;
import nl.veltabex.resources2.Layouts;

public class ChooseSideActivity extends Core3dActivity
{
	CorsairAircraft corsairModel;
	ZeroAircraft zeroModel;

	private void selectSide(int side)
	{
		GameAssets.gameState.setUserSide(side);
		finish();
	}

	@Override
	public void onScaleChanged(float pixels)
	{
		super.onScaleChanged(pixels);
		// Spins both preview models at 15 degrees per unit of deltaTime, wrapped to stay below
		// 360.
		corsairModel.getHeading().zCoord += gameContext.deltaTime * 15.f;
		corsairModel.getHeading().zCoord %= 360;
		zeroModel.getHeading().zCoord += gameContext.deltaTime * 15.f;
		zeroModel.getHeading().zCoord %= 360;
	}

	@Override
	protected void onBeforeResume()
	{
		super.onBeforeResume();
		setContentView(Layouts.choosesideactivity);
		setView3d((View3d) findViewById(Ids.view3d));
		bindButton(Ids.ButtonSideIJN);
		bindButton(Ids.ButtonSideUSN);
		IslandScene.getInstance().selectSky(0);
		// Scene and models are built under the render lock so the render thread never sees them
		// half-built.
		DebugLog.coreInstance.lock.lock();
		gameContext.reset();
		corsairModel = new CorsairAircraft(GameAssets.usFaction);
		zeroModel = new ZeroAircraft(GameAssets.ijnFaction);
		corsairModel.getVelocity().set(200, 200, 20);
		// The second model is offset 6 units in x so the two sit side by side; the camera at x 203
		// looks between them.
		zeroModel.getVelocity().set(200 + 6, 200, 20);
		corsairModel.getHeading().set(0, 0, 180);
		zeroModel.getHeading().set(0, 0, 180);
		renderManager.addNode(corsairModel.graphics);
		renderManager.addNode(zeroModel.graphics);
		BaseCam baseCam = new BaseCam();
		baseCam.setView(new Vector3(200 + 3, 200 - 10, 20 + 5), new Vector3(200 + 3, 200, 20));
		gameContext.setInitialState(baseCam);
		DebugLog.coreInstance.lock.unlock();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v.getId() == Ids.ButtonSideUSN)
		{
			// The USN button selects faction 0 and the IJN button faction 1.
			selectSide(0);
		}
		else if (v.getId() == Ids.ButtonSideIJN)
		{
			selectSide(1);
		}
	}

}
