/*
 * Common type for every node kind in this model. It declares no members.
 */
package xmp.model2;

public interface Node2 {
	
}
