package app.util;

import a.a.a.x5.b.a.array.DateTime;

/** Stores document properties */
public class DocumentInfo   {
  private String title;
  private String subject;
  private String author;
  private String keywords;
  private String creator;
  private String producer;
  private DateTime bookmarks;
  private DateTime openAction;
  private DateTime outlines;

  /**
   * The date fields start as copy() results rather than DateTime.MIN_VALUE itself, since
   * applyOpenAction writes into the held object. The string fields stay null until set.
   */
  public DocumentInfo()   {
    DateTime empty = DateTime.MIN_VALUE;
    this.bookmarks = empty.copy();
    this.openAction = empty.copy();
    this.outlines = empty.copy();
  }

  /** Gets the document title. */
  public String getTitle() {
    return this.title;
  }

  /** Sets the document title. */
  public void setTitle(String value) {
    this.title = value;
  }

  /** Gets the open action */
  public DateTime getOpenAction() {
    // Returns the held instance, not a copy.
    return this.openAction;
  }
 
  public DateTime getOutlines() {
    return this.outlines;
  }
 
  /** Gets the document subject. */
  public String getSubject() {
    return this.subject;
  }
 
  public void applyOpenAction(DateTime action) {
    // Writes into the existing openAction object through copyTo instead of replacing the
    // reference.
    action.copyTo(this.openAction);
  }
 
  /** Sets the document subject. */
  public void setSubject(String value) {
    subject = value;
  }
 
  /** Gets the document's keywords. */
  public String getKeywords(){
    return this.keywords;
  }
 
  /** Sets the document's keywords. */
  public void setKeywords(String arg) {
    this.keywords = arg;
  }
 
  /** Gets the author. */
  public String getAuthor() {
    return this.author;
  }
 
  /** Sets the author. */
  public void setAuthor(String arg) {
    this.author = arg;
  }
 
  /** Gets the document's creator. */
  public String getCreator() {
    return this.creator;
  }
 
  /** Sets the document's creator. */
  public void setCreator(String arg) {
    this.creator = arg;
  }
 
  /** Gets the producer. */
  public String getProducer() {
    return this.producer;
  }
 
  /** Sets the producer. */
  public void setProducer(String arg) {
    this.producer = arg;
  }
}
