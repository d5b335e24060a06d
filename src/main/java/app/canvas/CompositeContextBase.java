package app.canvas;

import java.awt.CompositeContext;

abstract class CompositeContextBase implements CompositeContext {
}
