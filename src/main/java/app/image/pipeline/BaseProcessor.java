/*
 * Holds the inputs of one processing run: a source raster image, an options directory and a target
 * rectangle. It also keeps a list of TIFF fields that subclass hooks append to. Most public
 * methods are empty hooks that do nothing here; FilterProcessor and its subclasses override some
 * of them to add fields to the shared results list, which getResults reads back. selectResults
 * merges those results with the option tags into a new list, and its flag decides which side wins
 * when a tag id appears in both.
 */
package app.image.pipeline;

import app.chart.settings.ImageFileDirectory;
import a.a.a.x5.collections.GrowableList;
import app.convert.Disposable;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NullArgumentException;
import app.geometry.util.ArrayQueries;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.tiff.field.TiffField;

public class BaseProcessor {
    private RasterImageBase source;
    private ImageFileDirectory options;
    /**
     * Target rectangle owned by this object and never null after construction; it is filled from
     * the constructor argument or, if that is empty, from the source bounds.
     */
    private IntRect registry;
    /**
     * Fields appended by subclass hooks; getResults hands out this same list, so anything a caller
     * adds there also shows up in selectResults.
     */
    private GrowableList<TiffField> results;

    /**
     * Image and options must be non-null or NullArgumentException is thrown; the registry argument
     * has no such check, so a null one fails at copyTo with a NullPointerException.
     */
    protected BaseProcessor(RasterImageBase imageToLoadPixelsFrom, ImageFileDirectory options, IntRect registry) {
        this.registry = new IntRect();
        if (imageToLoadPixelsFrom == null) {
            throw new NullArgumentException("imageToLoadPixelsFrom");
        }
        if (options == null) {
            throw new NullArgumentException("options");
        }

        this.source = imageToLoadPixelsFrom;
        this.options = options;
        // The values go into the rect allocated above, so the field is never the caller's
        // instance.
        registry.copyTo(this.registry);
        this.results = new GrowableList();
        // An empty region falls back to the bounds of the source image.
        if (this.registry.isEmpty()) {
            this.source.getBounds().copyTo(this.registry);
        }

    }

    /**
     * Every empty hook from here on leaves all state unchanged unless a subclass overrides it, as
     * FilterProcessor does for the apply methods.
     */
    public void onStageA() {
    }

    public void onStageAAlt() {
    }

    public void onStageB() {
    }

    public void onStageBAlt() {
    }

    public void onStageC() {
    }

    public void onStageCAlt() {
    }

    public void onStageD() {
    }

    public void onStageDAlt() {
    }

    public void onStageE() {
    }

    public void onStageEAlt() {
    }

    public void onStageF() {
    }

    public void onStageFAlt() {
    }

    public void applyDefaultTypes() {
    }

    public void onStageGAlt() {
    }

    public void onStageH() {
    }

    public void onStageHAlt() {
    }

    public void onStageI() {
    }

    public void onStageIAlt() {
    }

    public void onStageJ() {
    }

    public void applyLongFilter() {
    }

    public void onStageK() {
    }

    public void onStageKAlt() {
    }

    public void onStageL() {
    }

    public void onStageLAlt() {
    }

    public void onStageM() {
    }

    public void onStageMAlt() {
    }

    public void onStageN() {
    }

    public void onStageNAlt() {
    }

    public void onStageO() {
    }

    public void onStageOAlt() {
    }

    public void onStageP() {
    }

    public void onStagePAlt() {
    }

    public void onStageQ() {
    }

    public void applyCompressionFilter() {
    }

    public void onStageS() {
    }

    public void onStageT() {
    }

    public void onStageU() {
    }

    public void onStageV() {
    }

    public void onStageW() {
    }

    public void onStageX() {
    }

    public void onStageY() {
    }

    public void onStageZ() {
    }

