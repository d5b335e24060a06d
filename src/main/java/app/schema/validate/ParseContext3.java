package app.schema.validate;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.errors.xml.ParserConfig;

/**
 * Config, name and depth are set only by the constructor.
 */
public class ParseContext3 extends DefaultHolder {
	private ParserConfig config;
	private int depth;
	private String name;

	ParseContext3(ParserConfig config, String name, int ndepth) {
		this.config = config;
		this.name = name;
		this.depth = ndepth;
	}

	public ParserConfig getConfig() {
		return config;
	}

	public int getDepth() {
		return depth;
	}

}
