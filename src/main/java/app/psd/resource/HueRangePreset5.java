package app.psd.resource;

/**
 * Preset angular range with corner angles 255, 285, 315 and 345, each 30 apart.
 */
final class HueRangePreset5 extends AngularRange {
	HueRangePreset5(HueSaturationResource huesaturationresource) {
		setStartAngle((short) 255);
		setSecondAngle((short) 285);
		setThirdAngle((short) 315);
		setEndAngle((short) 345);
	}
}
