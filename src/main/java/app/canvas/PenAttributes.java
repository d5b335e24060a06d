package app.canvas;

/**
 * Package-visible field holder of the logical font fields. The constructor sets nothing, so every
 * field starts at zero.
 */
final class PenAttributes {
	int height;
	
	int width;
	
	int escapement;
	
	int orientation;
	
	int weight;
	
	int italic;
	
	int underline;
	
	short strikeOut, charSet, outPrecision, clipPrecision;
	
	PenAttributes() {}
}
