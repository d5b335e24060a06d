/*
 * Holds a segment's predicate steps and a match-all flag.
 */
package app.schema.validate;

class PathSegment {
  public Predicate[] steps;
  public boolean matchesAll;
  
	public PathSegment() {
	}
	
	public final boolean endsWithMatch() {
	   
	   // steps must be set before this call; a null array throws NullPointerException and an empty
	   // one returns false.
	   if (this.steps.length == 0) {
	     return false;
	   }

     Predicate step = steps[steps.length-1];
     return step.matches;
	}
}
