/*
 * Wraps one GLSL program for the GLES20 pipeline. The constructor loads vertex and fragment source
 * from asset paths. init compiles and links them and looks up the attribute and uniform locations
 * a subclass enabled through its uses flags. applyUniforms sends per-frame values once until
 * resetUniforms clears that state, while applyMatrices and bindMesh run for each drawn object.
 * View matrices come from static buffers shared by all programs, and a location of -1 marks a
 * variable the program does not use, which every writer skips.
 */
package nl.veltabex.gfx.android.render;

import android.opengl.GLES20;
import java.nio.FloatBuffer;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.color.Color;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.gfx.renderstate.RenderState;
import nl.veltabex.math.Vector3;
import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.api.gl.GlRegistry;

public class ShaderProgram extends Ordered {
    /**
     * Both strings are treated as asset paths and each ShaderSource reads its file here, so a
     * missing asset shows up only later, as a compile failure.
     */
    public ShaderProgram(String name, String vertexSrc, String fragmentSrc)
    {
        programName = name;
        vertexShader = new ShaderSource(vertexSrc, GLES20.GL_VERTEX_SHADER);
        fragmentShader = new ShaderSource(fragmentSrc, GLES20.GL_FRAGMENT_SHADER);
    }

    private final String programName;
    public final static Vector3 origin = new Vector3();

    /** Shader source for vertex shader */
    private final ShaderSource vertexShader;

    /** Shader source for fragment shader */
    private final ShaderSource fragmentShader;

    protected GlExtensions gl;
    /**
     * Subclasses set these flags before init runs; init looks up a location only for a true flag,
     * and getLocation throws if the shader lacks that variable, so each flag must match the GLSL
     * source.
     */
    protected boolean usesVertexPositions, usesUvs, usesNormals, usesMvp, usesView, usesViewProjection, usesViewTranspose, usesViewInverseTranspose, usesModel, usesModelInverseTranspose;
    protected boolean usesViewPosition, usesTime, usesTimeX, usesRandom, usesScale, usesParticleSystemPosition, usesFogDistance, usesMainColor;
    protected boolean usesDirection;
    protected boolean usesTexture;

    /**
     * init binds position, texture coordinate and normal to slots 0, 1 and 2, and bindMesh relies
     * on those slots when enabling attributes.
     */
    private final String posAttribName = "aPosition";
    private final String normalAttribName = "aNormal";
    private final String texCoordAttribName = "aTextureCoord";
    private final String mvpUniformName = "matModelViewProjection";
    private final String viewProjUniformName = "matViewProjection";
    private final String viewUniformName = "matView";
    private final String viewTransposeUniformName = "matViewTranspose";
    private final String viewInvTransUniformName = "matViewInverseTranspose";
    private final String modelUniformName = "matModel";
    private final String modelInvTransUniformName = "matModelInverseTranspose";
    private final String viewPositionUniformName = "view_position";
    private final String timeUniformName = "time";
    private final String time0XUniformName = "time_0_X";
    private final String randomUniformName = "random";
    private final String scaleUniformName = "scale";
    private final String textureUniformName = "sTexture";
    private final String particleSysUniformName = "particleSystemPosition";
    private final String directionUniformName = "direction";
    private final String fogUniformName = "fog_distance";
    private final String mainColorUniformName = "mainColor";
    /**
     * Each location stays -1 unless its flag was set during init.
     */
    private int posLocation = -1;
    private int texCoordLocation = -1;
    private int normalLocation = -1;
    private int mvpLocation = -1;
    private int viewLocation = -1;
    private int viewProjLocation = -1;
    private int viewTransposeLocation = -1;
    private int viewInvTransLocation = -1;
    private int modelLocation = -1;
    private int modelInvTransLocation = -1;
    private int viewPosLocation = -1;
    private int timeLocation = -1;
    private int time0XLocation = -1;
    private int randomLocation = -1;
    private int scaleLocation = -1;
    private int particleSysLocation = -1;
    private int fogLocation = -1;
    private int mainColorLocation = -1;
    private int directionLocation = -1;
    private int textureLocation = -1;

    protected int programHandle;

