package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET targets.
 */
public class DsApiTargetDefinitionsInfo {
    public List<DsApiTargetDefinitionInfo> definitions;
}
