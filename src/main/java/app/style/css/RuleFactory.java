/*
 * Maps a numeric rule kind to a new rule object bound to the given sheet and parent. Kinds 0
 * through 6 and kind 11 each build a rule, and any other kind yields null, so callers must check
 * the result.
 */
package app.style.css;

import app.css.values.TextKind;

public class RuleFactory {

    public static RuleFactory create() {
        return new RuleFactory();
    }

    /**
     * The kind chosen here matches the code the built rule reports from getKind; for example, 4
     * builds a MediaRule that reports 4.
     */
    public TextKind createRule(short type, Stylesheet sheet, TextKind parent) {
        switch (type) {
            case 0:
                ValueRule rule = new ValueRule(sheet, parent);
                return rule;
            case 1:
                StyleRule rule2 = new StyleRule(sheet, parent);
                return rule2;
            case 2:
                CharsetRule rule3 = new CharsetRule(sheet, parent);
                return rule3;
            case 3:
                ImportRule rule4 = new ImportRule(sheet, parent);
                return rule4;
            case 4:
                MediaRule rule5 = new MediaRule(sheet, parent);
                return rule5;
            case 5:
                FontFaceRule rule6 = new FontFaceRule(sheet, parent);
                return rule6;
            case 6:
                PageRule rule7 = new PageRule(sheet, parent);
                return rule7;
            default:
                // Kind 11 is tested outside the cases, so a kind of 7, for example, fails this
                // test and returns null.
                if (type == 11) {
                    CounterStyleRule rule8 = new CounterStyleRule(sheet, parent);
                    return rule8;
                }
                return null;
        }
    }
}