    /**
     * Shared by every program and filled outside this class; applyUniforms rewinds each buffer
     * before upload so the GL call reads from its start.
     */
    public static FloatBuffer viewProjectionMatrix;
    public static FloatBuffer viewMatrix;
    public static FloatBuffer viewTransposeMatrix;
    public static FloatBuffer viewInverseTransposeMatrix;

    /**
     * Set at the end of init and shown as Y or N in GL error messages.
     */
    private boolean initialized;
    /**
     * uniformsApplied limits applyUniforms to one upload of the per-frame values until
     * resetUniforms; firstUse limits the one-off GL check to the first call.
     */
    private boolean uniformsApplied = false;
    private boolean firstUse = false;
    protected BaseRenderer renderer;
    protected RenderState renderState = new RenderState();
    public final static Color whiteColor = new Color(1, 1, 1, 1);
    public final static Color blackColor = new Color();
    public final static Color clearColor = new Color();

    private final void checkGl(String op) {
        checkGlError(op, false);
    }

    private final void checkGlError(String op, boolean force) {
        // the GL error state is only queried when forced
        if (force) {
            int error = gl.glGetError();
            if (error != 0) {
                // Builds a message with the program name, GL error code, operation label, renderer
                // name and whether init finished, with line breaks stripped so it stays on one
                // line.
                String msg = new StringBuilder()
                        .append("S:").append(programName)
                        .append(" E:").append(error)
                        .append(" O:").append(op)
                        .append(" C:").append(GlRegistry.rendererName)
                        .append(" M:").append(initialized?"Y":"N").toString()
                        .replace("\n","")
                        .replace("\r","");
                throw new RuntimeException(msg);
            }
        }
    }

    protected float computeScalar(float time) {
        return 0f;
    }

    /**
     * Looks up a uniform or an attribute depending on isUniform; -1 means the linked program has
     * no active variable of that name, which is thrown instead of returned.
     */
    public int getLocation(String variableName, boolean isUniform) {
        int locid = isUniform
            ? gl.glGetUniformLocation(programHandle, variableName)
            : gl.glGetAttribLocation(programHandle, variableName);

        if (locid == -1) {
            throw new RuntimeException("shpr:ld:getv:'" + variableName + "' p:" + programName);
        }
        DebugLog.logEvent("VARS", variableName + "=" + locid + " p=" + programName);
        checkGl("GAL " + variableName);
        return locid;
    }

    // applies the per-frame uniforms of this shader
    protected void applyUniforms(float time, Vector3 viewPosition) {
        // A null renderer means init has not run, so there is no program handle or gl to use.
        if (renderer==null) {
            throw new RuntimeException("Uninit prg:" + getClass().getName());
        }
        // The program is bound on every call, even when the uniforms below are skipped, because
        // the glUniform calls in applyMatrices target whichever program is current.
        renderer.useProgram(programHandle);

        if (firstUse==false) {
            checkGl("1stuseprg:" + getClass().getName());
            firstUse =true;
        }
        // Between two resetUniforms calls, time, view position, view matrices, fog and colour are
        // uploaded on the first call only, so later objects drawn with this program send nothing
        // here.
        if (!uniformsApplied) {
            uniformsApplied=true;

            if (timeLocation!=-1) gl.glUniform1f(timeLocation, time);
            if (viewPosLocation!=-1) gl.glUniform4f(viewPosLocation, viewPosition.xCoord, viewPosition.yCoord, viewPosition.zCoord, 1);

            // set the view matrix
            if (viewLocation!=-1) {
                viewMatrix.rewind();
                gl.glUniformMatrix4fv(viewLocation, 1, false, viewMatrix);
            }
            if (viewTransposeLocation!=-1) {
                viewTransposeMatrix.rewind();
                gl.glUniformMatrix4fv(viewTransposeLocation, 1, false, viewTransposeMatrix);
            }
            if (viewInvTransLocation!=-1) {
                viewInverseTransposeMatrix.rewind();
                gl.glUniformMatrix4fv(viewInvTransLocation, 1, false, viewInverseTransposeMatrix);
            }

            // set view projection matrix
            if (viewProjLocation!=-1) {
                viewProjectionMatrix.rewind();
                gl.glUniformMatrix4fv(viewProjLocation, 1, false, viewProjectionMatrix);
            }
            // Fog distance is always sent as 1000 and the main colour as opaque white.
            if (fogLocation!=-1) gl.glUniform1f(fogLocation, 1000f );
            if (mainColorLocation!=-1) gl.glUniform4f(mainColorLocation, whiteColor.r, whiteColor.g, whiteColor.b, 1);
        }
    }

