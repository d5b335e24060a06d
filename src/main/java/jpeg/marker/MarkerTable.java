/*
 * Fills a BitFlags.WideFlags table with named constants for MarkerRegistry. The constructor hands
 * the owner class and number type to the base class, then adds each name with its value. All
 * values lie between -64 and 1, inside the range of the Byte type that MarkerRegistry passes.
 */
package jpeg.marker;

import app.fax.tasks.BitFlags;

final class MarkerTable extends BitFlags.WideFlags {

    /**
     * MarkerRegistry passes MarkerRegistry.class and Byte.class here.
     */
    MarkerTable(Class ownerType, Class numberType) {
        super(ownerType, numberType);
        this.addEntry("Eoi", -39L);
        this.addEntry("RST0", -48L);
        this.addEntry("RST1", -47L);
        this.addEntry("RST2", -46L);
        this.addEntry("RST3", -45L);
        this.addEntry("RST4", -44L);
        this.addEntry("RST5", -43L);
        this.addEntry("RST6", -42L);
        this.addEntry("RST7", -41L);
        this.addEntry("Soi", -40L);
        this.addEntry("SOS", -38L);
        // The SOF run skips -60 and -52, which DHT and DAC take further down.
        this.addEntry("SOF0", -64L);
        this.addEntry("SOF1", -63L);
        this.addEntry("SOF2", -62L);
        this.addEntry("SOF3", -61L);
        this.addEntry("SOF5", -59L);
        this.addEntry("SOF6", -58L);
        this.addEntry("SOF7", -57L);
        this.addEntry("JPG", -56L);
        this.addEntry("SOF9", -55L);
        this.addEntry("SOF10", -54L);
        this.addEntry("SOF11", -53L);
        this.addEntry("SOF13", -51L);
        this.addEntry("SOF14", -50L);
        this.addEntry("SOF15", -49L);
        this.addEntry("DNL", -36L);
        this.addEntry("DRI", -35L);
        this.addEntry("DAC", -52L);
        this.addEntry("Com", -2L);
        this.addEntry("DHT", -60L);
        this.addEntry("DQT", -37L);
        this.addEntry("App0", -32L);
        this.addEntry("Unknown", -1L);
        this.addEntry("App1", -31L);
        // NotAMarker and Tem both use 1L, the only positive value in the table and the only value
        // given to two names.
        this.addEntry("NotAMarker", 1L);
        this.addEntry("App2", -30L);
        this.addEntry("App3", -29L);
        this.addEntry("App4", -28L);
        this.addEntry("App5", -27L);
        this.addEntry("App6", -26L);
        this.addEntry("App7", -25L);
        this.addEntry("App8", -24L);
        this.addEntry("App9", -23L);
        this.addEntry("App10", -22L);
        this.addEntry("App11", -21L);
        this.addEntry("App12", -20L);
        this.addEntry("App13", -19L);
        this.addEntry("App14", -18L);
        this.addEntry("App15", -17L);
        this.addEntry("Jpg0", -16L);
        this.addEntry("Jpg13", -3L);
        this.addEntry("Tem", 1L);
        this.addEntry("Lse", -8L);
        this.addEntry("Sof55", -9L);
    }
}
