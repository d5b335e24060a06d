/*
 * Presenter whose only action, proceed, tells its view to move on to the main screen; it holds no
 * state besides that view.
 */
package com.alroren.transmissiontwo.ui.mime.launcher;

/**
 * With consent given, the launcher goes on to the main screen.
 */
public class LauncherPresenterImpl implements LauncherPresenter {
    private final LauncherView view;

    public LauncherPresenterImpl(LauncherView view) {
        this.view = view;
    }

    @Override
    public void proceed() {
        view.toMain();
    }
}
