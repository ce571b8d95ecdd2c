package nl.veltabex.pacf.boatai;

import java.util.ArrayList;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.pacf.navy.Battleship;
import nl.veltabex.pacf.navy.Carrier;

/**
 * Represents a fleet of ships which use a formation pattern.
 */
public class WarshipFleet extends Fleet {

    public WarshipFleet(Actor owner) {
        super(owner);
        this.name = "Warship fleet";
    }

    @Override
    protected void updateFormation() {
        // Rebuilt on every change; it replaces each ship's actions with a new anchor.
        ArrayList escorts = new ArrayList(20);
        ArrayList battleships = new ArrayList(3);
        ArrayList carriers = new ArrayList(3);

        // sort the ships by type
        for (AbstractShip ship : (ArrayList<AbstractShip>) this.ships) {
            if (ship instanceof Carrier) {
                carriers.add(ship);
            } else if (ship instanceof Battleship) {
                battleships.add(ship);
            } else {
                escorts.add(ship);
            }
        }

        int capitalSize = battleships.size() + carriers.size();
        boolean escortOnly = capitalSize == 0;
        // Capital ships form the main column; with none, the escorts form it instead.
        int size = escortOnly ? escorts.size() : capitalSize;
        if (size == 0) {
            return;
        }

        ArrayList formation = new ArrayList(size);
        boolean battleshipTurn = true;
        boolean first = true;
        for (int a = 0; a < size; a++) {
            AbstractShip ship;
            if (escortOnly) {
                ship = (AbstractShip) escorts.get(0);
                escorts.remove(0);
            } else {
                // Battleships and carriers alternate, and battleships are used up back to back
                // once carriers run out.
                if (battleships.size() > 0 && (battleshipTurn || carriers.size() == 0)) {
                    ship = (AbstractShip) battleships.get(0);
                    battleships.remove(0);
                } else if (carriers.size() > 0) {
                    ship = (AbstractShip) carriers.get(0);
                    carriers.remove(0);
                } else {
                    ship = null;
                }
                battleshipTurn = !battleshipTurn;
            }

            DebugLog.setDebugOutput(ship != null);
            if (first) {
                first = false;
                // The first ship in the column becomes flagship.
                setFlagship(ship);
            }
            formation.add(ship);
        }
        float mainDist = escortOnly ? AbstractShip.hullLength : AbstractShip.hullLength + 100;
        if (!escortOnly) {
            ArrayList slots = new ArrayList(size * 2 + 2);
            final float unit = AbstractShip.hullLength;
            int a = 0;
            for (AbstractShip ship : (ArrayList<AbstractShip>) formation) {
                // slots around this ship
                if (a == 0) {
                    // slot straight ahead of the first ship
                    slots.add(new FormationSlot(this, 0, 1.5f * unit, ship));
                }

                slots.add(new FormationSlot(this, 270, 1 * unit, ship));
                slots.add(new FormationSlot(this, 90, 1 * unit, ship));
                if (a == formation.size() - 1) {
                    slots.add(new FormationSlot(this, 180, 1 * unit, ship));
                }
                a++;
            }

            // Extra escorts beyond the slots all share one slot position behind the last ship.
            FormationSlot last = ((FormationSlot) slots.get(slots.size() - 1));
            while (escorts.size() > slots.size()) {
                slots.add(new FormationSlot(this, 190, (1 * unit + unit), last.ship));
            }

            // attach the escorts to fill the slots
            while (escorts.size() > 0 && slots.size() > 0) {
                // The last listed slot is only picked once it is the only one left, because the
                // random index never reaches size minus one.
                int index = (int) ((slots.size() - 1) * Math.random());
                FormationSlot slot = (FormationSlot) slots.get(index);
                slots.remove(index);

                AbstractShip ship = (AbstractShip) escorts.get(0);
                escorts.remove(0);

                // For example a spacing of one hull length gives a tolerance of a third of a hull
                // length.
                final float mx = slot.spacing / 3.0f;
                StationKeeping anchor = new StationKeeping(ship);
                anchor.launch(slot.ship, slot.angle, slot.spacing, mx, false);
                ship.actions.clear();
                ship.actions.add(anchor);
            }
        }

        int a = 0;
        for (AbstractShip ship : (ArrayList<AbstractShip>) formation) {
            if (a != 0) {
                StationKeeping anchor = new StationKeeping(ship);
                int index = a - 1;
                if (index >= 0 && index < formation.size()) {
                    // Each column ship follows the one before it at the column bearing, 170 by
                    // default.
                    anchor.launch((Actor) formation.get(index), this.columnBearing, mainDist, 100, false);
                } else {
                    throw new RuntimeException("efws:mfl:indexmainbds");
                }
                ship.actions.clear();
                ship.actions.add(anchor);
            }
            a++;
        }
    }
}
