/*
 * Callbacks StreamParser drives while reading a document; TreeBuilder implements them.
 */
package app.stream.parse;

import app.schema.validate.Provider;

interface ParseListener
{
    void startBlock();

    void onName(String name);

    void onElement(Provider reader);

    void endBlock();

    void reset();
}
