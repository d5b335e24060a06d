package app.forms;

/**
 * One page-label range of {@link PageLabels}.
 */
public final class LabelEntry {
}
