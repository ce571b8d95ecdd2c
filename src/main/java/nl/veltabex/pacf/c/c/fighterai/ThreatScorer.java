package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.behavior.WeightFunction;
import nl.veltabex.pacf.GameAssets;

/**
 * Weighs an actor as a threat to the aircraft.
 */
class ThreatScorer implements WeightFunction {

    final Aircraft aircraft;
    private final Aircraft player;

    ThreatScorer(Aircraft plane, Aircraft player) {
        aircraft = plane;
        this.player = player;
    }

    @Override
    public float weigh(Actor target) {
        float factor = 1;
        if (target.isControllable()) {
            factor += 1; // controllable craft are slightly weighted
            if (aircraft.getTeam() != target.getTeam()) {
                // enemies are more preferred as target
                factor += 1;
                // The heading delta is taken from the player's motion, not this aircraft's.
                float delta = Math.abs(player.getMotion().headingDelta(player.getHeadingAngle(), target.getMotion()));
                // Only targets more than 135 degrees off the player's heading, that is behind, get
                // the difficulty bonus.
                if (delta > 135f) {
                    // Target lies behind
                    factor += GameAssets.gameState.getDifficulty() * 0.5f;
                }
            }
        }
        return factor;
    }
}
