/*
 * Bundles five state objects and creates each one in the constructor, so a new context has no null
 * members. The getters return those same instances, and only the projection can be replaced later.
 */
package a.a.a.x5.b.a.decode;

import render.tile.Header;
import render.tile.Snapshot;

public class PipelineContext {
	private Snapshot transform;
	private TypedRecord viewport;
	private Header material;
	private DecodeBuffers shading;
	private SampleState projection;

	public PipelineContext() {
		this.transform = new Snapshot();
		this.viewport = new TypedRecord();
		this.material = new Header();
		this.shading = new DecodeBuffers();
		this.projection = new SampleState();
	}

	public TypedRecord getViewport() {
		return viewport;
	}

	/**
	 * Replaces the instance made by the constructor; a null argument is stored as given.
	 */
	public void setProjection(SampleState projection) {
		this.projection = projection;
	}

	public Snapshot getTransform() {
		return transform;
	}

	public SampleState getProjection() {
		return projection;
	}

	public Header getMaterial() {
		return material;
	}

	public DecodeBuffers getShading() {
		return this.shading;
	}
}
