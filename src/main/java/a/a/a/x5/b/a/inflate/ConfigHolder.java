/*
 * Pairs a Region with a ContainerState through plain getters and setters; each setter stores the
 * given reference as it is, with no checks.
 */
package a.a.a.x5.b.a.inflate;

import a.a.a.x5.b.a.codec.ContainerState;
import a.a.a.x5.b.a.codec.Region;

public class ConfigHolder {

	private Region config;

	public Region getConfig() {
		return config;
	}

	public void setConfig(Region config) {
		this.config = config;
	}

    public void setStream(ContainerState stream) {
        this.stream = stream;
    }

    public ContainerState getStream() {
        return stream;
    }

    private ContainerState stream;
}
