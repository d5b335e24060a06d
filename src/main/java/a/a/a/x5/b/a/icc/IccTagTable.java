package a.a.a.x5.b.a.icc;

import app.lib.core.graphics.render.engine.records.TypedRecord;

/**
 * Declares no members of its own; all state and behaviour come from TypedRecord.
 */
public class IccTagTable extends TypedRecord
{
}
