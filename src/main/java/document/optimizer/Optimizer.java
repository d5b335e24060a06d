/*
 * Keeps a single optimizer per parse context, created lazily and stored under the context's
 * "Optimizer" attribute; isEnabled reports whether count is positive.
 */
package document.optimizer;

import a.a.a.v5.pdfobject.ParseContext;

public class Optimizer {
	
	public int mode = 0 ;
	
	private int level = 3;
	private int count = 0;
	
	private static float[][] weightTable;
	
	private Optimizer()
	{
		// Every new instance replaces the shared static 4x4 weight table.
		weightTable = new float[][] {
			new float[] { 1.0f, 1.0f, 1.0f, 1.0f },
			new float[] { 1.0f, 0.7f, 0.5f, 0.15f },
			new float[] { 1.0f, 0.5f, 0.3f, 0.1f },
			new float[] { 1.0f, 0.3f, 0.15f, 0.1f }
		};
	}
	
	// one optimizer is shared per context
	public static Optimizer getInstance(final ParseContext context)
	{
		Optimizer optimizer = (Optimizer) context.getAttribute("Optimizer");
		
		if (optimizer == null)
		{
			optimizer = new Optimizer();
			context.setAttribute("Optimizer", optimizer);
		}
		
		return optimizer;
	}
	
	public boolean isEnabled()
	{
		return count > 0; 
	}

}
