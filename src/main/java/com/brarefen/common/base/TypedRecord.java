package com.brarefen.common.base;

/**
 * The presenter type of screens that need no presenter of their own.
 */
public interface TypedRecord extends BasePresenter {
}
