/*
 * Holds one section of a custom page, with fields for every kind of section and getters for its
 * three enum fields. The data field stays an unparsed Gson JsonArray rather than a typed list.
 */
package com.garlevio.dsapi.v1.type;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One section of a custom page.
 */
public class DsApiCustomPageSection {
    public long displayOrder;
    public long categoryId;
    public String url;
    public String scriptId;
    public String categoryName;
    public String content;
    public JsonArray data;
    public List<String> cards;
    public ArrayList<DsApiDocumentInfo> documents;
    /**
     * Keyed by image size name, as in DsApiPost's images map.
     */
    public Map<String, DsApiImageInfo> images;
    public List<DsApiPostMedia> media;
    private DsApiEnums.CustomPageSectionTypeEnum type;
    private DsApiEnums.CarouselTypeEnum carouselType;
    private DsApiEnums.TrendingTypeEnum trendingType;

    public DsApiEnums.CustomPageSectionTypeEnum getType() {
        return type;
    }

    public DsApiEnums.CarouselTypeEnum getCarouselType() {
        return carouselType;
    }

    public DsApiEnums.TrendingTypeEnum getTrendingType() {
        return trendingType;
    }
}
