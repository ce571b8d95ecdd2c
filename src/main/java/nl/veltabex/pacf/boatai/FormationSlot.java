/*
 * Holds one open position in a WarshipFleet layout: the ship it is measured from, a bearing and a
 * spacing.
 */
package nl.veltabex.pacf.boatai;

class FormationSlot {
    final WarshipFleet fleet;
    float spacing, angle;
    final AbstractShip ship;

    FormationSlot(WarshipFleet fleet, float angle, float spacing, AbstractShip ship) {
        this.fleet = fleet;
        this.spacing = spacing;
        this.angle = angle;
        this.ship = ship;
    }
}
