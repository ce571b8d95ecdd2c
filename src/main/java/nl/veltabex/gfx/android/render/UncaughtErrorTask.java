/*
 * Runs on the UI thread after Renderer.uncaughtException posts it, passing the crashed thread and
 * its throwable to the renderer's crash handler. The handler is checked for null only before
 * posting.
 */
package nl.veltabex.gfx.android.render;

class UncaughtErrorTask implements Runnable
{
  final Renderer renderer;
  private final Thread thread;
  private final Throwable throwable;

  UncaughtErrorTask(final Renderer renderer, final Thread thread, final Throwable throwable)
  {
    this.renderer = renderer;
    this.thread = thread;
    this.throwable = throwable;
  }

  @Override
  public void run()
  {
    renderer.errorHandler.onUncaught( thread, throwable );
  }
}
