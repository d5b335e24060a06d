/*
 * Presets an angular range at 75, 105, 135 and 165, thirty apart.
 */
package app.psd.resource;

final class ColorRangeHigh extends AngularRange {
    ColorRangeHigh(HueSaturationResource hueSaturationResource) {
        this.setStartAngle((short)75);
        this.setSecondAngle((short)105);
        this.setThirdAngle((short)135);
        this.setEndAngle((short)165);
    }
}
