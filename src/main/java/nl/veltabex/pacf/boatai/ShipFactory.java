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
     * Builds a fleet of freighters followed by tankers, then sends it to the destination. Counts of
     * zero add no ships of that kind.
     */
    public static Fleet spawnConvoy(Actor parent, int freighters, int tankers, Vector3 destination, int heading, float speed) {
        Fleet ret = new Fleet(parent);
        for (int i = 0; i < freighters; i++) {
            ret.addShip(createFreighter(parent));
        }
        for (int i = 0; i < tankers; i++) {
            ret.addShip(createTanker(parent));
        }
        ret.moveTo(destination, heading, speed);
        return ret;
    }

    public static Fleet spawnTorpedoBoats(Actor parent, int count, Vector3 destination, int heading, float speed) {
        Fleet ret = new Fleet(parent);
        for (int i = 0; i < count; i++) {
            AbstractShip ship = new TorpedoBoat(parent);
            ret.addShip(ship);
        }

        ret.moveTo(destination, heading, speed);
        return ret;
    }

    /**
     * Ships are added carriers first, then battleships (cruisers for team 0), then destroyers. The
     * ship types depend on the parent's team.
     */
    public static WarshipFleet spawnBattleGroup(Actor parent, int carriers, int battleships, int destroyers, Vector3 destination, int heading, float speed) {
        WarshipFleet ret = new WarshipFleet(parent);
        for (int i = 0; i < carriers; i++) {
            AbstractShip ship = createCarrier(parent);
            ret.addShip(ship);
        }
        for (int i = 0; i < battleships; i++) {
            AbstractShip ship = createBattleship(parent);
            ret.addShip(ship);
        }
        for (int i = 0; i < destroyers; i++) {
            AbstractShip ship = createDestroyer(parent);
            ret.addShip(ship);
        }
        ret.moveTo(destination, heading, speed);
        return ret;
    }

    public static AbstractShip createBattleship(Actor parent) {
        // Team 0 gets the first ship type and every other team gets the second. The same rule
        // holds for the destroyer and carrier factories.
        return parent.getTeam() == 0 ? new NcarolCruiser(parent) : new YamatoBattleship(parent);

    }

    public static AbstractShip createDestroyer(Actor parent) {
        return parent.getTeam() == 0 ? new GridleyDestroyer(parent) : new MutsukiDestroyer(parent);

    }

    public static Carrier createCarrier(Actor parent) {
        return parent.getTeam() == 0 ? new SaratogaCarrier(parent) : new ShokakuCarrier(parent);
    }

    public static AbstractShip createFreighter(Actor parent) {
        return  new CargoShip(parent);
    }

    public static AbstractShip createTanker(Actor parent) {
        return new OilTankerShip(parent);
    }
}
