package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET user/{id}/targets.
 */
public class DsApiTargetsInfo {
    public List<DsApiTargetInfo> targets;
}
