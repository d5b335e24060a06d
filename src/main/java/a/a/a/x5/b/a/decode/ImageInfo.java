package a.a.a.x5.b.a.decode;

public class ImageInfo {
	private int   type   = 0;

	private int   count  = 0;

	private int   flags  = 0;

	private float scale  = 0;

	private int   black  = 0;

	private int   extra  = 0;

	private int   offset = 0;

	private int   size   = 0;

	private int   max    = 0;

	public int getType() {
		return type;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setType(final int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(final int count) {
		this.count = count;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getBlack() {
		return black;
	}

	public void setBlack(int black) {
		this.black = black;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(final int offset) {
		this.offset = offset;
	}

	public void setMax(final int max) {
		this.max = max;
	}

	public int getSize() {
		return size;
	}

	public void setSize(final int size) {
		this.size = size;
	}
}
