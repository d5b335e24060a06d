/*
 * Plain mutable holder for a source stream, a title, an enabled flag and a count, with getters and
 * setters that store values without any checks.
 */
package svg.image;

import app.io.files.Stream;

public final class ImageOptions{
	private int count;
	private Stream source;
	private String title;
	private boolean enabled;
	public final void setEnabled(boolean value){
		enabled = value;
	}
	public final void setSource(Stream value){
		source = value;
	}
	public final Stream getSource(){
		return source;
	}
	public final String getTitle(){
		return title;
	}
	public final boolean isEnabled(){
		return enabled;
	}
	public final int getCount(){
		return count;
	}
	public final void setTitle(String value){
		title = value;
	}
	public final void setCount(int value){
		count = value;
	}
}
