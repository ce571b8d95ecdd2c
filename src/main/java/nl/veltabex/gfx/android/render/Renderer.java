/*
 * Drives each OpenGL ES 2.0 frame. beginFrame rebuilds GL state, shaders and buffers for a new
 * surface, and endFrame draws a frame under the shared DebugLog lock, with an optional cap of
 * about 33 ms. drawFrame clears the buffers, rebuilds the view and projection matrices from the
 * current SpatialInfo and calls processScene. processScene draws the environment, the primary
 * queue, the overlay and sprites, then a depth-sorted secondary queue, and finally registry nodes
 * under an orthographic projection. renderNode caches the last shader, mesh and texture in
 * LastBound to skip rebinds, so that cache is reset wherever GL state may have changed.
 */
package nl.veltabex.gfx.android.render;

import android.opengl.GLES20;
import java.util.ArrayList;
import java.util.Comparator;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.listener.ScaleListener;
import nl.veltabex.api.crash.CrashHandler;
import nl.veltabex.api.image.Lifecycle;
import nl.veltabex.settings.Settings;
import nl.veltabex.resources3.Resources;
import nl.veltabex.render.SoundControl;
import nl.veltabex.gfx.environment.Environment;
import nl.veltabex.gfx.scene.Sprite;
import nl.veltabex.gfx.scene.Projection;
import nl.veltabex.gfx.scene.DepthMode;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.gfx.scene.SceneManager;
import nl.veltabex.gfx.scene.SpatialInfo;
import nl.veltabex.gfx.scene.Updater;
import nl.veltabex.math.Vector3;

/**
 * Renders OpenGl graphics
 */
public class Renderer extends BaseRenderer implements Thread.UncaughtExceptionHandler, SceneManager
{
  public static int viewWidth;
  public static int viewHeight;
  /**
   * Chooses between the lit and basic shader in selectShader; loadConfig reads it from settings.
   */
  private static boolean lightRendering = true;
  /**
   * Scratch node reused by isPointVisible to cull a bare point; being static, it is shared by all
   * renderers.
   */
  private static SceneNode cullInfo = new SceneNode( "cullDm" );
  /**
   * Seconds left until the next stats report in logging builds; it counts down by the frame delta
   * and is refilled to 3.
   */
  private static float statsAccumulator = 0f;
  public static boolean frameLimited = true;
  protected final ShaderRegistry shaders;
  private final SpriteBatch sprites;
  private final Projection defaultProjection = new ProjectionSettings( this );
  private final RenderStats stats = new RenderStats( this );
  protected ShaderProgram currentShader;
  FrameTimer timer = new FrameTimer();
  private ScaleListener sceneController;
  private final CompositeRenderer sceneQueue = new CompositeRenderer();
  private final LastBound lastBound = new LastBound( this );
  private final Matrix4 orthoProjection = new Matrix4( 1 );
  private final Matrix4 perspectiveProjection = new Matrix4( 1 );
  /**
   * Pushed for each drawn node and popped after that node's children, so child transforms compose
   * with their parent's.
   */
  private final Matrix4 modelStack = new Matrix4( 24 );
  /**
   * Model matrix used by renderWithShader; it is reset once in the constructor and not changed
   * elsewhere here.
   */
  private final Matrix4 baseMatrix = new Matrix4( 1 );
  private final Matrix4 view = new Matrix4( 1 );
  private final Matrix4 viewTranspose = new Matrix4( 6 );
  private final Matrix4 viewInverseTranspose = new Matrix4( 6 );
  private final Matrix4 viewProjection = new Matrix4( 4 );
  /**
   * Collects the shaders and nodes bound while a node is drawn; renderNode clears it after the
   * node's children.
   */
  private final ArrayList passList = new ArrayList();
  private final TextureCache resources;
  private final NodeFactory nodeFactory;
  private final Culler culler;
  private float aspectRatio;
  private SpatialInfo viewSettings = new DefaultViewSettings( this );
  private Environment environment;
  private boolean paused = false;
  private int frameCount = 0;
  private Projection projection;
  CrashHandler errorHandler;
  /**
   * Secondary-queue nodes that passed culling this frame, kept sorted farthest first.
   */
  private final ArrayList visibleList = new ArrayList( 100 );
  SoundManager sounds;
  /**
   * True only while processScene draws the secondary queue. While it is true, renderNode skips the
   * timer update, the depth update and the clip test, and cullNodes removes expired nodes from the
   * secondary queue instead of from the list it walks.
   */
  private boolean traversing = false;
  Runnable pendingTask = null;
  /**
   * Starts true and is set again by loadAsync; endFrame draws nothing until beginFrame clears it.
   */
  private boolean contextLost = true;
  Comparator depthComparator = new DepthComparator( this );
  Lifecycle glSurface;
  Thread.UncaughtExceptionHandler previousHandler;


