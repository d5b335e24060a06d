/*
 * Decodes a raw camera file into a DngDecoder, which is itself the returned image. Under a lock on
 * the stream's content, it wraps the stream in a StreamRawReader and lets DngDecoder.prepareImage
 * fill or replace a pipeline context, an encode context and a frame state. It then sets up a
 * TileRenderer and the tag, and initialize ties all four together.
 */
package app.image.probe;

import app.buffer.EncodeContext;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import app.io.reader.StreamRawReader;
import a.a.a.x5.options.Layer;
import a.a.a.x5.b.a.decode.FrameState;
import a.a.a.x5.b.a.decode.PipelineContext;
import a.a.a.x5.error.DngDecoder;
import render.tile.TileRenderer;

public class BatchDecoder
  implements ImageFactory
{
	@Override
	public RasterImage createImage(SeekableStream stream, ContentState state) {
		// Locking on the content object stops other code that syncs on the same content from
		// moving the shared position between the seeks and reads below.
		synchronized (stream.getContent()) {
			stream.seek(0L, 0);
			StreamRawReader reader = new StreamRawReader(stream.getStream());
			PipelineContext pipeline = new PipelineContext();
			pipeline.getViewport().setSource(reader);
			EncodeContext encoder = new EncodeContext();
			FrameState frameState = new FrameState();
			// Rewinds again so that prepareImage starts at offset 0, whatever the setup above did
			// to the position.
			stream.seek(0L, 0);
			// One-element arrays act as out-parameters: prepareImage may store new objects in
			// them, so the values are read back from index 0 afterwards instead of reusing the
			// originals.
			PipelineContext[] pipelineArr = new PipelineContext[] { pipeline };
			EncodeContext[] encoderArr = new EncodeContext[] { encoder };
			FrameState[] frameArr = new FrameState[] { frameState };
			DngDecoder.prepareImage(stream, pipelineArr, encoderArr, frameArr);
			PipelineContext ctx = pipelineArr[0];
			EncodeContext enc = encoderArr[0];
			FrameState frm = frameArr[0];
			ctx.getViewport().setIndex(1);
			DngDecoder decoder = new DngDecoder();
			if ((state != null) && (state.getData() != null)) {
				decoder.setTag(state.getData());
			}
			TileRenderer renderer = new TileRenderer(decoder);
			renderer.setContext(ValueConverter.coerce(state, Layer.class));
			// Runs after the tag and renderer are set, so the decoder receives them together with
			// the prepared contexts.
			decoder.initialize(ctx, enc, frm, renderer);
			return decoder;
		}
	}
}
