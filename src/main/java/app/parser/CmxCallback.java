/*
 * Hooks processRecords drives: onSingle for version 1, onRepeated per version-2 record, then
 * onEnd.
 */
package app.parser;

import app.session.SessionContext;

public interface CmxCallback<TCmxObject> {
    void onEnd(SessionContext context, TCmxObject instance, int tag);
    void onSingle(SessionContext context, TCmxObject instance);
    void onRepeated(SessionContext context, TCmxObject instance, byte recordType, int payloadSize);
}
