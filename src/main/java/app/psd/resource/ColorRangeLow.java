/*
 * Presets an angular range at 15, 45, 75 and 105, thirty apart.
 */
package app.psd.resource;

final class ColorRangeLow extends AngularRange {
    ColorRangeLow(HueSaturationResource resource) {
        this.setStartAngle((short)15);
        this.setSecondAngle((short)45);
        this.setThirdAngle((short)75);
        this.setEndAngle((short)105);
    }
}
