package com.garlevio.dsapi.v1.type;

/**
 * One image of a post's image gallery, as a new post sends it.
 */
public class DsApiGalleryImageInfo {
}
