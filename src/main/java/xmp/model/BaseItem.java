package xmp.model;

import document.render.CopyableState;

/**
 * Tüm model öğelerinin temel soyut sınıfı.
 */
public abstract class BaseItem extends CopyableState {
}
