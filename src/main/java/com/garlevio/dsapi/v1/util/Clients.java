package com.garlevio.dsapi.v1.util;

import com.garlevio.dsapi.v1.AuthHelper;

/**
 * What the build is made for; see AuthHelper.CommunitySession.AuthStore.getSphereMatch.
 */
public class Clients {
	public static final AuthHelper.CommunitySession.AuthStore clientAdapter = AuthHelper.CommunitySession.AuthStore.instance;
}
