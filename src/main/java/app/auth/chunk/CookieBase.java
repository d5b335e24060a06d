/*
 * Abstract cookie type that adds nothing to TypeBase and declares no members.
 */
package app.auth.chunk;

import app.convert.TypeBase;

public abstract class CookieBase extends TypeBase {
}
