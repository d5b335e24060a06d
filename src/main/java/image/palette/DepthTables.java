/*
 * Fixed lookup tables between palette sizes 2 to 256 and their bit depths 1 to 8, each size being
 * two to the power of its depth.
 */
package image.palette;

import a.a.a.x5.collections.HashDictionary;
import app.imaging.PathSegments;

public final class DepthTables {

	private static final HashDictionary<Integer,Integer> sizeToDepth = new HashDictionary();
	private static final HashDictionary<Integer,Integer> depthToSize;
	
	static {

		sizeToDepth.add(2,1);
		sizeToDepth.add(4,2);
		sizeToDepth.add(8,3);
		sizeToDepth.add(16,4);
		sizeToDepth.add(32,5);
		sizeToDepth.add(64,6);
		sizeToDepth.add(128,7);
		sizeToDepth.add(256,8);
		
		depthToSize = new HashDictionary<Integer,Integer>();
		depthToSize.add(1,2);
		depthToSize.add(2,4);
		depthToSize.add(3,8);
		depthToSize.add(4,16);
		depthToSize.add(5,32);
		depthToSize.add(6,64);
		depthToSize.add(7,128);
		depthToSize.add(8,256);
	}
	public static int sizeForDepth(int depth)
	{
		return depthToSize.get(depth);
		 
	}
    /**
     * Returns the bit depth for the palette's length, e.g. a 16-color palette gives 4, and 0 for a
     * null palette.
     */
    public static int depthOf(PathSegments indexedPalette)
    {
        return indexedPalette != null ? (int) sizeToDepth.get(indexedPalette.getLength()) : 0;
    }
}
