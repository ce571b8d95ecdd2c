/*
 * Orders scene nodes by descending depth, so nodes farther from the eye sort first.
 */
package nl.veltabex.gfx.android.render;

import java.util.Comparator;

class DepthComparator implements Comparator
{
  final Renderer renderer;

  DepthComparator(final Renderer renderer)
  {
    this.renderer = renderer;
  }

  public int compareDepth(SceneNode o1, SceneNode o2)
  {
    final float directionalTest = o2.depth - o1.depth;
    // The float difference is reduced to its sign rather than cast to int, so a gap such as 0.4
    // still orders. Example: depths 3 and 7 give 7 - 3 = 4 > 0, so o1 sorts after o2.
    return directionalTest != 0f ? directionalTest > 0f ? 1 : -1 : 0;
  }


  @Override
  public int compare(Object o1, Object o2)
  {
    return compareDepth( (SceneNode) o1, (SceneNode) o2 );
  }
}
