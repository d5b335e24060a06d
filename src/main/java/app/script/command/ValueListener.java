/*
 * Empty base type; AbstractCommand subscribes an instance to parameters' value lists.
 */
package app.script.command;

import app.convert.TypeBase;

abstract class ValueListener extends TypeBase {
}
