/*
 * Unchecked, so a visitor can throw it from any callback without declaring it. The message is
 * optional.
 */
package com.docengine.sdk.platform.graphics.engine.model;

/**
 * Thrown by a scene visitor to end a traversal early; ContentProcessor.acceptVisitor catches it and
 * leaves the remaining nodes unvisited.
 */
public class VisitStopException extends RuntimeException {
    public VisitStopException() {
        super();
    }

    public VisitStopException(String message) {
        super(message);
    }
}
