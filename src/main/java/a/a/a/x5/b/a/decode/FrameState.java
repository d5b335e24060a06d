package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;

public class FrameState {
	private DecodeMode pass;
	private SensorInfo[] slots;
	private ColorHolder tracker;
	private EncodeContext layer;

	public FrameState() {
		this.slots = new SensorInfo[10];
		this.tracker = new ColorHolder();
		this.layer = new EncodeContext();

		// Every slot gets its own SensorInfo, so all ten entries of getSlots() are non-null from
		// construction.
		for (int i = 0; i < this.slots.length; i++)
			slots[i] = new SensorInfo();
	}

	/**
	 * pass stays null until this is called.
	 */
	public void setPass(DecodeMode pass) {
		this.pass = pass;
	}

	public DecodeMode getPass() {
		return this.pass;
	}

	public SensorInfo[] getSlots() {
		return slots;
	}

	public ColorHolder getTracker() {
		return this.tracker;
	}
}