  /**
   * Constructs a renderer
   */
  public Renderer(final ShaderRegistry shaderRegistry,
                  final TextureCache resources,
                  final NodeFactory nodeFactory)
  {
    final Renderer r = this;
    this.resources = resources;
    this.nodeFactory = nodeFactory;
    shaders = shaderRegistry;
    culler = new Culler( r );
    // Starting with the lit shader means selectShader picks lit or basic by lightRendering until
    // setProgram sets another shader.
    this.currentShader = shaderRegistry.getLitShader();
    this.sprites = new SpriteBatch( r, sceneQueue, shaderRegistry.getBasicShader() );
    baseMatrix.reset();
    sceneQueue.name = "scene";
  }

  @Override
  /**
   * Sets the scale listener
   */
  public void setScaleListener( final ScaleListener l )
  {
    sceneController = l;
  }

  @Override
  /**
   * Sets the crash handler
   */
  public void setCrashHandler( final CrashHandler h )
  {
    errorHandler = h;
  }

  @Override
  /**
   * Switches to the supplied container, runs the optional setup and starts the container
   */
  public void loadAsync( final Lifecycle container,
                         final Runnable f,
                         final Runnable callback)
  {
    // Switching to a different container first stops and releases the old one through dispose.
    if( glSurface != null && container != glSurface )
      dispose();
    if( container != null )
    {
      // Holding the shared lock keeps beginFrame, endFrame and setViewport, which take the same
      // lock, from running while the container, callback and sound manager are swapped.
      DebugLog.coreInstance.lock.lock();
      // Makes endFrame skip drawing until beginFrame has rebuilt GL state for the new surface.
      contextLost = true;
      pendingTask = callback;
      glSurface = container;
      if( sounds != null )
      {
        sounds.release( false );
        sounds = null;
      }
      // A sound manager exists only when a setup runnable is given. With f null, playSound and
      // startSoundLoop do nothing, and loadSound returns 0.
      if( f != null )
      {
        sounds = new SoundManager();
        f.run();
      }
      glSurface.start();
      DebugLog.coreInstance.lock.unlock();
    }
  }

  @Override
  /**
   * Plays a positional sound
   */
  public void playSound( Vector3 src,
                         int sound,
                         float volume,
                         float pitch,
                         float maxDistance,
                         boolean fixed )
  {
    if( sounds != null )
    {
      sounds.playSpatial( viewSettings.getEye(), src, sound, volume, pitch, maxDistance, fixed );
    }
  }

  @Override
  /**
   * Sets the scene or point of view
   */
  public void setViewSettings( SpatialInfo setup )
  {
    viewSettings = setup;
  }

  /**
   * Enqueues a billboard/sprite for rendering
   **/
  @Override
  public void addSprite( final Sprite cam )
  {
    sprites.addSprite( (Billboard) cam );
  }

  /**
   * Enqueues an object for rendering
   **/
  @Override
  public void addNode( final nl.veltabex.gfx.scene.SceneNode node )
  {
    sceneQueue.addSorted( (SceneNode) node );
  }


  @Override
  public void linkNodes( final nl.veltabex.gfx.scene.SceneNode child, final nl.veltabex.gfx.scene.SceneNode parent )
  {
    final SceneNode nodeA = (SceneNode) child;
    final SceneNode nodeB = (SceneNode) parent;
    // A null parent only clears the owner link; the child still enters the secondary queue below.
    nodeA.owner = nodeB;

    if( nodeB != null )
    {
      if( nodeB.linkedChildren == null )
        nodeB.linkedChildren = new NodeList();
      nodeB.linkedChildren.addSorted( nodeA );
    }
    // Every linked child also enters the secondary queue. A culling pass over the main lists skips
    // owned nodes, so such a child is drawn there, depth-sorted, after the main scene.
    sceneQueue.secondary.addSorted( nodeA );
  }

  public static void loadConfig()
  {
    // Frame limiting is on exactly when logging is off.
    frameLimited = !DebugLog.loggingEnabled;
    lightRendering = Settings.getBoolean( "useLightRendering", true );
  }

  // updates audio sources
  private void updateSounds( SceneNode node )
  {
    // Sources update only on frames the timer reports as skipped, using the accumulated time
    // divided by 1000.
    if( timer.isSkipped() && sounds != null )
      sounds.updateSources( node, timer.getAccumulated() / 1000f );
  }

  /**
   * initGl calls this with upload true for a fresh context, and dispose calls it with false; the
   * same flag goes to the node factory, the sprite batch and the environment scene.
   */
  private void allocateBuffers( final boolean upload )
  {    
    nodeFactory.allocate( upload, gl, this );
    sprites.uploadMesh( upload, gl, this );
    if( environment != null )
    {
      environment.getScene().uploadAll( upload, gl, this );
    }
  }

