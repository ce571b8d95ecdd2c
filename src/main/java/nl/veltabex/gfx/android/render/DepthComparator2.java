package nl.veltabex.gfx.android.render;

import java.util.Comparator;

class DepthComparator2 implements Comparator
{
	final SpriteBatch pool;
	DepthComparator2(final SpriteBatch batch)
	{
		this.pool = batch;
	}
	public int compareDepth(final Billboard a, final Billboard b)
	{
		// Lower sort keys first; equal keys compare as 0.
		return a.sortKey > b.sortKey ? 1 : a.sortKey < b.sortKey ? -1 : 0;
	}
	@Override
	public int compare(final Object a, final Object b)
	{
		return compareDepth((Billboard) a, (Billboard) b);
	}
	@Override
	public boolean equals(final Object a)
	{
		return false;
	}
}
