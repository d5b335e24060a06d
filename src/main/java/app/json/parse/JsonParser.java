/*
 * Parses a small JSON-like text into a tree of key/value nodes on first use and answers
 * dotted-path lookups. The first hasPath or getValue call made while root is empty runs tokenize.
 * Tokenize splits the text at colon, comma and braces outside quoted strings. parseObjects then
 * walks the token list recursively through the shared position cursor. Lookups start at root's
 * first child and take one findChild step per path segment. Square brackets are not delimiters, so
 * they stay inside token text.
 */
package app.json.parse;

import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.debug.Log2;
import a.a.a.x5.collections.GrowableList;

public class JsonParser {

    /**
     * Index order drives the switch in parseObjects: 0 colon, 1 open brace, 2 close brace, 3
     * comma; any other index is a plain token.
     */
    public static final StringIndexMap SYNTAX = new StringIndexMap(":", "{", "}", ",");

    private final String           text;
    /**
     * Flat token stream: each delimiter as its own entry, and the trimmed, quote-stripped text
     * between delimiters.
     */
    private final GrowableList<String> tokens = new GrowableList<>();
    /**
     * Synthetic root; for input starting with an open brace, its first child is the outermost
     * object with empty key and value.
     */
    private final JsonNode root = new JsonNode();
    /**
     * Cursor into tokens shared by the nested parseObjects calls; a nested call returns with it on
     * the closing brace.
     */
    private int position;

    public JsonParser(String json){
        text = json;
    }

    /**
     * Appends a new node to list and returns it so the caller can attach nested children.
     */
    private static JsonNode addPair(GrowableList<JsonNode> list, String key, String value){
        JsonNode child = new JsonNode();
        child.setKey(key);
        child.setValue(value);
        list.append(child);
        return child;
    }

    private void tokenize(){
        String[] tokenDelimiters = new String[]{
                ":",
                ",",
                "{",
                "}"
        };
        // tokenStart moves only past delimiters outside quotes, while startIndex moves past every
        // delimiter, so quoted delimiters stay inside the next text piece.
        int tokenStart = 0;
        int startIndex = 0;
        final String json = text;
        while (startIndex < json.length()) {
            String token = null;
            int[] index = new int[]{0};
            int pos = startIndex;
            // find the first delimiter at or after startIndex
            search:
            while (true) {
                // Reaching the end means no delimiter remains; text after the last delimiter is
                // not turned into a token.
                if (pos >= json.length()) {
                    index[0] = -1;
                    pos = -1;
                    break;
                }
                for (int i = 0; i < tokenDelimiters.length; i++) {
                    String delimiter = tokenDelimiters[i];
                    // Tests each delimiter at this position in list order; each delimiter is a
                    // single character.
                    if (StringUtil.equalsNullSafe(StringUtil.substr(json, pos, delimiter.length()), delimiter)) {
                        index[0] = i;
                        break search;
                    }
                }
                pos++;
            }
            if (index[0] < 0 || pos < 0) {
                break;
            }
            token = tokenDelimiters[index[0]];
            // An odd count of unescaped quote characters before pos means this delimiter sits
            // inside a string.
            int count = 0;
            boolean escaped = false;
            for (int q = 0; q < pos; q++) {
                char c = json.charAt(q);
                // A backslash escapes the next character, so in "a\"b:c" the colon sees one
                // counted quote and lies inside the string.
                if (escaped) {
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == '\"') {
                    count++;
                }
            }
            boolean isWithinQuotes = count % 2 != 0;
            if(!isWithinQuotes){
                // Only the span since the last delimiter is tested, but the text is cut from
                // tokenStart; in "k":"a,b"} the quoted comma is skipped, and at the brace the
                // piece "a,b" becomes a,b.
                if ((pos - startIndex) > 0) {
                    String substr = StringUtil.substr(json, tokenStart, pos - tokenStart);
                    substr = StringUtil.trim(substr);
                    // Checked before stripping, because afterwards an empty quoted string would be
                    // blank and dropped.
                    boolean emptyString = "\"\"".equals(substr);
                    // Quotes are stripped, so "1" and 1 give the same token; blank pieces are
                    // dropped unless they were an empty quoted string.
                    substr = StringUtil.replaceString(substr, "\"", "");
                    if(emptyString || !StringUtil.isNullOrEmpty(substr)){
                        tokens.append(substr);
                    }
                }
                tokens.append(token);
                tokenStart = pos + token.length();
            }
            startIndex = pos + token.length();
        }
        // Top-level nodes become root's children.
        root.getChildren().appendAll(parseObjects());
    }

