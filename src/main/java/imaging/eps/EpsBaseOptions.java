/*
 * Empty subclass of ContentState that adds no fields or behaviour.
 */
package imaging.eps;

import app.imaging.ContentState;

public class EpsBaseOptions extends ContentState {
}
