/*
 * Path step whose evaluation splits the parameter with splitName and runs Strings.validateName on
 * each part before returning the array; it reports type code 1 and rank 3.
 */
package app.schema.validate;

final class NameSplitStep extends PathStepBase {

    private String[] splitAndValidate(String name, ContextHolder holder) {
        String[] parts = splitName(name);
        for (int i = 0; i < parts.length; i++) {
            Strings.validateName(parts[i]);
        }
        return parts;
    }

    @Override
    public final int getTypeCode() {
        return 1;
    }

    @Override
    public final Object evaluate(String parameter, ContextHolder holder, EvalContext ctx) {
        return splitAndValidate(parameter, holder);
    }

    @Override
    public final int getRank() {
        return 3;
    }
}
