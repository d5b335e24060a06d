/*
 * Builds an AngularRange preset to start 315, second 345, third 15 and end 45, four points 30
 * apart that cross the 360-to-0 wrap.
 */
package app.psd.resource;

final class DefaultPositions extends AngularRange {

    DefaultPositions(final HueSaturationResource owner) {
        super();
        this.setStartAngle((short) 315);
        this.setSecondAngle((short) 345);
        this.setThirdAngle((short) 15);
        this.setEndAngle((short) 45);
    }
}
