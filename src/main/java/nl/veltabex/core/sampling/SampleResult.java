package nl.veltabex.core.sampling;

/**
 * A sampled pixel; only its alpha (0..255) is kept.
 */
public class SampleResult
{
	public int alpha;

	public void setValue(int argb)
	{
		// >>> keeps the top byte unsigned: 0xFF000000 gives 255, where >> would give -1.
		alpha = argb >>> 24;
	}
}
