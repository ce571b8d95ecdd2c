/*
 * Models a destructible tank depot and the tanks it produces. createTanks lays out a jittered row
 * of new tanks. spawnTank issues one tank at a time just ahead of the depot and gives it an
 * outbound waypoint; TankSpawner drives this. Damage is ignored until cooldown, which counts down
 * in updateFrame, runs out. After that, each non-lethal hit adds a fire at the attacker's motion,
 * and register clears the fires.
 */
package nl.veltabex.pacf.units.ground.depot;

import java.util.ArrayList;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.camera.BaseCam;
import nl.veltabex.core.camera.OrbitCam;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.gun.FireTracker;
import nl.veltabex.pacf.navy.ModelUnit;
import nl.veltabex.pacf.resources.StringIds;
import nl.veltabex.pacf.tank.TankWaypoint;
import nl.veltabex.pacf.tank.Tank;
import nl.veltabex.resources.effects.EffectsManager;

/**
 * a tank depot derives from a ModelUnit
 *
 */
public class TankDepot extends ModelUnit {

	public TankDepot(Actor parent) {
		super(parent, null);

		targetable = true;
		// GroundSite counts an element toward keeping its site alive only when kills is above
		// zero.
		kills = 10;
		
		name = "Tank depot";
		graphics = renderer.createNamedNode( "raw/house1_obj", null, GameAssets.depotTexture, null);
		graphics.setLodRange(8*100);

		this.fires = new FireTracker(graphics);
	}

	private int spawnCounter;
	
	/**
	 * create a batch of new tanks
	 * @param owner
	 * @param amount
	 * @param spacing
	 * @param heading
	 * @param pos
	 * @return
	 */
	public static ArrayList createTanks (Actor owner, int amount, float spacing, float heading, Vector3 pos) {

		ArrayList res = new ArrayList(amount);

		// This centres the row on pos. For 4 tanks spaced 10 apart, start is -20 and the offsets
		// are -20, -10, 0 and 10 before jitter.
		float start = -(amount * spacing) / 2;
		float aaMax = .8f;

		// aaMax is the share of tanks that skip the AA roll. Difficulty 0 sends about 5 percent to
		// the roll, and any unlisted difficulty sends about 20 percent.
		switch (GameAssets.gameState.getDifficulty()) {
			case 0: aaMax = .95f; break;
			case 1: aaMax = .85f; break;
			case 2: aaMax = .75f; break;
		}

		for (int a = 0; a < amount; a++) {

			Tank t = createTank(owner);

			Vector3 des = t.getPosition();
			des.set(a * spacing + start, 0, 0);

			if (Math.random()>aaMax) {
				t.setAaVariant(Math.random()>.5f);
			}

			// Up to 3 units of jitter on x and y is added before the rotation about z, so the row
			// and its jitter turn together with heading.
			des.add(3*(float)Math.random(),3*(float)Math.random(),0);
			des.rotate(0,0, heading);			

			des.add(pos);

			des.zCoord = GameAssets.Limits.groundHeight;

			t.headingControl.jumpTo(heading);       
			t.register();

			res.add(t);
		}
		
		return res;
	}
	
	/**
	 * instantiate a new tank
	 * @param parent
	 * @return
	 */
	public static Tank createTank (Actor parent) {
		return new Tank(parent);
	}
	
	public void die () { 
		super.die();

		game.smallList.remove(this);

		EffectsManager.getInstance().spawnTrail(null, getMotion(),9);

		MessageManager.getInstance().postMessageText(null,MessageManager.formatMessage(StringIds._0side_1entity_has_been_destroyed, 
				getRootName(),name),2,3);
	}

	public BaseCam getObserverCam() {

		OrbitCam cam = new OrbitCam(this);
		cam.setTarget(this.graphics, 30);

		return cam;
	}

	public void initHealth () {
		setHealth(GameAssets.Limits.depotHealth);
	}

	protected final FireTracker fires;

	/**
	 * create a new tank for spawning
	 * @return
	 */
	public Tank spawnTank () {
	
		Tank tank = createTank (getParent());

		float heading = getHeadingAngle ();
		
		Vector3 pos = tank.getPosition();
		pos.set(0,1,0);
		pos.rotateByAngles(getDirection());
		
		pos.add(getMotion());

		tank.headingControl.jumpTo(heading);
		tank.speedControl.jumpTo(GameAssets.Limits.tankHealthScale);

		TankWaypoint out = new TankWaypoint(game,tank);
		// The waypoint sits 20 units along local y at ground height and is converted in place to
		// world coordinates through the depot model.
		out.set(0,20, GameAssets.Limits.groundHeight);

		this.graphics.localToWorld(out,out);
		tank.actions.add(out);
		
		// Only every fifth spawned tank gets the AA coin flip.
		if ((++spawnCounter % 5) == 0) {
			tank.setAaVariant(Math.random()>.5f);
		}
		
		return tank;
	}

	public void register () {
		super.register();

		this.fires.clear();
	}

	public void takeDamage(Actor obj) {
		if (cooldown <= 0) {
			super.takeDamage(obj);

			if (!isDead()) {
				fires.trackFire(obj.getMotion(), 1);
			}
		}
	}

	// ignores damage shortly after creation
	private int cooldown = 3000;

	public boolean updateFrame() {

		if (cooldown > 0)
			cooldown -= game.deltaMillis;

		return super.updateFrame();
	}
}
