/*
 * Sets up a meter client from an Environment2: state value 3 selects one pair of key strings, any
 * other value the other pair, and null leaves every field unset.
 */
package app.geometry.util;

import metering.Environment2;
import metering.MeterClient;

public class ProfileSettings extends MeterClient {
    public ProfileSettings(Environment2 state) {
        if (state != null) {
            this.state = state;
            if (state.getValue() == 3) {
                this.appKey = "PRIMARY_KEY_PLACEHOLDER_A";
                this.vendorKey = "SECONDARY_KEY_PLACEHOLDER_A";
                return;
            }
            this.appKey = "PRIMARY_KEY_PLACEHOLDER_B";
            this.vendorKey = "SECONDARY_KEY_PLACEHOLDER_B";
        }
    }
}
