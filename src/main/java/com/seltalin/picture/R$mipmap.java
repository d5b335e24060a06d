/*
 * Maps each mipmap image name to a fixed int identifier, so Java code can refer to an image by
 * name instead of by a raw number. The class holds only public static final int constants and a
 * private constructor, so it keeps no state and reading a field is its whole interface. Names are
 * sorted alphabetically, and from live_loading to the end each value is exactly one above the
 * previous one. Each run of numbered names therefore covers a gap-free block of ints.
 */
package com.seltalin.picture;

/**
 * Declared final and given only a private constructor, so there is no subclass or instance to
 * manage and every use is a static field read.
 */
public final class R$mipmap {
    /**
     * Each field is a compile-time constant, so the Java compiler copies its value into any class
     * that reads it. Changing a number here reaches those callers only after they are recompiled
     * too.
     */
    public static final int bg_base_transparent = 2131558415;
    /**
     * The value jumps by 29 from the line above (2131558415 to 2131558444), so the leading entries
     * do not form a contiguous block and have to be read by name, not by offset.
     */
    public static final int ic_base_title_back = 2131558444;
    public static final int ic_controller_easy_photos = 2131558445;
    /**
     * Another break in the sequence: ic_controller_easy_photos is 2131558445 but this one is
     * 2131558448, a step of three rather than one.
     */
    public static final int ic_delete_easy_photos = 2131558448;
    public static final int ic_editor_easy_photos = 2131558450;
    public static final int ic_mirror_easy_photos = 2131558461;
    public static final int ic_rotate_easy_photos = 2131558465;
    /**
     * live_loading and live_loading_cancel are adjacent at 2131558470 and 2131558471. From here on
     * every value is one above the value before it, so p_bg_02 follows at 2131558472.
     */
    public static final int live_loading = 2131558470;
    public static final int live_loading_cancel = 2131558471;
    /**
     * Because these are constants, they are valid as case labels in a Java switch as well as in
     * ordinary comparisons.
     */
    public static final int p_bg_02 = 2131558472;
    public static final int p_bg_03 = 2131558473;
    public static final int p_bg_04 = 2131558474;
    public static final int p_bg_05 = 2131558475;
    public static final int p_bg_06 = 2131558476;
    public static final int p_bg_07 = 2131558477;
    public static final int p_bg_08 = 2131558478;
    /**
     * The names skip 09 but the values do not: p_bg_08 is 2131558478 and p_bg_10 is 2131558479, so
     * the number in a name is not an offset from p_bg_02.
     */
    public static final int p_bg_10 = 2131558479;
    public static final int p_bg_11 = 2131558480;
    public static final int p_bg_12 = 2131558481;
    public static final int p_bg_13 = 2131558482;
    public static final int p_bg_14 = 2131558483;
    public static final int p_bg_15 = 2131558484;
    public static final int p_bg_16 = 2131558485;
    public static final int p_bg_17 = 2131558486;
    public static final int p_bg_18 = 2131558487;
    public static final int p_bg_19 = 2131558488;
    public static final int p_bg_20 = 2131558489;
    public static final int p_bg_21 = 2131558490;
    public static final int p_bg_22 = 2131558491;
    public static final int p_bg_23 = 2131558492;
    public static final int p_bg_24 = 2131558493;
    public static final int p_bg_25 = 2131558494;
    /**
     * The p_bg_menu_ pair sits between p_bg_25 (2131558494) and p_bg_small_01 (2131558497), which
     * matches the alphabetical order of the names rather than any grouping by suffix.
     */
    public static final int p_bg_menu_01 = 2131558495;
    public static final int p_bg_menu_02 = 2131558496;
    /**
     * The p_bg_small_ run has 25 names (01 to 25, 2131558497 to 2131558521). The p_bg_ run above
     * has 23 because it has no 01 or 09, so index k in one run does not line up with index k in
     * the other.
     */
    public static final int p_bg_small_01 = 2131558497;
    public static final int p_bg_small_02 = 2131558498;
    public static final int p_bg_small_03 = 2131558499;
    public static final int p_bg_small_04 = 2131558500;
    public static final int p_bg_small_05 = 2131558501;
    public static final int p_bg_small_06 = 2131558502;
    public static final int p_bg_small_07 = 2131558503;
    public static final int p_bg_small_08 = 2131558504;
    public static final int p_bg_small_09 = 2131558505;
    public static final int p_bg_small_10 = 2131558506;
    public static final int p_bg_small_11 = 2131558507;
    public static final int p_bg_small_12 = 2131558508;
    public static final int p_bg_small_13 = 2131558509;
    public static final int p_bg_small_14 = 2131558510;
    public static final int p_bg_small_15 = 2131558511;
    public static final int p_bg_small_16 = 2131558512;
    public static final int p_bg_small_17 = 2131558513;
    public static final int p_bg_small_18 = 2131558514;
    public static final int p_bg_small_19 = 2131558515;
    public static final int p_bg_small_20 = 2131558516;
    public static final int p_bg_small_21 = 2131558517;
    public static final int p_bg_small_22 = 2131558518;
    public static final int p_bg_small_23 = 2131558519;
    public static final int p_bg_small_24 = 2131558520;
    /**
     * Last of the p_bg_small_ run; the next value, 2131558522, begins the p_ic_ names.
     */
    public static final int p_bg_small_25 = 2131558521;
    public static final int p_ic_back_02 = 2131558522;
    /**
     * The ten p_ic_color_ names occupy 2131558523 to 2131558532, so p_ic_color_01 + (n - 1) equals
     * p_ic_color_n for n from 1 to 10 while the values stay as listed; for n = 10, 2131558523 + 9
     * = 2131558532.
     */
    public static final int p_ic_color_01 = 2131558523;
    public static final int p_ic_color_02 = 2131558524;
    public static final int p_ic_color_03 = 2131558525;
    public static final int p_ic_color_04 = 2131558526;
    public static final int p_ic_color_05 = 2131558527;
    public static final int p_ic_color_06 = 2131558528;
    public static final int p_ic_color_07 = 2131558529;
    public static final int p_ic_color_08 = 2131558530;
    public static final int p_ic_color_09 = 2131558531;
    public static final int p_ic_color_10 = 2131558532;
    /**
     * Four p_ic_layout_ values (2131558533 to 2131558536) are followed directly by five p_ic_menu_
     * values starting at 2131558537.
     */
    public static final int p_ic_layout_01 = 2131558533;
    public static final int p_ic_layout_02 = 2131558534;
    public static final int p_ic_layout_03 = 2131558535;
    public static final int p_ic_layout_04 = 2131558536;
    public static final int p_ic_menu_01 = 2131558537;
    public static final int p_ic_menu_02 = 2131558538;
    public static final int p_ic_menu_03 = 2131558539;
    public static final int p_ic_menu_04 = 2131558540;
    public static final int p_ic_menu_05 = 2131558541;
    /**
     * The p_ic_s_ numbers start at 12 rather than 01, and the name number is not an offset:
     * p_ic_s_12 is 2131558542 and p_ic_s_20 is 2131558550.
     */
    public static final int p_ic_s_12 = 2131558542;
    public static final int p_ic_s_13 = 2131558543;
    public static final int p_ic_s_14 = 2131558544;
    public static final int p_ic_s_15 = 2131558545;
    public static final int p_ic_s_16 = 2131558546;
    public static final int p_ic_s_17 = 2131558547;
    public static final int p_ic_s_18 = 2131558548;
    public static final int p_ic_s_19 = 2131558549;
    public static final int p_ic_s_20 = 2131558550;
    public static final int p_ic_s_21 = 2131558551;
    /**
     * From 21 to 26 each p_ic_s_ name has a _un partner one above it, so p_ic_s_21 is 2131558551
     * and p_ic_s_21_un is 2131558552. Because of this interleaving, p_ic_s_22 sits two above
     * p_ic_s_21, not one.
     */
    public static final int p_ic_s_21_un = 2131558552;
    public static final int p_ic_s_22 = 2131558553;
    public static final int p_ic_s_22_un = 2131558554;
    public static final int p_ic_s_23 = 2131558555;
    public static final int p_ic_s_23_un = 2131558556;
    public static final int p_ic_s_24 = 2131558557;
    public static final int p_ic_s_24_un = 2131558558;
    public static final int p_ic_s_25 = 2131558559;
    public static final int p_ic_s_25_un = 2131558560;
    public static final int p_ic_s_26 = 2131558561;
    public static final int p_ic_s_26_un = 2131558562;
    /**
     * After p_ic_s_26_un the partners stop, and p_ic_s_27 to p_ic_s_31 again step by one, from
     * 2131558563 to 2131558567.
     */
    public static final int p_ic_s_27 = 2131558563;
    public static final int p_ic_s_28 = 2131558564;
    public static final int p_ic_s_29 = 2131558565;
    public static final int p_ic_s_30 = 2131558566;
    public static final int p_ic_s_31 = 2131558567;
    /**
     * p_ic_save_02 falls between p_ic_s_31 and p_ic_sticker_01 in alphabetical order, at
     * 2131558568.
     */
    public static final int p_ic_save_02 = 2131558568;
    /**
     * Twelve p_ic_sticker_ values (2131558569 to 2131558580) are followed by twelve
     * p_ic_sticker_small_ values. Each small entry is therefore exactly 12 above the entry with
     * the same number, for example 2131558581 minus 2131558569.
     */
    public static final int p_ic_sticker_01 = 2131558569;
    public static final int p_ic_sticker_02 = 2131558570;
    public static final int p_ic_sticker_03 = 2131558571;
    public static final int p_ic_sticker_04 = 2131558572;
    public static final int p_ic_sticker_05 = 2131558573;
    public static final int p_ic_sticker_06 = 2131558574;
    public static final int p_ic_sticker_07 = 2131558575;
    public static final int p_ic_sticker_08 = 2131558576;
    public static final int p_ic_sticker_09 = 2131558577;
    public static final int p_ic_sticker_10 = 2131558578;
    public static final int p_ic_sticker_11 = 2131558579;
    public static final int p_ic_sticker_12 = 2131558580;
    public static final int p_ic_sticker_small_01 = 2131558581;
    public static final int p_ic_sticker_small_02 = 2131558582;
    public static final int p_ic_sticker_small_03 = 2131558583;
    public static final int p_ic_sticker_small_04 = 2131558584;
    public static final int p_ic_sticker_small_05 = 2131558585;
    public static final int p_ic_sticker_small_06 = 2131558586;
    public static final int p_ic_sticker_small_07 = 2131558587;
    public static final int p_ic_sticker_small_08 = 2131558588;
    public static final int p_ic_sticker_small_09 = 2131558589;
    public static final int p_ic_sticker_small_10 = 2131558590;
    public static final int p_ic_sticker_small_11 = 2131558591;
    public static final int p_ic_sticker_small_12 = 2131558592;
    /**
     * The p_ic_t_ groups are ordered by the spelling of the word after t_ (eight, five, four, one,
     * seven, six, three, two), so sorting them by value does not give one, two, three.
     */
    public static final int p_ic_t_eight_01 = 2131558593;
    /**
     * Within each p_ic_t_ group the plain entries come first and the _small_ entries follow. A
     * small entry therefore sits exactly one group-length above its match; here 2131558594 minus
     * 2131558593 is 1.
     */
    public static final int p_ic_t_eight_small_01 = 2131558594;
    /**
     * Eight p_ic_t_five_ entries start at 2131558595, and their _small_ matches start at
     * 2131558603, a fixed offset of 8.
     */
    public static final int p_ic_t_five_01 = 2131558595;
    public static final int p_ic_t_five_02 = 2131558596;
    public static final int p_ic_t_five_03 = 2131558597;
    public static final int p_ic_t_five_04 = 2131558598;
    public static final int p_ic_t_five_05 = 2131558599;
    public static final int p_ic_t_five_06 = 2131558600;
    public static final int p_ic_t_five_07 = 2131558601;
    public static final int p_ic_t_five_08 = 2131558602;
    public static final int p_ic_t_five_small_01 = 2131558603;
    public static final int p_ic_t_five_small_02 = 2131558604;
    public static final int p_ic_t_five_small_03 = 2131558605;
    public static final int p_ic_t_five_small_04 = 2131558606;
    public static final int p_ic_t_five_small_05 = 2131558607;
    public static final int p_ic_t_five_small_06 = 2131558608;
    public static final int p_ic_t_five_small_07 = 2131558609;
    public static final int p_ic_t_five_small_08 = 2131558610;
    /**
     * p_ic_t_four_ has 19 entries starting at 2131558611. The matching p_ic_t_four_small_ run
     * starts at 2131558630, so four_small_k equals four_k plus 19.
     */
    public static final int p_ic_t_four_01 = 2131558611;
    public static final int p_ic_t_four_02 = 2131558612;
    public static final int p_ic_t_four_03 = 2131558613;
    public static final int p_ic_t_four_04 = 2131558614;
    public static final int p_ic_t_four_05 = 2131558615;
    public static final int p_ic_t_four_06 = 2131558616;
    public static final int p_ic_t_four_07 = 2131558617;
    public static final int p_ic_t_four_08 = 2131558618;
    public static final int p_ic_t_four_09 = 2131558619;
    public static final int p_ic_t_four_10 = 2131558620;
    public static final int p_ic_t_four_11 = 2131558621;
    public static final int p_ic_t_four_12 = 2131558622;
    public static final int p_ic_t_four_13 = 2131558623;
    public static final int p_ic_t_four_14 = 2131558624;
    public static final int p_ic_t_four_15 = 2131558625;
    public static final int p_ic_t_four_16 = 2131558626;
    public static final int p_ic_t_four_17 = 2131558627;
    public static final int p_ic_t_four_18 = 2131558628;
    public static final int p_ic_t_four_19 = 2131558629;
    public static final int p_ic_t_four_small_01 = 2131558630;
    public static final int p_ic_t_four_small_02 = 2131558631;
    public static final int p_ic_t_four_small_03 = 2131558632;
    public static final int p_ic_t_four_small_04 = 2131558633;
    public static final int p_ic_t_four_small_05 = 2131558634;
    public static final int p_ic_t_four_small_06 = 2131558635;
    public static final int p_ic_t_four_small_07 = 2131558636;
    public static final int p_ic_t_four_small_08 = 2131558637;
    public static final int p_ic_t_four_small_09 = 2131558638;
    public static final int p_ic_t_four_small_10 = 2131558639;
    public static final int p_ic_t_four_small_11 = 2131558640;
    public static final int p_ic_t_four_small_12 = 2131558641;
    public static final int p_ic_t_four_small_13 = 2131558642;
    public static final int p_ic_t_four_small_14 = 2131558643;
    public static final int p_ic_t_four_small_15 = 2131558644;
    public static final int p_ic_t_four_small_16 = 2131558645;
    public static final int p_ic_t_four_small_17 = 2131558646;
    public static final int p_ic_t_four_small_18 = 2131558647;
    /**
     * p_ic_t_four_19 at 2131558629 pairs with this entry at 2131558648, again a gap of 19.
     */
    public static final int p_ic_t_four_small_19 = 2131558648;
    /**
     * The largest group, 35 entries, runs from 2131558649 to 2131558683. Its _small_ run comes
     * right after, so one_small_k is one_k plus 35, for example 2131558684 for k = 1.
     */
    public static final int p_ic_t_one_01 = 2131558649;
    public static final int p_ic_t_one_02 = 2131558650;
    public static final int p_ic_t_one_03 = 2131558651;
    public static final int p_ic_t_one_04 = 2131558652;
    public static final int p_ic_t_one_05 = 2131558653;
    public static final int p_ic_t_one_06 = 2131558654;
    public static final int p_ic_t_one_07 = 2131558655;
    public static final int p_ic_t_one_08 = 2131558656;
    public static final int p_ic_t_one_09 = 2131558657;
    public static final int p_ic_t_one_10 = 2131558658;
    public static final int p_ic_t_one_11 = 2131558659;
    public static final int p_ic_t_one_12 = 2131558660;
    public static final int p_ic_t_one_13 = 2131558661;
    public static final int p_ic_t_one_14 = 2131558662;
    public static final int p_ic_t_one_15 = 2131558663;
    public static final int p_ic_t_one_16 = 2131558664;
    public static final int p_ic_t_one_17 = 2131558665;
    public static final int p_ic_t_one_18 = 2131558666;
    public static final int p_ic_t_one_19 = 2131558667;
    public static final int p_ic_t_one_20 = 2131558668;
    public static final int p_ic_t_one_21 = 2131558669;
    public static final int p_ic_t_one_22 = 2131558670;
    public static final int p_ic_t_one_23 = 2131558671;
    public static final int p_ic_t_one_24 = 2131558672;
    public static final int p_ic_t_one_25 = 2131558673;
    public static final int p_ic_t_one_26 = 2131558674;
    public static final int p_ic_t_one_27 = 2131558675;
    public static final int p_ic_t_one_28 = 2131558676;
    public static final int p_ic_t_one_29 = 2131558677;
    public static final int p_ic_t_one_30 = 2131558678;
    public static final int p_ic_t_one_31 = 2131558679;
    public static final int p_ic_t_one_32 = 2131558680;
    public static final int p_ic_t_one_33 = 2131558681;
    public static final int p_ic_t_one_34 = 2131558682;
    public static final int p_ic_t_one_35 = 2131558683;
    public static final int p_ic_t_one_small_01 = 2131558684;
    public static final int p_ic_t_one_small_02 = 2131558685;
    public static final int p_ic_t_one_small_03 = 2131558686;
    public static final int p_ic_t_one_small_04 = 2131558687;
    public static final int p_ic_t_one_small_05 = 2131558688;
    public static final int p_ic_t_one_small_06 = 2131558689;
    public static final int p_ic_t_one_small_07 = 2131558690;
    public static final int p_ic_t_one_small_08 = 2131558691;
    public static final int p_ic_t_one_small_09 = 2131558692;
    public static final int p_ic_t_one_small_10 = 2131558693;
    public static final int p_ic_t_one_small_11 = 2131558694;
    public static final int p_ic_t_one_small_12 = 2131558695;
    public static final int p_ic_t_one_small_13 = 2131558696;
    public static final int p_ic_t_one_small_14 = 2131558697;
    public static final int p_ic_t_one_small_15 = 2131558698;
    public static final int p_ic_t_one_small_16 = 2131558699;
    public static final int p_ic_t_one_small_17 = 2131558700;
    public static final int p_ic_t_one_small_18 = 2131558701;
    public static final int p_ic_t_one_small_19 = 2131558702;
    public static final int p_ic_t_one_small_20 = 2131558703;
    public static final int p_ic_t_one_small_21 = 2131558704;
    public static final int p_ic_t_one_small_22 = 2131558705;
    public static final int p_ic_t_one_small_23 = 2131558706;
    public static final int p_ic_t_one_small_24 = 2131558707;
    public static final int p_ic_t_one_small_25 = 2131558708;
    public static final int p_ic_t_one_small_26 = 2131558709;
    public static final int p_ic_t_one_small_27 = 2131558710;
    public static final int p_ic_t_one_small_28 = 2131558711;
    public static final int p_ic_t_one_small_29 = 2131558712;
    public static final int p_ic_t_one_small_30 = 2131558713;
    public static final int p_ic_t_one_small_31 = 2131558714;
    public static final int p_ic_t_one_small_32 = 2131558715;
    public static final int p_ic_t_one_small_33 = 2131558716;
    public static final int p_ic_t_one_small_34 = 2131558717;
    /**
     * The group ends here at 2131558718, which is p_ic_t_one_35 (2131558683) plus 35.
     */
    public static final int p_ic_t_one_small_35 = 2131558718;
    /**
     * The seven group has two entries and two _small_ matches, 2131558719 to 2131558720 and
     * 2131558721 to 2131558722, an offset of 2.
     */
    public static final int p_ic_t_seven_01 = 2131558719;
    public static final int p_ic_t_seven_02 = 2131558720;
    public static final int p_ic_t_seven_small_01 = 2131558721;
    public static final int p_ic_t_seven_small_02 = 2131558722;
    /**
     * Three p_ic_t_six_ entries run from 2131558723 to 2131558725, with three _small_ ones from
     * 2131558726, an offset of 3.
     */
    public static final int p_ic_t_six_01 = 2131558723;
    public static final int p_ic_t_six_02 = 2131558724;
    public static final int p_ic_t_six_03 = 2131558725;
    public static final int p_ic_t_six_small_01 = 2131558726;
    public static final int p_ic_t_six_small_02 = 2131558727;
    public static final int p_ic_t_six_small_03 = 2131558728;
    /**
     * p_ic_t_three_ has 19 entries starting at 2131558729, and p_ic_t_three_small_ begins at
     * 2131558748, the same offset of 19 as the four group.
     */
    public static final int p_ic_t_three_01 = 2131558729;
    public static final int p_ic_t_three_02 = 2131558730;
    public static final int p_ic_t_three_03 = 2131558731;
    public static final int p_ic_t_three_04 = 2131558732;
    public static final int p_ic_t_three_05 = 2131558733;
    public static final int p_ic_t_three_06 = 2131558734;
    public static final int p_ic_t_three_07 = 2131558735;
    public static final int p_ic_t_three_08 = 2131558736;
    public static final int p_ic_t_three_09 = 2131558737;
    public static final int p_ic_t_three_10 = 2131558738;
    public static final int p_ic_t_three_11 = 2131558739;
    public static final int p_ic_t_three_12 = 2131558740;
    public static final int p_ic_t_three_13 = 2131558741;
    public static final int p_ic_t_three_14 = 2131558742;
    public static final int p_ic_t_three_15 = 2131558743;
    public static final int p_ic_t_three_16 = 2131558744;
    public static final int p_ic_t_three_17 = 2131558745;
    public static final int p_ic_t_three_18 = 2131558746;
    public static final int p_ic_t_three_19 = 2131558747;
    public static final int p_ic_t_three_small_01 = 2131558748;
    public static final int p_ic_t_three_small_02 = 2131558749;
    public static final int p_ic_t_three_small_03 = 2131558750;
    public static final int p_ic_t_three_small_04 = 2131558751;
    public static final int p_ic_t_three_small_05 = 2131558752;
    public static final int p_ic_t_three_small_06 = 2131558753;
    public static final int p_ic_t_three_small_07 = 2131558754;
    public static final int p_ic_t_three_small_08 = 2131558755;
    public static final int p_ic_t_three_small_09 = 2131558756;
    public static final int p_ic_t_three_small_10 = 2131558757;
    public static final int p_ic_t_three_small_11 = 2131558758;
    public static final int p_ic_t_three_small_12 = 2131558759;
    public static final int p_ic_t_three_small_13 = 2131558760;
    public static final int p_ic_t_three_small_14 = 2131558761;
    public static final int p_ic_t_three_small_15 = 2131558762;
    public static final int p_ic_t_three_small_16 = 2131558763;
    public static final int p_ic_t_three_small_17 = 2131558764;
    public static final int p_ic_t_three_small_18 = 2131558765;
    public static final int p_ic_t_three_small_19 = 2131558766;
    /**
     * p_ic_t_two_ has 18 entries starting at 2131558767. Its _small_ run starts at 2131558785, so
     * the offset here is 18 rather than 19.
     */
    public static final int p_ic_t_two_01 = 2131558767;
    public static final int p_ic_t_two_02 = 2131558768;
    public static final int p_ic_t_two_03 = 2131558769;
    public static final int p_ic_t_two_04 = 2131558770;
    public static final int p_ic_t_two_05 = 2131558771;
    public static final int p_ic_t_two_06 = 2131558772;
    public static final int p_ic_t_two_07 = 2131558773;
    public static final int p_ic_t_two_08 = 2131558774;
    public static final int p_ic_t_two_09 = 2131558775;
    public static final int p_ic_t_two_10 = 2131558776;
    public static final int p_ic_t_two_11 = 2131558777;
    public static final int p_ic_t_two_12 = 2131558778;
    public static final int p_ic_t_two_13 = 2131558779;
    public static final int p_ic_t_two_14 = 2131558780;
    public static final int p_ic_t_two_15 = 2131558781;
    public static final int p_ic_t_two_16 = 2131558782;
    public static final int p_ic_t_two_17 = 2131558783;
    public static final int p_ic_t_two_18 = 2131558784;
    public static final int p_ic_t_two_small_01 = 2131558785;
    public static final int p_ic_t_two_small_02 = 2131558786;
    public static final int p_ic_t_two_small_03 = 2131558787;
    public static final int p_ic_t_two_small_04 = 2131558788;
    public static final int p_ic_t_two_small_05 = 2131558789;
    public static final int p_ic_t_two_small_06 = 2131558790;
    public static final int p_ic_t_two_small_07 = 2131558791;
    public static final int p_ic_t_two_small_08 = 2131558792;
    public static final int p_ic_t_two_small_09 = 2131558793;
    public static final int p_ic_t_two_small_10 = 2131558794;
    public static final int p_ic_t_two_small_11 = 2131558795;
    public static final int p_ic_t_two_small_12 = 2131558796;
    public static final int p_ic_t_two_small_13 = 2131558797;
    public static final int p_ic_t_two_small_14 = 2131558798;
    public static final int p_ic_t_two_small_15 = 2131558799;
    public static final int p_ic_t_two_small_16 = 2131558800;
    public static final int p_ic_t_two_small_17 = 2131558801;
    /**
     * This is the last p_ic_t_ entry: 2131558802, which is p_ic_t_two_18 (2131558784) plus 18.
     */
    public static final int p_ic_t_two_small_18 = 2131558802;
    /**
     * The final two names follow the t_ groups alphabetically and extend the run to 2131558804,
     * the largest value in this class.
     */
    public static final int p_ic_text_yes = 2131558803;
    public static final int p_ic_typeface_se = 2131558804;

    /**
     * The constructor is private and empty, so other classes cannot create an instance and all
     * access goes through the static fields.
     */
    private R$mipmap() {
    }
}
