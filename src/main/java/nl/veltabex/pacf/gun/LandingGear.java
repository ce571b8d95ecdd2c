package nl.veltabex.pacf.gun;

import nl.veltabex.core.actor.EasedValue;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.SpriteAnimation;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.gfx.scene.Sprite;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;

/**
 * Animates the landing gear for an aircraft - responds to {@link #retract(boolean)}
 * and {@link #extend(boolean)} commands, playing the appropriate animations
 * 
 *
 */
public class LandingGear extends EasedValue {

	private final SceneNode strutLeft;
	private final SceneNode strutRight;

	private GearState state = GearState.RETRACTED;

	public LandingGear(GraphicEntity parent, Texture skin) {
		super(parent, 15f);

		// Both struts load the same right-hand model; the left one is told apart only by its 180
		// rotation set on extend.
		strutLeft = parent.renderer.createNamedNode("raw/corsair_gear_right_obj", null, skin, null);
		strutRight = parent.renderer.createNamedNode("raw/corsair_gear_right_obj", null, skin, null);
		strutLeft.setLodRange(140f);
		strutRight.setLodRange(140f);

		strutLeft.setEnabled(false);
		strutRight.setEnabled(false);
	}

	/**
	 * Sets the locations of the gear struts
	 * 
	 * @param leftLoc
	 *            the left location on the aircraft
	 * @param rightLoc
	 *            the right location on the aircraft
	 */
	public void setPositions(Vector3 leftLoc, Vector3 rightLoc) {
		strutLeft.getLocalTranslation().copyFrom(leftLoc);
		strutRight.getLocalTranslation().copyFrom(rightLoc);
	}

	@Override
	public boolean update() {
		// Rotation is pushed from the value before super.update advances it, so the struts lag the
		// eased value by one frame.
		strutLeft.getLocalRotation().yCoord = value;
		strutRight.getLocalRotation().yCoord = value;
		boolean loop = super.update();

		// Polling retract/extend each frame is what moves the moving states to their final state
		// once the target is reached.
		if (state == GearState.RETRACTING) {
			retract(false);
		} else if (state == GearState.EXTENDING) {
			extend(false);
		}
		return loop;
	}

	/**
	 * Extends the gear
	 * 
	 * @param instant
	 *            true to snap instantly to position
	 */
	public void extend(boolean instant) {
		// Repeated non-instant calls when already extended do nothing; an instant call always
		// re-snaps.
		if (state == GearState.EXTENDED && !instant) {
			return;
		}

		if (instant) {
			jumpTo(0);
			sprite.addChild(strutLeft);
			sprite.addChild(strutRight);
			strutLeft.getLocalRotation().set(0, 0, 180);
			strutRight.getLocalRotation().set(0, 0, 0);
			state = GearState.EXTENDED;
		} else {
			if (state == GearState.EXTENDING) {
				if (isAtTarget()) {
					state = GearState.EXTENDED;
				}
			} else {
				// Struts are only attached coming from RETRACTED and start folded at 95; reversing
				// mid-retract keeps the current angle.
				if (state == GearState.RETRACTED) {
					sprite.addChild(strutLeft);
					sprite.addChild(strutRight);
					strutLeft.getLocalRotation().set(0, 95, 180);
					strutRight.getLocalRotation().set(0, 95, 0);
				}
				setTarget(0f);
				state = GearState.EXTENDING;
			}
		}
	}

	/**
	 * Retracts the gear
	 * 
	 * @param instant
	 *            true to snap instantly to position
	 */
	public void retract(boolean instant) {
		if (state == GearState.RETRACTED && !instant) {
			return;
		}

		if (instant) {
			// Instant retraction skips the animation and snaps the eased value to the retracted
			// angle, so a later extension starts folded.
			jumpTo(90f + 23f);
			sprite.removeChild(strutLeft);
			sprite.removeChild(strutRight);
			state = GearState.RETRACTED;
		} else {
			if (state == GearState.RETRACTING) {
				if (isAtTarget()) {
					sprite.removeChild(strutLeft);
					sprite.removeChild(strutRight);
					state = GearState.RETRACTED;
				}
			} else {
				// Target of 113 degrees; the struts are detached only once it is reached.
				setTarget(90f + 23f);
				state = GearState.RETRACTING;
			}
		}
	}

	/**
	 * Returns the current state.
	 */
	public GearState getGearState() {
		return state;
	}

	/** Spawns effects at both gear struts */
	public void spawnGearEffects() {

		Sprite explode = game.getRenderer().createSprite(GameAssets.explodeSprite,
			new SpriteAnimation(0.60f, 0.60f, 13, 16, 300, 14, 0.70f));
		explode.getPosition().copyFrom(strutLeft.getPosition());
		explode.getPosition().zCoord += strutLeft.getBounds().getMinZ() - strutLeft.getBounds().getMaxZ();
		game.getRenderer().addSprite(explode);

		explode = game.getRenderer().createSprite(GameAssets.explodeSprite, new SpriteAnimation(0.60f, 0.60f, 13, 16, 300, 14, 0.70f));
		explode.getPosition().copyFrom(strutRight.getPosition());
		explode.getPosition().zCoord += strutRight.getBounds().getMinZ() - strutRight.getBounds().getMaxZ();
		game.getRenderer().addSprite(explode);
	}
}
