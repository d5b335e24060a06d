package app.psd.resource;

/**
 * Preset angular range with corner angles 135, 165, 195 and 225, each 30 apart.
 */
final class HueRangePreset3 extends AngularRange {
	HueRangePreset3(HueSaturationResource huesaturationresource) {
		setStartAngle((short) 135);
		setSecondAngle((short) 165);
		setThirdAngle((short) 195);
		setEndAngle((short) 225);
	}
}
