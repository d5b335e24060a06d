package app.protocol.records;

import document.render.CopyableState;

/**
 * Base of every metafile record object the record codecs read and write. A record kind carries its
 * own fields; the registry creates them by type code with their no-argument constructor.
 */
public abstract class WmfRecord extends CopyableState {
}
