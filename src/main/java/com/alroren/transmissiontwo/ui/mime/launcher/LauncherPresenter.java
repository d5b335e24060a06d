/*
 * Presenter contract for the launcher, whose proceed is called once consent is settled.
 */
package com.alroren.transmissiontwo.ui.mime.launcher;

import com.brarefen.common.base.BasePresenter;

public interface LauncherPresenter extends BasePresenter {
    void proceed();
}
