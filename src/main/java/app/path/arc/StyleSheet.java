/*
 * Keeps CSS rules as selector text mapped to declaration text and returns the declarations whose
 * class selectors match given class names; parseRules must run first, or getStyleFor returns an
 * empty string.
 */
package app.path.arc;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import a.a.a.x5.b.a.array.StringUtils2;

import java.util.Iterator;

public class StyleSheet {

    /**
     * ".a, .b { fill: red }" stores key ".a, .b" with value "fill: red"; blocks without "{" are
     * skipped and a repeated selector keeps its first declarations.
     */
    public void parseRules(String css) {
        String[] blocks = StringUtils2.splitOnChar(css, '}');
        for (String block : blocks) {
            String[] entries = StringUtils2.splitOnChar(block, '{');
            if (entries.length > 1) {
                if (!this.rules.containsKey(StringUtils2.trim(entries[0]))) {
                    this.rules.add(StringUtils2.trim(entries[0]), StringUtils2.trim(entries[1]));
                }
            }
        }
    }

    /**
     * Each class becomes ".name" and is compared with every comma-separated selector of rules
     * passing the equalsCurrent test; each match appends the declarations and ";", so "b" against
     * the rule above gives "fill: red;".
     */
    public String getStyleFor(String classNames) {
        String[] classes = StringUtils2.splitOnChar(classNames, ' ');
        StringBuilder result = new StringBuilder();
        Iterator iterator = this.rules.entryIterator();
        while (iterator.hasNext()) {
            KeyValuePair item = (KeyValuePair) iterator.next();
            String str = (String) item.getKey();
            String[] selNames = StringUtils2.splitOnChar(str, ',');
            if (StringUtils2.equalsCurrent(str, ".")) {
                for (String cn : classes) {
                    String className = StringUtils2.formatMessage(".{0}", StringUtils2.trim(cn));
                    for (String selName : selNames) {
                        if (StringUtils2.trim(StringUtils2.replaceString(selName, ",", "")).equals(className)) {
                            result.append((String) item.getValue()).append(";");
                        }
                    }
                }
            }
        }
        return result.toString();
    }

    private HashDictionary<String, String> rules = new HashDictionary<>();

  }
