package app.script.command;

/** The content elements that a {@link ContentStreamBuilder} holds while it compiles a stream. */
public class ContentElements {
}
