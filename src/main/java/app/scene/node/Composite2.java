/*
 * A scene node of kind 1 that stores all its properties in a LayerModel delegate. Each accessor
 * forwards to a delegate member, often under a different name. The public constructor uses a fresh
 * MutableLayerModel. create instead wraps a GradientFill in a DelegatingLayerModel and subscribes
 * a KForwarder, so delegate changes run the listener3 hooks and then Node2's listener.
 */
package app.scene.node;

import app.core.array.ChangeObserver;
import view.layer.DelegatingLayerModel;
import view.layer.LayerModel;
import view.layer.MutableLayerModel;
import a.a.a.x5.values.SequenceValue;
import app.fax.tasks.ObjectList;
import app.imaging.Color2;
import app.psd.resource.GradientFill;

public class Composite2 extends Node2 implements Tagged
{
    /**
     * Observers appended here are called by the KHookForwarder held in listener3.
     */
    public final ObjectList<ChangeObserver> listeners;
    private LayerModel delegate;
    /**
     * Set by the KHookSet constructor, so it is non-null once listeners has been assigned.
     */
    ChangeObserver listener3;

    public Composite2()
    {
        // Node2's constructor has already run here, so listener already points at a HookForwarder.
        this.listeners = new KHookSet(this);
        this.delegate = new MutableLayerModel();
    }

    private Composite2(GradientFill layer)
    {
        this.listeners = new KHookSet(this);
        // The KHookSet is built first, so listener3 is already in place when the subscription
        // below delivers changes.
        this.delegate = new DelegatingLayerModel(layer);
        // Only this path subscribes to delegate changes. The public constructor adds no such
        // forwarder.
        this.delegate.listeners.append(new KForwarder(this));
    }

    public static Composite2 create(GradientFill layer)
    {
        return new Composite2(layer);
    }


    @Override
    public int getKind()
    {
        return 1;
    }


    public final boolean isSelected()
    {
        // Reads the delegate's enabled flag, the same flag setVisible writes.
        return this.delegate.isEnabled();
    }


    public final Color2 getTransform()
    {
        return this.delegate.getBuffer();
    }


    public final boolean isClipped()
    {
        // Reads the delegate's active flag, which setClipped writes.
        return this.delegate.isActive();
    }


    public final boolean isEmpty()
    {
        // Reads the delegate's highlighted flag, the same flag setLocked writes.
        return this.delegate.isHighlighted();
    }


    public final double getRotation()
    {
        return this.delegate.getAngle();
    }


    public final int getChildCount()
    {
        // Returns the delegate's level, the value setLayer writes, not a count of entries.
        return this.delegate.getLevel();
    }


    public final void setRotation(double value)
    {
        this.delegate.setAngle(value);
    }


    public final void setClipped(boolean value)
    {
        this.delegate.setActive(value);
    }


    public final void setPlaceables(Placeable[] value)
    {
        this.delegate.setMarkers(value);
    }


    public final void setLocked(boolean value)
    {
        this.delegate.setHighlighted(value);
    }


    public final void setWeight(double value)
    {
        // The weight is stored as the delegate's opacity.
        this.delegate.setOpacity(value);
    }


    public final void setLayer(int value)
    {
        this.delegate.setLevel(value);
    }


    public final void setVisible(boolean value)
    {
        this.delegate.setEnabled(value);
    }


    public final void addChild(SequenceValue descriptor)
    {
        this.delegate.populate(descriptor);
    }


    public final void setChildren(Anchored[] children)
    {
        this.delegate.setSources(children);
    }


    public final void setScale(double value)
    {
        this.delegate.setScale(value);
    }


    public final void setName(String value)
    {
        this.delegate.setLabel(value);
    }


    public final void setTransform(Color2 transform)
    {
        this.delegate.fillBuffer(transform);
    }
}
