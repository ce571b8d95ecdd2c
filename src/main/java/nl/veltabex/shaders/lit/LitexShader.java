/*
 * Lit textured shader program with eight point-light slots on top of the base lit uniforms. init
 * binds the base uniforms, then the ambient, diffuse and light-direction locations, then each
 * slot's uniforms. lightsReady becomes true only when all eight slots bind, and it drives
 * isSupported, getPriority and the check in applyUniforms.
 */
package nl.veltabex.shaders.lit;

import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.gfx.android.render.BaseRenderer;
import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.math.Vector3;

public class LitexShader extends ShaderProgram
{
	private int ambientLocation, diffuseLocation, lightDirLocation;
	private final static int MAX_POINT_LIGHTS = 8;
	private final PointLightSlot[] pointLights = new PointLightSlot[MAX_POINT_LIGHTS];
	private boolean lightsReady = false;

	public LitexShader()
	{
		super("litex", "raw/litex_v", "raw/litex_f");
		usesModelInverseTranspose = true;
		usesMvp = true;
		usesModel = true;
		usesNormals = true;
		usesVertexPositions = true;
		usesUvs = true;
		usesTexture = true;

		for (int i = 0; i < MAX_POINT_LIGHTS; ++i)
			pointLights[i] = new PointLightSlot();
	}

	protected int findUniform(String name)
	{
		// Returns -1 when the linked program has no active uniform of that name; PointLightSlot
		// relies on this to detect a missing slot.
		return gl.glGetUniformLocation(this.programHandle, name);
	}

	@Override
	protected void applyUniforms(float timeSeconds, Vector3 pv)
	{
		super.applyUniforms(timeSeconds, pv);

		// Drawing with a shader whose slots did not all bind fails here instead of setting unbound
		// locations.
		if (!lightsReady)
			throw new RuntimeException("litex-act-nc"); // ANDROID: point light initialization did not fully complete

		gl.glUniform4f(ambientLocation, blackColor.r, blackColor.g, blackColor.b, 1.0f);
		gl.glUniform4f(diffuseLocation, clearColor.r, clearColor.g, clearColor.b, 1.0f);
		gl.glUniform3f(lightDirLocation, origin.xCoord, origin.yCoord, origin.zCoord);
	}

	@Override
	public void clearPointLight(int slot)
	{
		pointLights[slot].clear();
	}

	@Override
	public void setPointLight(int slot, Entity light)
	{
		pointLights[slot].apply(light);
	}

	@Override
	protected boolean init(BaseRenderer renderer, GlExtensions gl)
	{
		if (!super.init(renderer, gl))
			return false;

		ambientLocation = getLocation("am", true);
		diffuseLocation = getLocation("di", true);
		lightDirLocation = getLocation("lightDir", true);

		// Cleared before binding so a repeated init that fails partway does not keep an earlier
		// true.
		lightsReady = false;

		// A slot that fails to bind leaves lightsReady false
		for (int i = 0; i < MAX_POINT_LIGHTS; ++i)
			if (!pointLights[i].bind(i, gl, this))
				return false;

		lightsReady = true;
		return true;
	}

	@Override
	public boolean isSupported()
	{
		return lightsReady;
	}

	@Override
	public int getPriority()
	{
		// A ready shader reports the slot count, 8, as its priority; otherwise 0.
		return lightsReady ? MAX_POINT_LIGHTS : 0;
	}
}
