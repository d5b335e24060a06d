/*
 * Abstract base for schema particles that keeps minOccurs and maxOccurs as mutable Decimal fields,
 * with flags recording which of them were set explicitly. The setters validate and store the
 * declared values. validateOccurs then derives effectiveMin and effectiveMax, which
 * checkDerivation, the range getters and writeTo read; until it runs, both hold the constructor
 * default of 1. Subclasses override the empty content hooks, and EmptyParticle is a shared
 * instance returned by getEmpty.
 */
package xml.schema.model;
import app.convert.SchemaException;

import app.collections3.GrowableArrayList;
import app.convert.Decimal;
import java.util.Iterator;

public abstract class Particle extends ParseContext implements Cloneable
{
    /*internal*/ static Particle getEmpty()
    {
        // Created on first use and reused afterwards.
        if (empty == null)
        {
            empty = new EmptyParticle();
        }
        return empty;
    }

    public Decimal getMaxOccurs()
    {
        return maxOccurs.getValue4();
    }

    public String getMaxOccursString()
    {
        // Flag bit 2 clear means maxOccurs was never set, so null stands for the default;
        // Decimal.MaxValue is the stored form of unbounded, so after
        // setMaxOccursString("unbounded") this returns "unbounded".
        if ((flags & 2) == 0)
        {
            return null;
        }
        if (!Decimal.equalsNonNull(maxOccurs, Decimal.MaxValue))
        {
            return XmlValues.formatValue(maxOccurs);
        } else
        {
            return "unbounded";
        }
    }

    public Decimal getMinOccurs()
    {
        return minOccurs.getValue4();
    }

    public String getMinOccursString()
    {
        // Null unless minOccurs was set explicitly.
        if ((flags & 1) != 0)
        {
            return XmlValues.formatValue(minOccurs);
        } else
        {
            return null;
        }
    }

    /*internal*/ void checkContent(int i, Sink callbacks, CompilationContext context)
    {
    }

    /*internal*/ final void validateOccurs(Sink callbacks)
    {
        // A minimum above the maximum is an error, except when the maximum is 0 and minOccurs was
        // never set; for example min 2 with max 1 reports and returns, leaving the effective
        // bounds unchanged.
        if (Decimal.isGreaterThan(getMinOccurs(), getMaxOccurs()) && (!Decimal.equalsNonNull(getMaxOccurs(), Decimal.Zero) || getMinOccursString() != null))
        {
            reportNode(callbacks, "minOccurs must be less than or equal to maxOccurs");
            return;
        }
        effectiveMax = ("unbounded".equals(getMaxOccursString()) ? Decimal.MaxValue : maxOccurs).getValue4();
        // A maximum of 0 forces effectiveMin to 0, whatever minOccurs holds.
        if (Decimal.equalsNonNull(effectiveMax, Decimal.Zero))
        {
            effectiveMin = Decimal.Zero.getValue4();
        } else
        {
            effectiveMin = minOccurs.getValue4();
        }
    }

    /*internal*/ void buildContent(NodeMap pc, GrowableArrayList parents, Sink callbacks, CompilationContext context)
    {
    }

    /*internal*/ void validateContent(NodeMap pc, Sink callbacks, CompilationContext context)
    {
    }

    /*internal*/ boolean isSubsumedBy(Particle base)
    {
        return false;
    }

    /*internal*/ boolean checkSubsumption(Particle base, Sink callbacks, CompilationContext context, boolean throwOnError)
    {
        return false;
    }

    final boolean checkDerivation(Particle particle, Sink callbacks, boolean throwOnError)
    {
        // This particle's effective range must lie inside the base's: a base of 1..3 rejects a
        // derived 0..2 on the minimum and a derived 1..5 on the maximum, while an unbounded base
        // maximum skips the upper check.
        if (Decimal.isLessThan(effectiveMin.getValue4(), particle.effectiveMin.getValue4()) || Decimal.isNotEqual(particle.effectiveMax.getValue4(), Decimal.MaxValue) && Decimal.isGreaterThan(effectiveMax.getValue4(), particle.effectiveMax.getValue4()))
        {
            if (throwOnError)
            {
                reportNode(callbacks, "Invalid derivation occurence range was found.");
            }
            return false;
        } else
        {
            return true;
        }
    }

