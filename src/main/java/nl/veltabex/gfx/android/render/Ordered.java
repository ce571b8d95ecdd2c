/*
 * Stamps each instance with a number from a shared static counter, so compareTo sorts objects by
 * creation order.
 */
package nl.veltabex.gfx.android.render;

public class Ordered implements Comparable
{
  protected static int nextSerial = 1;
  protected final int serial;

  public Ordered()
  {
    this.serial = Ordered.nextSerial++;
  }

  public int compareSerial(Ordered rhs)
  {
    return (serial - rhs.serial);
  }

  @Override
  public int compareTo(Object obj)
  {
    return this.compareSerial((Ordered)obj);
  }
}
