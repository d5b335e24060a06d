/*
 * Filter used by JsonNode.findChild that accepts a node whose key equals the stored key, compared
 * null-safely, so a null key matches a null key.
 */
package app.json.parse;

import a.a.a.x5.b.a.array.ObjectFilter;
import app.core.lib.runtime.compat.system.array.StringUtil;

final class KeyMatcher extends ObjectFilter<JsonParser.JsonNode> {

    private String key;

    KeyMatcher(JsonParser.JsonNode node, String json_key) {
        key = json_key;
    }

    @Override
    public final boolean matches(Object param1) {
        return StringUtil.equalsNullSafe(((JsonParser.JsonNode)param1).getKey(), key);
    }

}