    /**
     * Merges the option tags with the collected results. When {@code includeFirst} is set,
     * the collected results come first and option tags are added only if no result has
     * the same tag id; otherwise the option tags come first and results are added only
     * if the options do not contain their tag.
     */
    public GrowableList<TiffField> selectResults(boolean includeFirst) {
        // Always a new list, so callers can change it without altering the results list or the
        // options directory.
        GrowableList<TiffField> selected = new GrowableList();
        TiffField[] tags = this.options.getTags();
        // Worked example: options with tag ids 256 and 259, results with 259 and 273. With
        // includeFirst false the list is option 256, option 259, result 273. With true it is
        // result 259, result 273, option 256.
        if (!includeFirst) {
            TiffField[] tagArray = tags;
            int index = 0;
            int count = tagArray.length;

            TiffField field;
            while (index < count) {
                field = tagArray[index];
                selected.add(field);
                ++index;
            }

            GrowableList.Enumerator iterator = this.results.getEnumerator();

            try {
                while (iterator.hasNext()) {
                    field = (TiffField) iterator.next();
                    // Options win on a conflict here. Duplicates within the results list itself
                    // are not removed.
                    if (!this.options.containsTag(field.getTagId())) {
                        selected.add(field);
                    }
                }
            } finally {
                // The enumerator is disposed only when ValueConverter reports it as Disposable;
                // the finally block ensures this even if iteration throws.
                if (ValueConverter.isIteratorOf(iterator, Disposable.class)) {
                    iterator.dispose();
                }

            }
        } else {
            // Results first: every collected field is kept, in list order.
            GrowableList.Enumerator iterator = this.results.getEnumerator();

            try {
                while (iterator.hasNext()) {
                    TiffField field = (TiffField) iterator.next();
                    selected.add(field);
                }
            } finally {
                if (ValueConverter.isIteratorOf(iterator, Disposable.class)) {
                    iterator.dispose();
                }

            }

            for (TiffField field : tags) {
                int[] tagIds = new int[1];
                tagIds[0] = field.getTagId();
                int[] ids = tagIds;
                // The results are converted and filtered again for each option tag, so the work
                // grows with option count times result count.
                TiffField[] resultArray = this.results.toArray(new TiffField[0]);
                TiffField[] matches = ArrayQueries.filter(resultArray, new ArrayCodeFilter(this, ids), TiffField.class);
                // A null or empty match array both mean no result carries this tag id, so the
                // option tag is added.
                if (matches == null || matches.length == 0) {
                    selected.add(field);
                }
            }
        }

        return selected;
    }

    public void onPhaseAAlt() {
    }

    public void applyPixelFormatFilter() {
    }

    public void onPhaseBAlt() {
    }

    public void applyAlphaFilter() {
    }

    public void applyLevelFilter() {
    }

    public void applyBitDepthFilter() {
    }

    public void onPhaseDAlt() {
    }

    public void applyChannelFilter() {
    }

    public void onPhaseEAlt() {
    }

    public void applyTypeMaskFilter() {
    }

    public void onPhaseFAlt() {
    }

    public ImageFileDirectory getOptions() {
        return this.options;
    }

    public void onPhaseGAlt() {
    }

    /**
     * Returns the live rect, not a copy; changes made through it affect later hooks that read it,
     * such as FilterProcessor.applyLimitFilter and applyWidthFilter.
     */
    public IntRect getRegistry() {
        return this.registry;
    }

    public void onPhaseHAlt() {
    }

    /**
     * Returns the live list that hooks append to, so callers see every field added so far.
     */
    public GrowableList<TiffField> getResults() {
        return this.results;
    }

    public void onPhaseIAlt() {
    }

    public void onPhaseJ() {
    }

    public void onPhaseJAlt() {
    }

    public void applyLimitFilter() {
    }

    public void onPhaseKAlt() {
    }

    public void onPhaseL() {
    }

    public void onPhaseLAlt() {
    }

    public void onPhaseM() {
    }

    public void onPhaseMAlt() {
    }

    public void onPhaseN() {
    }

    public void applyDurationFilter() {
    }

    public void onPhaseO() {
    }

    public void onPhaseOAlt() {
    }

    public void onPhaseP() {
    }

    public void onPhasePAlt() {
    }

    public void onPhaseQ() {
    }

    public void onPhaseQAlt() {
    }

    public void onPhaseR() {
    }

    public void onPhaseRAlt() {
    }

    public void onPhaseS() {
    }

    public void onPhaseSAlt() {
    }

    public void onPhaseT() {
    }

    public void onPhaseTAlt() {
    }

    public void onPhaseU() {
    }

    public void onPhaseUAlt() {
    }

    public void applyWidthFilter() {
    }

    public void onPhaseVAlt() {
    }

    public void onPhaseW() {
    }

    public void onPhaseWAlt() {
    }

    public void onPhaseX() {
    }

    public void onPhaseXAlt() {
    }

    public void onPhaseY() {
    }

    public void applyMaskFilter() {
    }

    public void onPhaseZ() {
    }

    public void onPhaseZAlt() {
    }
}
