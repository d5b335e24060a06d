/*
 * Base for filters that are tree nodes and are applied with a ProgressTracker.
 */
package app.imaging;

import app.progress.ProgressTracker;
import app.fax.tasks.Node2;

public abstract class ImageFilter extends Node2
{
   public abstract void apply(ProgressTracker tracker);
}
