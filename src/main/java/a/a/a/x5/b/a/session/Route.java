/*
 * Abstract Transportable, Disposable2 type whose one abstract member returns a HeaderCollection
 * through getRoute.
 */
package a.a.a.x5.b.a.session;
import app.convert.Disposable2;
import app.auth.chunk.HeaderCollection;

@app.fax.tasks.Annotation2
public abstract class Route implements app.lib.core.runtime.base.system.transport.Transportable, app.convert.Disposable2
{
	protected Route()
	{
		super();
	}

	public abstract HeaderCollection getRoute();
}