    private GrowableList<JsonNode> parseObjects(){
        GrowableList<JsonNode> list = new GrowableList<>();
        // keySet true means the next plain token is a key; a colon flips it so the next one is the
        // value, and a comma flips it back.
        boolean keySet = true;
        String key = StringUtil.EMPTY;
        String value = key;
        while (position < tokens.size()) {
            String token = tokens.getAt(position);
            int syntax = SYNTAX.indexOf(token);
            switch (syntax) {
                case 0: {
                    // key value separator
                    keySet = false;
                    break;
                }
                case 1: {
                    // object start.
                    JsonNode child = addPair(list, key, value);
                    key = StringUtil.EMPTY;
                    value = StringUtil.EMPTY;
                    position++;
                    // recursively process child objects.
                    child.getChildren().appendAll(parseObjects());
                    break;
                }
                case 2: {
                    // recursion terminator.
                    return list;
                }
                case 3: {
                    // pair separator
                    keySet = true;
                    break;
                }
                default: {
                    // token
                    if (keySet) {
                        key = token;
                    } else {
                        value = token;
                        addPair(list, key, value);
                        key = StringUtil.EMPTY;
                        value = StringUtil.EMPTY;
                    }
                    break;
                }
            }
            position++;
        }
        // Reached when tokens run out, as with unbalanced braces.
        return list;
    }

    /**
     * Parses on first use, then follows one child per dotted segment from the outermost object;
     * a.b means key b inside object a, and the result is true only if every segment is found.
     */
    public final boolean hasPath(String path){
        if(root.getChildren().size() == 0){
            tokenize();
        }
        // Still empty after tokenize means the text produced no nodes.
        if(root.getChildren().size() == 0){
            return false;
        }
        JsonNode node = root.getChildren().getAt(0);
        boolean found = true;
        String[] split = StringUtil.splitOnChar(path, '.');
        for(String key : split){

            node = node.findChild(key);
            if(node == null){
                found = false;
                break;
            }
        }
        return found;
    }

    /**
     * Same walk as hasPath, but it logs and returns StringUtil.EMPTY on a missing segment or an
     * empty parse, so a missing key looks like an empty value; a path ending at an object node
     * gives that node's empty value too.
     */
    public final String getValue(String path){
        if(root.getChildren().size() == 0){
            tokenize();
        }
        String error;
        if(root.getChildren().size() != 0){
            JsonNode node = root.getChildren().getAt(0);
            String[] split = StringUtil.splitOnChar(path, '.');
            for(String key : split){

                node = node.findChild(key);
                if(node == null){
                    error = StringUtil.formatMessage("json object {0} not found", key);
                    Log2.logLine(error);
                    return StringUtil.EMPTY;
                }
            }
            return node.getValue();
        }
        else {
            error = "json objects is empty";
        }
        Log2.logLine(error);
        return StringUtil.EMPTY;
    }

    /**
     * Leaf pairs carry a value; object nodes carry children and keep the value that was pending
     * when their brace was read.
     */
    static class JsonNode {

        private String key;
        private String value;
        private final GrowableList<JsonNode> children = new GrowableList<>();

        public final String getKey(){ return key; }
        public final void setKey(String jsonKey){ key = jsonKey; }

        public final String getValue(){ return value; }
        public final void setValue(String jsonValue){ value = jsonValue; }

        public final GrowableList<JsonNode> getChildren(){ return children; }

        /**
         * Skips the search when there are no children, otherwise matches on key through
         * KeyMatcher.
         */
        public final JsonNode findChild(String key){
            if(children.size() == 0){
                return null;
            }
            return children.find(new KeyMatcher(this, key));
        }
    }
}
