/*
 * Empty subclass of TypedRecord that adds no fields or methods of its own.
 */
package a.a.a.x5.b.a.icc;

import app.lib.imaging.core.internal.system.common.TypedRecord;

public class IccTagTable extends TypedRecord
{
}
