/*
 * Caches color conversion results keyed by a hash of the input color, packing each result as bytes
 * into fixed-size pages. store writes a result at the next sequential index and records hash to
 * index in the dictionary; fetch maps the hash back to a page and offset through locateBlock. A
 * one-entry Slot in front answers repeated lookups of the most recently stored or fetched color
 * without touching the pages.
 */
package app.colorcache;

import app.collections3.GrowableArrayList;
import app.collections4.HashDictionary;

public final class ColorCache
{
	private GrowableArrayList		pages;
	private final int				blockSize;
	/**
	 * Last index handed out; it starts at -1 so the first store uses index 0.
	 */
	private int						counter	= -1;
	private HashDictionary<Integer, Integer>	indexMap;
	private final int				maxCount;
	private Slot					singleSlot;
	private final int				precision;

	public ColorCache()
	{
		this(3);
	}

	public ColorCache(int precision)
	{
		maxCount = 300000;
		pages = null;
		indexMap = new HashDictionary<Integer, Integer>();
		singleSlot = null;
		this.precision = precision;
		if (singleSlot == null)
		{
			singleSlot = new Slot(this.precision);
		}
		blockSize = this.precision * 1024;
		clear();
	}

	private void clear()
	{
		counter = -1;
		pages = new GrowableArrayList();
		indexMap = new HashDictionary<Integer, Integer>();
	}

	private void locateBlock(int index, byte[][] page, int[] offset)
	{
		// Each entry takes precision bytes, so the page is index / 1024; with precision 3, index
		// 1500 gives 4500 / 3072 = page 1 and offset 4500 - 3072 = 1428. Missing pages are
		// appended until that page exists.
		int pageNumber = precision * index / blockSize;
		while (pageNumber >= pages.size())
		{
			pages.appendItem(new byte[blockSize]);
		}
		offset[0] = precision * index - pageNumber * blockSize;
		page[0] = ((byte[]) pages.itemAt(pageNumber));
	}

	/**
	 * @param color  the color value.
	 * @return the hash of color.
	 */
	private static int hashColor(double[] color)
	{
		int hash = 0;
		for (int i = 0; i < color.length; i++)
		{
			// Scales each component to 0..255 and shifts it 8 bits per position, e.g. {1.0, 0.5}
			// gives 255 + (127 << 8) = 32767.
			hash += (int) (color[i] * 255) << (i << 3);
		}
		return hash;
	}

	/**
	 * Tries to fetch the color from the cache.
	 * @param color the color to get value of.
	 * @param targetColor the value of the provided color. 
	 * @return true if target color could be found, false otherwise.
	 */
	public final boolean fetch(double[] color, double[] targetColor)
	{
		int hash = hashColor(color);
		if (singleSlot.tryGet(hash, targetColor))
		{
			return true;
		}

		Integer[] index = new Integer[1];
		index[0] = 0;
		if (indexMap.tryGetValue(hash, index))
		{
			int blockIndex = index[0];
			byte[][] pages = new byte[][] { null };
			int[] indices = new int[] { 0 };
			locateBlock(blockIndex, pages, indices);
			byte[] page = pages[0];
			int offset = indices[0];
			for (int i = 0; i < targetColor.length; i++)
			{
				// Masking with 0xFF undoes the signed byte written by store, so a stored 1.0 (byte
				// -1) reads back as 255 / 255 = 1.0.
				targetColor[i] = (double) (page[offset + i] & 0xFF) / 0xFF;
			}
			singleSlot.put(hash, targetColor);
			return true;
		}

		return false;
	} //Fetch

	public final void store(double[] color, double[] targetColor)
	{
		int hash = hashColor(color);
		// Once 300000 entries are reached, all pages and mappings are dropped and numbering
		// restarts at 0.
		if (counter >= maxCount)
		{
			clear();
		}

		counter++;
		int index = counter;
		byte[][] page = new byte[][] { null };
		int[] offset = new int[] { 0 };

		locateBlock(index, page, offset);
		for (int i = 0; i < targetColor.length; i++)
		{
			page[0][offset[0] + i] = (byte) (targetColor[i] * 255);
		}
		indexMap.add(hash, counter);
		singleSlot.put(hash, targetColor);
	} //Store
}
