/*
 * Parent node that also carries a label, a timestamp, an int of flags and an enabled switch. These
 * are plain fields with no checks. They hold null, 0, 0 and false until set.
 */
package xmp.model2;

public class TypedNode extends AbstractParentNode {
	private String label;
	private long timestamp;
	private int flags;
	private boolean enabled;

	public TypedNode() {
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	public final String getLabel() {
		return this.label;
	}

	public final int getFlags() {
		return this.flags;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void setTimestamp(long value) {
		this.timestamp = value;
	}

	public final void setLabel(String value) {
		this.label = value;
	}

	public final void setFlags(int value) {
		this.flags = value;
	}

	public final void setEnabled(boolean value) {
		this.enabled = value;
	}

}
