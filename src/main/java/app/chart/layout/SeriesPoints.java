package app.chart.layout;

import app.convert.ArrayUtils;
import app.convert.ObjectHelper;
import app.font.cid.PdfFont;
import app.value.TypedValue;

/**
 * <summary>
 * This class represents a series of points.
 * </summary>
 */
class SeriesPoints {
	/**
	 * <summary>
	 * The points.
	 * </summary>
	 */
	private Point2[] points;
	
	/**
	 * <summary>
	 * The label.
	 * </summary>
	 */
	private String label;
	
	/**
	 * <summary>
	 * The owner.
	 * </summary>
	 */
	private PdfFont owner;
	
	/**
	 * <summary>
	 * The scale.
	 * </summary>
	 */
	private float scale;
	
	/**
	 * <summary>
	 * Initializes a new instance of the <see cref="SeriesPoints"/> class.
	 * </summary>
	 */
	public SeriesPoints() { 
	} 
 
	/**
	 * <summary>
	 * Copies the point value into the point at the given index.
	 * </summary>
	 * <param name="index">The index.</param>
	 * <param name="point">The point to copy from.</param>
	 */
	final void copyPoint(int index, Point2 point) {
		// Values are copied into the existing slot rather than replacing it, so any holder of that
		// instance sees the change. The index must lie within the array.
		point.copyTo(this.points[index]);
	}
	
	/**
	 * <summary>
	 * Sets the label, owner and scale; recreates the points when any of them changes.
	 * </summary>
	 */
	public final void setLabel(String label, PdfFont owner, float scale) { 
		// The label is compared by reference, so an equal string in a different instance still
		// recreates the points. A null label throws at the length call.
		if (this.label == null || !ObjectHelper.isSameRef(this.label, label) || this.owner != owner || this.scale != scale) { 
			this.label = label; 
			this.owner = owner;
			this.scale = scale;
			
			// Recreating the array drops every cached point, so all points are measured again.
			this.points = ArrayUtils.newArray(Point2.class, label.length());  
		} 
	} 

	/**
	 * <summary>
	 * Gets the point at the given index, or the empty marker if it is out of range.
	 * </summary>
	 */
	public final Point2 getPoint(int index) { 
		// points stays null until setLabel runs, so this method and hasAll require a prior
		// setLabel call. Negative indexes are not guarded.
		Point2[] list = this.points;
		if (index > list.length - 1) {
			// EMPTY is one shared instance, so callers must duplicate it before editing.
			return Point2.EMPTY;
		}

		return list[index];
	}

	/**
	 * <summary>
	 * Returns whether all points in the range are visible.
	 * </summary>
	 * <param name="start">The start index.</param>
	 * <param name="end">The end index.</param>
	 */
	final boolean hasAll(int start, int end) {
		// An empty range returns true, and a range running past the array returns false.
		for (; start <= end; start++) {
      if (start > this.points.length - 1) {
				return false;
      }
       
			if (!this.points[start].visible) {
				return false;
      }
		}
		
		return true;
	}

	/**
	 * <summary>
	 * A text point.
	 * </summary>
	 */
	public static class Point2 extends TypedValue<Point2> {
		/**
		 * <summary>
		 * The empty marker.
		 * </summary>
		 */
		public static Point2 EMPTY = new Point2();

		/**
		 * <summary>
		 * The boolean indicating whether the point is visible.
		 * </summary>
		 */
		public boolean visible;

		/**
		 * <summary>
		 * The value.
		 * </summary>
		 */
		public double value;
		
		/**
		 * <summary>
		 * The width.
		 * </summary>
		 */
		public double width;
		
		/**
		 * <summary>
		 * The offset.
		 * </summary>
		 */
		public double offset;

		/**
		 * <summary>
		 * Creates a new object that is a copy of the current instance.
		 * </summary>
		 * <returns>
		 * A new object that is a copy of this instance.
		 * </returns>
		 */
		@Override
		public Object clone() {
			// All fields are primitives, so the duplicate is fully independent.
			return this.duplicate();
		}

		/**
		 * <summary>
		 * Determines whether the specified object is equal to the current instance.
		 * </summary>
		 * <param name="obj">The object to compare with the current object.</param>
		 * <returns>
		 *   <c>true</c> if the specified object is same as the current object, <c>false</c> instead.
		 * </returns>
		 * <remarks>If any one of the two object is <c>null</c> then the object is not equal.</remarks>
		 */
		@Override
		public boolean equals(Object obj) {
			if (ObjectHelper.isSameRef(null, obj)) {
				return false;
			}

			if (ObjectHelper.isSameRef(this, obj)) {
				return true;
			}

			if (!(obj instanceof Point2)) {
				return false;
			}

			var value2 = (Point2)obj;

			// Doubles compare with ==, so a point with a NaN field is not equal even to an
			// identical copy, while 0.0 and -0.0 match.
			return value2.visible == this.visible && value2.value == this.value && value2.width == this.width &&	value2.offset == this.offset;
		}

		/**
		 * <summary>
		 * Creates a new object that is a copy of the current instance.
		 * </summary>
		 * <returns>
		 * A new object that is a copy of this instance.
		 * </returns>
		 */
		@Override
		public Object createCopy() {
			return this.duplicate();
		}

		/**
		 * <summary>
		 * Copies the values to another instance.
		 * </summary>
		 * <param name="dest">The mutable object reference you wish to change.</param>
		 */
		public final void copyTo(Point2 dest) {
			dest.visible = this.visible;
			dest.value = this.value;
			dest.width = this.width;
			dest.offset = this.offset;
		}

		/**
		 * <summary>
		 * Duplicates the struct value.
		 * </summary>
		 * <returns>A duplicated struct instance.</returns>
		 */
		public final Point2 duplicate() {
			Point2 dest = new Point2();
			
			this.copyTo(dest);
			return dest;
		}
	}
}
