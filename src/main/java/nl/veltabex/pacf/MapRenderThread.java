/*
 * Runs a background thread that draws a top-down debug map of the game world onto the map view's
 * surface. run loops while running: it locks the canvas, draws under the holder's monitor, posts
 * the frame, then waits up to 500 ms or until a redraw is requested. drawMap draws only when not
 * paused, when a game exists and when it gets the core lock within 250 ms. It draws the camera
 * circle, terrain section outlines and, for each active actor in the small list, aim circles,
 * markers and either waypoints or bounds and behaviour vectors, depending on zoom. toScreenX and
 * toScreenY map world coordinates to pixels from the view's offset, surface size and zoom, with y
 * flipped.
 */
package nl.veltabex.pacf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.EntityList;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.behavior.AbstractBehavior;
import nl.veltabex.core.behavior.BlendedMotion;
import nl.veltabex.core.behavior.MotionState;
import nl.veltabex.gfx.android.render.BoundingCube;
import nl.veltabex.gfx.android.render.Culler;
import nl.veltabex.gfx.android.render.NodeList;
import nl.veltabex.gfx.environment.Environment;
import nl.veltabex.gfx.environment.TerrainSection;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.navy.SurfaceShip;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.StationKeeping;
import nl.veltabex.pacf.boatai.aim.Aimer;

class MapRenderThread extends Thread {
    final MapSurfaceView mapView;
    /**
     * Set true to cut the wait in run short; run clears it after each wait.
     */
    boolean redrawRequested = false;
    /**
     * Checked both at the top of the loop and inside the wait, so clearing it ends the thread
     * within about 5 ms of the current frame.
     */
    boolean running = true;
    /**
     * When set, drawMap draws nothing, but run still locks and posts the canvas each cycle.
     */
    boolean paused = false;
    boolean suspended = false;
    String tag = new String();
    /**
     * One Paint is shared by every draw call, so each shape sets its colour, and where needed its
     * style, just before drawing.
     */
    final Paint paint = new Paint();

    public MapRenderThread(MapSurfaceView mapSurfaceView) {
        this.mapView = mapSurfaceView;
        DebugLog.logEvent("SIMGAME", "MAP thread Create");
    }

    public float toScreenX(float localX) {
        // tlx is the world x at the left edge: the view is centred on offsetX and half the width
        // spans (width / 2) / zoom world units. Example: offsetX 1000, width 800, zoom 0.5 gives
        // tlx 200, so world x 600 maps to (600 - 200) * 0.5 = 200 px.
        float tlx = this.mapView.offsetX - ((this.mapView.surfaceWidth / 2) * (1.0f / this.mapView.zoom));
        return (localX - tlx) * this.mapView.zoom;
    }

    public float toScreenY(float localY) {
        float tly = this.mapView.offsetY - ((this.mapView.surfaceHeight / 2) * (1.0f / this.mapView.zoom));
        // Screen y grows downward while world y grows upward, hence the subtraction from the
        // height. Example: offsetY 0, height 600, zoom 1 gives tly -300; world y 100 maps to 600 -
        // 400 = 200, above the centre line at 300.
        return this.mapView.surfaceHeight - ((localY - tly) * this.mapView.zoom);
    }

    public float toWorldX(float screenX) {
        // Inverse of toScreenX: the left edge plus screenX / zoom; with the numbers above, 200 px
        // gives back world x 600. There is no y inverse.
        return (this.mapView.offsetX - ((this.mapView.surfaceWidth / 2) * (1.0f / this.mapView.zoom))) + ((1.0f / this.mapView.zoom) * screenX);
    }

