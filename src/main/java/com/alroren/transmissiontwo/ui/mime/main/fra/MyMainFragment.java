/*
 * A settings page that shows a switch kept by CoreManager and sends row taps to the feedback,
 * agreement, privacy and about screens. initView reads the saved switch state and sets it before
 * attaching the change listener, so that first setChecked does not call back into setSwitchOn.
 * bindEvent routes view clicks to onClickCallback, which picks a screen by the clicked view's id.
 */
package com.alroren.transmissiontwo.ui.mime.main.fra;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.basecore.CoreManager;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.baseUi.AboutActivity;
import com.brarefen.common.baseUi.FeedbackActivity;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.alroren.transmissiontwo.common.App;
import com.alroren.transmissiontwo.databinding.FraMainMyBinding;

public class MyMainFragment extends BaseFragment<FraMainMyBinding, TypedRecord> {

    public static MyMainFragment newInstance() {
        return new MyMainFragment();
    }

    @Override
    public void bindEvent() {
        // Hands onClickCallback to the data binding, so clicks from the layout arrive there keyed
        // by view id.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        boolean switchOn = CoreManager.getInstance().isSwitchOn(getActivity());
        binding.stGxh.setChecked(switchOn);
        binding.stGxh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the checked state after the change, and each toggle writes it straight back
                // to CoreManager.
                CoreManager.getInstance().setSwitchOn(getActivity(), b);
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.ll_mine_message:
                skipAct(FeedbackActivity.class);
                break;
            case R.id.ll_mine_tiaokuan:
                //用户协议
                Intent intent = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                // The screen type is sent as the enum constant's name string rather than as the
                // enum itself.
                intent.putExtra("type", UserPrivacyOrAgreementActivity.AgreementType.agreement.name());
                intent.putExtra("replayCompanyName", "示例企业");
                intent.putExtra("replayAppName", "安卓互传助手");
                startActivity(intent);
                break;
            case R.id.ll_mine_yinsi:
                //用户隐私
                Intent intent2 = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                // Same screen as the agreement case, chosen by the privacy constant's name.
                intent2.putExtra("type", UserPrivacyOrAgreementActivity.AgreementType.privacy.name());
                intent2.putExtra("replayCompanyName", "示例企业");
                intent2.putExtra("replayAppName", "安卓互传助手");
                // Unlike the agreement case, the privacy case also passes the channel type and
                // privacy value held by App.
                intent2.putExtra("channelType", App.CHANNEL_TYPE);
                intent2.putExtra("app_privacy", App.APP_PRIVACY);
                startActivity(intent2);
                break;
            case R.id.ll_mine_about_us:
                //关于我们
                skipAct(AboutActivity.class);
                break;
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_my;
    }

}
