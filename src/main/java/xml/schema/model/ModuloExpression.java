package xml.schema.model;

final class ModuloExpression extends BinaryExpression {
        
        public ModuloExpression(Expression left, Expression right) 
            { super(left, right); }
        
        @Override
        protected  String operatorSymbol() { 
            return "%"; 
        }

        @Override
        public double numberValue() {
            return bothNumeric() 
                ? left.numberValue() % right.numberValue() 
                : 0.0D;
        }

        /**
         * Double remainder keeps the dividend's sign: -7 % 3 is -1.0, and a zero divisor gives
         * NaN.
         */
        @Override
        public double evaluate(BaseIterator context) {
            return left.evaluate(context) % right.evaluate(context);
        }
    }
