/*
 * Turns a table of numeric codes into a sequence of callbacks on a processor object. The
 * constructor fixes the processor, the code table (a DefaultCodeTable when none is given) and
 * whether filtering is on. writeTags() then walks the table's codes in table order, optionally
 * skips codes the supplied options already contain, and maps each remaining known code to exactly
 * one processor method. Codes without a case are passed over silently, and a code listed twice in
 * the table is looked at twice.
 */
package webp.encode.tags;

import app.chart.settings.ImageFileDirectory;
import app.codes.CodeTable;
import app.codes.DefaultCodeTable;
import app.image.pipeline.BaseProcessor;
import app.convert.NullArgumentException;

public class TagWriter  {
    /**
     * When true, writeTags() consults the options and drops any code they already contain; when
     * false every code with a case is dispatched.
     */
    private boolean filterEnabled;
    private BaseProcessor builder;
    /**
     * Supplies both the codes and their order; it is never null after construction.
     */
    private CodeTable tagSource;
    /**
     * A null builder throws NullArgumentException here, at construction, rather than at the first
     * writeTags() call; a null tagSource is not an error and falls back to a DefaultCodeTable.
     */
    public TagWriter(BaseProcessor builder, CodeTable tagSource, boolean filterEnabled) {
        this.filterEnabled = true;
        if (builder == null) {
            throw new NullArgumentException("builder");
        }
        this.filterEnabled = filterEnabled;
        this.builder = builder;
        this.tagSource = ((tagSource != null) ? tagSource : new DefaultCodeTable());
    }

