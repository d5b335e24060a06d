/*
 * Adds nothing to UriScheme; its package-private constructor is its only member.
 */
package app.convert;

/**
 * A scheme with the standard parsing rules: only its name and default port set it apart.
 */
class DefaultUriScheme extends UriScheme {
    DefaultUriScheme() {
    }
}
