package com.garlevio.android.voicestorm.custompage;

import com.garlevio.dsapi.v1.type.DsApiCustomPageSection;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.ArrayList;

/**
 * One module of a custom page as CustomPageView shows it: the page section it comes from, and
 * what was loaded for it (script cards, URL lines, carousel or post list).
 */
public class CustomPage {
    private DsApiCustomPageSection section;
    private DsApiEnums.CustomPageSectionTypeEnum type;
    private long displayOrder;
    private String scriptId;
    private ArrayList<SectionCard> sectionCards;
    private ArrayList<String> urlCards;
    private CarouselSection carousel;
    private long categoryId;
    private ArrayList<DsApiPost> posts;

    /**
     * The page section this module shows.
     */
    public DsApiCustomPageSection getModule() {
        return section;
    }

    public void setSection(DsApiCustomPageSection section) {
        this.section = section;
    }

    /**
     * The type set here, else the type of the section.
     */
    public DsApiEnums.CustomPageSectionTypeEnum getType() {
        if (type == null && section != null) {
            return section.getType();
        }
        return type;
    }

    public void setType(DsApiEnums.CustomPageSectionTypeEnum type) {
        this.type = type;
    }

    public void setDisplayOrder(long displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getScriptId() {
        return scriptId;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }

    public ArrayList<SectionCard> getSectionCards() {
        return sectionCards;
    }

    public void setSectionCards(ArrayList<SectionCard> sectionCards) {
        this.sectionCards = sectionCards;
    }

    /**
     * The lines read from the URL of a URL module, one card each.
     */
    public ArrayList<String> getUrlCards() {
        return urlCards;
    }

    public void setUrlCards(ArrayList<String> urlCards) {
        this.urlCards = urlCards;
    }

    public CarouselSection getCarousel() {
        return carousel;
    }

    public void setCarousel(CarouselSection carousel) {
        this.carousel = carousel;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public ArrayList<DsApiPost> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<DsApiPost> posts) {
        this.posts = posts;
    }
}
