package app.auth.chunk;

/**
 * Holder for challenges, parameters and realm; only challenges can be read back.
 */
public class AuthInfo {
	private AuthChallenge challenges[];
	private String parameters[];
	private String realm;

	public AuthChallenge[] getChallenges() {
		return this.challenges;
	}

	public void setChallenges(AuthChallenge challenges[]) {
		this.challenges = challenges;
	}

	public void setParameters(String parameters[]) {
		this.parameters = parameters;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}
}
