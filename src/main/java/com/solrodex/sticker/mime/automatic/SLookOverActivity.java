/*
 * Loads sticker templates for the category named by the intent's "title" extra and lists them in a
 * vertical RecyclerView. Tapping an item opens STrademarkEditActivity with that template. initView
 * sets up the toolbar and calls show, which builds the list on an io thread and binds the adapter
 * on the main thread. For "最新", each file listed under the assets "home" folder gets its own
 * template built from a fixed JSON layout; for the other titles, templates are copied from
 * matching categories in logo_detail_info.json. The list is shuffled before display, and the
 * loading dialog covers the wait.
 */
package com.solrodex.sticker.mime.automatic;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.widget.view.ItemDecorationPading;
import com.solrodex.sticker.R;
import com.solrodex.sticker.adapter.STrademarkAdapter;
import com.solrodex.sticker.adapter.STrademarkHomeAdapter;
import com.solrodex.sticker.entity.ImageLayer;
import com.solrodex.sticker.entity.StickerCategory;
import com.solrodex.sticker.entity.StickerTemplate;
import com.solrodex.sticker.utils.PermissionUtils;
import com.solrodex.sticker.databinding.SActivityLookOverBinding;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no fields of its own; the title travels from initView into show and from there into the
 * subscribe and accept callbacks, which capture it.
 */
