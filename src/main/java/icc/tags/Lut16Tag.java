/*
 * Reads the same offset-based layout as LutAtoBTag under its own signature, with useInputChannels
 * cleared so the A and B/C curve arrays swap the channel count that sizes them.
 */
package icc.tags;

import runtime.shims.BridgeException;

final class Lut16Tag extends LutAtoBTag {
	public Lut16Tag() {
		this.useInputChannels = false;
	}

	@Override
	protected final void checkSignature() {
		if (this.signature != 1832993312) throw new BridgeException();
	}
}
