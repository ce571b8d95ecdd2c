/*
 * A capturable ground site built from parallel lists of placements and element templates. spawn
 * listens on its own team's list and has each TargetSelector template build an element at a
 * terrain point. onEnter removes an element and lowers aliveCount when that element scores kills.
 * When aliveCount reaches zero, die hands the site over by registering a copy for the other
 * faction. notifyActionHit posts a call for help at most once per cooldown, and reset removes
 * every element.
 */
package nl.veltabex.pacf.units.ground.sites;

import java.util.ArrayList;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.TargetSelector;
import nl.veltabex.core.listener.TargetListener;
import nl.veltabex.gfx.environment.TerrainSection;
import nl.veltabex.gfx.scene.Sprite;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.resources.StringIds;
import nl.veltabex.pacf.tank.Tank;

/**
 * a ground unit site
 *
 */
public class GroundSite extends Actor implements TargetListener {

	public String label;

	/**
	 * Entry i of placements pairs with entry i of elementTemplates. Each placement holds x and y
	 * for map.pointAt, and its z holds the heading.
	 */
	ArrayList placements = new ArrayList(8);
	ArrayList elementTemplates = new ArrayList(8);

	/**
	 * the active elements of this site.
	 */
	ArrayList elements = new ArrayList(8);

	/**
	 * when true, it will respawn after being captured. otherwise not.
	 */
	boolean respawn = true;

	/**
	 * the ground to deploy to
	 */
	TerrainSection map;

	/**
	 * the world-coordinates location of this site.
	 */
	protected float posX,posY;

	/**
	 * holds the visual for this compound
	 */
	Sprite marker;

	/**
	 * Milliseconds left before another under-attack message may be posted.
	 */
	int cooldown;

	/**
	 * Counts only elements whose kills are above zero. Elements worth no kills never keep the site
	 * alive.
	 */
	int aliveCount;
	
	/**
	 * create a ground site
	 * @param owner
	 * @param map
	 * @param worldX
	 * @param worldY
	 */
	public GroundSite(Actor owner, TerrainSection map, float worldX, float worldY) {
		super(owner);
		this.map = map;
		this.posX = worldX;
		this.posY = worldY;

		marker = createRenderable(GameAssets.ingameSprite,null);
		marker.setSize(10,10);
		marker.setFrame(getTeam()+2);
		marker.getPosition().copyFrom(map.pointAt(worldX, worldY));
		// Integer division makes this 25. The marker frame is the team number plus 2.
		marker.getPosition().zCoord = 250/10;
		marker.setLayer(3);
		
		this.range = 50;
	}

	private void copyStateTo (GroundSite inst) {
		// The copy receives the same list objects rather than new ones, so clearing them in either
		// site empties them for both.
		inst.elementTemplates = elementTemplates;
		inst.placements = placements;
		inst.elementTemplates = elementTemplates;
		inst.respawn = respawn;
		inst.label = label;
		inst.name = name;
	}
	
	/**
	 * take the site over if respawn is enabled
	 */
	public void die () { 

		super.die();

		String sname = getRootName() + " " + name;

		game.smallList.remove(this);

		// Capture re-creates the site for the other faction, with the same templates and
		// placements, through createCopy.
		if (respawn) {// and to the other side :)

			MessageManager.getInstance().postMessageText(null,MessageManager.formatMessage(StringIds._0groundsitename_has_been_taken_over_, sname),
					0,3);

			GroundSite copy = createCopy();
			copyStateTo (copy);
			copy.register();

		} else {
			marker.setLayer(3);

			MessageManager.getInstance().postMessageText(null,MessageManager.formatMessage(StringIds._0groundsitename_has_been_taken_over_, sname),
					0,3);

		}
	}
	
	/**
	 * keep alive :-)
	 */
	public void initHealth () {
		// The huge health means the site is effectively lost through its elements dropping out,
		// not through damage.
		setHealth(999999);
	}

