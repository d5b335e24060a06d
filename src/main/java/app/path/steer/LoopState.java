/*
 * Loop steering state; its flag is fixed when the state is built.
 */
package app.path.steer;

final class LoopState extends PathState {
	public boolean looping = false;
}
