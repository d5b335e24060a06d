package app.psd;

import app.array.Observer;
import app.fax.tasks.ObjectList;

/**
 * Observer list for LayerInfo. Constructing it installs the forwarding observer.
 */
final class LayerInfoBinder extends ObjectList<Observer<PsdPalettes>> {
    private LayerInfo layerInfo;

    LayerInfoBinder(LayerInfo layerInfo) {
        this.layerInfo = layerInfo;
        layerInfo.observer = new ForwardingObserver(this);
    }
}
