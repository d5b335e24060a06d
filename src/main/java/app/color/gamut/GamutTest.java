/*
 * Abstract in-gamut predicate; its package-private constructor keeps subclasses in this package.
 */
package app.color.gamut;

import app.fax.tasks.Node2;

public abstract class GamutTest extends Node2 {
   GamutTest() {
   }

   public abstract boolean isInGamut(float[] color);
}
