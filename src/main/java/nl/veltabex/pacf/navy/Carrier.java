package nl.veltabex.pacf.navy;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.actor.SmoothValue;
import nl.veltabex.core.camera.BaseCam;
import nl.veltabex.core.camera.LookAtCam;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.ai.AiHost;
import nl.veltabex.pacf.ai.AiSquadronManager;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.resources.StringIds;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.c.c.fighterai.AiBomber;
import nl.veltabex.pacf.c.c.fighterai.AiTorpedoBomber;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.c.c.fighterai.Disengage;
import nl.veltabex.pacf.c.c.fighterai.Land;
import nl.veltabex.pacf.c.c.fighterai.Launch;
import nl.veltabex.pacf.c.c.fighterai.Wait;
import nl.veltabex.pacf.units.ground.depot.TankDepot;

/**
 * A class to represent a carrier.
 */
public abstract class Carrier extends DeckShip implements AiHost {

    /**
     * Set in releaseLaunchedAircraft once the elevator has brought the launching aircraft up;
     * cleared when that aircraft dies, despawns or registers back.
     */
    Aircraft departingAircraft = null;
    protected SceneNode elevatorModel = null;
    protected float elevatorOffset = 0.0f;
    /**
     * Eases the elevator height toward a target with a factor of 0.9; the elevator model and a
     * launching aircraft follow its value every frame.
     */
    protected final SmoothValue elevator = new SmoothValue(this, 0.9f);
    Aircraft launchingAircraft = null;
    private final AiSquadronManager aircraftQueue = new AiSquadronManager(this);
    /**
     * Built once here and reused by buildElevatorView, so repeated calls hand back the same
     * camera.
     */
    private final LookAtCam elevatorView;

    /**
     * Class constructor.
     *
     * @param team       Owning actor.
     * @param model_name Model file to load to represent the view in 3D.
     * @param wakeOffset Offset of the wake along the hull.
     */
    public Carrier(Actor team, String model_name, float wakeOffset) {
        super(team, model_name, 0.8f, wakeOffset);

        range = 1800.0f;
        maxSpeed = 22.0f;

        elevatorView = new LookAtCam(this);
        // The elevator rests at the deck's z offset; updateElevator returns it there after each launch
        // and whenever the queue is empty.
        elevatorOffset = deckOffset.zCoord;
        wake.setParams(1.3f, 3.0f);

        name = MessageManager.formatMessage(StringIds.ship_typename_carrier, null);
    }


    @Override
    public void initHealth() {
        setHealth(GameAssets.Limits.CARRIER_HULL);
    }


    /**
     * Move the elevator and bring the next queued aircraft up once the elevator is at deck height.
     */
    void updateElevator() {
        if (isActive()) {
            // With nothing queued the elevator is sent back to its resting height and no aircraft
            // state is touched.
            if (!aircraftQueue.hasAvailable())
                elevator.setTarget(elevatorOffset);
            else {
                // Drops references to aircraft that died or despawned, so a lost aircraft does not
                // block the elevator forever.
                if (departingAircraft != null && (departingAircraft.isDead() || !departingAircraft.isSpawned()))
                    departingAircraft = null;
                if (launchingAircraft != null && (launchingAircraft.isDead() || !launchingAircraft.isSpawned()))
                    launchingAircraft = null;

                // A new launch waits while one is still in progress, and while the last launched
                // aircraft's vertical velocity is below cruiseAltitude + 5.
                if (launchingAircraft == null && !(departingAircraft != null && departingAircraft.getPosition().yCoord < cruiseAltitude + 5)) {
                    // Compares against 2 exactly, so takeAvailable runs only once the smoothed
                    // value has reached 2.
                    if (elevator.getValue() != 2)
                        elevator.setTarget(2);
                    else {
                        // launch an aircraft from the queue
                        Aircraft s = aircraftQueue.takeAvailable();
                        if (s != null) {
                            // The aircraft is reset before it is attached and given actions, so
                            // state from an earlier sortie does not carry over.
                            s.resetForRespawn();

                            // add the entity the sprite hierarchy
                            SceneNode spr = getSprite();
                            spr.addChild(s.getSprite());

                            // set up the actions
                            s.actions.push(new Launch(game, s));
                            s.actions.push(new Disengage(game, s));
                            s.actions.push(new Wait(game, s));
                            // Launch, Disengage and Wait are pushed in that order, so Wait runs
                            // first and the job follows Launch; Land goes to the end through add.
                            s.actions.add(new Land(game, s));

                            launchingAircraft = s;
                            s.getPosition().xCoord = 0;
                            s.getPosition().yCoord = cruiseAltitude;
                            // The aircraft rides the elevator: its z follows the elevator value
                            // plus its lift offset, and updateFrame repeats this each frame.
                            s.getPosition().zCoord = elevator.getValue() + s.liftOffset;
                            s.getHeading().xCoord = s.deckPitch;
                            // Sending the elevator back to rest right after taking an aircraft
                            // means isAtTarget in releaseLaunchedAircraft becomes true when it gets
                            // there.
                            elevator.setTarget(elevatorOffset);
                        }
                    }
                }
            }
        }
    }