    /*internal*/ Particle resolveSelf(boolean resolveRef)
    {
        return null;
    }

    /*internal*/ Decimal getEffectiveMin()
    {
        return effectiveMin.getValue4();
    }

    final Decimal getMinimum()
    {
        return effectiveMin.getValue4();
    }

    final Decimal getMaxTotal()
    {
        return effectiveMax.getValue4();
    }

    final Particle cloneParticle()
    {
        // Shallow clone; the three Decimal fields below are reassigned with getValue4 results
        // because the setters and getTotalRange write into these objects in place through copyTo,
        // while effectiveMin and effectiveMax keep the cloned references.
        Particle particle = (Particle)cloneObject();
        particle.maxOccurs = maxOccurs.getValue4();
        particle.minOccurs = minOccurs.getValue4();
        particle.totalRange = totalRange.getValue4();
        return particle;
    }

    final Decimal getTotalRange()
    {
        // totalRange starts at -1, meaning not yet computed, and any non-negative value is the
        // cached result. Only XmlSchemaSequence or XmlSchemaChoice may reach the loop; any other
        // subclass fails the cast.
        if (Decimal.isGreaterOrEqual(totalRange, Decimal.Zero))
        {
            return totalRange.getValue4();
        }
        Decimal decimal = Decimal.Zero.getValue4();
        for (Iterator iterator = this instanceof XmlSchemaSequence ? ((XmlSchemaSequence)this).getChildren().iterator() : ((XmlSchemaChoice)this).getChildren().iterator(); iterator.hasNext();)
        {
            Particle particle = (Particle)iterator.next();
            // For example, children with effective minimums 1, 0 and 2 give 3, which copyTo stores
            // in totalRange for later calls.
            decimal = Decimal.addChecked(decimal, particle.getEffectiveMin());
        }

        decimal.copyTo(totalRange);
        return decimal;
    }

    final boolean isEmptyRange()
    {
        return Decimal.equalsNonNull(effectiveMin, Decimal.Zero) || Decimal.equalsNonNull(getEffectiveMin(), Decimal.Zero);
    }

    /**
     * Wraps clone so callers need not handle CloneNotSupportedException; it is rethrown as
     * IllegalStateException.
     */
    protected Object cloneObject()
    {
        Object obj;
        try
        {
            obj = clone();
        }
        catch (CloneNotSupportedException clonenotsupportedexception)
        {
            throw new IllegalStateException(clonenotsupportedexception);
        }
        return obj;
    }

    public void setMaxOccurs(Decimal decimal)
    {
        // Rejects negatives and fractions: 2.5 truncates to 2, differs from the input, and so
        // throws.
        if (Decimal.isLessThan(decimal, Decimal.Zero) || Decimal.isNotEqual(decimal, Decimal.truncateTowardZero(decimal)))
            throw new SchemaException("The value for the 'maxOccurs' attribute must be xsd:nonNegativeInteger or 'unbounded'");
        decimal.copyTo(maxOccurs);
        // With minOccurs still at its default, a maximum of 0 would leave the minimum of 1 above
        // it, so the minimum is zeroed too.
        if (Decimal.equalsNonNull(maxOccurs, Decimal.Zero) && (flags & 1) == 0)
        {
            Decimal.Zero.copyTo(minOccurs);
        }
        flags |= 2;
    }

    public void setMaxOccursString(String s)
    {
        // Null restores the default of 1 and clears flag bit 2, so getMaxOccursString returns null
        // again.
        if (s == null)
        {
            Decimal.One.copyTo(maxOccurs);
            flags &= -3;
            return;
        }
        if ("unbounded".equals(s))
        {
            Decimal.MaxValue.copyTo(maxOccurs);
        } else
        {
            // The parsed Decimal replaces the field object instead of being copied into it.
            maxOccurs = XmlValues.parseDecimal(s);
            if (Decimal.isLessThan(maxOccurs, Decimal.Zero))
                throw new SchemaException("The value for the 'maxOccurs' attribute must be xsd:nonNegativeInteger or 'unbounded'");
            if (Decimal.equalsNonNull(maxOccurs, Decimal.Zero) && (flags & 1) == 0)
            {
                Decimal.Zero.copyTo(minOccurs);
            }
        }
        flags |= 2;
    }