	/**
	 * augment the site with its element actors
	 */
	protected void createElements () {

		aliveCount = 0;

		Actor s = null;
		Vector3 pos;

		for (int ei=0;ei<placements.size();ei++) {

			pos = (Vector3)placements.get(ei);

			// More placements than templates is treated as a fatal setup error.
			if (ei >= elementTemplates.size())
				throw new RuntimeException("grndsite:mismClaElm");

			Object eti = elementTemplates.get(ei);

			if (eti instanceof TargetSelector) {
				s = ((TargetSelector)eti).select(getParent()); 
			} else
				throw new RuntimeException("Implicit factor obsolete");

			DebugLog.logEvent("MEM", "GS_AVW:"+s.getClass().getSimpleName()+" "+s.hashCode());
			
			s.getPosition().copyFrom(map.pointAt(pos.xCoord, pos.yCoord));
			s.getHeading().set(0, 0, pos.zCoord);

			s.register();

			elements.add(s);

			// With 3 depots worth 10 kills and one zero-kill prop, aliveCount becomes 3.
			aliveCount += s.getKills() > 0 ? 1 : 0;	
		}
	}

	/**
	 * create a new site for the other side at the same location
	 * @return
	 */
	protected GroundSite createCopy () {
		return new GroundSite(getTeam()==0?GameAssets.ijnFaction:GameAssets.usFaction, map, posX, posY);
	}

	/**
	 * add an element that will be spawned 
	 * @param unit
	 * @param posX
	 * @param posY
	 * @param relHeading
	 */
	public void addElement (Object unit, float posX, float posY, float relHeading) {
		this.placements.add(new Vector3(posX,posY,relHeading));
		this.elementTemplates.add(unit);
	}

	@Override
	public void onEnter(Actor actor) {

		// remove returns false for actors that are not elements, so unrelated actors reported to
		// the listener change nothing.
		if (spawned && elements.remove(actor)) {
			
			if (actor.getKills() > 0)
				aliveCount --;

			if (aliveCount == 0)
				if (spawned)
					die();
		}
	}

	@Override
	public void onExit(Actor actor) {

	}

	public void notifyActionHit (Actor shooter, float damage) {

		super.notifyActionHit (shooter, damage);

		if (shooter.getTeam() != getTeam()) { //being shooting at

			// The first enemy hit starts a 45-second window in which later hits post nothing.
			if (cooldown <= 0) {

				cooldown = 45000;

				if (shooter instanceof Tank) {

					if (isOnLocalTeam()) {
						MessageManager.getInstance().postMessage(this,StringIds.enemy_tanks_nearby_provide_air_support_,
								1,3);
					}
					else
					{
						MessageManager.getInstance().postMessageText(null,MessageManager.formatMessage(StringIds.from_tank_commander_attacking_enemy_0groundsitename_we_could_use_some_help_,name),
								1,3);
					}
				}
			}
		}
	}

	@Override
	public void onSelect(Actor actor) {
	}

	@Override
	protected Object clone() {
		return createCopy();
	}

	@Override
	public void onReset() {

		map = null;	

		placements.clear();
		elementTemplates.clear();
		elements.clear();
	}

	public boolean updateFrame() {
		if (!super.updateFrame())
			return false;

		if (cooldown > 0)
			cooldown -= game.deltaMillis;

		return true;
	}

	public Vector3 getPosition () {
		return marker.getPosition();
	}
	
	public Vector3 getHeading () {
		return heading;
	}
	
	public void spawn () {
		super.spawn();

		// The listener registered here is scheduled for removal again in reset.
		game.smallLists[getTeam()].addListener(this);

		createElements();
		marker.setFrame(getTeam()+2);
		this.addRenderable(marker);
	}

	public void reset () {
		super.reset();

		while (elements.size() > 0) {
			DebugLog.logEvent("MEM", "GS_RMV:"+elements.get(0).getClass().getSimpleName()+" "+elements.get(0).hashCode());
			
			// Each element is taken out of the game list before it is dropped from elements.
			game.smallList.remove(elements.get(0));
			elements.remove(0);
		}

		this.removeRenderable(marker);

		game.smallLists[getTeam()].scheduleListenerRemoval(this);
	}
}
