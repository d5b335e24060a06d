/*
 * An empty TypedRecord subclass that gives a distinct type while keeping all inherited behavior
 * unchanged.
 */
package runtime.shims;

import app.lib.imaging.core.internal.system.common.TypedRecord;

public class LegacyAlpha extends TypedRecord {
}
