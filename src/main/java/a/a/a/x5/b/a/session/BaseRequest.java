/*
 * Public abstract subclass of Node2 that declares no members of its own.
 */
package a.a.a.x5.b.a.session;

public abstract class BaseRequest extends app.fax.tasks.Node2
{
}
