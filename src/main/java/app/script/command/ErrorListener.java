/*
 * Empty base type; AbstractCommand subscribes an instance to parameters' error lists.
 */
package app.script.command;

import app.convert.TypeBase;

abstract class ErrorListener extends TypeBase {
}
