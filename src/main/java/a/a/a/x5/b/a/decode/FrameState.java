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

	/** True while the bit reader reads JPEG data, where 0xFF 0x00 stands for 0xFF and 0xFF then another byte is a marker. */
	public boolean isZeroAfterFf() {
		return zeroAfterFf;
	}

	public void setZeroAfterFf(boolean value) {
		this.zeroAfterFf = value;
	}

	/** What the first decoded region saved of the frame, so that every region starts from it; null before. */
	public RegionState getRegionState() {
		return regionState;
	}

	public void setRegionState(RegionState value) {
		this.regionState = value;
	}

	private boolean zeroAfterFf;
	private RegionState regionState;
}
