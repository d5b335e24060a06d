/*
 * Abstract base extending TypeBase that adds no members.
 */
package http.auth.base;

import app.convert.TypeBase;

public abstract class AbstractAuthHandler extends TypeBase {
}
