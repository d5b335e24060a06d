/*
 * Protocol state whose version mask starts at zero; negotiateVersion tells VersionFactory whether
 * the state is a BasicState.
 */
package a.a.a.x5.b.a.cipher;

public class BasicState extends ProtocolState
{
	protected BasicState()
	{
		super(0);
	}
}
