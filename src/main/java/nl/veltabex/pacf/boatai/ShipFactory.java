package nl.veltabex.pacf.boatai;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.ships.CargoShip;
import nl.veltabex.pacf.ships.GridleyDestroyer;
import nl.veltabex.pacf.ships.MutsukiDestroyer;
import nl.veltabex.pacf.ships.NcarolCruiser;
import nl.veltabex.pacf.ships.OilTankerShip;
import nl.veltabex.pacf.ships.SaratogaCarrier;
import nl.veltabex.pacf.ships.ShokakuCarrier;
import nl.veltabex.pacf.ships.TorpedoBoat;
import nl.veltabex.pacf.ships.YamatoBattleship;
import nl.veltabex.pacf.navy.Carrier;

public class ShipFactory {
    /**
     * Builds a fleet of decoys followed by flak ships, then sends it to the destination. Counts of
     * zero add no ships of that kind.
     */
    public static Fleet spawnSquadron(Actor parent, int decoys, int flaks, Vector3 destination, int heading, float speed) {
        Fleet ret = new Fleet(parent);
        for (int i = 0; i < decoys; i++) {
            ret.addShip(createDecoy(parent));
        }
        for (int i = 0; i < flaks; i++) {
            ret.addShip(createFlak(parent));
        }
        ret.moveTo(destination, heading, speed);
        return ret;
    }

    public static Fleet spawnFlight(Actor parent, int count, Vector3 destination, int heading, float speed) {
        Fleet ret = new Fleet(parent);
        for (int i = 0; i < count; i++) {
            AbstractShip ship = new TorpedoBoat(parent);
            ret.addShip(ship);
        }

        ret.moveTo(destination, heading, speed);
        return ret;
    }

    /**
     * Ships are added carriers first, then cruisers, then destroyers. The ship types depend on the
     * parent's team.
     */
    public static WarshipFleet spawnMixed(Actor parent, int carriers, int fighters, int decoys, Vector3 destination, int heading, float speed) {
        WarshipFleet ret = new WarshipFleet(parent);
        for (int i = 0; i < carriers; i++) {
            AbstractShip ship = createLauncher(parent);
            ret.addShip(ship);
        }
        for (int i = 0; i < fighters; i++) {
            AbstractShip ship = createFighter(parent);
            ret.addShip(ship);
        }
        for (int i = 0; i < decoys; i++) {
            AbstractShip ship = createBomber(parent);
            ret.addShip(ship);
        }
        ret.moveTo(destination, heading, speed);
        return ret;
    }

    public static AbstractShip createFighter(Actor parent) {
        // Team 0 gets the first ship type and every other team gets the second. The same rule
        // holds for the bomber and launcher factories.
        return parent.getTeam() == 0 ? new NcarolCruiser(parent) : new YamatoBattleship(parent);

    }

    public static AbstractShip createBomber(Actor parent) {
        return parent.getTeam() == 0 ? new GridleyDestroyer(parent) : new MutsukiDestroyer(parent);

    }

    public static Carrier createLauncher(Actor parent) {
        return parent.getTeam() == 0 ? new SaratogaCarrier(parent) : new ShokakuCarrier(parent);
    }

    public static AbstractShip createDecoy(Actor parent) {
        return  new CargoShip(parent);
    }

    public static AbstractShip createFlak(Actor parent) {
        return new OilTankerShip(parent);
    }
}