  /*
  * Updates the view and light matrices
  **/
  private void updateMatrices()
  {
    if( viewSettings != null )
    {
      // A view without its own projection falls back to the ProjectionSettings defaults.
      projection = viewSettings.getProjection()==null?defaultProjection: viewSettings.getProjection();

      // Runs before the view-projection product below, which reads perspectiveProjection.
      updateProjection();
      modelStack.reset();
      view.reset();
      // build view matrix
      final Vector3 eye = viewSettings.getEye();
      final Vector3 lookAt = viewSettings.getTarget();
      final Vector3 up = viewSettings.getUp();
      view.lookAt( eye.xCoord, eye.yCoord, eye.zCoord, lookAt.xCoord, lookAt.yCoord,
                             lookAt.zCoord, up.xCoord, up.yCoord, up.zCoord );
      // These ShaderProgram matrices are static, so every shader sees the same view for the frame.
      ShaderProgram.viewMatrix = view.get();
      viewTranspose.setTranspose( view );
      ShaderProgram.viewTransposeMatrix= viewTranspose.get();
      viewInverseTranspose.setInverseTranspose( view );
      ShaderProgram.viewInverseTransposeMatrix = viewInverseTranspose.get();
      // viewProjection = perspective × view, so vertices are transformed by the view first.
      viewProjection.set( perspectiveProjection );
      viewProjection.multiply( view );
      ShaderProgram.viewProjectionMatrix = viewProjection.get();
    }
  }

