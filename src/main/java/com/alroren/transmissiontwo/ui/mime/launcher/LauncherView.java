/*
 * View contract letting the launcher presenter trigger navigation through toMain.
 */
package com.alroren.transmissiontwo.ui.mime.launcher;

import com.brarefen.common.base.BaseView;

public interface LauncherView extends BaseView {
    void toMain();
}
