/*
 * Immutable set of six metric values fixed at construction. left and top are ints, while right,
 * bottom, weight and style are shorts, so callers holding ints must narrow them first.
 */
package font.metrics;

public class MetricSet {
	public MetricSet(int left, int top, short right,
			short bottom, short weight, short style) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.weight = weight;
		this.style = style;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public short getRight() {
		return right;
	}

	public short getBottom() {
		return bottom;
	}

	public short getWeight() {
		return weight;
	}

	public short getStyle() {
		return style;
	}

	private int left,top;
	private short right,bottom,weight,style;
	
}