    /**
     * Light hooks; this class leaves both empty.
     */
    public void clearPointLight(int slot) {

    }

    public void setPointLight(int slot, Entity light) {

    }

    /**
     * A location of -1 skips the buffer entirely, so a null buffer is fatal only for an attribute
     * the program uses.
     */
    public void bindVertexBuffer(int location, int size, VertexBuffer vbo){
        if (location != -1) {
            if (vbo == null) {
                throw new RuntimeException("sp:va:gpub=0");
            }
            renderer.bindAttribBuffer(location, size, vbo);
        }
    }

    /**
     * Sends per-object values and must follow applyUniforms, since every glUniform call here
     * writes to the currently bound program.
     */
    protected void applyMatrices(Matrix4 matModel, Matrix4 matView, SceneNode sceneNode) {
        // apply shader specific uniforms for each object
        if (time0XLocation != -1 && sceneNode != null) gl.glUniform1f(time0XLocation, sceneNode.elapsedTime);
        // Only the x component of the local scale is sent, so a non-uniform scale reaches the
        // shader as its x factor.
        if (scaleLocation != -1 && sceneNode != null) gl.glUniform1f(scaleLocation, sceneNode.localScale.xCoord);

        // if we're using the model transformation
        if (modelLocation != -1) {
            gl.glUniformMatrix4fv(modelLocation, 1, false, matModel.get());
        }

        if (modelInvTransLocation != -1) {
            // tmpInvTranspose and tmpMvp are instance fields reused on each call, so no matrix is
            // allocated per object.
            tmpInvTranspose.setInverseTranspose(matModel);
            gl.glUniformMatrix4fv(modelInvTransLocation, 1, false, tmpInvTranspose.get());
        }


        // if we are using this matrix then calculate MVP matrix for this object
        if (mvpLocation!=-1) {
            // The uploaded matrix is matView combined with matModel through Matrix4.multiply; the
            // product goes into tmpMvp, so neither input is changed.
            tmpMvp.set(matView);
            tmpMvp.multiply(matModel);
            gl.glUniformMatrix4fv(mvpLocation, 1, false, tmpMvp.get());    // apply MVP to shader
        }

        if (particleSysLocation!=-1 && sceneNode!=null) {
            Vector3 position = sceneNode.getPosition();
            gl.glUniform3f(particleSysLocation, position.xCoord, position.yCoord, position.zCoord);
        }
        if (randomLocation!=-1 && sceneNode != null) {
            // a node keeps its random value once one is chosen
            while (sceneNode.randomValue==0f) sceneNode.randomValue = (float) Math.random();
            gl.glUniform1f(randomLocation, sceneNode.randomValue);
        }
        if (directionLocation!=-1 && sceneNode != null) {
            Vector3 direction = sceneNode.localRotation;
            gl.glUniform3f(directionLocation, direction.xCoord, direction.yCoord, direction.zCoord);
        }
    }

