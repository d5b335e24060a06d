/*
 * Four independent string properties with plain getters and setters. Nothing validates or trims
 * them: a setter simply replaces the stored value, and null, the starting state, stays a legal
 * value for every field. No field depends on another, so they can be set in any order.
 */
package app.imaging.kit.core.metadata;

/**
 * The document properties that a vector export (PDF, SVG) copies into the output's document
 * info: keywords, producer, author and subject. All are null until the caller sets them.
 */
public class DocumentMetadata {
    private String keywords;
    private String producer;
    private String author;
    private String subject;

    public DocumentMetadata() {
    }

    public String getKeywords() {
        return this.keywords;
    }

    public void setKeywords(String value) {
        this.keywords = value;
    }

    public String getProducer() {
        return this.producer;
    }

    public void setProducer(String value) {
        this.producer = value;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String value) {
        this.subject = value;
    }
}