    @SuppressWarnings("unchecked")
	protected void drawMap(Canvas canvas) {
        // Skipped frames leave the locked canvas as it is; run still posts it.
        if (!this.paused && this.mapView.game != null) {
            try {
                // A timed try keeps the map thread from blocking the game; if the lock is not free
                // within 250 ms the frame is not drawn.
                if (DebugLog.coreInstance.lock.tryLock(250, TimeUnit.MILLISECONDS)) {
                    // Set only once the lock is held, and reset in the finally block below.
                    EntityList.skipThreadCheck = true;
                    try {
                    canvas.save();
                    canvas.drawARGB(255, 0, 0, 0);
                    this.paint.setColor(Color.argb(50, 200, 200, 0));
                    // The radius is the camera height scaled by zoom, so in world units the
                    // circle's radius equals the camera height.
                    canvas.drawCircle(toScreenX(Culler.cameraOffset.xCoord), toScreenY(Culler.cameraOffset.yCoord), Culler.cameraHeight * this.mapView.zoom, this.paint);
                    Environment env = this.mapView.game.getRenderer().getEnvironment();
                    int i;
                    if (env != null) {
                        NodeList nodeList = env.getScene();
                        for (i = 0; i < nodeList.size(); i++) {
                            SceneNode node = nodeList.get(i);
                            if (node instanceof TerrainSection) {
                                // The bounds are copied before shifting so the node's own bounds
                                // stay unchanged; the shift moves the copy into world coordinates.
                                BoundingCube cube = node.getBounds().copy();
                                cube.shift(node.getPosition());
                                float sx0 = toScreenX(cube.getMin().xCoord);
                                float sy0 = toScreenY(cube.getMin().yCoord);
                                float sx1 = toScreenX(cube.getMax().xCoord);
                                float sy1 = toScreenY(cube.getMax().yCoord);
                                this.paint.setColor(Color.argb(255, 0, 255, 0));
                                // Four lines outline the section; with y flipped, the min corner
                                // appears at the bottom left.
                                canvas.drawLine(sx0, sy0, sx1, sy0, this.paint);
                                canvas.drawLine(sx1, sy0, sx1, sy1, this.paint);
                                canvas.drawLine(sx1, sy1, sx0, sy1, this.paint);
                                canvas.drawLine(sx0, sy1, sx0, sy0, this.paint);
                            }
                        }
                    }
                    // Count is read once, under the core lock, and used as the loop bound.
                    int count = this.mapView.game.smallList.size();
                    int itemCount = 0;
                    for (i = 0; i < count; i++) {
                        Actor e = this.mapView.game.smallList.getEntity(i);
                        // Inactive actors get no marker at all.
                        if (e.isActive()) {
                            float selectionColor;
                            float sx = toScreenX(e.getMotion().xCoord);
                            float sy = toScreenY(e.getMotion().yCoord);
                            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
                            this.mapView.markerPath.reset();
                            if (e instanceof AbstractShip) {
                                AbstractShip s = (AbstractShip) e;
                                // Drawing the map calls update on each surface ship's aimer before
                                // reading it, so map redraws also advance aimer state.
                                if (s instanceof SurfaceShip) {
                                    ((SurfaceShip) s).getSurfaceAimer().update();
                                }
                                if (e instanceof SurfaceShip) {
                                    Aimer aim = ((SurfaceShip) e).getSurfaceAimer();
                                    // The damping value sets the aim circle's alpha as 100 *
                                    // damping + 40; for example 0.5 gives 90. At zero or below, no
                                    // circle is drawn.
                                    selectionColor = aim.getDamping();
                                    if (selectionColor > 0.0f) {
                                        Vector3 target = aim.getAimPoint();
                                        float bsx = toScreenX(target.xCoord);
                                        float bsy = toScreenY(target.yCoord);
                                        this.paint.setColor(Color.argb(((int) (100.0f * selectionColor)) + 40, 255, 0, 0));
                                        // The radius is the aimer spread in world units, scaled to
                                        // pixels by zoom.
                                        canvas.drawCircle(bsx, bsy, aim.getSpread() * this.mapView.zoom, this.paint);
                                    }
                                }
                            }
                            if (e == this.mapView.selectedItem) {
                                this.paint.setColor(Color.argb(255, 220, 220, 255));
                            } else {
                                this.paint.setColor(Color.argb(200, 200, 200, 200));
                            }
                            // Below zoom 0.35 each actor gets a compact triangle, drawn at a fixed
                            // scale of maxZoom whatever the zoom, plus numbered waypoints.
                            // Otherwise it gets the detailed footprint and vectors.
                            if (this.mapView.zoom < 0.35f) {
                                canvas.save();
                                canvas.translate(sx, sy);
                                canvas.scale(this.mapView.maxZoom, this.mapView.maxZoom);
                                canvas.drawPath(this.mapView.trianglePath, this.paint);
                                canvas.restore();
                                if (e instanceof GraphicEntity) {
                                    int i2 = 0;
                                    // Unchecked cast: a non-Vector3 element in actions throws
                                    // ClassCastException here. Waypoints are numbered from 1 in
                                    // list order.
                                    for (Vector3 wp : (ArrayList<Vector3>) e.actions) {
                                        i2++;
                                        this.paint.setColor(Color.argb(128, 255, 128, 255));
                                        canvas.drawText(Integer.toString(i2), toScreenX(wp.xCoord), toScreenY(wp.yCoord), this.paint);
                                    }
                                }
                            } else {
                                MotionState s;
                                if (e instanceof AbstractShip) {
                                    // When the ship has station keeping, a red dot marks its pose
                                    // and a green line joins it to the ship.
                                    StationKeeping missile = ((AbstractShip) e).getStationKeeping();
                                    if (missile != null) {
                                        float rx = toScreenX(missile.getPose().xCoord);
                                        float ry = toScreenY(missile.getPose().yCoord);
                                        this.paint.setColor(Color.argb(255, 255, 0, 0));
                                        canvas.drawCircle(rx, ry, 3.0f, this.paint);
                                        this.paint.setColor(Color.argb(255, 0, 255, 0));
                                        canvas.drawLine(sx, sy, rx, ry, this.paint);
                                    }
                                }
                                if (e instanceof GraphicEntity) {
                                    SceneNode c;
                                    Vector3 mn;
                                    Vector3 v;
                                    Vector3 mx;
                                    c = ((GraphicEntity) e).getSprite();
                                    // Min and max are copied so converting them in place leaves
                                    // the sprite bounds untouched. nx is (max x, min y) and mx is
                                    // (min x, max y), so the four points are the corners of the
                                    // bounds' base rectangle.
                                    mn = c.getBounds().getMin().copy();
                                    v = c.getBounds().getMax().copy();
                                    Vector3 nx = mn.copy();
                                    nx.xCoord = v.xCoord;
                                    mx = mn.copy();
                                    mx.yCoord = v.yCoord;
                                    // Each corner is converted in place from sprite-local to world
                                    // space, so a rotated sprite shows as a rotated quad.
                                    c.localToWorld(mn, mn);
                                    c.localToWorld(nx, nx);
                                    c.localToWorld(v, v);
                                    c.localToWorld(mx, mx);
                                    this.paint.setColor(Color.argb(255, 200, 200, 200));
                                    canvas.drawLine(toScreenX(mn.xCoord), toScreenY(mn.yCoord), toScreenX(nx.xCoord), toScreenY(nx.yCoord), this.paint);
                                    canvas.drawLine(toScreenX(nx.xCoord), toScreenY(nx.yCoord), toScreenX(v.xCoord), toScreenY(v.yCoord), this.paint);
                                    canvas.drawLine(toScreenX(v.xCoord), toScreenY(v.yCoord), toScreenX(mx.xCoord), toScreenY(mx.yCoord), this.paint);
                                    canvas.drawLine(toScreenX(mx.xCoord), toScreenY(mx.yCoord), toScreenX(mn.xCoord), toScreenY(mn.yCoord), this.paint);
                                    BlendedMotion m = ((GraphicEntity) e).getPath();
                                    if (m != null) {
                                        for (AbstractBehavior b : (ArrayList<AbstractBehavior>) m.getMembers()) {
                                            // Each member behaviour of the blended path gets its
                                            // own blue line and label.
                                            s = b.getMotionState();
                                            Vector3 dest = e.getMotion();
                                            // A copy of the motion state is scaled by 100 and
                                            // offset by the actor position so the line starts
                                            // from the actor; the behaviour's state stays as it
                                            // is.
                                            Vector3 tip = s.copy();
                                            tip.scale(100.0f);
                                            tip.add(dest);
                                            this.paint.setColor(Color.argb(200, 0, 0, 255));
                                            canvas.drawLine(toScreenX(tip.xCoord), toScreenY(tip.yCoord), toScreenX(dest.xCoord), toScreenY(dest.yCoord), this.paint);
                                            // The label is the behaviour's class name followed by
                                            // its progress value as formatted by the map view.
                                            canvas.drawText(b.getClass().getSimpleName() + " " + this.mapView.formatValue(s.progress), toScreenX(tip.xCoord), toScreenY(tip.yCoord), this.paint);
                                        }
                                    }
                                }
                            }
                            if (e == this.mapView.selectedItem) {
                                this.paint.setColor(Color.argb(210, 255, 200, 200));
                            } else {
                                this.paint.setColor(Color.argb(210, 150, 150, 255));
                            }
                            // The diamond marker is stroked only; earlier shapes used
                            // fill-and-stroke.
                            this.paint.setStyle(Paint.Style.STROKE);
                            canvas.save();
                            canvas.translate(sx, sy);
                            // Scaling happens after the translate, in screen space, so the diamond
                            // keeps the same pixel size at every zoom.
                            canvas.scale(this.mapView.hitRadius, this.mapView.hitRadius);
                            canvas.drawPath(this.mapView.diamondPath, this.paint);
                            if (e == this.mapView.selectedItem) {
                                // The nested scale draws a second diamond 20% larger around the
                                // selected actor only.
                                canvas.scale(1.2f, 1.2f);
                                canvas.drawPath(this.mapView.diamondPath, this.paint);
                            }
                            canvas.restore();
                            itemCount++;
                        }
                    }
                    canvas.restore();
                    } finally {
                    // Reset in the reverse order of setup before unlocking, also when
                    // drawing throws.
                    EntityList.skipThreadCheck = false;
                    DebugLog.coreInstance.lock.unlock();
                    }
                    // Returns after a drawn frame; the catch below handles only an interrupted
                    // lock wait.
                    return;
                }
            } catch (InterruptedException e2) {
                // An interrupted lock wait skips the frame and prints the trace only when logging
                // is on.
                if (DebugLog.loggingEnabled) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void run() {
        DebugLog.logEvent("SIMGAME", "MAP thread run");
        while (this.running) {
            Canvas c = null;
            try {
                c = this.mapView.holder.lockCanvas(null);
                // Drawing holds the holder's monitor, so it cannot overlap other code synchronized
                // on the same holder.
                synchronized (this.mapView.holder) {
                    drawMap(c);
                }
            } finally {
                if (c != null) {
                    // Posts only a canvas that was actually obtained.
                    this.mapView.holder.unlockCanvasAndPost(c);
                }
            }
            try {
                int ctr = 0;
                // Waits at most 100 polls of 5 ms, about 500 ms, and ends early once a redraw is
                // requested or running is cleared.
                while (ctr < 100 && this.running && !this.redrawRequested) {
                    sleep(5);
                    ctr++;
                }
            } catch (InterruptedException e) {
                // An interrupt during the wait ends the thread with a RuntimeException instead of
                // continuing the loop.
                throw new RuntimeException("mapSV:interuptexc");
            }
            // Cleared after the wait, so a request made during drawing ends the next wait at once
            // and is then consumed.
            this.redrawRequested = false;
        }
        DebugLog.logEvent("SIMGAME", "MAP thread exit");
    }
}
