/*
 * Runs a byte stream as CFF-style operands: createInterpreter wraps the bytes in a
 * CffOperandReader. Each executeStep branches on operandSize, either storing an operator name as
 * the context label or pushing an int or a real onto the state.
 */
package font.table;

final class ContextLookupVisitor extends FontProgram3 {
	
	@Override
	protected final StreamCursor createInterpreter(ByteSegments bytes) {
		return new CffOperandReader(bytes);
	}
	
	@Override
	protected final void executeStep(StreamCursor t) {		
		CffOperandReader param = (CffOperandReader) t; 
		
		int paramIndex = param.operandSize();
		
		switch(paramIndex) {
			case 0:
				String inst = param.readOperatorName();
				
				this.getContext().setLabel(inst);
				
				break;
			case 1:
				this.state.push(param.readInt());
				
				break;
			case 2:
				this.state.push(param.readReal());
				
				break;
			// An operandSize above 2 reads nothing and changes no state.
			default:
			}
	}
}
