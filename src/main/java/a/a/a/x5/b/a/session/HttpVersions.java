/*
 * Shared Version constants for HTTP 1.0 and HTTP 1.1.
 */
package a.a.a.x5.b.a.session;

public class HttpVersions {
	public static final a.a.a.x5.b.a.array.Version VERSION_1_0 = new a.a.a.x5.b.a.array.Version(1, 0);
	public static final a.a.a.x5.b.a.array.Version VERSION_1_1 = new a.a.a.x5.b.a.array.Version(1, 1);
}