  private void initGl()
  {
    GlCaps.initCaps( gl );
    gl.glClearColor( 0f, 0f, 0.05f, 1f );
    gl.glEnable( GLES20.GL_DEPTH_TEST );
    gl.glClearDepthf( 1f );
    gl.glDepthRangef( 0f, 1f );
    gl.glEnable( GLES20.GL_BLEND );
    // controls vertex winding order
    gl.glFrontFace( GLES20.GL_CCW );
    // controls which side to cull polygons based on winding order
    gl.glCullFace( GLES20.GL_BACK );
    // glTexParameterf affects whichever 2D texture is currently bound to each unit, so the
    // filtering settings go to the textures bound at this point.
    for( int i = 0; i < GlCaps.getMaxTextureUnits(); i++ )
    {
      setActiveTexture( i );
      gl.checkError( null );
      // enable linear filtering on mag
      gl.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
      gl.checkError( null );
      // and enable mipmapping on min
      gl.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                            GLES20.GL_LINEAR_MIPMAP_NEAREST );
      gl.checkError( null );
    }
    gl.checkError( null );
    // restore defaults
    setActiveTexture( 0 );
    // initiates VBOs
    DebugLog.logMessage( "SIMGAME", "Allocating VBO's" );
    allocateBuffers( true );
    DebugLog.logMessage( "SIMGAME", "VBO's allocated" );
    // reset renderer
    timer.reset();
    // sets up initial opengl state
    gl.glViewport( 0, 0, viewWidth, viewHeight );
    // Forcing the state and then resetting the bind cache leaves the fresh context with nothing
    // assumed bound.
    forceState( nl.veltabex.gfx.renderstate.RenderState.noDepthTest );
    stats.stateChanges++;
    lastBound.reset();
    gl.checkError( null );
  }

  private ShaderProgram selectShader()
  {
    // With currentShader null, equal to the lit shader, or unsupported, the choice follows
    // lightRendering. For example, the lit shader with lightRendering false yields the basic
    // shader. A supported non-lit shader set through setProgram is used as is.
    if( currentShader == null || currentShader == shaders.getLitShader() || !currentShader.isSupported() )
    {
      if( lightRendering )
        return shaders.getLitShader();
      else
        return shaders.getBasicShader();
    }
    else
      return currentShader;
  }

  /**
   * Creates a sound source (positioned when a position is given)
   **/
  @Override
  public SoundControl createSound( Vector3 position,
                                          int kind,
                                          float volume,
                                          float rate,
                                          float maxDistance )
  {
    SoundControl control = null;
    // Without a sound manager, a standalone SoundSource still carries the parameters, so callers
    // always get a control back.
    if( sounds == null )
    {
      SoundSource source = new SoundSource( kind, volume, rate, maxDistance );
      if( position != null )
        source.position = position;
      return source;
    }
    else
    {
      control = sounds.createSource( position, kind, volume, rate, maxDistance );
    }
    return control;
  }

  /*
  * Creates a new billboard
  */
  @Override
  public Sprite createSprite( final TiledTexture material, final Updater updater )
  {
    return new Billboard( material, updater );
  }

  /**
   * Creates a new scene-node
   **/
  @Override
  public nl.veltabex.gfx.scene.SceneNode createNode( final String name, final String filename, final ShaderProgram effect, final Texture material,
                               nl.veltabex.gfx.renderstate.RenderState transform )
  {
    final SceneNode node = nodeFactory.create( name, filename, effect, material );
    node.renderState = transform;
    return node;
  }

  /**
   * Creates a new scene-node
   **/
  @Override
  public nl.veltabex.gfx.scene.SceneNode createNamedNode( final String filename, final ShaderProgram effect, final Texture material, nl.veltabex.gfx.renderstate.RenderState transform )
  {
    final SceneNode node = nodeFactory.create( filename, effect, material );
    node.renderState = transform;
    return node;
  }

  /*
  * Culls and renders the supplied list of objects
  */
  public void cullNodes( final ArrayList shapes, float z, boolean culling, boolean nodeFrame )
  {
    ArrayList list = shapes;
    if( list != null )
    {
      SceneNode current;
      boolean visible;
      int total = list.size();
      for( int i= 0; i< total; i++ )
      {
        current = (SceneNode) list.get( i );
        // In a culling pass without nodeFrame, nodes that have an owner are skipped here; they are
        // drawn through the secondary queue instead.
        if( culling && current.owner != null && !nodeFrame )
          continue;
        // renderNode returns false only when the node's timer expired outside secondary traversal.
        visible = renderNode( current, z, culling );
        if( !visible )
        {
          // A node dropped from any list other than visibleList must have an owner with
          // linkedChildren, otherwise a RuntimeException is thrown.
          if( shapes != visibleList )
          {
            if( current.owner == null )
              throw new RuntimeException( "effNSNP" );
            else if( current.owner.linkedChildren == null )
              throw new RuntimeException( "effNRWP" );
            current.owner.linkedChildren.remove( current );
          }

          // During secondary traversal the node leaves the secondary queue itself, since
          // visibleList is rebuilt every frame.
          if( traversing )
          {
            sceneQueue.secondary.remove( current );
          }
          else
          {
            // Stepping i and total back keeps the element shifted into slot i from being skipped.
            // Example: removing index 2 of 5 revisits index 2 with total 4.
            list.remove( i-- );
            total--;
          }
        }

      }
    }
  }

  @Override
  public boolean isPointVisible( Vector3 src, float range )
  {
    // Reuses the shared cullInfo node, with the point's distance from the eye as its depth and
    // range as its LOD range.
    cullInfo.depth = viewSettings.getEye().distance( src );
    cullInfo.setLodRange( range );
    return !culler.isVisible( cullInfo, src );
  }

  /**
   * Culls and renders an object
   **/
  public boolean renderNode(  SceneNode obj,
                           float z,
                           boolean culling)
  {
    // Returns false only when the node's timer expires; every other exit, including hidden, culled
    // or custom-rendered nodes, returns true.
    boolean valid = true;
    stats.objects++;
    obj.inView = false;
    if( !traversing && obj.updateTimer( timer.getDeltaSeconds() ) )
      valid = false;
    else if( obj.shown )
    {
      ShaderProgram shader;
      // Nodes restricted by depthMode are skipped when the eye's z lies on the wrong side of zero.
      // For example, CAMERA_Z_LARGER_0 with eye z -3 is skipped; z exactly 0 passes both modes.
      float depth = viewSettings.getEye().zCoord;
      if( obj.depthMode == DepthMode.CAMERA_Z_LARGER_0 && depth < 0 )
        return true;
      if( obj.depthMode == DepthMode.CAMERA_Z_SMALLER_0 && depth > 0 )
        return true;
      // A node that renders itself bypasses the matrices, binding and children below.
      if( obj.renderCustom( this, z, culling ) )
      {
        return true;
      }
      Vector3 position = obj.getPosition();
      boolean hasChildren = obj.getAttachments() != null && obj.getAttachments().size() > 0;
      if( !traversing )
      {
        // Depth is the eye distance when culling, or for nodes with attachments on skipped frames.
        // Otherwise the caller's z is kept, so children drawn from this method inherit their
        // parent's depth.
        if( culling || (hasChildren && timer.isSkipped()) )
        {
          obj.depth = viewSettings.getEye().distance( position );
        }
        else
        {
          obj.depth = z;
        }
      }
      // clip volume test
      if( obj.lodRange != 0 && !traversing && !culler.isVisible( obj, position ) )
      {
        updateSounds( obj );
        return true;
      }
      obj.inView = true;
      stats.objectBatches++;
      // select the appropriate mesh
      Mesh mesh = obj.getLodMesh( culler.getScale() );
      // Meshes with zero coverage, or with an empty index buffer and no drawCount, are skipped
      // before the model matrix is pushed.
      if( mesh.getCoverage() == 0f || (mesh.indices != null && mesh.indices.getCount() == 0 && mesh.drawCount == 0) )
      {
        return true;
      }

      // in this case, the object should be rendered
      // save the current matrix
      modelStack.push();
      shader = obj.shader == null? selectShader() : obj.shader;
      DebugLog.check( shader!= null );

      // Local transforms apply only when the shader reads matrices or the node's size() is above
      // 0. The order is translate, then rotate about z (turning about the negative z axis), x and
      // y, then scale; components at their neutral values are skipped.
      if( shader.hasMatrixUniforms() || obj.size()> 0 )
      {
        Vector3 origin = obj.getLocalTranslation();
        Vector3 rotation = obj.getLocalRotation();
        Vector3 scale = obj.getScale();
        // translation
        if( origin.xCoord != 0f || origin.yCoord != 0f || origin.zCoord != 0f )
          modelStack.translate( origin.xCoord, origin.yCoord, origin.zCoord );
        // rotation
        if( rotation.zCoord != 0f )
          modelStack.rotate( rotation.zCoord, 0f, 0f, -1f );
        if( rotation.xCoord != 0f )
          modelStack.rotate( rotation.xCoord, 1f, 0f, 0f );
        if( rotation.yCoord != 0f )
          modelStack.rotate( rotation.yCoord, 0f, 1f, 0f );
        // scale
        if( scale.xCoord != 1f || scale.yCoord != 1f || scale.zCoord != 1f )
          modelStack.scale( scale.xCoord, scale.yCoord, scale.zCoord );
      }
      if( mesh != null )
      {
        setActiveTexture( 0 );
        Texture appearance = obj.texture;
        // An unready shader takes the else branch, which binds texture 0 and clears the cached
        // texture so the next ready shader rebinds.
        if( shader.isReady() )
        {
          if( DebugLog.loggingEnabled )
            DebugLog.haltUnless( appearance!=null || obj.owner!= null );

          // The texture is rebound only when it differs from the last one bound, which is why
          // lastBound must be reset whenever GL state may have changed.
          if( appearance != null && appearance != lastBound.lastAppearance )
          {
            stats.textureBinds++;
            // Cube maps update the cache and the bind count without calling bindTexture.
            if( !appearance.cubeMap )
              bindTexture( obj.texture.getGlId() );              
            lastBound.lastAppearance = appearance;
          }
        }
        else
        {
          if( lastBound.lastAppearance != null )
          {
            lastBound.lastAppearance = null;
            stats.textureBinds++;
          }
          bindTexture( 0 );
        }
        // The node's own render state wins over the shader's default; applyState returns true when
        // it changed GL state, which is counted in stats.
        nl.veltabex.gfx.renderstate.RenderState custom = obj.renderState == null? shader.renderState : obj.renderState;
        if( applyState( custom ) )
          stats.stateChanges++;
        // Uniforms are applied once per shader switch, while matrices are applied for every node.
        if( shader != lastBound.lastShader )
        {
          shader.applyUniforms( timer.getElapsed(), viewSettings.getEye() );
          passList.add( shader );
          lastBound.lastShader = shader;
          stats.shaderBinds++;
        }
        shader.applyMatrices( modelStack, viewProjection, obj );
        passList.add( obj );
        // Geometry is rebound only when the mesh differs from the last one drawn.
        if( mesh != lastBound.lastBatch )
        {
          stats.meshDraws++;
          bindGeometry( mesh.indices );
          shader.bindMesh( mesh, frameCount );
          lastBound.lastBatch = mesh;
        }
        // single draw
        if( mesh.drawCount > 0 )
          drawArrays( mesh.drawCount );
          // vertex count
        else
        {
          // A positive drawCount means a non-indexed draw of that many vertices; otherwise the
          // whole index buffer is drawn.
          drawElements( mesh.indices.getCount() );
        }
      }
      // Children are then drawn unculled, with this node's depth as z and nodeFrame set, so owned
      // children are not skipped.
      updateSounds( obj );
      // draw children
      cullNodes( obj.children, obj.depth, false, true );
      // restore previous matrix
      modelStack.pop();
      passList.clear();
    }
    return valid;
  }

  @Override
  /**
   * Updates the viewport
   **/
  public void setViewport( final int w, final int h )
  {
    DebugLog.logMessage( "SIMGAME", "Renderer.onSurfaceChanged()" );
    DebugLog.coreInstance.lock.lock();
    viewWidth = w;
    viewHeight = h;
    // A zero size stores the dimensions but leaves aspectRatio, the viewport and the timer
    // unchanged, avoiding a division by zero.
    if( w == 0 || h == 0 )
    {
      DebugLog.coreInstance.lock.unlock();
      return;
    }
    aspectRatio = (float) w / (float) h;
    gl.glViewport( 0, 0, viewWidth, viewHeight );
    resume();
    DebugLog.coreInstance.lock.unlock();
    DebugLog.logMessage( "SIMGAME", "Renderer.onSurfaceChanged() end" );
  }

  /**
   * Removes a billboard from rendering
   * @param obj The billboard to remove
   **/
  @Override
  public void removeSprite( final Sprite obj )
  {
    sprites.removeSprite( (Billboard) obj );
  }

  /**
   * Removes an object from rendering, together with its linked children
   **/
  @Override
  public void removeNode( final nl.veltabex.gfx.scene.SceneNode node )
  {
    SceneNode obj = (SceneNode) node;
    sceneQueue.remove( obj );
    // Linked children leave the secondary queue and the list is emptied; their owner fields are
    // not touched here.
    if( obj.linkedChildren != null )
    {
      for( int i = 0; i < obj.linkedChildren.size(); i++ )
      {
        SceneNode src = obj.linkedChildren.get( i );
        sceneQueue.secondary.remove( src );
      }
      obj.linkedChildren.clearAll();
    }
  }

  /**
   * Removes an object from the secondary queue and from its parent
   * @param node The object to remove
   **/
  @Override
  public void detachNode( final nl.veltabex.gfx.scene.SceneNode node )
  {
    SceneNode src = (SceneNode) node;
    sceneQueue.secondary.remove( src );
    // Both the parent and its linkedChildren may be null, in which case only the secondary queue
    // is changed.
    if( src.getParent2() != null && src.getParent2().linkedChildren != null )
      src.getParent2().linkedChildren.remove( src );
  }

  @Override
  /**
   * Sets up the rendering context
   **/
  public void beginFrame()
  {
    DebugLog.logMessage( "SIMGAME", "Renderer.onSurfaceCreated()" );
    // setScaleListener must be called before the surface is created.
    if( sceneController == null )
      throw new RuntimeException( "Render fail, no scenecontroller." );
    DebugLog.coreInstance.lock.lock();
    // Installing this renderer as the thread's uncaught-exception handler means a crash on this
    // thread pauses rendering and is reported through errorHandler.
    previousHandler = Thread.currentThread().getUncaughtExceptionHandler();
    Thread.currentThread().setUncaughtExceptionHandler( this );
    // The order matters: GL state, shaders and capabilities are reset first, resources are
    // detached, and initGl then uploads buffers. contextLost is cleared only afterwards, so
    // endFrame draws only on a rebuilt context.
    resetGlState();
    shaders.initAll( this, gl );
    GlCaps.initCaps( gl );
    resources.detachAll();
    initGl();
    contextLost = false;
    resume();
    DebugLog.coreInstance.lock.unlock();
    DebugLog.logMessage( "SIMGAME", "Renderer.onSurfaceCreated() end" );
  }

  @Override
  public void endFrame()
  {
    if( !paused && !contextLost )
    {

      if( DebugLog.coreInstance == null )
        throw new RuntimeException( "r:ond:c:nill" );
      if( DebugLog.coreInstance.lock == null )
        throw new RuntimeException( "r:ond:c:l:nill" );
      DebugLog.coreInstance.lock.lock();
      // enabled is true only while drawFrame runs under the lock.
      DebugLog.coreInstance.enabled = true;
      drawFrame();
      if( frameLimited )
      {
        long limit = 33;
        // Example: a 20 ms frame sleeps 33 - 20 = 13 ms, and a frame of 33 ms or more does not
        // sleep. The sleep is capped at 33 ms.
        long sleep = -(long) (timer.getDeltaSeconds() * 1000f) + limit;
        if( sleep > 0 )
        {
          try
          {
            Thread.sleep( sleep > 33 ? limit : sleep );
          }
          catch( InterruptedException e )
          {
            if( DebugLog.loggingEnabled )
            {
              e.printStackTrace();
            }
          }
        }
      }
      DebugLog.coreInstance.enabled = false;
      DebugLog.coreInstance.lock.unlock();
    }
  }

  public void drawFrame()
  {
    // A true result from rebind restarts the timer, which the first-frame check below relies on.
    if( resources.rebind() )
      timer.restart();
    // The pending callback from loadAsync is posted to the UI thread once, on the first frame after
    // the timer restarts.
    if( timer.isFirstFrame() && pendingTask != null )
    {
      Resources.runOnUiThread( pendingTask );
      pendingTask = null;
    }
    // Sounds are reset when the timer shows no elapsed time, as after a restart.
    if( timer.getElapsed() == 0 && sounds != null )
    {
      sounds.reset();
    }
    gl.glFinish();
    // Depth testing is switched off through the render state before the clear; the two glEnable
    // calls follow after updateMatrices.
    if( applyState( nl.veltabex.gfx.renderstate.RenderState.noDepthTest ) )
      stats.stateChanges++;
    gl.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT );
    updateMatrices();
    gl.glEnable( GLES20.GL_BLEND );
    gl.glEnable( GLES20.GL_DEPTH_TEST );
    // The first node of each frame then rebinds its shader, mesh and texture.
    lastBound.reset();
    processScene();
    gl.glFlush();
    timer.tick();
    // The scale listener receives the frame delta after the timer has ticked.
    if( sceneController != null )
      sceneController.onScaleChanged( timer.getDeltaSeconds() );
  }

  public int getFrameCount()
  {
    return frameCount;
  }

  @Override
  public void startSoundLoop( int sound )
  {
    if( sounds != null )
      sounds.startLoop( sound );
  }

  @Override
  public int loadSound( int sound )
  {
    return sounds!= null ? sounds.loadSingleSound( sound ) : 0;

  }

  /**
   * Traverses the scene-graph and renders the visible objects
   **/
  protected void processScene()
  {
    // frameCount is passed to bindMesh for every mesh bound during this frame.
    frameCount++;
    shaders.resetAll();
    culler.configure( viewSettings, projection );
    boolean report = false;
    // In logging builds, stats are logged roughly every 3 seconds, with dti the reciprocal of the
    // frame delta. For example, 0.02 s gives 50.
    if( DebugLog.loggingEnabled )
    {
      float deltaSeconds = timer.getDeltaSeconds();
      statsAccumulator -= deltaSeconds;
      if( statsAccumulator <= 0 )
      {
        report = true;
        statsAccumulator = 3f;
        DebugLog.logEvent( "STATS", "dti:" + (int) (1.0 / (deltaSeconds)) + " " + stats.toString() );
      }
      stats.finishFrame();
    }
    traversing = false;
    int index;
    if( environment != null )
    {
      environment.updatePosition( this );
      // The environment scene, the primary queue and the overlay are drawn in that order, with
      // culling on and nodeFrame off, so owned nodes are skipped.
      cullNodes( environment.getScene().children, 0f, true, false );
    }
    cullNodes( sceneQueue.children, 0f, true, false );
    if( environment != null )
    {
      cullNodes( environment.getOverlay().children, 0f, true, false );
    }
    // scene-graphics
    sprites.render( timer.getDeltaSeconds() );
    if( applyState( nl.veltabex.gfx.renderstate.RenderState.defaultState ) )
      stats.stateChanges++;
    // The default state was just applied directly, so the bind cache is reset before the secondary
    // pass.
    lastBound.reset();
    if( DebugLog.loggingEnabled && report )
    {
      DebugLog.logEvent( "STATS", "dti: ** " + stats.toString() );
      stats.finishFrame();
    }
    // Setting traversing makes renderNode trust the depth and culling done in this loop.
    traversing = true;
    int allocated;
    ArrayList list = sceneQueue.secondary.children;
    // secondary-queue
    if( list != null )
    {
      int size = list.size();
      visibleList.clear();
      for( index = 0; index < size; index++ )
      {
        SceneNode object = (SceneNode) list.get( index );
        // Expired nodes are removed in place, with index and size stepped back.
        if( object.updateTimer( timer.getDeltaSeconds() ) )
        {
          sceneQueue.secondary.children.remove( index );
          index--;
          size--;
          continue;
        }
        // Depth is computed here because renderNode skips it while traversing.
        object.depth = viewSettings.getEye().distance( object.getPosition() );
        if( culler.isVisible( object, object.getPosition() ) )
        {
          allocated = visibleList.size();
          int position = 0;
          // locate the appropriate index
          for( ; position < allocated; position++ )
          {
            if( ((SceneNode) visibleList.get( position )).depth < object.depth )
              break;
          }
          visibleList.add( position, object );
        }
      }
    }
    cullNodes( visibleList, 0f, true, true );
    traversing = false;
    // overlays
    if( NodeRegistry.getInstance().getNodes().size() > 0 )
    {
      // Registry nodes are drawn in screen space: the view looks down -z from the origin through
      // the orthographic projection. Both the viewProjection field and the static shader matrix
      // stay orthographic until updateMatrices runs on the next frame.
      modelStack.reset();
      view.reset();
      view.lookAt( 0f, 0f, 0f, 0f, 0f, -5f, 0f, 1f, 0f );
      viewProjection.set( orthoProjection );
      viewProjection.multiply( view );
      ShaderProgram.viewProjectionMatrix = this.viewProjection.get();
      cullNodes( NodeRegistry.getInstance().getNodes(), 0f, true, true );
    }
    // Sounds update only on skipped frames, after which the accumulated time is cleared.
    if( sounds != null && timer.isSkipped() )
    {
      sounds.update();
      timer.clearAccumulated();
    }
  }

  protected void updateProjection()
  {
    // The field of view is converted to radians, divided by the aspect ratio and halved. Example:
    // 60°, aspect 2, near 2 gives tan(0.2618) × 2 ≈ 0.536 for h, and w ≈ 1.072.
    float h = (float) Math.tan( projection.getFieldOfView() * .0174532925f * (1 / aspectRatio) * .5f ) * projection.getNear();
    float w = h * aspectRatio;
    perspectiveProjection.reset();
    perspectiveProjection.frustum( -w, w, -h, h, projection.getNear(), projection.getFar() );
    orthoProjection.reset();
    // The orthographic projection maps pixel coordinates, with the origin at the bottom-left and z
    // from -10 to 10.
    orthoProjection.ortho( 0, viewWidth, 0, viewHeight, -10, 10 );
  }

  @Override
  public void dispose()
  {
    // The order is: stop the surface, detach resources, release buffers, release sounds, reset the
    // bind cache.
    if( glSurface != null )
    {
      glSurface.stop();
    }
    glSurface = null;
    resources.detachAll();
    allocateBuffers( false );
    if( sounds != null )
    {
      sounds.release( false );
      sounds = null;
    }
    lastBound.reset();
  }

  @Override
  public void flush()
  {
    // Scene content is emptied, while GL buffers and the surface are left untouched.
    lastBound.reset();
    timer.reset();
    resume();
    sceneQueue.clearBoth();
    sprites.clear();
    if( environment != null )
    {
      environment.release();
    }
    visibleList.clear();
    NodeRegistry.getInstance().clear();
  }

  @Override
  public Environment getEnvironment()
  {
    return environment;
  }
  

  @Override
  public void pause()
  {
    if( sounds != null )
      sounds.reset();
  }

  @Override
  public void resume()
  {
    timer.restart();
  }

  @Override
  public BaseRenderer getBaseRenderer()
  {
    return this;
  }

  @Override
  public void shutDown( boolean afterCrash )
  {
    // After a crash, only sound is released and paused is set, so endFrame stops drawing.
    // Otherwise a full dispose and flush run under the lock.
    if( afterCrash )
    {
      if( sounds != null )
      {
        sounds.release( true );
      }
      paused = true;
    }
    else
    {
      DebugLog.coreInstance.lock.lock();
      dispose();
      flush();
      sounds = null;
      DebugLog.coreInstance.lock.unlock();
    }
  }

  public void setEnvironment( Environment environment )
  {
    this.environment = environment;
  }

  public SpatialInfo getViewSettings()
  {
    return viewSettings;
  }

  @Override
  public void setProgram( ShaderProgram shader )
  {
    currentShader = shader;
  }

  public void renderWithShader( final ShaderProgram shader, nl.veltabex.gfx.renderstate.RenderState renderState )
  {
    // Caching this shader and clearing the mesh and texture forces the next renderNode to rebind
    // geometry and texture.
    this.lastBound.lastShader = shader;
    this.lastBound.lastBatch = null;
    this.lastBound.lastAppearance = null;
    if( applyState( renderState ) )
      stats.stateChanges++;
    shader.applyUniforms( timer.getElapsed(), viewSettings.getEye() );
    // Draws with the base matrix and no node.
    shader.applyMatrices( baseMatrix, viewProjection, null );
  }

  @Override
  public Entity createEntity()
  {
    return new RenderItem();
  }

  @Override
  public void uncaughtException( Thread thread, Throwable throwable )
  {
    // paused ensures the crash is handled once and stops endFrame from drawing afterwards.
    if( !paused )
    {
      paused = true;
      try
      {
        if( DebugLog.loggingEnabled )
          throwable.printStackTrace();
        if( sounds != null )
        {
          sounds.setMuted( true );
          sounds.release( true );
          sounds = null;
        }
      }
      catch( Exception e )
      {
        if( DebugLog.loggingEnabled )
          e.printStackTrace();
      }
      // The shared lock is released if this thread held it, so threads waiting on it can proceed.
      if( DebugLog.coreInstance.lock.isHeldByCurrentThread() )
        DebugLog.coreInstance.lock.unlock();
      // The report reaches errorHandler on the UI thread through UncaughtErrorTask.
      if( errorHandler != null )
        Resources.runOnUiThread( new UncaughtErrorTask( this, thread, throwable ) );
    }
  }
}
