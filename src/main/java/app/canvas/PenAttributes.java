package app.canvas;

/**
 * Package-visible field holder. The constructor sets nothing, so every field starts at zero.
 */
final class PenAttributes {
	int styleValue;
	
	int widthValue;
	
	int colorValue;
	
	int brushStyle;
	
	int hatchValue;
	
	int flagsValue;
	
	int extraValue;
	
	short tag1, tag2, tag3, tag4;
	
	PenAttributes() {}
}
