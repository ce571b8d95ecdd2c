/*
 * Each update places the hull node at offset along the sprite's heading and scales it and the wake
 * node by the owner's share of top speed, with depth below the surface shrinking both.
 */
package nl.veltabex.pacf.boatai;

import nl.veltabex.core.actor.Behavior;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.gfx.scene.SceneNode;

/**
 * Wake effect.
 */
public class WakeEffect extends Behavior {
    private final SceneNode hullNode, wakeNode;
    private final float offset;
    private float speedScale = 1.0f;
    private float sway = 1.5f;

    public WakeEffect(GraphicEntity entity, float offset, SceneNode hullNode, SceneNode wakeNode) {
        super(entity);
        this.offset = offset;
        this.hullNode = hullNode;
        this.wakeNode = wakeNode;
        // The wake node starts with the hull node's placement; update afterwards only scales it
        // and shows or hides it.
        wakeNode.setLocalTranslation(hullNode.getLocalTranslation());
        wakeNode.setLocalRotation(hullNode.getLocalRotation());
    }

    public void setParams(float linearMag, float sway) {
        this.speedScale = linearMag;
        this.sway = sway;
    }

    @Override
    protected boolean update() {
        final float heading = sprite.getRotation().zCoord;
        float linearMagnitude;
        float depth;
        {
            this.hullNode.getLocalTranslation().set(0, offset, 0);
            this.hullNode.getLocalTranslation().rotate(0, 0, heading);
            this.hullNode.getLocalTranslation().add(sprite.getPosition());
            this.hullNode.getLocalTranslation().zCoord = -0.2f;
            this.hullNode.getLocalRotation().set(0, 0, heading);

            // Share of top speed, forced to 0 while the owner is inactive and capped at 1; e.g. 10
            // of 20 gives 0.5.
            linearMagnitude = this.owner.getCurrentSpeed() / this.owner.getMaxSpeed();
            if (!this.owner.isActive())
                linearMagnitude = 0.0f;
            if (linearMagnitude > 1.0f)
                linearMagnitude = 1.0f;
            float hullScale = linearMagnitude * this.speedScale;
            depth = Math.abs(sprite.getPosition().zCoord);
            // Depth is subtracted in full; with speedScale 1 and depth 0.1 the example gives 0.4,
            // which is shown because it exceeds 0.05.
            hullScale -= depth;

            this.hullNode.setVisible(hullScale > 0.05d);
            this.hullNode.getScale().set(hullScale, hullScale, hullScale);
        }

        {
            // Depth counts at 0.4 weight here; with sway 1.5, 0.5 and depth 0.1 this is 1.5 × 0.46
            // = 0.69, scaled by 15 to about 10.35 in x and y and flat in z.
            float width = sway * (linearMagnitude - 0.4f * depth);
            this.wakeNode.setVisible(width > 0.05d);
            this.wakeNode.getScale().set(15.0f * width, 15.0f * width, 0);

        }
        return true;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
    }
}
