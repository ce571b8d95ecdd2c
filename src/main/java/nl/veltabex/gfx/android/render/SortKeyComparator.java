/*
 * Comparator that orders Billboard objects by ascending sort key, the same order as
 * Billboard.compareTo, using three-way comparisons.
 */
package nl.veltabex.gfx.android.render;

import java.util.Comparator;

class SortKeyComparator implements Comparator
{
	final SpriteBatch batch;
	SortKeyComparator(final SpriteBatch batch)
	{
		this.batch = batch;
	}
	public int compareSortKeys(final Billboard a, final Billboard b)
	{
		// Lower sort keys first; equal keys compare as 0.
		return a.sortKey > b.sortKey ? 1 : a.sortKey < b.sortKey ? -1 : 0;
	}
	@Override
	public int compare(final Object a, final Object b)
	{
		// Casts both arguments to Billboard.
		return compareSortKeys((Billboard) a, (Billboard) b);
	}
	@Override
	public boolean equals(final Object a)
	{
		return false;
	}
}
