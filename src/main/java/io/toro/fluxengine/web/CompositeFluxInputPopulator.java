/*
 * Chains input populators: each one receives the model returned by the previous one, in the order
 * they were added, so later populators see and can replace earlier results.
 */
package io.toro.fluxengine.web;

import io.toro.gloop.object.property.GloopModel;

import java.util.LinkedList;
import java.util.List;

import org.springframework.web.context.request.NativeWebRequest;

final class CompositeFluxInputPopulator implements FluxInputPopulator {

  private final List<FluxInputPopulator> populators;

  CompositeFluxInputPopulator() {
    populators = new LinkedList<>();
  }

  void addPopulator(FluxInputPopulator populator) {
    populators.add(populator);
  }

  @Override
  public GloopModel populate(GloopModel input, NativeWebRequest webRequest) throws Exception {
    // A null input becomes an empty model so the first populator does not receive null.
    if (input == null) {
      input = new GloopModel();
    }
    for (FluxInputPopulator populator : populators) {
      input = populator.populate(input, webRequest);
    }
    return input;
  }
}
