/*
 * Picks a layer builder from the first element whose type is a text style, gradient fill or
 * pattern fill. Earlier elements win over later ones. For a pattern fill it also replaces an
 * OverlayRelay with a RefreshRelay for the same builder on the layer info's observable.
 */
package view.layer;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.annotation.AnnotationBuilder;
import app.format.blocks.BlockHeader;
import app.imaging.PathSegments;
import app.psd.LayerInfo;
import app.psd.PsdHeader;
import app.psd.resource.GradientFill;
import app.psd.resource.PatternFill;
import app.psd.resource.TextStyleResource;

public class LayerFactory
{
	public static AnnotationBuilder createLayer(PsdHeader _header, PathSegments _segments, BlockHeader[] _elements, LayerInfo _layerInfo)
	{
		for(BlockHeader element: _elements)
		{
			// The type checks run per element, so an element that matches none of them is skipped
			// and the scan continues.
			if(ValueConverter.isInstanceOfType(element, TextStyleResource.class))
			{
				return AnnotationBuilder.create(_header, _segments);
			}
			
			else if(ValueConverter.isInstanceOfType(element, GradientFill.class))
			{
				return AnnotationBuilder.create(_header, _segments);
			}
			
			else if(ValueConverter.isInstanceOfType(element, PatternFill.class))
			{
				AnnotationBuilder p2LayerVector = AnnotationBuilder.create(_header, _segments);
				
				// The relays are built around the new builder, so whichever one is registered
				// applies incoming styles to this builder.
				_layerInfo.observable.removeElement(new OverlayRelay(p2LayerVector));
				_layerInfo.observable.append(new RefreshRelay(p2LayerVector));
				
				return p2LayerVector;
			}
		}
		
		// Reached for an empty array or when no element matches any of the three types.
		return null;
	}
}