    /**
     * The null check runs before the loop, so a null argument throws before any callback fires.
     * With filtering off, imageOptions is only checked for null and otherwise unused.
     */
    public void writeTags(ImageFileDirectory imageOptions) {
        if (imageOptions == null) {
            throw new NullArgumentException("imageOptions");
        }
        // Callbacks fire in the order the table returns codes, not in numeric order or in the
        // order the cases are written below; reordering the table reorders the processor calls.
        for (int integer : tagSource.getCodes()) {
            // when filtering, tags already present in the options are skipped
            if (filterEnabled && imageOptions.containsTag(integer)) {
                continue;
            }
            // There is no default branch: a code with no case, such as 260, 261, 267 or 294,
            // leaves the switch and the loop moves on without any call.
            switch (integer) {
                // Every case ends in continue, which acts on the enclosing for loop, so exactly
                // one callback runs per code; a new case written without it would fall through
                // into the case below it.
                case 286: {
                    builder.onStageA();
                    continue;
                }
                case 287: {
                    builder.onStageB();
                    continue;
                }
                case 288: {
                    builder.onStageC();
                    continue;
                }
                case 289: {
                    builder.onStageD();
                    continue;
                }
                case 290: {
                    builder.onStageE();
                    continue;
                }
                case 291: {
                    builder.onStageF();
                    continue;
                }
                case 292: {
                    builder.onStageH();
                    continue;
                }
                case 293: {
                    builder.onStageI();
                    continue;
                }
                // Cases are grouped loosely rather than sorted: 330 and 351 sit here near 700
                // while their neighbours 327 to 347 appear further down, so search the whole
                // switch before adding a code, since a duplicate case label does not compile.
                case 330: {
                    builder.onPhaseDAlt();
                    continue;
                }
                case 351: {
                    builder.onPhaseUAlt();
                    continue;
                }
                case 700: {
                    builder.onStageKAlt();
                    continue;
                }
                // 512 through 515 and 517 through 521 have cases, but 516 has none and is ignored.
                case 512: {
                    builder.onPhaseVAlt();
                    continue;
                }
                case 513: {
                    builder.onPhaseWAlt();
                    continue;
                }
                case 514: {
                    builder.onPhaseXAlt();
                    continue;
                }
                case 515: {
                    builder.onPhaseZAlt();
                    continue;
                }
                case 517: {
                    builder.onStageAAlt();
                    continue;
                }
                case 518: {
                    builder.onStageBAlt();
                    continue;
                }
                case 519: {
                    builder.onStageCAlt();
                    continue;
                }
                // 32953, 32781 and 33432 are placed between 519 and 520, out of numeric order;
                // position in the switch has no effect on behaviour.
                case 32953: {
                    builder.onStageMAlt();
                    continue;
                }
                case 32781: {
                    builder.onStageLAlt();
                    continue;
                }
                case 33432: {
                    builder.onStageNAlt();
                    continue;
                }
                case 520: {
                    builder.onStageDAlt();
                    continue;
                }
                case 521: {
                    builder.onStageEAlt();
                    continue;
                }
                case 529: {
                    builder.onStageFAlt();
                    continue;
                }
                case 530: {
                    builder.onStageGAlt();
                    continue;
                }
                case 531: {
                    builder.onStageHAlt();
                    continue;
                }
                case 532: {
                    builder.onStageIAlt();
                    continue;
                }
                case 34665: {
                    builder.onStagePAlt();
                    continue;
                }
                case 34675: {
                    builder.onStageOAlt();
                    continue;
                }
                // Codes 331 and 335 have no case, so they are ignored even though the codes around
                // them are handled.
                case 332: {
                    builder.onPhaseEAlt();
                    continue;
                }
                case 333: {
                    builder.onPhaseFAlt();
                    continue;
                }
                case 334: {
                    builder.onPhaseGAlt();
                    continue;
                }
                case 336: {
                    builder.onPhaseHAlt();
                    continue;
                }
                case 337: {
                    builder.onPhaseIAlt();
                    continue;
                }
                case 338: {
                    builder.onPhaseJAlt();
                    continue;
                }
                case 339: {
                    builder.onPhaseKAlt();
                    continue;
                }
                case 340: {
                    builder.onPhaseLAlt();
                    continue;
                }
                case 341: {
                    builder.onPhaseMAlt();
                    continue;
                }
                case 342: {
                    builder.onPhaseOAlt();
                    continue;
                }
                case 343: {
                    builder.onPhasePAlt();
                    continue;
                }
                case 344: {
                    builder.onPhaseQAlt();
                    continue;
                }
                case 345: {
                    builder.onPhaseRAlt();
                    continue;
                }
                case 346: {
                    builder.onPhaseSAlt();
                    continue;
                }
                case 347: {
                    builder.onPhaseTAlt();
                    continue;
                }
                case 327: {
                    builder.onPhaseAAlt();
                    continue;
                }
                case 328: {
                    builder.onPhaseBAlt();
                    continue;
                }
                // 315 to 326 all reach a callback: 320 is missing from this run only because it is
                // dispatched further down to applyChannelFilter.
                case 315: {
                    builder.onStageO();
                    continue;
                }
                case 316: {
                    builder.onStageP();
                    continue;
                }
                case 317: {
                    builder.onStageQ();
                    continue;
                }
                case 318: {
                    builder.onStageS();
                    continue;
                }
                case 319: {
                    builder.onStageT();
                    continue;
                }
                case 321: {
                    builder.onStageU();
                    continue;
                }
                case 322: {
                    builder.onStageV();
                    continue;
                }
                case 323: {
                    builder.onStageW();
                    continue;
                }
                case 324: {
                    builder.onStageX();
                    continue;
                }
                case 325: {
                    builder.onStageY();
                    continue;
                }
                case 326: {
                    builder.onStageZ();
                    continue;
                }
                // From here the cases mix apply methods with onStage and onPhase ones. All take no
                // arguments, so writeTags() passes neither the code nor imageOptions, and the
                // processor must get any data it needs elsewhere.
                case 258: {
                    builder.applyDefaultTypes();
                    continue;
                }
                case 259: {
                    builder.applyCompressionFilter();
                    continue;
                }
                case 296: {
                    builder.onStageM();
                    continue;
                }
                case 297: {
                    builder.onStageJ();
                    continue;
                }
                case 300: {
                    builder.onStageK();
                    continue;
                }
                case 281: {
                    builder.onPhaseX();
                    continue;
                }
                case 278: {
                    builder.applyMaskFilter();
                    continue;
                }
                case 320: {
                    builder.applyChannelFilter();
                    continue;
                }
                case 301: {
                    builder.onStageL();
                    continue;
                }
                // 254 is the smallest code with a case; every code below it is ignored.
                case 254: {
                    builder.onPhaseJ();
                    continue;
                }
                case 256: {
                    builder.applyLimitFilter();
                    continue;
                }
                case 255: {
                    builder.onPhaseL();
                    continue;
                }
                case 257: {
                    builder.applyWidthFilter();
                    continue;
                }
                case 305: {
                    builder.applyBitDepthFilter();
                    continue;
                }
                case 306: {
                    builder.onStageN();
                    continue;
                }
                case 262: {
                    builder.applyLevelFilter();
                    continue;
                }
                case 266: {
                    builder.onPhaseP();
                    continue;
                }
                case 264: {
                    builder.onPhaseN();
                    continue;
                }
                case 265: {
                    builder.onPhaseO();
                    continue;
                }
                case 263: {
                    builder.onPhaseM();
                    continue;
                }
                // 269 through 274 each have a case, but 267, 268, 275 and 276 do not.
                case 269: {
                    builder.onPhaseQ();
                    continue;
                }
                case 279: {
                    builder.applyLongFilter();
                    continue;
                }
                case 273: {
                    builder.applyDurationFilter();
                    continue;
                }
                case 274: {
                    builder.onPhaseU();
                    continue;
                }
                case 282: {
                    builder.applyPixelFormatFilter();
                    continue;
                }
                case 270: {
                    builder.onPhaseR();
                    continue;
                }
                case 271: {
                    builder.onPhaseS();
                    continue;
                }
                case 280: {
                    builder.onPhaseW();
                    continue;
                }
                case 272: {
                    builder.onPhaseT();
                    continue;
                }
                case 283: {
                    builder.applyAlphaFilter();
                    continue;
                }
                case 284: {
                    builder.onPhaseY();
                    continue;
                }
                case 277: {
                    builder.applyTypeMaskFilter();
                    continue;
                }
                // 285 is the last case; when nothing matches, the loop simply continues, and
                // writeTags() returns normally after the final code without reporting how many
                // codes were dispatched or skipped.
                case 285: {
                    builder.onPhaseZ();
                    continue;
                }
            }
        }
    }
}
