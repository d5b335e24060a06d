/*
 * Buffer holder that also takes a strict switch and another hook to attach.
 */
package app.stream.filter;

interface ParserHook extends BufferHolder {

    void setStrict(boolean strict);

    void attachHook(ParserHook hook);
}
