/*
 * A ContentState that is marked visible as soon as it is constructed.
 */
package app.psd.resource.readers;

import app.imaging.ContentState;

final class VisibleContentState 
extends ContentState
{
	VisibleContentState( ThumbnailReader thumbnailReader )
	{
		setVisible( true );
	}
}