    /**
     * Release the launching aircraft once the elevator has reached its target.
     */
    void releaseLaunchedAircraft() {
        // Hands over from launching to landing only after the elevator stops and no earlier
        // aircraft is still tracked, so one aircraft is handled at a time.
        if (launchingAircraft != null && elevator.isAtTarget() && departingAircraft == null) {
            departingAircraft = launchingAircraft;
            departingAircraft.launched = true;

            launchingAircraft = null;

            // tell the player that an enemy carrier is launching
            if (departingAircraft != game.getSelected() && game.getPlayerSide() != getTeam() && (departingAircraft instanceof AiBomber)) {
                // The check above is for AiBomber but the cast is to AiTorpedoBomber.
                AiTorpedoBomber x = (AiTorpedoBomber) departingAircraft;
                String fighter = MessageManager.formatMessage(StringIds.aircraft_type_fighter, null);
                // With no bombs the aircraft is announced as a fighter; a torpedo overrides both.
                String bomber = x.getBombCount() > 0 ? MessageManager.formatMessage(StringIds.aircraft_type_bomber, null) : fighter;
                String message = x.hasTorpedo() ? MessageManager.formatMessage(StringIds.aircraft_type_torpedobomber, null) : bomber;
                MessageManager.getInstance().postMessageText(null, MessageManager.formatMessage(StringIds.enemy_carrier_is_launching, null) + "\n" + message, 5, 2);
            }
        }
    }


    /**
     * Set up a view from the elevator.
     *
     * @return A view from the elevator.
     */
    public BaseCam buildElevatorView() {
        elevatorView.follow(this, 0);
        elevatorView.lookAtNode = elevatorModel;
        // The camera points slightly aft and below cruise altitude, at the elevator.
        elevatorView.eyeOffset = new Vector3(-2, cruiseAltitude - 12, 7);
        elevatorView.configure(0, 10, "Carrier elevator");
        return elevatorView;
    }


    /**
     * Deck offset along the z axis.
     */
    @Override
    public float getTimeScale() {
        // Returns the deck's z offset, the same value the elevator rests at.
        return deckOffset.zCoord;
    }


    /**
     * Forget the given aircraft if it was the last one launched.
     */
    @Override
    public void registerAircraft(Aircraft a) {
        // Lets a new launch start once the last launched aircraft comes back.
        if (departingAircraft == a)
            departingAircraft = null;
    }


    /**
     * True when the deck can take the next aircraft: none is on the elevator, and the last one
     * launched is gone or has moved on as far as updateElevator waits for.
     */
    public boolean isDeckReady() {
        return launchingAircraft == null && (departingAircraft == null || departingAircraft.isDead() || !departingAircraft.isSpawned() || departingAircraft.getPosition().yCoord >= cruiseAltitude + 5);
    }


    /**
     * Access the wrapped AI controller.
     *
     * @see AiHost#getController()
     */
    @Override
    public AiSquadronManager getController() {
        return aircraftQueue;
    }


    /**
     * Take notice of nearby entities.
     */
    @Override
    public void notifyActionHit(Actor e, float range) {
        super.notifyActionHit(e, range);

        // Only enemies are considered, so the same-team check below can never be true inside this
        // branch.
        if (e.getTeam() != getTeam()) {
            // vehicle threats
            boolean valid = e instanceof AbstractShip || e instanceof TankDepot;
            if (e.getTeam() == getTeam() && DebugLog.loggingEnabled)
                throw new RuntimeException("entcar:prox:contexterror");

            // ground targets
            if (valid && e instanceof GraphicEntity) {
                // Enemy ships and tank depots become targets for the queued squadrons.
                aircraftQueue.addTarget((GraphicEntity) e);
            }
        }
    }


    /**
     * Per-frame update of the elevator and the aircraft queue.
     *
     * @return The result of the superclass update.
     */
    @Override
    public boolean updateFrame() {
        // The elevator model is updated before updateElevator and releaseLaunchedAircraft, so they
        // read the elevator state of this frame.
        if (isActive()) {
            // take actions to update the position of the elevator model
            elevatorModel.getLocalTranslation().zCoord = elevator.getValue();
            if (launchingAircraft != null)
                launchingAircraft.getPosition().zCoord = elevator.getValue() + launchingAircraft.liftOffset;

            // take actions to send aircraft up and land them
            aircraftQueue.updateSquadrons();
            updateElevator();
            releaseLaunchedAircraft();
        }

        return super.updateFrame();
    }


    @Override
    public void spawn() {
        super.spawn();
        // The squadron manager is registered on spawn and removed on reset, so each spawn
        // registers it once.
        game.smallList.addListener(aircraftQueue);
    }


    @Override
    public void reset() {
        super.reset();
        game.smallList.scheduleListenerRemoval(aircraftQueue);
    }
}
