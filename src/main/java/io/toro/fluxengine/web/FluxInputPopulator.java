/*
 * Builds a flux's input model from the given model and the incoming web request.
 */
package io.toro.fluxengine.web;

import io.toro.gloop.object.property.GloopModel;

import org.springframework.web.context.request.NativeWebRequest;

public interface FluxInputPopulator {
  GloopModel populate(GloopModel input, NativeWebRequest webRequest) throws Exception;
}
