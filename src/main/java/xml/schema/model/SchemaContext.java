/*
 * Shared state for matching schema particles: an IdPool, a Stack2 context, a root particle and a
 * version number that the constructor sets to 3. createHandler maps each particle class to its
 * matcher and passes this context to it.
 */
package xml.schema.model;

import app.collections3.DoubleHashTable;
import app.collections3.Stack2;
import app.convert.InvalidOperationException;
import app.value.StringIndex;

final class SchemaContext
{
	private int version = 0;

	public SchemaContext()
	{
		new DoubleHashTable();
		version = 3;
	}

	public IdPool idPool = new IdPool();
	public Stack2 context = new Stack2();
	public XmlSchemaElement rootParticle;
	public final int getVersion()
	{
		return version;
	}

	static
	{
		new StringIndex("XmlSchemaElement", "XmlSchemaSequence", "XmlSchemaChoice", "XmlSchemaAll", "XmlSchemaAny", "EmptyParticle");
	}

	public final AbstractPredicate createHandler(XmlNode particle)
	{
		Object handler;

		// The checks run in this order and the first instanceof that matches wins; an unrecognised
		// particle throws InvalidOperationException.
		if (particle instanceof XmlSchemaElement)
		{
			handler = new ElementMatcher((XmlSchemaElement)particle, this);
		}
		else if (particle instanceof XmlSchemaSequence)
		{
			handler = new SequenceMatcher((XmlSchemaSequence)particle, this);
		}
		else if (particle instanceof XmlSchemaChoice)
		{
			handler = new ChoiceMatcher((XmlSchemaChoice)particle, this);
		}
		else if (particle instanceof XmlSchemaAll)
		{
			handler = new ConstraintMatcher((XmlSchemaAll)particle, this);
		}
		else if (particle instanceof XmlSchemaAny)
		{
			// Particles of type XmlSchemaAny get an AnyMatcher.
			handler = new AnyMatcher((XmlSchemaAny)particle, this);
		}
		else if (particle instanceof Particle.EmptyParticle)
		{
			handler = new TruePredicate(this);
		}
		else
		{
			throw new InvalidOperationException("Should not occur.");
		}

		return (AbstractPredicate)handler;
	}

	final void setVersion(int value)
	{
		// Package-private setter; getVersion returns whatever value was set last.
		version = value;
	}
}
