// Stand-in for TORO's Gloop data model: a map of named values.
package io.toro.gloop.object.property;

import java.util.LinkedHashMap;

public class GloopModel extends LinkedHashMap<String, Object> {}