    /**
     * Binds a mesh's vertex data to this program's attributes and throws when the shader needs an
     * attribute the mesh cannot supply.
     */
    public void bindMesh(Mesh mesh, int renderSlot) {
        final boolean usePositions = usesVertexPositions && posLocation!=-1 && mesh!=null;
        // Positions are required: either a separate vertex buffer with at least one vertex or an
        // interleaved buffer counts.
        final boolean haveVerts = (mesh.vertices!=null && mesh.vertices.getVertexCount() > 0) || mesh.interleaved !=null;
        if (!usePositions || !haveVerts) {
            DebugLog.haltUnless(false);
            throw new RuntimeException("draw:no_v");
        }

        // check which attributes the mesh provides
        final boolean haveUvs = (mesh.uvs != null && mesh.uvs.getCount() > 0) || (mesh.interleaved != null && mesh.interleaved.getUvOffset() > 0);
        // In an interleaved buffer, positions sit at offset 0, so a uv or normal offset of 0
        // counts as that attribute missing.
        final boolean haveNormals = (mesh.normals!=null && mesh.normals.getVertexCount() > 0) || (mesh.interleaved != null && mesh.interleaved.getNormalOffset() > 0);
        // A shader location for texture coordinates or normals without matching mesh data is
        // fatal, and this is checked before any binding happens.
        if (!haveUvs && texCoordLocation != -1) {
            DebugLog.haltUnless(false);
            throw new RuntimeException("SPA:HUV");
        } else if (!haveNormals && normalLocation != -1) {
            DebugLog.haltUnless(false);
            throw new RuntimeException("SPA:HNO");
        }

        // bind variables
        if (mesh.interleaved !=null) {
            mesh.renderSlot =renderSlot;
            // Interleaved attributes share one buffer and one stride and differ only in offset:
            // positions take 3 floats at 0, normals 3 and texture coordinates 2 at their own
            // offsets.
            renderer.bindAttribPointer(posLocation, 3, 0, mesh.interleaved.getStride(), mesh.interleaved);
            if (usesNormals) {
                if (normalLocation!=-1 && haveNormals) {
                    renderer.bindAttribPointer(normalLocation, 3,
                        mesh.interleaved.getNormalOffset(), mesh.interleaved.getStride(), mesh.interleaved);
                } else {
                    throw new RuntimeException("attr:vaNrmism");
                }
            }
            if (usesUvs) {
                if (texCoordLocation != -1 && haveUvs) {
                    renderer.bindAttribPointer(texCoordLocation, 2,
                       mesh.interleaved.getUvOffset(), mesh.interleaved.getStride(), mesh.interleaved);
                } else {
                    throw new RuntimeException("attr:vaUvmism");
                }
            }

        } else {
            // With separate buffers, each call skips an attribute whose location is -1.
            bindVertexBuffer(posLocation,      3, mesh.vertices);
            bindVertexBuffer(texCoordLocation, 2, mesh.uvs);
            bindVertexBuffer(normalLocation,   3, mesh.normals);
        }

        // Indices 0, 1 and 2 are the slots bound in init; uvs and normals are enabled only when
        // the shader uses them and the mesh has them.
        renderer.setAttribEnabled(0, posLocation!=-1 && usesVertexPositions);
        renderer.setAttribEnabled(1, texCoordLocation!=-1 && usesUvs && haveUvs);
        renderer.setAttribEnabled(2, normalLocation!=-1 && usesNormals && haveNormals);
    }

    protected boolean isInstanced() {
        return false;
    }

    // tranpose inverted model matrix
    private final Matrix4 tmpInvTranspose = new Matrix4();
    private final Matrix4 tmpMvp = new Matrix4();