    public void setMinOccurs(Decimal decimal)
    {
        if (Decimal.isLessThan(decimal, Decimal.Zero) || Decimal.isNotEqual(decimal, Decimal.truncateTowardZero(decimal)))
            throw new SchemaException("The value for the 'minOccurs' attribute must be xsd:nonNegativeInteger");
        decimal.copyTo(minOccurs);
        flags |= 1;
    }

    public void setMinOccursString(String s)
    {
        if (s == null)
        {
            Decimal.One.copyTo(minOccurs);
            // Clearing flag bit 1 makes getMinOccursString return null again.
            flags &= -2;
        } else
        {
            minOccurs = XmlValues.parseDecimal(s);
            if (Decimal.isLessThan(minOccurs, Decimal.Zero))
                throw new SchemaException("The value for the 'minOccurs' attribute must be xsd:nonNegativeInteger");
            flags |= 1;
        }
    }

    @Override
    final void writeTo(Particle particle)
    {
        super.writeTo(particle);
        // Copies this particle's effective bounds into the target, mapping unbounded to MaxValue
        // and a maximum of 0 to a minimum of 0. It then replays the explicitly set strings through
        // the target's setters so that the target's flags match.
        if ("unbounded".equals(getMaxOccursString()))
        {
            particle.effectiveMax = Decimal.MaxValue.getValue4();
            particle.maxOccurs = Decimal.MaxValue.getValue4();
        } else
        {
            particle.effectiveMax = effectiveMax.getValue4();
            particle.maxOccurs = effectiveMax.getValue4();
        }
        if (Decimal.equalsNonNull(getMaxOccurs(), Decimal.Zero))
        {
            particle.effectiveMin = Decimal.Zero.getValue4();
            particle.minOccurs = Decimal.Zero.getValue4();
        } else
        {
            particle.effectiveMin = effectiveMin.getValue4();
            particle.minOccurs = effectiveMin.getValue4();
        }
        if (getMinOccursString() != null)
        {
            // minOccurs is replayed first, so when the maximum is "0", setMaxOccursString sees the
            // min flag and keeps an explicit minimum.
            particle.setMinOccursString(getMinOccursString());
        }
        if (getMaxOccursString() != null)
        {
            particle.setMaxOccursString(getMaxOccursString());
        }
    }

    protected Particle()
    {
        maxOccurs = Decimal.One.getValue4();
        minOccurs = Decimal.One.getValue4();
        effectiveMin = Decimal.One.getValue4();
        effectiveMax = Decimal.One.getValue4();
        // Every occurrence bound starts at 1, the XML Schema default.
        position = -1;
        totalRange = Decimal.NegativeOne.getValue4();
    }

    private static Particle empty = null;

    // bit 1: minOccurs was set, bit 2: maxOccurs was set
    private int flags;

    boolean unbounded;

    Particle owner;

    private Decimal maxOccurs;
    private Decimal minOccurs;
    /**
     * Derived bounds written by validateOccurs or writeTo and read by checkDerivation and the
     * range getters.
     */
    private Decimal effectiveMin;
    private Decimal effectiveMax;
    /*internal*/ int position;
    private Decimal totalRange;

    /*internal*/ static final class EmptyParticle extends Particle
    {

        @Override
        /*internal*/ final void checkContent(int i, Sink callbacks, CompilationContext context)
        {
        }

        @Override
        /*internal*/ final void buildContent(NodeMap pc, GrowableArrayList parents, Sink callbacks, CompilationContext context)
        {
        }

        @Override
        /*internal*/ final void validateContent(NodeMap pc, Sink callbacks, CompilationContext context)
        {
        }

        @Override
        /*internal*/ final boolean isSubsumedBy(Particle particle)
        {
            // Subsumed only by the shared empty particle or by this same instance.
            return particle == this || particle == Particle.getEmpty();
        }

        @Override
        /*internal*/ final boolean checkSubsumption(Particle particle, Sink callbacks, CompilationContext context, boolean throwOnError)
        {
            // An empty particle passes any subsumption check.
            return true;
        }

        @Override
        /*internal*/ final Particle resolveSelf(boolean zero)
        {
            // Unlike the base, which returns null, this resolves to itself.
            return this;
        }

        EmptyParticle()
        {
        }
    }

}
