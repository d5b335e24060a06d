package a.a.a.x5.b.a.icc;

import app.core.lib.engine.internal.common.errors.ProfileException;

public class UnsupportedTagException extends ProfileException {
}
