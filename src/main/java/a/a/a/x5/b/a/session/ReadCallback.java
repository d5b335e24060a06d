/*
 * Action run when a read finishes: it writes the owning interaction's request headers, stores the
 * outcome in finished, and completes or fails the writer's exchange as not retryable.
 */
package a.a.a.x5.b.a.session;

import app.convert.EncodingException;
import app.fax.tasks.ActionNode;
import app.fax.tasks.Result;

final class ReadCallback extends ActionNode
{
  private BodyWriter parent;
  
  ReadCallback(BodyWriter parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void run(Result result)
  {
    try
    {
      Http1Interaction interaction = this.parent.owner;
      interaction.finished = interaction.connection.writeHeaders(this.parent.owner.request, false, result);
      this.parent.exchange.complete(false);
      return;
    }
    catch (EncodingException error)
    {
      this.parent.exchange.fail(false, error);
    }
  }
}
