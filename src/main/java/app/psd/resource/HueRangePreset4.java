package app.psd.resource;

/**
 * Preset angular range with corner angles 195, 225, 255 and 285, each 30 apart.
 */
final class HueRangePreset4 extends AngularRange {
	HueRangePreset4(HueSaturationResource huesaturationresource) {
		setStartAngle((short) 195);
		setSecondAngle((short) 225);
		setThirdAngle((short) 255);
		setEndAngle((short) 285);
	}
}
