package com.brarefen.common.base;

/**
 * The view side that a presenter talks to.
 */
public interface BaseView {
}
