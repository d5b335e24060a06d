/*
 * Observer list for one LayerInfo; its constructor installs a ForwardingObserver so channel
 * changes reach every listed observer.
 */
package app.psd;

import app.core.array.ChangeObserver;
import app.fax.tasks.ObjectList;

final class LayerInfoBinder extends ObjectList<ChangeObserver<PsdPalettes>> {
    private LayerInfo layerInfo;

    LayerInfoBinder(LayerInfo layerInfo) {
        this.layerInfo = layerInfo;
        layerInfo.observer = new ForwardingObserver(this);
    }
}
