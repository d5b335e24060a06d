/*
 * Hosts the app's four main pages in a ViewPager2 with a bottom tab bar of four image views.
 * initView builds the fragments in a fixed order, so list index, pager position and tab index all
 * name the same page, 0 to 3. Swiping is turned off, so pages change only through tab clicks or
 * showMy; each path calls showIcon to repaint the bar, and the pager's page callback repaints it
 * too. initView also sets shared StickerData fields and attaches this activity to SplashManager.
 */
package com.alroren.transmissiontwo.ui.mime.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.BaseView;
import com.brarefen.common.baseUi.baseAdapter.MainPager2Adapter;
import com.solrodex.sticker.StickerData;
import com.alroren.transmissiontwo.databinding.ActivityMainBinding;
import com.alroren.transmissiontwo.ui.mime.main.fra.MyMainFragment;
import com.alroren.transmissiontwo.ui.mime.main.fra.OneMainFragment;
import com.alroren.transmissiontwo.ui.mime.main.fra.ThreeMainFragment;
import com.alroren.transmissiontwo.ui.mime.main.fra.TwoMainFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<ActivityMainBinding, BasePresenter> implements BaseView {
    /**
     * Page list in pager order; an index here is also the tab index used by showIcon.
     */
    List<Fragment> mFragmentList = new ArrayList<>();
    private OneMainFragment oneFra;
    private TwoMainFragment twoFra;
    private ThreeMainFragment threeFra;
    private MyMainFragment myFra;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_main);
    }

    @Override
    public void bindEvent() {
        // The layout's listener variable routes clicks from the views wired to it into
        // onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
    }

    public void hideLoading() {
        hideLoadingDialog();
    }


    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public void networkstateChange(boolean isHaveNetwork) {

    }

    @Override
    public void initView() {
        // StickerData fields are static, so these values are shared with all later users of that
        // class; they are set before the fragments are created.
        StickerData.backgroundTitle = "com.anzhuohuanji.gyzysfc";
        StickerData.iconTitle = "安卓互传助手";
        oneFra = OneMainFragment.newInstance();
        twoFra = TwoMainFragment.newInstance();
        threeFra = ThreeMainFragment.newInstance();
        myFra = MyMainFragment.newInstance();
        // Adding order fixes the page positions: oneFra is 0 and myFra is 3.
        mFragmentList.add(oneFra);
        mFragmentList.add(twoFra);
        mFragmentList.add(threeFra);
        mFragmentList.add(myFra);
        MainPager2Adapter pager2Adapter = new MainPager2Adapter(mContext,mFragmentList);
        // With four pages, a limit of 3 keeps every page built from any position, e.g. from
        // position 0 pages 1 to 3 stay alive, so fragment state survives tab switches.
        binding.mainPage.setOffscreenPageLimit(3);
        binding.mainPage.setAdapter(pager2Adapter);

        // Keeps the tab bar in step with the pager whenever the selected page changes, including
        // changes made by setCurrentItem.
        binding.mainPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showIcon(position);
            }
        });
        // Swiping is disabled, so the page changes only through setCurrentItem calls here or in
        // showMy.
        binding.mainPage.setUserInputEnabled(false);
        com.brarefen.basecore.SplashManager.getInstance().attachMain(this);
    }

    @Override
    public void onClickCallback(View view) {
        // Each tab repaints the bar first, then switches page; ids outside the four tabs fall
        // through with no effect.
        switch (view.getId()){
            case R.id.iv_01:
                showIcon(0);
                binding.mainPage.setCurrentItem(0);
                break;
            case R.id.iv_02:
                showIcon(1);
                binding.mainPage.setCurrentItem(1);
                break;
            case R.id.iv_03:
                showIcon(2);
                binding.mainPage.setCurrentItem(2);
                break;
            case R.id.iv_04:
                showIcon(3);
                binding.mainPage.setCurrentItem(3);
                break;
        }
    }

    /**
     * Highlights the bottom tab at the given index
     */
    private void showIcon(int index){
        // Each case gives the selected tab its highlighted image and bg_01 and every other tab its
        // plain image and bg_02, e.g. the first tab shows ic_main_bottom_01 when selected and
        // ic_main_bottom_02 otherwise; an index outside 0 to 3 changes nothing.
        switch (index){
            case 0:
                binding.iv01.setImageResource(R.mipmap.ic_main_bottom_01);
                binding.iv01.setBackgroundResource(R.mipmap.bg_01);
                binding.iv02.setImageResource(R.mipmap.ic_main_bottom_04);
                binding.iv02.setBackgroundResource(R.mipmap.bg_02);
                binding.iv03.setImageResource(R.mipmap.ic_main_bottom_05);
                binding.iv03.setBackgroundResource(R.mipmap.bg_02);
                binding.iv04.setImageResource(R.mipmap.ic_main_bottom_my_02);
                binding.iv04.setBackgroundResource(R.mipmap.bg_02);
                break;
            case 1:
                binding.iv01.setImageResource(R.mipmap.ic_main_bottom_02);
                binding.iv01.setBackgroundResource(R.mipmap.bg_02);
                binding.iv02.setImageResource(R.mipmap.ic_main_bottom_03);
                binding.iv02.setBackgroundResource(R.mipmap.bg_01);
                binding.iv03.setImageResource(R.mipmap.ic_main_bottom_05);
                binding.iv03.setBackgroundResource(R.mipmap.bg_02);
                binding.iv04.setImageResource(R.mipmap.ic_main_bottom_my_02);
                binding.iv04.setBackgroundResource(R.mipmap.bg_02);
                break;
            case 2:
                binding.iv01.setImageResource(R.mipmap.ic_main_bottom_02);
                binding.iv01.setBackgroundResource(R.mipmap.bg_02);
                binding.iv02.setImageResource(R.mipmap.ic_main_bottom_04);
                binding.iv02.setBackgroundResource(R.mipmap.bg_02);
                binding.iv03.setImageResource(R.mipmap.ic_main_bottom_06);
                binding.iv03.setBackgroundResource(R.mipmap.bg_01);
                binding.iv04.setImageResource(R.mipmap.ic_main_bottom_my_02);
                binding.iv04.setBackgroundResource(R.mipmap.bg_02);
                break;
            case 3:
                binding.iv01.setImageResource(R.mipmap.ic_main_bottom_02);
                binding.iv01.setBackgroundResource(R.mipmap.bg_02);
                binding.iv02.setImageResource(R.mipmap.ic_main_bottom_04);
                binding.iv02.setBackgroundResource(R.mipmap.bg_02);
                binding.iv03.setImageResource(R.mipmap.ic_main_bottom_05);
                binding.iv03.setBackgroundResource(R.mipmap.bg_02);
                binding.iv04.setImageResource(R.mipmap.ic_main_bottom_my_01);
                binding.iv04.setBackgroundResource(R.mipmap.bg_01);
                break;
        }
    }

    /**
     * 展示我的页面
     */
    public void showMy(){
        // Public entry for other code to jump to the last page, the one built from MyMainFragment;
        // the icon is set directly as well as through the page callback.
        showIcon(3);
        binding.mainPage.setCurrentItem(3);
    }
}
