/*
 * Logical AND of two conditions that share a ConditionContext, whose constantFalse() instance is
 * matched by reference. bind binds both operands to a literal and merges the results, isConstant
 * caches whether both operands are constant, and simplify keeps second only when first is constant
 * and otherwise gives false.
 */
package xml.schema.model;

final class AndCondition extends Condition {
        
        private Condition first, second;
        private boolean evaluated, result;
        
        public AndCondition(ConditionContext ctx, Condition first, Condition second) 
            { super(ctx); this.first = first; this.second = second; }
        
        @Override
        public Condition bind(String literal) {
            Condition firstBound = first.bind(literal);
            Condition secondBound = second.bind(literal);
            // Identity test against the context's single false instance; when first is constant
            // its bound result is dropped in favour of the second's.
            if (firstBound == getContext().constantFalse()) {
                return first.isConstant() ? secondBound : firstBound;
            } else {
                Condition result = firstBound.and(second);
                return first.isConstant() ? secondBound.andWith(result) : result;
            }
        }
        
        @Override
        public boolean isConstant() {
            if (!evaluated) {
                result = first.isConstant() && second.isConstant();
                evaluated = true;
            }
            return result;
        }
        
        @Override
        public Condition simplify() {
            return (first.isConstant()) ? (second) : getContext().constantFalse();
        }
    }