    /**
     * Compiles both shaders, links them and fills in the locations; every failure throws, so the
     * method only ever returns true.
     */
    protected boolean init(BaseRenderer renderer, GlExtensions gl) {
        this.renderer = renderer;
        this.gl = gl;
        programHandle = 0;
        int vHandle = vertexShader.compile(gl);
        if (vHandle == 0) throw new RuntimeException("VS create FAILED");
        checkGl("CSV");

        int fHandle = fragmentShader.compile(gl);
        if (fHandle == 0) {
            gl.glDeleteShader(vertexShader.shaderHandle);
            throw new RuntimeException("FS create FAILED");
        }
        checkGl("CSF");
        // Attribute slots are bound before glLinkProgram because GL applies these bindings at link
        // time; slot 3 goes to aAlpha, which this class never looks up.
        programHandle = gl.glCreateProgram();
        checkGl("CP " + programHandle);

        // Bind attributes
        gl.glBindAttribLocation(programHandle, 0, posAttribName);
        checkGl("BNDA "+programHandle+" v=pos");
        gl.glBindAttribLocation(programHandle, 1, texCoordAttribName);
        checkGl("BNDA "+programHandle+" v=txc");

        gl.glBindAttribLocation(programHandle, 2, normalAttribName);
        checkGl("BNDA "+programHandle+" v=nrm");

        gl.glBindAttribLocation(programHandle, 3, "aAlpha");
        checkGl("BNDA "+programHandle+" v=alp");

        if (programHandle == 0) throw new RuntimeException("CP2 " + programName + " Q2:" + gl.glGetProgramInfoLog(programHandle));
        gl.glAttachShader(programHandle, vHandle); checkGl("glAttachShaderv");
        gl.glAttachShader(programHandle, fHandle); checkGl("glAttachShaderf");
        gl.glLinkProgram(programHandle);

        int[] linkStatus = new int[1];
        gl.getProgramInts(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) throw new RuntimeException("LNK " + programName + " Q1:" + gl.glGetProgramInfoLog(programHandle));

        // Deleting after linking only marks the shaders, since GL keeps them while they are
        // attached and the linked program no longer needs their source.
        gl.glDeleteShader(vertexShader.shaderHandle);
        gl.glDeleteShader(fragmentShader.shaderHandle);

        // fill program
        gl.glUseProgram(programHandle);

        // The program must be current for the sampler glUniform1i below, which writes to the bound
        // program.
        checkGl("glUseProgram create" + programHandle);
        if (usesVertexPositions) posLocation = getLocation(posAttribName, false);
        if (usesUvs) texCoordLocation = getLocation(texCoordAttribName, false);
        if (usesNormals) normalLocation = getLocation(normalAttribName, false);

        // Confirms that the slots requested before linking were honoured, since bindMesh and
        // setAttribEnabled assume 0, 1 and 2.
        if (posLocation != -1 && posLocation != 0) throw new RuntimeException("aPos!=0");
        if (texCoordLocation != -1 && texCoordLocation != 1) throw new RuntimeException("avu!=1");
        if (normalLocation != -1 && normalLocation != 2) throw new RuntimeException("anr!=2");

        if (usesMvp) mvpLocation = getLocation(mvpUniformName, true);
        if (usesView) viewLocation = getLocation(viewUniformName, true);
        if (usesViewTranspose) viewTransposeLocation = getLocation(viewTransposeUniformName, true);
        if (usesViewInverseTranspose) viewInvTransLocation = getLocation(viewInvTransUniformName, true);
        if (usesViewProjection) viewProjLocation = getLocation(viewProjUniformName, true);
        if (usesModel) modelLocation = getLocation(modelUniformName, true);
        if (usesModelInverseTranspose) modelInvTransLocation = getLocation(modelInvTransUniformName, true);
        if (usesTime) timeLocation = getLocation(timeUniformName, true);
        if (usesTimeX) time0XLocation = getLocation(time0XUniformName, true);
        if (usesRandom) randomLocation = getLocation(randomUniformName, true);
        if (usesScale) scaleLocation = getLocation(scaleUniformName, true);
        if (usesParticleSystemPosition) particleSysLocation = getLocation(particleSysUniformName, true);
        if (usesViewPosition) viewPosLocation = getLocation(viewPositionUniformName, true);
        if (usesDirection) directionLocation = getLocation(directionUniformName, true);
        if (usesFogDistance) fogLocation = getLocation(fogUniformName, true);
        if (usesMainColor) mainColorLocation = getLocation(mainColorUniformName, true);
        if (usesTexture) textureLocation = getLocation(textureUniformName, true);

        // The sampler value stays with the program once set, so every texture for this shader must
        // sit on unit 0.
        if (textureLocation != -1) {
            gl.glUniform1i(textureLocation, 0); // sampler reads texture unit 0
        }
        initialized = true;
        return true;
    }

    public boolean isReady() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }

    public int getPriority() {
        return 0;
    }

    /**
     * True when at least one per-object matrix uniform was found, meaning applyMatrices has a
     * matrix to write.
     */
    protected boolean hasMatrixUniforms() {
        return mvpLocation!=-1 || modelLocation!=-1 || modelInvTransLocation != -1;
    }

    /**
     * Makes the next applyUniforms upload the per-frame values again; ShaderRegistry.resetAll
     * calls this on each listed program.
     */
    public void resetUniforms() {
        uniformsApplied = false;
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName())
                .append("-").append(programName)
                .append(" p=").append(programHandle).toString();
    }
}
