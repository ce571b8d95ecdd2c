package nl.veltabex.pacf.navy;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.gfx.scene.SceneNode;

/**
 * A class to represent a model unit.
 */
public abstract class ModelUnit extends GraphicEntity {

    /**
     * Class constructor.
     *
     * @param team  Owning actor.
     * @param model Model with which to represent the view in 3D.
     */
    public ModelUnit(Actor team, SceneNode model) {
        // Adds nothing to GraphicEntity; it only passes the owning actor and the model through.
        super(team, model);
    }

}
