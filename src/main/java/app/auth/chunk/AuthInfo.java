package app.auth.chunk;

import net.elrara.IpAddress;

/**
 * Holder for the addresses (challenges), aliases (parameters) and host name (realm) of a host; only the addresses can be read back.
 */
public class AuthInfo {
	private IpAddress challenges[];
	private String parameters[];
	private String realm;

	public IpAddress[] getChallenges() {
		return this.challenges;
	}

	public void setChallenges(IpAddress challenges[]) {
		this.challenges = challenges;
	}

	public void setParameters(String parameters[]) {
		this.parameters = parameters;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}
}