public class SLookOverActivity extends WrapperBaseActivity<SActivityLookOverBinding, TypedRecord> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Supplies the data-binding layout whose recycler view the accept callback in show fills
        // once templates arrive.
        setDataBindingLayout(R.layout.s_activity_look_over);
    }

    @Override
    public void initView() {
        // The title both labels the toolbar and selects which templates show loads. A missing
        // extra gives null, which matches none of the literals, so the else branch runs and an
        // empty list is shown through STrademarkAdapter.
        String title = getIntent().getStringExtra("title");
        initToolBar(title);
        getImageViewLeft().setImageResource(R.mipmap.s_ic_back_01);
        // Starts the asynchronous load; initView returns at once and the list appears later from
        // the accept callback.
        show(title);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View view) {

    }

    private void show(String title) {
        // Shown here and hidden in accept once the list reaches the main thread.
        showLoadingDialog();
        // Builds the template list lazily when subscribed; because of subscribeOn below, asset
        // listing and JSON parsing run on an io thread, and one list is emitted when building
        // finishes.
        Observable.create(new ObservableOnSubscribe<List<StickerTemplate>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<StickerTemplate>> emitter) throws Exception {
                        List<StickerTemplate> list = new ArrayList<>();
                        // Putting the literal first in equals lets a null title fall through to
                        // the else branch instead of throwing.
                        if ("最新".equals(title)) {
                            try {
                                // one template per image found under assets/home
                                String[] images = mContext.getAssets().list("home");
                                for (String image : images) {
                                    // Parsing the same literal afresh for each image yields an
                                    // independent StickerTemplate, so changing one template's
                                    // image layer does not touch the others. Each template is 500
                                    // by 500 with one 200 by 200 image layer at (150, 83) and two
                                    // text layers, the first reading LOGO and the second empty.
                                    StickerTemplate trademark = new Gson().fromJson("{\n" +
                                            "          \"width\": 500,\n" +
                                            "          \"height\": 500,\n" +
                                            "          \"background_res_name\": \"shuicai_3\",\n" +
                                            "          \"key_words\": [\n" +
                                            "            \"科技\",\n" +
                                            "            \"IT\",\n" +
                                            "            \"电商\",\n" +
                                            "            \"信息技术\",\n" +
                                            "            \"互联网\"\n" +
                                            "          ],\n" +
                                            "          \"image_list\": [\n" +
                                            "            {\n" +
                                            "              \"resource_name\": \"\",\n" +
                                            "              \"left\": 150.0,\n" +
                                            "              \"top\": 83.0,\n" +
                                            "              \"width\": 200.0,\n" +
                                            "              \"height\": 200.0,\n" +
                                            "              \"alpha\": 255,\n" +
                                            "              \"rotation\": 0.0,\n" +
                                            "              \"scale_x\": 1.0,\n" +
                                            "              \"scale_y\": 1.0\n" +
                                            "            }\n" +
                                            "          ],\n" +
                                            "          \"text_list\": [\n" +
                                            "            {\n" +
                                            "              \"text\": \"LOGO\",\n" +
                                            "              \"text_color\": \"#FF0025FF\",\n" +
                                            "              \"text_size\": 74.0,\n" +
                                            "              \"char_spacing\": 0.0,\n" +
                                            "              \"font_name\": \"\",\n" +
                                            "              \"left\": 100.0,\n" +
                                            "              \"top\": 307.0,\n" +
                                            "              \"width\": 300.0,\n" +
                                            "              \"height\": 74.0,\n" +
                                            "              \"alpha\": 255,\n" +
                                            "              \"rotation\": 0.0,\n" +
                                            "              \"scale_x\": 1.0,\n" +
                                            "              \"scale_y\": 1.0\n" +
                                            "            },\n" +
                                            "            {\n" +
                                            "              \"text\": \"\",\n" +
                                            "              \"text_color\": \"#FFC7EEFF\",\n" +
                                            "              \"text_size\": 20.0,\n" +
                                            "              \"char_spacing\": 2.0,\n" +
                                            "              \"font_name\": \"\",\n" +
                                            "              \"left\": 100.0,\n" +
                                            "              \"top\": 397.0,\n" +
                                            "              \"width\": 300.0,\n" +
                                            "              \"height\": 20.0,\n" +
                                            "              \"alpha\": 255,\n" +
                                            "              \"rotation\": 0.0,\n" +
                                            "              \"scale_x\": 1.0,\n" +
                                            "              \"scale_y\": 1.0\n" +
                                            "            }\n" +
                                            "          ]\n" +
                                            "        }", StickerTemplate.class);
                                    // get(0) is the only entry of image_list in the JSON above.
                                    // Its empty resource_name is replaced with the asset path, so
                                    // image a.png becomes home/a.png.
                                    ImageLayer imageLayer = trademark.getImageList().get(0);
                                    imageLayer.setResourceName("home/" + image);
                                    list.add(trademark);
                                }
                            } catch (IOException e) {
                                // On an IOException the list keeps the templates added before the
                                // failure, which is none if listing itself failed, and is still
                                // shuffled and emitted.
                                e.printStackTrace();
                            }
                        } else {
                            // Reads the bundled JSON and parses it as a list of StickerCategory,
                            // each holding a name and its templates.
                            String str = PermissionUtils.readAssetsText("logo_detail_info.json", mContext);
                            List<StickerCategory> categorys = new Gson().fromJson(str, new TypeToken<List<StickerCategory>>() {
                            }.getType());
                            // Each of the three titles maps to one category name. Every category
                            // whose name matches is appended, so a name repeated in the JSON adds
                            // its templates twice, and a title with no mapping leaves the list
                            // empty.
                            for (int i = 0; i < categorys.size(); i++) {
                                if ("运动".equals(title) && "体育健身".equals(categorys.get(i).getName())) {
                                    list.addAll(categorys.get(i).getTemplates());
                                } else if ("徽标".equals(title) && "其他行业".equals(categorys.get(i).getName())) {
                                    list.addAll(categorys.get(i).getTemplates());
                                } else if ("建筑".equals(title) && "建筑家具".equals(categorys.get(i).getName())) {
                                    list.addAll(categorys.get(i).getTemplates());
                                }
                            }
                        }
                        // Shuffles in place, so the positions the click listeners receive index
                        // this shuffled order, and the order differs each time the screen opens.
                        Collections.shuffle(list);
                        emitter.onNext(list);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StickerTemplate>>() {
                    @Override
                    public void accept(List<StickerTemplate> list) throws Exception {
                        // Runs on the Android main thread because of observeOn, which touching the
                        // RecyclerView and its adapter requires.
                        hideLoadingDialog();
                        if (list != null) {
                            // Repeats the title test from subscribe so the adapter matches how the
                            // list was built: home-asset templates get STrademarkHomeAdapter with
                            // the s_item_trademark_four layout, and JSON templates get
                            // STrademarkAdapter with s_item_trademark.
                            if ("最新".equals(title)) {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                                binding.recycler.setLayoutManager(layoutManager);
                                // Decorations accumulate on a RecyclerView, so this spacing is
                                // added once only because show runs once per activity instance
                                // from initView.
                                binding.recycler.addItemDecoration(new ItemDecorationPading(10));
                                BaseRecylerAdapter<StickerTemplate> adapter = new STrademarkHomeAdapter(mContext, list, R.layout.s_item_trademark_four);
                                binding.recycler.setAdapter(adapter);
                                adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position, Object o) {
                                        Bundle bundle = new Bundle();
                                        // The template reaches the editor through a Serializable
                                        // cast, so StickerTemplate must implement Serializable or
                                        // the cast throws when the item is tapped.
                                        bundle.putSerializable("trademark", (Serializable) list.get(position));
                                        // The logo text comes from the first text layer, which for
                                        // these templates is LOGO from the JSON literal. The
                                        // drawcble extra with value assets is set only in this
                                        // branch.
                                        bundle.putString("logo", list.get(position).getTextList().get(0).getText());
                                        bundle.putString("slogan", "");
                                        bundle.putString("drawcble", "assets");
                                        skipAct(STrademarkEditActivity.class, bundle);
                                    }
                                });
                            } else {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                                binding.recycler.setLayoutManager(layoutManager);
                                binding.recycler.addItemDecoration(new ItemDecorationPading(10));
                                STrademarkAdapter adapter = new STrademarkAdapter(mContext, list, R.layout.s_item_trademark);
                                // Both labels are fixed for this branch, LOGO as the name and an
                                // empty slogan, matching the extras sent to the editor on tap.
                                adapter.setName("LOGO", "");
                                binding.recycler.setAdapter(adapter);
                                adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position, Object o) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("trademark", (Serializable) list.get(position));
                                        // The JSON templates are opened with a fixed LOGO name
                                        // rather than one read from their own text layers, and
                                        // without the drawcble extra.
                                        bundle.putString("logo", "LOGO");
                                        bundle.putString("slogan", "");
                                        skipAct(STrademarkEditActivity.class, bundle);
                                    }
                                });
                            }
                        }
                    }
                });
    }
}
