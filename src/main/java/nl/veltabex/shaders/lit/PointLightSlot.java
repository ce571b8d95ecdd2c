/*
 * Holds the uniform locations of one LitexShader point light, "pt<index>" for colour and
 * "ptpos<index>" for position. apply writes the colour with alpha 1 and the entity's scale vector
 * with opacity as w, then marks the slot enabled. clear zeroes the colour of an enabled slot only.
 * Both skip when either location is -1.
 */
package nl.veltabex.shaders.lit;

import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.core.color.Color;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.math.Vector3;

public class PointLightSlot
{
	private GlExtensions gl;
	private int colorLocation, positionLocation;
	private boolean enabled = false;

	protected void clear()
	{
		if (!enabled)
			return;

		if (colorLocation == -1 || positionLocation == -1)
			return;

		gl.glUniform4f(colorLocation, 0, 0, 0, 0);
	}

	protected void apply(Entity light)
	{
		if (colorLocation == -1 || positionLocation == -1)
			return;

		Color col = light.getColor();
		Vector3 pos = light.getScale();

		gl.glUniform4f(colorLocation, col.r, col.g, col.b, 1.0f);
		gl.glUniform4f(positionLocation, pos.xCoord, pos.yCoord, pos.zCoord, light.getOpacity());
		enabled = true;
	}

	protected boolean bind(int index, GlExtensions gl2, LitexShader shader)
	{
		this.gl = gl2;
		colorLocation = shader.findUniform("pt" + index);
		positionLocation = shader.findUniform("ptpos" + index);
		enabled = false;
		return colorLocation != -1 && positionLocation != -1;
	}
}
