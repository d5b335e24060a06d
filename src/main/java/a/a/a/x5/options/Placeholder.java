/*
 * Content state subtype with no added members.
 */
package a.a.a.x5.options;

import app.imaging.ContentState;

public class Placeholder extends ContentState {
}
