/*
 * Binary % expression on doubles. numberValue folds the operands only when both are constant and
 * gives 0.0 otherwise, while evaluateNumber computes per context; Java's remainder keeps the
 * dividend's sign, so -7 % 3 yields -1.0.
 */
package xml.schema.model;

final class ModuloExpression extends BinaryExpr {
        
        public ModuloExpression(Expression left, Expression right) 
            { super(left, right); }
        
        @Override
        protected  String getOperator() { 
            return "%"; 
        }

        @Override
        public double numberValue() {
            return bothConstant() 
                ? left.numberValue() % right.numberValue() 
                : 0.0D;
        }

        @Override
        public double evaluateNumber(BaseIterator context) {
            return left.evaluateNumber(context) % right.evaluateNumber(context);
        }
    }
