/*
 * A UriScheme whose value constructor stores the given string as the scheme.
 */
package a.a.a.x5.b.a.array;

final class StringWrapper extends UriScheme {

    public StringWrapper() {
    }

    public StringWrapper(String value) {
        this.scheme = value;
    }
}
