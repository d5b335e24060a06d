/*
 * Keeps the segment array from state.GETSEGMENTS() at construction; getNodes returns that same
 * reference.
 */
package app.schema.validate;

class NodeArrayHolder {
   private PathSegment[] nodes;

	public NodeArrayHolder(ParserState state, int matchCount) {
		this.nodes = state.GETSEGMENTS();
	}

   public final PathSegment[] getNodes() {
      return this.nodes;
   }
}
