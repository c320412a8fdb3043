/*
 * Builds and sends the GET request for the community resource. The include values are joined into
 * one parameter, and the typed response is returned.
 */
package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class DsApiMethodsCommunity {
   private DsApiMethodsCommunity() {
   }

   public static final DsApiResponse<DsApiCommunity> getCommunity(DsApiEnums.CommunityIncludesEnum... includes) {
      // includes are sent as one comma separated "include" parameter
      Map<String, String> dict = MapsKt.mapOf(TuplesKt.to("include", ArraysKt.joinToString(includes, ",", "", "", -1, "...", include -> include.toString())));
      // "community" is the request path, and the response is parsed as DsApiCommunity.
      DsApiResponse<DsApiCommunity> response = new DsApiRequest<>(DsApiCommunity.class).send("community", "GET", dict);
      return response;
   }
}
