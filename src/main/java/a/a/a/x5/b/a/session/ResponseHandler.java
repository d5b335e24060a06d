/*
 * Abstract Node2 callback that receives a CompletableTask through onResponse.
 */
package a.a.a.x5.b.a.session;

abstract class ResponseHandler extends app.fax.tasks.Node2
{

	public abstract void onResponse(CompletableTask exchange);
}
