package com.garlevio.dsapi.v1.type;

import org.parceler.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of POST post/import: what the server read from a page, for a new post.
 */
@Parcel
public class DsApiPostImport {
    public String title;
    public String description;
    public String creatorComments;
    public String postType;
    public String provider;
    public String largeImageAssetId;
    public boolean isPotentialDuplicate;
    public boolean isSharingBlacklisted;
    public boolean isSocialPostProvider;
    public DsApiPostAuthor author;
    public DsApiUserOverview creatorInfo;
    public ArrayList<DsApiPostCandidateImage> candidateImages;
    public List<DsApiPostTag> tags;
    public String url;

    /**
     * The constant named by {@link #postType}; null when it names none.
     */
    public DsApiEnums.ArticleTypeEnum getPostType() {
        return DsApiEnums.parse(DsApiEnums.ArticleTypeEnum.class, postType);
    }
}
