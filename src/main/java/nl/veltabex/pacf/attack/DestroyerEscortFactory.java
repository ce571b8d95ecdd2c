/*
 * Builds a battle group around the base actor for a fleet attack: one or more destroyers and at
 * most one battleship, both more likely or numerous at higher difficulty. The fleet is then named
 * by whether it holds a battleship.
 */
package nl.veltabex.pacf.attack;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.resources.StringIds;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.boatai.ShipFactory;

public class DestroyerEscortFactory extends FleetFactory
{
    private final Actor base;
    private final boolean noBattleship;

    public DestroyerEscortFactory(Actor base, boolean noBattleship)
    {
        super();
        this.base = base;
        this.noBattleship = noBattleship;
    }

    @Override
    public void run()
    {
        // Difficulty 1 gives a 25% battleship chance, 2 gives 50%, and any other value 10%.
        float battleshipChance;
        switch (GameAssets.gameState.getDifficulty())
        {
            case 1:
                battleshipChance = 0.25f;
                break;
            case 2:
                battleshipChance = 0.50f;
                break;

            default:
                battleshipChance = 0.10f;
        }

        // Difficulty 2 gives 1 + (int)(2 * random), so 1 or 2 destroyers; difficulty 0 gives
        // exactly 1.
        int destroyerCount = 1 + (int) (GameAssets.gameState.getDifficulty() * Math.random());

        int battleshipCount = (Math.random() < battleshipChance) ? 1 : 0;
        // noBattleship overrides the random roll after it has been made.
        if (noBattleship)
            battleshipCount = 0;
        fleet = ShipFactory.spawnBattleGroup(base, 0, battleshipCount, destroyerCount, new Vector3(0, 0, 0), 0, 20);
        if (battleshipCount > 0)
            fleet.name = MessageManager.formatMessage(StringIds.battleship, null);
        else
            fleet.name = MessageManager.formatMessage(StringIds.name_destroyer_escort_ship_type, null);
    }
}
