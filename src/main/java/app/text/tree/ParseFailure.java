/*
 * Exception carrying an optional message; getMessage returns that field, which is null when none
 * was given.
 */
package app.text.tree;

import app.convert.EncodingException;

class ParseFailure extends EncodingException {

    public String message;

    public ParseFailure(String msg) {
        message = msg;
    }

    @Override
    public String getMessage() {
        if ( message!=null ) return message;
        return null;
    }

}
