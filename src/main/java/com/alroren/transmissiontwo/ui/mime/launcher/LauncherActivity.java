/*
 * Splash-screen activity that waits about two seconds, asks for consent to the privacy policy and
 * user agreement if it has not been given, then hands control to the presenter through proceed.
 * toMain, the view callback, initializes SplashManager, shows its splash inside the container
 * view, and on finish opens MainActivity and closes itself. A consent flag read and written
 * through PermissionUtils decides between the dialog and going straight on. A masking view
 * swallows touches while the splash is on screen.
 */
package com.alroren.transmissiontwo.ui.mime.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.VTBApplication;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.common.util.PermissionUtils;
import com.brarefen.common.widget.dialog.PermissionsDialog;
import com.alroren.transmissiontwo.common.App;
import com.alroren.transmissiontwo.databinding.ActivityLauncherBinding;
import com.alroren.transmissiontwo.ui.mime.main.MainActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LauncherActivity extends BaseActivity<ActivityLauncherBinding, LauncherPresenter> implements LauncherView {
    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_launcher);
        // The presenter must exist before the timer starts, because the timer's completion can
        // call presenter.proceed().
        createPresenter(new LauncherPresenterImpl(this));
        // Counts down three one-second ticks, then continues with the permission check
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        // Ticks arrive at 0, 1 and 2 seconds with values 0, 1, 2, mapped to 2, 1,
                        // 0; take(3) completes right after the third, so permissionsCheck runs
                        // about two seconds after start, not three.
                        return 2 - aLong.intValue();
                    }
                })
                .take(3)
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The countdown values are ignored; only completion matters.
                    @Override
                    public void onNext(Integer s) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        permissionsCheck();
                    }
                });
    }

    @Override
    public void bindEvent() {
        binding.masker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch so it never reaches views under the mask while
                // the splash is up; false lets events through.
                if (com.brarefen.basecore.SplashManager.getInstance().isSplashShowing()) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClickCallback(View view) {

    }
    private void permissionsCheck() {
        // The agreement flag, stored in onAgree, decides between showing the dialog and going
        // straight on.
        if(!PermissionUtils.hasAgreed(this)){
            showPermissionsDialog();
        }
        else{
            presenter.proceed();
        }
    }
    private void showPermissionsDialog(){
        PermissionsDialog dialog = new PermissionsDialog(this, new PermissionsDialog.OnDialogListener() {
            @Override
            public void onPrivacyClick() {
                Intent intent = new Intent(com.alroren.transmissiontwo.ui.mime.launcher.LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                // Only the privacy page also gets the channel type and privacy setting from App;
                // the agreement page below does not.
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PageType.privacy.name());
                intent.putExtra("replayCompanyName", "Example Co.");
                intent.putExtra("replayAppName", "安卓互传助手");
                intent.putExtra("channelType", App.channelType);
                intent.putExtra("app_privacy", App.appPrivacy);
                startActivity(intent);
            }

            @Override
            public void onAgreementClick() {
                Intent intent = new Intent(com.alroren.transmissiontwo.ui.mime.launcher.LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PageType.agreement.name());
                intent.putExtra("replayCompanyName", "Example Co.");
                intent.putExtra("replayAppName", "安卓互传助手");
                startActivity(intent);
            }

            @Override
            public void onRefuse() {
                // Refusing consent ends the app instead of continuing.
                VTBApplication.getInstance().exitApp();
            }

            @Override
            public void onAgree() {
                // The application is told of consent before the presenter moves on, and the flag
                // is stored last so later launches skip the dialog.
                VTBApplication.getInstance().onPrivacyAgreed();
                presenter.proceed();
                PermissionUtils.setAgreed(LauncherActivity.this, true);
            }
        });
        // Showing a dialog on a finishing activity can fail with a bad window token, so it is
        // skipped then.
        if(!mContext.isFinishing()){
            dialog.show();
        }
    }

    @Override
    public void toMain() {
        // start is only reached through this ready callback, so the splash waits for SplashManager
        // to finish initializing.
        com.brarefen.basecore.SplashManager.getInstance().init(this, App.channelType, new com.brarefen.basecore.SplashManager.InitListener() {
            @Override
            public void onReady() {
                start();
            }
        });
    }
    private void start() {
        com.brarefen.basecore.SplashManager.getInstance().showSplash(this, binding.container, new com.brarefen.basecore.SplashManager.SplashListener() {
            @Override
            public void onFinish() {
                // MainActivity opens and this activity finishes only once the splash reports it is
                // done, so back does not return here.
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void hideLoading() {
        hideLoadingDialog();
    }
}
