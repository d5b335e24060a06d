/*
 * Version number with two to four non-negative parts, where -1 in build or revision marks that
 * part as absent. Constructors validate each part they are given. compareTo orders the parts in
 * sequence, equals and hashCode use all four fields, and toString prints only the parts that are
 * present, through format.
 */
package app.convert;
import app.core.lib.runtime.compat.system.array.StringUtil;

public final class Version implements ValueSupplier, Comparable<Version> {
  /**
   * build and revision hold -1 unless a constructor sets them.
   */
  private int build;
  private int major;

  private int minor;
  private int revision;

  public Version() {
		this.revision = -1;
		this.build = -1;
		this.major = 0;
		this.minor = 0;
	}

  public Version(int i, int i2) {
		this.revision = -1;
		this.build = -1;
		if (i < 0) {
			throw new ArgumentOutOfRangeException("major");
		}
		if (i2 < 0) {
			throw new ArgumentOutOfRangeException("minor");
		}
		this.major = i;
		this.minor = i2;
	}

  public Version(int i, int i2, int i3) {
		this.revision = -1;
		this.build = -1;
		if (i < 0) {
			throw new ArgumentOutOfRangeException("major");
		}
		if (i2 < 0) {
			throw new ArgumentOutOfRangeException("minor");
		}
		if (i3 < 0) {
			throw new ArgumentOutOfRangeException("build");
		}
		this.major = i;
		this.minor = i2;
		this.build = i3;
	}

  public Version(int i, int i2, int i3, int i4) {
		this.revision = -1;
		this.build = -1;
		if (i < 0) {
			throw new ArgumentOutOfRangeException("major");
		}
		if (i2 < 0) {
			throw new ArgumentOutOfRangeException("minor");
		}
		if (i3 < 0) {
			throw new ArgumentOutOfRangeException("build");
		}
		if (i4 < 0) {
			throw new ArgumentOutOfRangeException("revision");
		}
		this.major = i;
		this.minor = i2;
		this.build = i3;
		this.revision = i4;
	}

  public static boolean equalsNullSafe(Version q, Version q2) {
		// Two nulls are equal, and a null is never equal to a non-null; otherwise the result comes
		// from equals.
		return ObjectHelper.isSameRef(q, null) ? ObjectHelper.isSameRef(q2, null) : q.equals(q2);
	}

  public static boolean notEquals(Version q, Version q2) {
		return !equalsNullSafe(q, q2);
	}

  public static boolean lessThan(Version q, Version q2) {
		// A null left side throws, while a null right side gives false, because compareTo ranks
		// null below every version.
		if (q != null) {
			return q.compareTo(q2) < 0;
		}
		throw new ArgumentNullException("v1");
	}

  @Override
  public final int compareTo(Version q) {
		// Compares major, minor, build and revision in that order; an absent part (-1) sorts
		// before 0, so 1.2 is less than 1.2.0.
		if (q == null) {
			return 1;
		}
		int i = this.major;
		int i2 = q.major;
		if (i != i2) {
			return i > i2 ? 1 : -1;
		}
		int i3 = this.minor;
		int i4 = q.minor;
		if (i3 != i4) {
			return i3 > i4 ? 1 : -1;
		}
		int i5 = this.build;
		int i6 = q.build;
		if (i5 != i6) {
			return i5 > i6 ? 1 : -1;
		}
		int i7 = this.revision;
		int i8 = q.revision;
		if (i7 == i8) {
			return 0;
		}
		return i7 > i8 ? 1 : -1;
	}

  public final int getMajor() {
		return this.major;
	}

  public final int getMinor() {
		return this.minor;
	}

  @Override
  public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj != null && Version.class == obj.getClass()) {
			Version q = (Version) obj;
			if (this.major == q.major && this.minor == q.minor && this.build == q.build && this.revision == q.revision) {
				return true;
			}
		}
		return false;
  }

  public final String format(int i) {
		switch (i) {
		case 0:
			return StringUtil.EMPTY;
		case 1:
			return Integer.toString(this.major);
		case 2:
			return this.major + "." + this.minor;
		case 3:
			if (this.build == -1) {
				throw new ArgumentException();
			}
			return StringUtil.concat(this.major, ".", this.minor, ".", this.build);
		case 4:
			if (this.build == -1 || this.revision == -1) {
				throw new ArgumentException();
			}
			return StringUtil.concat(this.major, ".", this.minor, ".", this.build, ".", this.revision);
		default:
			throw new ArgumentException();
		}
	}

  @Override
  public final int hashCode() {
		return (this.revision & 4095) | 0 | ((this.major & 15) << 28) | ((this.minor & 255) << 20) | ((this.build & 255) << 12);
	}

  @Override // java.lang.Object
  public final String toString() {
		int i;
		// No build gives two parts, a build without a revision gives three, and otherwise all four
		// are printed.
		if (this.build == -1) {
			i = 2;
		} else {
			i = this.revision == -1 ? 3 : 4;
		}
		return format(i);
	}

  @Override // app.convert.ValueSupplier
  public final Object getValue2() {
		Version q = new Version();
		q.major = this.major;
		q.minor = this.minor;
		q.build = this.build;
		q.revision = this.revision;
		return q;
	}
}
