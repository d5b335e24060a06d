/*
 * Node that exposes the fragment it belongs to.
 */
package a.a.a.x5.b.a.dom;

public interface Document extends Node2 {
    Fragment2 getFragment();
}
