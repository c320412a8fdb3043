package com.garlevio.android.voicestorm.custompage;

import androidx.annotation.StringRes;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.ArrayList;

/**
 * The posts of a carousel section with its kind, title and label. Category carousels take their
 * title from the section instead of a string resource.
 */
public class CarouselSection {
    public ArrayList<DsApiPost> posts;
    public DsApiEnums.CarouselTypeEnum carouselType;
    public DsApiEnums.TrendingTypeEnum trendingType;
    @StringRes
    private int title;
    @StringRes
    private int label;
    private long categoryId;

    @StringRes
    public int getTitle() {
        return title;
    }

    public void setTitle(@StringRes int title) {
        this.title = title;
    }

    /**
     * The text shown under the title.
     */
    @StringRes
    public int getLabel() {
        return label;
    }

    public void setLabel(@StringRes int label) {
        this.label = label;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
}
